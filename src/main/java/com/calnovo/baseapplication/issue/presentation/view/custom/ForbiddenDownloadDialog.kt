/*
 * An alert whose title and message are string resource ids, with an OK button that only closes it.
 */
package com.calnovo.baseapplication.issue.presentation.view.custom

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class ForbiddenDownloadDialog : DialogFragment() {

    /**
     * Both ids come from arguments, which are restored with the fragment when it is recreated;
     * requireArguments throws if the dialog was made without newInstance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getInt(TITLE))
        .setMessage(requireArguments().getInt(MESSAGE))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        // A tag for the FragmentManager to show and find the dialog by.
        const val TAG = "ForbiddenDownloadDialog"
        private const val MESSAGE = "message"
        private const val TITLE = "title"

        // Note the order: message first, then title.
        fun newInstance(message: Int, title: Int) = ForbiddenDownloadDialog().apply {
            arguments = bundleOf(MESSAGE to message, TITLE to title)
        }
    }
}
