package com.calnovo.baseapplication.profile.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.baseapplication.user.data.UserSession
import dagger.android.support.AndroidSupportInjection
import fh.showRows
import javax.inject.Inject

/** The signed-in user, and the account screens. */
class ProfileFragment : Fragment() {

    @Inject lateinit var session: UserSession

    /** The account screens, one line each: the entry's title and the screen it opens. */
    private val entries = listOf<Pair<Int, (Context) -> Intent>>(
        R.string.payment_migration_info to { GiapMigrationInfoActivity.getCallingIntent(it) },
    )

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refresh()
        view.findViewById<ListView>(R.id.list).showRows(entries.map { getString(it.first) }) {
            startActivity(entries[it].second(requireContext()))
        }
    }

    fun refresh() {
        view?.findViewById<TextView>(R.id.message)?.text =
            if (session.isLogged()) "${session.name}\n${session.email}" else getString(R.string.signed_out)
    }
}
