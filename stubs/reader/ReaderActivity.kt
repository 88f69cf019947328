/* Stand-in for the magazine reader: a plain screen naming the publication, issue, page or story asked for. */
package reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class ReaderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val opened = listOf(PUBLICATION, ISSUE, PAGE, STORY).filter { extras.containsKey(it) }
            .joinToString(", ") { "$it ${extras.getInt(it)}" }
        setContentView(TextView(this).apply { text = "Reading $opened" })
    }

    companion object {
        const val PUBLICATION = "publication"
        const val ISSUE = "issue"
        const val PAGE = "page"
        const val STORY = "story"

        fun getCallingIntent(context: Context, publicationId: Int, issueId: Int, page: Int? = null, storyId: Int? = null) =
            Intent(context, ReaderActivity::class.java).apply {
                putExtra(PUBLICATION, publicationId)
                putExtra(ISSUE, issueId)
                page?.let { putExtra(PAGE, it) }
                storyId?.let { putExtra(STORY, it) }
            }
    }
}
