package com.calnovo.baseapplication.issue.presentation.view.activity

/** The recommended issues' list: an issue list whose clicks are reported as recommendation clicks. */
abstract class BaseRecommendedListActivity : BaseIssueListActivity()
