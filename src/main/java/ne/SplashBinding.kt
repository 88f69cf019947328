/*
 * Inflates the splash layout and exposes only its root view.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import com.audiencemedia.app494.R

class SplashBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) = SplashBinding(inflater.inflate(R.layout.activity_splash, null))
    }
}
