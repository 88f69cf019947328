/*
 * Keeps the signed-in user's token, email and name in private shared preferences. A stored token
 * means signed in, and save writes all three in one asynchronous commit.
 */
package com.calnovo.baseapplication.user.data

import android.content.Context
import javax.inject.Inject

class UserSession @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    /**
     * Each access reads the preferences again, and apply updates them in memory at once, so a save
     * is visible to the next read.
     */
    val token: String? get() = preferences.getString(TOKEN, null)
    val email: String? get() = preferences.getString(EMAIL, null)
    val name: String? get() = preferences.getString(NAME, null)

    fun isLogged() = token != null

    fun save(token: String, email: String, name: String) =
        preferences.edit().putString(TOKEN, token).putString(EMAIL, email).putString(NAME, name).apply()
}

private const val TOKEN = "token"
private const val EMAIL = "email"
private const val NAME = "name"
