/*
 * Parcelable promotion kinds; FreeTrialPresenter passes FreeTrialOffer to the thank-you screen.
 */
package com.calnovo.services.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PromotionType : Parcelable {
    @Parcelize
    data object FreeTrialOffer : PromotionType()
}
