package oh

import android.app.Activity
import android.content.Intent
import android.net.Uri
import rd.Analytics

/** An opened push notification carries its message id and maybe a link, handed on as the intent's data. */
object PushNotificationHelper {
    private const val MESSAGE_ID = "google.message_id"

    fun isPushNotification(intent: Intent) = intent.hasExtra(MESSAGE_ID)

    fun handleOpened(activity: Activity, intent: Intent) {
        if (!isPushNotification(intent)) return
        // A missing id is tracked as an empty string.
        Analytics.trackEvent("push_opened", mapOf("message_id" to intent.getStringExtra(MESSAGE_ID).orEmpty(), "screen" to activity.localClassName))
        // Only a present link replaces the intent's data; otherwise the data stays as it came.
        intent.getStringExtra("deeplink_url")?.let { intent.data = Uri.parse(it) }
        // counted once: afterwards the intent no longer reads as an opened push
        intent.removeExtra(MESSAGE_ID)
    }
}
