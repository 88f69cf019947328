/*
 * Builds a screen from a layout that must contain a CalnovoToolbar with the id toolbar, titled
 * from the title resource. The view model comes from an injected Provider through a custom factory
 * and is handed to bind.
 */
package com.calnovo.baseapplication.base.presentation.view.activity

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.audiencemedia.app494.R
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.core.presentation.view.CalnovoToolbar
import javax.inject.Inject
import javax.inject.Provider

/** A screen run by an injected view model of [type], kept across recreation; [layout] holds a toolbar. */
abstract class ViewModelActivity<T : ViewModel>(private val type: Class<T>, private val layout: Int, private val title: Int) :
    BaseActivity() {

    /**
     * A Provider rather than an instance, since the factory needs a new object only when no view
     * model is kept.
     */
    @Inject
    lateinit var viewModels: Provider<T>

    override val presenter: BasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true).title(getString(title))
        // ViewModelProvider calls the factory only when none is stored for this activity, so after
        // recreation bind receives the kept instance.
        bind(ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The cast holds because the provider is only ever asked for type, which is also T.
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>) = viewModels.get() as V
        })[type])
    }

    abstract fun bind(viewModel: T)
}
