package com.calnovo.baseapplication.profile.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.base.presentation.view.activity.injectedViewModel
import com.calnovo.baseapplication.profile.presentation.viewmodel.ReaderPreferencesViewModel
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.core.presentation.view.CalnovoToolbar
import javax.inject.Inject
import javax.inject.Provider

class ReaderPreferencesActivity : BaseActivity() {

    @Inject
    lateinit var viewModels: Provider<ReaderPreferencesViewModel>

    override val presenter: BasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader_preferences)
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true)
            .title(getString(R.string.reader_preferences))
        val viewModel = injectedViewModel(viewModels)
        val modes = findViewById<RadioGroup>(R.id.read_modes)
        viewModel.readModeOptions.forEach { (mode, label) ->
            modes.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = label
                isChecked = mode == viewModel.readMode
                setOnClickListener { viewModel.onReadModeOptionSelected(mode) }
            })
        }
        findViewById<CompoundButton>(R.id.thumbnail_navigation).apply {
            isChecked = viewModel.thumbnailNavigation
            setOnCheckedChangeListener { _, enabled -> viewModel.onThumbnailNavigationChange(enabled) }
        }
    }

    companion object {
        fun getCallingIntent(context: Context) = Intent(context, ReaderPreferencesActivity::class.java)
    }
}
