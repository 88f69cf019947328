/* Stand-in for the help-desk service: a plain screen naming the help-desk screen asked for and its details. */
package helpdesk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class HelpDeskActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = intent.getStringArrayListExtra(DETAILS).orEmpty()
        setContentView(TextView(this).apply { text = "Help desk stand-in: ${intent.getStringExtra(SCREEN)}\n${details.joinToString("\n")}" })
    }

    companion object {
        const val HELP_CENTRE = "help centre"
        const val CONTACT_FORM = "contact form"
        const val SCREEN = "screen"
        const val DETAILS = "details"

        fun getCallingIntent(context: Context, screen: String, details: List<String>) =
            Intent(context, HelpDeskActivity::class.java).putExtra(SCREEN, screen).putStringArrayListExtra(DETAILS, ArrayList(details))
    }
}
