/*
 * The issue contents screen as TocListPresenter sees it: list loading, the list itself,
 * story-opening progress and errors.
 */
package ef

import af.IssueTocInformationList
import com.calnovo.baseapplication.base.presentation.view.ErrorView

interface TocListView : ErrorView {
    fun showLoading(showRefreshLayout: Boolean)

    fun hideLoading()

    fun showTocList(issueTocInformationList: IssueTocInformationList)

    fun showProgressLoading()

    fun hideProgressLoading()

    fun showForbiddenDownloadError(errorMessage: Int, errorTitle: Int)
}
