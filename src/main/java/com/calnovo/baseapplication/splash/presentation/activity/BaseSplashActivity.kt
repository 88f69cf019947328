/*
 * Base for splash screens, which must supply a presenter of type P.
 */
package com.calnovo.baseapplication.splash.presentation.activity

import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.core.presentation.presenter.BasePresenter

abstract class BaseSplashActivity<P : BasePresenter> : BaseActivity() {
    abstract override val presenter: P
}
