package com.calnovo.baseapplication.search.presentation.view.fragment

import androidx.fragment.app.Fragment

class SearchFragment : Fragment() {
    fun performSearch(query: String?) {}
}
