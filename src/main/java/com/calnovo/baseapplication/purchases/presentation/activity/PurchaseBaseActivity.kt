/*
 * Base for purchase screens, which must narrow the presenter to type P and name their source
 * screen.
 */
package com.calnovo.baseapplication.purchases.presentation.activity

import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.core.presentation.presenter.BasePresenter

abstract class PurchaseBaseActivity<P : BasePresenter> : BaseActivity() {

    abstract override val presenter: P

    abstract fun getSourceScreen(): String
}
