package com.calnovo.baseapplication.user.data

import android.content.Context
import javax.inject.Inject

/**
 * The signed-in user's session, kept in shared preferences: the back end's token and who it is for.
 */
class UserSession @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    val token: String? get() = preferences.getString(TOKEN, null)

    fun isLogged() = token != null
}

private const val TOKEN = "token"
