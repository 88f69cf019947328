/*
 * One callback, with no data, that signals login is done.
 */
package te

interface LoginCallback {
    fun onLoginDone()
}
