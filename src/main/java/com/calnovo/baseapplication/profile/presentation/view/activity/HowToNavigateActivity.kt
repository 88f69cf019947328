/*
 * Shows the how-to-navigate help text as one padded TextView built in code, with no layout file,
 * and getCallingIntent gives other screens the intent to open it.
 */
package com.calnovo.baseapplication.profile.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.audiencemedia.app494.R

class HowToNavigateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.how_to_navigate_text)
            // The padding is in raw pixels, not dp, so its visible size depends on screen density.
            setPadding(48, 48, 48, 48)
        })
    }

    companion object {
        fun getCallingIntent(context: Context) = Intent(context, HowToNavigateActivity::class.java)
    }
}
