package com.calnovo.baseapplication.profile.presentation.view

import androidx.fragment.app.Fragment

class ProfileFragment : Fragment() {
    fun refresh() {}
}
