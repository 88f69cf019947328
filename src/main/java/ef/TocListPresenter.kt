/*
 * Loads an issue's table of contents and opens stories from it in the reader. TocListModule binds
 * the same TocListActivity as both the view and the Activity. The list uses the refreshable
 * loading indicator, while opening a story uses the progress one. Each flow hides its own
 * indicator on success and failure alike. A story opens only after the issue's download call
 * succeeds.
 */
package ef

import af.IssueToc
import af.IssueTocInformationList
import android.app.Activity
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.items
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.issue.presentation.view.activity.TocListActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import dagger.Binds
import dagger.Module
import eh.CoroutineDispatchers
import javax.inject.Inject
import rd.Analytics
import reader.ReaderActivity

class TocListPresenter @Inject constructor(
    private val view: TocListView,
    private val activity: Activity,
    private val api: StoreApi,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    fun getIssueTocInformationList(issueId: Int) {
        view.showLoading(true)
        runTask({
            // Each toc item's id and title become an IssueToc, in the order the back end lists
            // them.
            IssueTocInformationList(api.items("issues/$issueId/toc").map { IssueToc(it.getInt("id"), it.getString("title")) })
        }, onResult = {
            view.hideLoading()
            view.showTocList(it)
        }, onError = {
            view.hideLoading()
            view.showError(it)
        }, dispatchers = dispatchers)
    }

    /** Opens the story in the reader when the back end lets this user download the issue. */
    fun openStory(publicationId: Int, issueId: Int, storyId: Int, listName: String, position: Int, screenName: String) {
        Analytics.trackEvent("click_story", mapOf("publication_id" to "$publicationId", "issue_id" to "$issueId",
            "story_id" to "$storyId", "list_name" to listName, "position" to "$position", "source_screen" to screenName))
        view.showProgressLoading()
        // The response body is ignored; only whether the call succeeds matters.
        runTask({ api.get("issues/$issueId/download") }, onResult = {
            view.hideProgressLoading()
            activity.startActivity(ReaderActivity.getCallingIntent(activity, publicationId, issueId, storyId = storyId))
        }, onError = {
            view.hideProgressLoading()
            if (it is StoreApi.Failure) {
                // Any StoreApi.Failure is shown as a forbidden download, whatever its cause; every
                // other error goes to the generic error view.
                view.showForbiddenDownloadError(R.string.forbidden_download_message, R.string.forbidden_download_title)
            } else {
                view.showError(it)
            }
        }, dispatchers = dispatchers)
    }

    fun trackScreen(issueId: Int, publicationId: Int) = Analytics.trackScreen("Issue",
        activity.getString(R.string.an_screen_issue_stories_list), mapOf("issue_id" to "$issueId", "publication_id" to "$publicationId"))
}

/**
 * Both bindings point at the same TocListActivity instance, so the presenter's view and activity
 * are one object.
 */
@Module
abstract class TocListModule {
    @Binds
    abstract fun view(activity: TocListActivity): TocListView

    @Binds
    abstract fun activity(activity: TocListActivity): Activity
}
