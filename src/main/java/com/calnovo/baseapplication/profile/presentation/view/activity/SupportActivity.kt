package com.calnovo.baseapplication.profile.presentation.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.lifecycleScope
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.base.presentation.view.activity.injectedViewModel
import com.calnovo.baseapplication.profile.presentation.viewmodel.SupportViewModel
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.core.presentation.view.CalnovoToolbar
import com.google.android.material.snackbar.Snackbar
import dagger.Binds
import dagger.Module
import fh.hide
import fh.showSnackbar
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class SupportActivity : BaseActivity() {

    @Inject
    lateinit var viewModels: Provider<SupportViewModel>

    override val presenter: BasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true)
            .title(getString(R.string.support))
        val viewModel = injectedViewModel(viewModels)
        if (!viewModel.hasExternalUrl()) findViewById<View>(R.id.external_link).hide()
        mapOf(
            R.id.contact_us to viewModel::onContactUsClick,
            R.id.faq to viewModel::onFaqClick,
            R.id.external_link to viewModel::onExternalUrlClick,
            R.id.how_to_navigate to viewModel::onHowToNavigateClick
        ).forEach { (id, click) -> findViewById<View>(id).setOnClickListener { click() } }
        // Without Compose UI nothing reports state writes to snapshotFlow, so this does. A message stays
        // current until its snackbar is dismissed; the next one waits for that.
        val writes = Snapshot.registerGlobalWriteObserver { lifecycleScope.launch { Snapshot.sendApplyNotifications() } }
        lifecycleScope.launch {
            snapshotFlow { viewModel.snackbarState.currentSnackbarData }.filterNotNull().collect { message ->
                showSnackbar(message.message)?.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar?, event: Int) = message.dismiss()
                })?.show()
            }
        }.invokeOnCompletion { writes.dispose() }
    }

    companion object {
        fun getCallingIntent(context: Context) = Intent(context, SupportActivity::class.java)
    }
}

/** The navigators start their screens from this one. */
@Module
abstract class SupportModule {
    @Binds
    abstract fun activity(activity: SupportActivity): Activity
}
