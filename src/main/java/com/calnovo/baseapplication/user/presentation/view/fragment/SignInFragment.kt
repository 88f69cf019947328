package com.calnovo.baseapplication.user.presentation.view.fragment

import androidx.fragment.app.Fragment

class SignInFragment : Fragment()

object SignInFragmentFactory {
    fun newInstanceOfSignInFragment(service: String, sourceScreen: String, showTitle: Boolean) = SignInFragment()
}
