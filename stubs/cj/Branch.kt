/* Stand-in for the deep-link service: a session hands the listener its intent's data URI as "deeplink_url". */
package cj

import android.content.Intent
import org.json.JSONObject

object Branch {

    fun interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    /** The session. */
    fun getInstance() = this

    fun initSession(listener: BranchReferralInitListener, intent: Intent) =
        listener.onInitFinished(JSONObject().apply { intent.data?.let { put("deeplink_url", "$it") } }, null)

    fun reInitSession(listener: BranchReferralInitListener, intent: Intent) = initSession(listener, intent)
}

class BranchError
