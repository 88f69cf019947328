package com.calnovo.baseapplication.story.presentation.view.fragment

import androidx.fragment.app.Fragment

class ExploreFragment : Fragment() {
    fun selectTabFromDeeplink(tab: String) {}

    companion object {
        fun newInstance(includeLatestNews: Boolean) = ExploreFragment()
    }
}
