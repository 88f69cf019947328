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
        findViewById<View>(R.id.contact_us).setOnClickListener { viewModel.onContactUsClick() }
        findViewById<View>(R.id.faq).setOnClickListener { viewModel.onFaqClick() }
        findViewById<View>(R.id.external_link).apply {
            if (!viewModel.hasExternalUrl()) hide()
            setOnClickListener { viewModel.onExternalUrlClick() }
        }
        findViewById<View>(R.id.how_to_navigate).setOnClickListener { viewModel.onHowToNavigateClick() }
        // Without Compose UI nobody reports state writes to snapshotFlow, so this does. The host state's
        // message waits until its snackbar here is dismissed; the next one waits behind it.
        lifecycleScope.launch {
            val writes = Snapshot.registerGlobalWriteObserver { launch { Snapshot.sendApplyNotifications() } }
            try {
                snapshotFlow { viewModel.snackbarState.currentSnackbarData }.filterNotNull().collect { message ->
                    showSnackbar(message.message)?.addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(snackbar: Snackbar?, event: Int) = message.dismiss()
                    })?.show()
                }
            } finally {
                writes.dispose()
            }
        }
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
