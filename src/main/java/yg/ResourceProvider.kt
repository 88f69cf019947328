package yg

import android.content.Context
import androidx.annotation.BoolRes
import androidx.annotation.StringRes
import javax.inject.Inject

class ResourceProvider @Inject constructor(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getBoolean(@BoolRes id: Int) = context.resources.getBoolean(id)
}
