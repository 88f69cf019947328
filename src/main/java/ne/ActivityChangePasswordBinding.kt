/*
 * Holds the change-password screen's views: three text fields, each inside its own
 * TextInputLayout, plus cancel and confirm buttons. Every view is found once at construction, so a
 * missing id fails there rather than at first use. inflate creates the layout with no parent.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.audiencemedia.app494.R
import com.google.android.material.textfield.TextInputLayout

class ActivityChangePasswordBinding(val root: View) {
    val authenticationContainer: View = root.findViewById(R.id.authentication_container)
    val oldPasswordTip: TextInputLayout = root.findViewById(R.id.old_password_tip)
    val newPasswordTip: TextInputLayout = root.findViewById(R.id.new_password_tip)
    val confirmPasswordTip: TextInputLayout = root.findViewById(R.id.confirm_password_tip)
    val oldPasswordField: EditText = root.findViewById(R.id.old_password_field)
    val newPasswordField: EditText = root.findViewById(R.id.new_password_field)
    val confirmPasswordField: EditText = root.findViewById(R.id.confirm_password_field)
    val cancelButton: View = root.findViewById(R.id.cancel_button)
    val confirmButton: View = root.findViewById(R.id.confirm_button)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityChangePasswordBinding(inflater.inflate(R.layout.activity_change_password, null))
    }
}
