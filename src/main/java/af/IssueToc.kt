package af

/** A story in an issue's table of contents. */
data class IssueToc(val id: Int, val title: String)

/**
 * Wraps an issue's stories in the order given; the list may be empty.
 */
class IssueTocInformationList(val items: List<IssueToc>)
