package com.calnovo.sdk.article.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ArticleInformation {
    /** A story with the issue it belongs to. */
    @Parcelize
    data class Full(val id: Int, val issueId: Int) : ArticleInformation, Parcelable
}
