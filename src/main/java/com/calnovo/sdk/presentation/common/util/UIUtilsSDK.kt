/*
 * A device counts as a tablet from a smallest width of 600dp.
 */
package com.calnovo.sdk.presentation.common.util

import android.content.Context

object UIUtilsSDK {
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
