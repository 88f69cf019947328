/*
 * Stand-in for the deep-link service, which can't be had here: a session reads the link data of the
 * intent handed to it (its data URI, as "deeplink_url") and calls the listener with that JSON.
 */
package cj

import android.content.Intent
import org.json.JSONObject

object Branch {

    fun interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    /** The session. */
    fun a() = this

    fun initSession(listener: BranchReferralInitListener, intent: Intent) =
        listener.onInitFinished(JSONObject().apply { intent.data?.let { put("deeplink_url", "$it") } }, null)

    /** Reads the newest intent again, as a new session would. */
    fun reInitSession(listener: BranchReferralInitListener, intent: Intent) = initSession(listener, intent)
}

class BranchError
