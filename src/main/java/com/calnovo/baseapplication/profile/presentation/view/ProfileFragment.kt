/*
 * The profile tab: it shows the signed-in user's name and email, or a signed-out message, above a
 * fixed list of rows that each start an account or settings screen. Each row pairs a string
 * resource with an action that receives the host activity, so a row's position picks its action.
 * refresh reads the session again; it runs when the view is created and on an OK activity result.
 */
package com.calnovo.baseapplication.profile.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.fragment.BaseFragment
import com.calnovo.baseapplication.profile.presentation.view.activity.ReaderPreferencesActivity
import com.calnovo.baseapplication.profile.presentation.view.activity.SupportActivity
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.baseapplication.purchases.presentation.activity.PaymentSummaryActivity
import com.calnovo.baseapplication.purchases.presentation.activity.RestorePurchaseActivity
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordActivity
import fh.showRows
import javax.inject.Inject

class ProfileFragment : BaseFragment(R.layout.fragment_list) {

    @Inject lateinit var session: UserSession

    /**
     * Each action takes the activity at click time, because this list is built before the fragment
     * is attached to one.
     */
    private val entries = listOf<Pair<Int, (Activity) -> Unit>>(
        R.string.change_password to { it.startActivity(ChangePasswordActivity.getCallingIntent(it)) },
        R.string.payment_info_title to { it.startActivity(PaymentSummaryActivity.getCallingIntent(it, it.getString(R.string.an_more))) },
        R.string.auth_restore_purchases_button to {
            // This starts from the activity, so the result goes to the activity first.
            it.startActivityForResult(RestorePurchaseActivity.getCallingIntent(it), RestorePurchaseActivity.REQUEST_CODE_RESTORE_PURCHASES)
        },
        R.string.payment_migration_info to { it.startActivity(GiapMigrationInfoActivity.getCallingIntent(it)) },
        R.string.reader_preferences to { it.startActivity(ReaderPreferencesActivity.getCallingIntent(it)) },
        R.string.support to { it.startActivity(SupportActivity.getCallingIntent(it)) },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The message is set before the rows; both need the view passed here.
        refresh()
        // A click runs the action at the same index as the label.
        view.findViewById<ListView>(R.id.list).showRows(entries.map { getString(it.first) }) {
            entries[it].second(requireActivity())
        }
    }

    /** A replayed sign-in, as a tab gets it, shows the user again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any request code counts; only RESULT_OK refreshes.
        if (resultCode == Activity.RESULT_OK) refresh()
    }

    /**
     * Does nothing when there is no view.
     */
    fun refresh() {
        view?.findViewById<TextView>(R.id.message)?.text =
            if (session.isLogged()) "${session.name}\n${session.email}" else getString(R.string.signed_out)
    }
}
