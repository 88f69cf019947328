/*
 * Defines the contract between the offer screen and its presenter: the view supplies the sign-in
 * title and a fallback source screen, and renders one state at a time. The states are loading,
 * processing a purchase, a loaded offer, a fetch failure, or a purchase error. That error is taken
 * from the fixed AycrError set.
 */
package com.calnovo.baseapplication.aycrsubscriptionpage.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface AycrStartReadingView {
    val signInTitle: String
    val sourceScreen: String
    fun render(state: AycrStartReadingState)
}

sealed class AycrStartReadingState {
    object Loading : AycrStartReadingState()
    object Processing : AycrStartReadingState()
    /**
     * renderWithAycrView fills perks and termsConditions from the AycrView's own fields, so the
     * two always match.
     */
    class Loaded(val aycrView: AycrView, val perks: List<String>, val termsConditions: String?) : AycrStartReadingState()
    class Failure(val throwable: Throwable) : AycrStartReadingState()
    class IapError(val error: AycrError) : AycrStartReadingState()
}

enum class AycrError { GoogleIap, BillingUnavailable, ItemAlreadyOwned, ItemUnavailable, NetworkError, Unknown, Unexpected }

@Parcelize
class AycrView(
    val productId: Long,
    val sku: String,
    val isFreeTrial: Boolean,
    val subscriptionPrice: String,
    val perks: List<String>,
    val termsConditions: String?
) : Parcelable

@Parcelize
class IssueDetailView(val issueId: Int) : Parcelable
