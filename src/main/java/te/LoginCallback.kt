package te

/** A screen that changes once the user has signed in. */
interface LoginCallback {
    fun onLoginDone()
}
