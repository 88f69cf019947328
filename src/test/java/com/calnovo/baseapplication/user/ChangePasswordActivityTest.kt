/*
 * Tests ChangePasswordActivity through an ActivityController, so the screen can be recreated. The
 * submit helper fills the old, new and confirm fields and presses confirm. The tests cover a
 * successful change, which must show a toast, finish the screen and make the new password work for
 * sign-in. They also cover the on-screen checks reported under the confirm field, and the back
 * end's refusal of a wrong current password.
 */
package com.calnovo.baseapplication.user

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ChangePasswordActivityTest : RobolectricTest() {

    /**
     * Returns the controller rather than the activity, so a test can call recreate() and then
     * get() the new instance.
     */
    private fun open() = controller(ChangePasswordActivity.getCallingIntent(app))

    /**
     * apply returns the activity itself, so a call can chain straight into confirmError() or
     * isFinishing.
     */
    private fun Activity.submit(old: String, new: String, confirm: String) = apply {
        findViewById<EditText>(R.id.old_password_field).setText(old)
        findViewById<EditText>(R.id.new_password_field).setText(new)
        findViewById<EditText>(R.id.confirm_password_field).setText(confirm)
        findViewById<View>(R.id.confirm_button).performClick()
    }

    private fun Activity.confirmError() = findViewById<TextInputLayout>(R.id.confirm_password_tip).error?.toString()

    @Test
    fun changesThePasswordAtTheBackEnd() {
        signIn("change@example.com", "Change2026")
        val activity = open().get().submit("Change2026", "Fresh2027x", "Fresh2027x")

        waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast())
        // Signing in with the new password shows that the change reached the back end.
        signIn("change@example.com", "Fresh2027x")
    }

    @Test
    fun checksTheNewPasswordFirstAndKeepsTheErrorAcrossRecreation() {
        val screen = open()
        // This test never signs in and reads the error right after the click, so the mismatch
        // check must run on the screen before any request.
        assertEquals(app.getString(R.string.authentication_password_mismatch), screen.get().submit("Reader2026", "Fresh2027x", "Fresh2027y").confirmError())
        // short1 equals its confirmation, so only the password rules can reject it.
        assertEquals(app.getString(R.string.authentication_password_rules_mismatch), screen.get().submit("Reader2026", "short1", "short1").confirmError())

        // The recreated instance must still show the last error shown before recreation.
        assertEquals(app.getString(R.string.authentication_password_rules_mismatch), screen.recreate().get().confirmError())
    }

    @Test
    fun aWrongCurrentPasswordShowsTheTextForTheBackEndsCode() {
        signIn()
        val activity = open().get().submit("not-it", "Fresh2027x", "Fresh2027x")

        // The back end's refusal must be shown with the invalid_password text, and the screen must
        // stay open.
        assertEquals(app.getString(R.string.invalid_password), snackbarText(activity))
        assertFalse(activity.isFinishing)
    }
}
