/*
 * Placeholder screen for signed-out users. Its arguments come from SignInFragmentFactory and give
 * the title text, whether to show it and the source screen. The button opens the login web screen
 * at the back end's signin URL.
 */
package com.calnovo.baseapplication.user.presentation.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.view.fragment.BaseFragment
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import fh.hide
import javax.inject.Inject

/** Covers a screen for a signed-out user, with the way to the sign-in screen (result 1001 to the activity). */
class SignInFragment : BaseFragment(R.layout.fragment_sign_in) {

    @Inject lateinit var api: StoreApi

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        view.findViewById<TextView>(R.id.sign_in_title).apply {
            text = arguments.getString(SERVICE)
            if (!arguments.getBoolean(SHOW_TITLE)) hide()
        }
        view.findViewById<View>(R.id.sign_in_button).setOnClickListener {
            val url = api.url("signin").toString()
            // The !! throws if the arguments lack a source screen, and the factory always puts one
            // in.
            val intent = FhLoginActivity.getCallingIntent(requireContext(), R.string.sign_in, url, arguments.getString(SOURCE_SCREEN)!!)
            // The screen is started from the activity, not the fragment, so the result arrives in
            // the activity's onActivityResult with request code 1001.
            requireActivity().startActivityForResult(intent, 1001)
        }
    }
}

object SignInFragmentFactory {
    fun newInstanceOfSignInFragment(service: String, sourceScreen: String, showTitle: Boolean) = SignInFragment().apply {
        arguments = bundleOf(SERVICE to service, SOURCE_SCREEN to sourceScreen, SHOW_TITLE to showTitle)
    }
}

private const val SERVICE = "SERVICE"
private const val SOURCE_SCREEN = "SOURCE_SCREEN"
private const val SHOW_TITLE = "SHOW_TITLE"
