package com.calnovo.services.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The promotion an order was made under. */
sealed class PromotionType : Parcelable {
    @Parcelize
    data object FreeTrialOffer : PromotionType()
}
