package se

/** The Home tabs. Keys are built afresh for each lookup, so keys of one tab are equal. */
sealed class TabKey {
    /**
     * Instances of one class are equal. A data class such as Explore still generates its own
     * equals and hashCode from its property.
     */
    override fun equals(other: Any?) = other?.javaClass == javaClass

    override fun hashCode() = javaClass.hashCode()

    class Shop : TabKey()
    class Read : TabKey()
    class Search : TabKey()
    data class Explore(val includeLatestNews: Boolean) : TabKey()
    object Account : TabKey()
}
