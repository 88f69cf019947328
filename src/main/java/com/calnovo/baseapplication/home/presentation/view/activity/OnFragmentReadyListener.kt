/*
 * Lets a tab report, by its TabKey, that its fragment is ready.
 */
package com.calnovo.baseapplication.home.presentation.view.activity

import se.TabKey

interface OnFragmentReadyListener {
    fun onFragmentReady(tab: TabKey)
}
