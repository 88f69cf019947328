package com.calnovo.baseapplication.user

import android.widget.EditText
import android.widget.TextView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.signIn
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordActivity
import com.calnovo.baseapplication.waitUntil
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    private fun open() = Robolectric.buildActivity(ChangePasswordActivity::class.java, ChangePasswordActivity.getCallingIntent(app)).setup()

    private fun ActivityController<ChangePasswordActivity>.submit(old: String, new: String, confirm: String) = get().apply {
        findViewById<EditText>(R.id.old_password_field).setText(old)
        findViewById<EditText>(R.id.new_password_field).setText(new)
        findViewById<EditText>(R.id.confirm_password_field).setText(confirm)
        findViewById<TextView>(R.id.confirm_button).performClick()
    }

    private fun ActivityController<ChangePasswordActivity>.confirmError() =
        get().findViewById<TextInputLayout>(R.id.confirm_password_tip).error?.toString()

    @Test
    fun changesThePasswordAtTheBackEnd() {
        signIn("change@example.com", "Change2026")
        val activity = open().submit("Change2026", "Fresh2027x", "Fresh2027x")

        waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast())
        signIn("change@example.com", "Fresh2027x")
    }

    @Test
    fun checksTheNewPasswordFirstAndKeepsTheErrorAcrossRecreation() {
        val screen = open()
        screen.submit("Reader2026", "Fresh2027x", "Fresh2027y")
        assertEquals(app.getString(R.string.authentication_password_mismatch), screen.confirmError())
        screen.submit("Reader2026", "short1", "short1")
        assertEquals(app.getString(R.string.authentication_password_rules_mismatch), screen.confirmError())

        screen.recreate()
        assertEquals(app.getString(R.string.authentication_password_rules_mismatch), screen.confirmError())
    }

    @Test
    fun aWrongCurrentPasswordShowsTheTextForTheBackEndsCode() {
        signIn()
        val activity = open().submit("not-it", "Fresh2027x", "Fresh2027x")

        waitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.invalid_password), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        assertFalse(activity.isFinishing)
    }
}
