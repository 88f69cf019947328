package com.calnovo.baseapplication.issue.presentation.view.custom

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Tells the user that the issue may not be downloaded. */
class ForbiddenDownloadDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getInt(TITLE))
        .setMessage(requireArguments().getInt(MESSAGE))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        const val TAG = "ForbiddenDownloadDialog"
        private const val MESSAGE = "message"
        private const val TITLE = "title"

        fun newInstance(@StringRes message: Int, @StringRes title: Int) = ForbiddenDownloadDialog().apply {
            arguments = Bundle().apply {
                putInt(MESSAGE, message)
                putInt(TITLE, title)
            }
        }
    }
}
