package fh

import android.widget.ImageView
import com.audiencemedia.app494.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.net.URL

/** An image's address relative to the store's back end. */
fun String.toImageUrl() = "images/$this"

fun ImageView.loadImage(url: String) = ImageLoader.load(this, url)

object ImageUrlBuilder {
    // Relative to the back end, so it still needs [ImageLoader.load] to resolve it.
    fun build(cover: String) = cover.toImageUrl()
}

object ImageLoader {
    /** A relative [url] is resolved against the store's back end. */
    fun load(view: ImageView, url: String, vararg transformations: BitmapTransformation) {
        // An absolute url stays as it is; a relative one replaces the base's last path segment
        // unless the base ends with a slash.
        val request = Glide.with(view).load(URL(URL(view.context.getString(R.string.store_base_url)), url).toString())
        (if (transformations.isEmpty()) request else request.transform(*transformations)).into(view)
    }
}
