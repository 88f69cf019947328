/*
 * Lets the user choose a read mode and switch thumbnail navigation, with
 * ReaderPreferencesViewModel holding both values. bind builds one radio button per option the view
 * model offers, checks the controls to match its current values and sends each change back to it.
 */
package com.calnovo.baseapplication.profile.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.ViewModelActivity
import com.calnovo.baseapplication.profile.presentation.viewmodel.ReaderPreferencesViewModel

class ReaderPreferencesActivity : ViewModelActivity<ReaderPreferencesViewModel>(
    ReaderPreferencesViewModel::class.java, R.layout.activity_reader_preferences, R.string.reader_preferences
) {
    override fun bind(viewModel: ReaderPreferencesViewModel) {
        val modes = findViewById<RadioGroup>(R.id.read_modes)
        viewModel.readModeOptions.forEach { (mode, label) ->
            modes.addView(RadioButton(this).apply {
                // RadioGroup keeps only one button checked when its children have distinct ids, so
                // each button built here gets a generated id.
                id = View.generateViewId()
                text = label
                isChecked = mode == viewModel.readMode
                // A click listener fires on every click, including a click on the option that is
                // already checked.
                setOnClickListener { viewModel.onReadModeOptionSelected(mode) }
            })
        }
        findViewById<CompoundButton>(R.id.thumbnail_navigation).apply {
            // The saved value is set before the listener is attached, so restoring it does not
            // call onThumbnailNavigationChange.
            isChecked = viewModel.thumbnailNavigation
            setOnCheckedChangeListener { _, enabled -> viewModel.onThumbnailNavigationChange(enabled) }
        }
    }

    companion object {
        fun getCallingIntent(context: Context) = Intent(context, ReaderPreferencesActivity::class.java)
    }
}
