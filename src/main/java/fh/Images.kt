package fh

import android.widget.ImageView
import com.audiencemedia.app494.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.net.URL

/**
 * An image's address at the store's back end; relative until it is loaded.
 */
fun String.toImageUrl(): String = "images/$this"

fun ImageView.loadImage(url: String) = ImageLoader.load(this, url)

object ImageUrlBuilder {
    fun build(cover: String) = cover.toImageUrl()
}

object ImageLoader {

    /**
     * A relative address is resolved against the store's back end, which the app's setting names.
     */
    fun load(view: ImageView, url: String, vararg transformations: BitmapTransformation) {
        val absolute = URL(URL(view.context.getString(R.string.store_base_url)), url).toString()
        val request = Glide.with(view).load(absolute)
        (if (transformations.isEmpty()) request else request.transform(*transformations)).into(view)
    }
}
