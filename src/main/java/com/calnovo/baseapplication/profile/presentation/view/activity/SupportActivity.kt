/*
 * Support screen that sends four buttons to the view model's handlers and shows the view model's
 * Compose snackbar state as Android Snackbars. bind hides the external link button when the view
 * model has no external URL, wires clicks through a map from view id to handler, then collects the
 * current snackbar data in the lifecycle scope. Each message shown is dismissed in that state when
 * its Snackbar goes away. SupportModule binds this activity as the injected Activity.
 */
package com.calnovo.baseapplication.profile.presentation.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.lifecycleScope
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.ViewModelActivity
import com.calnovo.baseapplication.profile.presentation.viewmodel.SupportViewModel
import com.google.android.material.snackbar.Snackbar
import dagger.Binds
import dagger.Module
import fh.hide
import fh.showSnackbar
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class SupportActivity : ViewModelActivity<SupportViewModel>(SupportViewModel::class.java, R.layout.activity_support, R.string.support) {

    override fun bind(viewModel: SupportViewModel) {
        if (!viewModel.hasExternalUrl()) findViewById<View>(R.id.external_link).hide()
        mapOf(
            R.id.contact_us to viewModel::onContactUsClick,
            R.id.faq to viewModel::onFaqClick,
            R.id.external_link to viewModel::onExternalUrlClick,
            R.id.how_to_navigate to viewModel::onHowToNavigateClick
        ).forEach { (id, click) -> findViewById<View>(id).setOnClickListener { click() } }
        // Without Compose UI nothing reports state writes to snapshotFlow, so this does.
        val writes = Snapshot.registerGlobalWriteObserver { lifecycleScope.launch { Snapshot.sendApplyNotifications() } }
        // The collection runs for as long as lifecycleScope does, and when it ends the global
        // write observer is disposed, so the observer does not outlive the activity.
        lifecycleScope.launch {
            snapshotFlow { viewModel.snackbarState.currentSnackbarData }.filterNotNull().collect { message ->
                showSnackbar(message.message)?.addCallback(object : Snackbar.Callback() {
                    // message.dismiss() runs for every dismissal event, whether timeout, swipe or
                    // action, and clears the data that snapshotFlow is watching.
                    override fun onDismissed(snackbar: Snackbar?, event: Int) = message.dismiss()
                })?.show()
            }
        }.invokeOnCompletion { writes.dispose() }
    }

    companion object {
        fun getCallingIntent(context: Context) = Intent(context, SupportActivity::class.java)
    }
}

@Module
abstract class SupportModule {
    @Binds
    abstract fun activity(activity: SupportActivity): Activity
}
