/*
 * One callback that signals the search fragment has loaded.
 */
package rf

interface SearchCallback {
    fun onSearchFragmentLoaded()
}
