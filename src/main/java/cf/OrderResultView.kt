package cf

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A completed order; for a subscription, the issue is its latest. */
@Parcelize
class OrderResultView(
    val coverImage: String,
    val publicationName: String,
    val currencyCode: String,
    val orderAmount: Double,
    val isSinglePurchase: Boolean,
    val numberOfIssues: Int,
    val publicationId: Int,
    val issueId: Int,
    val issueName: String
) : Parcelable

/**
 * A bundle order is identified by its order id alone, unlike OrderResultView.
 */
@Parcelize
class BundleOrderResultView(val orderId: Int) : Parcelable
