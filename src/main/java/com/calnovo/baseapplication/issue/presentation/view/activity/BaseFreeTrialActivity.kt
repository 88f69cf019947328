/*
 * Base of the free trial screen; it adds nothing to BaseActivity.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity

abstract class BaseFreeTrialActivity : BaseActivity()
