package com.calnovo.baseapplication.issue.domain.entitlements.validation.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether the user subscribes to the publication already. */
@Parcelize
class SubscriptionState(val subscribed: Boolean) : Parcelable
