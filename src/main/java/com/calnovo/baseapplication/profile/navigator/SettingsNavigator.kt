/*
 * Starts the how-to-navigate screen from the activity it was built with.
 */
package com.calnovo.baseapplication.profile.navigator

import android.app.Activity
import com.calnovo.baseapplication.profile.presentation.view.activity.HowToNavigateActivity
import javax.inject.Inject

class SettingsNavigator @Inject constructor(private val activity: Activity) {

    fun navigateToHowToNavigate() = activity.startActivity(HowToNavigateActivity.getCallingIntent(activity))
}
