/*
 * Wraps the issue cover layout and exposes only its cover image view; inflate creates it without a
 * parent.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.audiencemedia.app494.R

class ActivityIssueCoverBinding(val root: View) {
    val coverImageview: ImageView = root.findViewById(R.id.cover_imageview)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityIssueCoverBinding(inflater.inflate(R.layout.activity_issue_cover, null))
    }
}
