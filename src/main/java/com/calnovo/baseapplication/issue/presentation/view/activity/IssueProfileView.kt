/*
 * What IssueProfilePresenter calls back with: the issue's JSON or an error.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import org.json.JSONObject

interface IssueProfileView {
    fun showIssue(issue: JSONObject)

    fun showError()
}
