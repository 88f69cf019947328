/*
 * Sealed type for article references; Full carries parcelable article and issue ids.
 */
package com.calnovo.sdk.article.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ArticleInformation {
    @Parcelize
    data class Full(val id: Int, val issueId: Int) : ArticleInformation, Parcelable
}
