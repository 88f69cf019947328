/*
 * A Parcelable holder for whether the user is subscribed, so the state can travel in an Intent or
 * Bundle.
 */
package com.calnovo.baseapplication.issue.domain.entitlements.validation.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class SubscriptionState(val subscribed: Boolean) : Parcelable
