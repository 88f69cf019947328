package rf

/** The screen holding the search tab, told when the tab can take a query. */
interface SearchCallback {
    fun onSearchFragmentLoaded()
}
