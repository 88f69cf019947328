/*
 * Base of the recommended issues screen; it adds nothing to BaseIssueListActivity.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

abstract class BaseRecommendedListActivity : BaseIssueListActivity()
