/*
 * Gives every activity dagger-android injection and requires it to name its presenter, which may
 * be null.
 */
package com.calnovo.baseapplication.base.presentation.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import dagger.android.AndroidInjection

abstract class BaseActivity : AppCompatActivity() {

    abstract val presenter: BasePresenter?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected fields are ready when restored
        // fragments might use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
