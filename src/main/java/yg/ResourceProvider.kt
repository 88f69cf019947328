/*
 * Looks up strings and booleans by resource id through the given Context.
 */
package yg

import android.content.Context
import javax.inject.Inject

class ResourceProvider @Inject constructor(private val context: Context) {

    fun getString(id: Int): String = context.getString(id)

    fun getBoolean(id: Int) = context.resources.getBoolean(id)
}
