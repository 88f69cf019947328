/*
 * Declares what the home screen does when HomePresenter asks: open the reader, reload every tab,
 * or show an unexpected error.
 */
package com.calnovo.baseapplication.home.presentation.view.activity

import androidx.coordinatorlayout.widget.CoordinatorLayout

interface HomeView {
    fun getCoordinatorLayout(): CoordinatorLayout

    fun openReader(publicationId: Int, issueId: Int, pageIndex: Int?, featuredArticleId: Int?)

    fun goToLibrary()

    fun openStorefront()

    fun reloadAllTabs()

    fun hideBars()

    fun showBars()

    fun showUnexpectedError()
}
