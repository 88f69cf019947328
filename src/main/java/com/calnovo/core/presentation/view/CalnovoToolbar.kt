/*
 * A toolbar view that inflates its own layout and becomes an activity's support action bar. Most
 * setters return the view, so calls can be chained. The action-bar setters work through the stored
 * activity, so withActivity or attachToActivity must come first; until then those setters do
 * nothing. The bar's own title and logo are set either way.
 */
package com.calnovo.core.presentation.view

import android.app.SearchManager
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.audiencemedia.app494.R

class CalnovoToolbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val bar: Toolbar = inflate(context, R.layout.calnovo_toolbar, this).findViewById(R.id.toolbar_bar)
    private var activity: AppCompatActivity? = null
    /**
     * Only withLogo reads this flag, so withLogoVisible(true) must come before withLogo or no logo
     * is set.
     */
    private var logoVisible = false

    fun withActivity(activity: AppCompatActivity) = apply {
        this.activity = activity
        activity.setSupportActionBar(bar)
    }

    fun showBackButton(show: Boolean) = apply {
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(show)
        // The listener is set even when show is false, and it reads the activity only when
        // clicked.
        bar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    fun showTitle(show: Boolean) = apply { activity?.supportActionBar?.setDisplayShowTitleEnabled(show) }

    /** The activity's title too, which the action bar takes again once the activity is created. */
    fun title(title: String) = apply {
        bar.title = title
        activity?.title = title
    }

    fun withLogoVisible(visible: Boolean) = apply { logoVisible = visible }

    fun withLogo(logo: Int) = apply { if (logoVisible) bar.setLogo(logo) }

    fun setSearchMode(on: Boolean) {
        // Without an activity there is no component whose searchable info could be looked up.
        val activity = activity ?: return
        (bar.menu.findItem(R.id.menu_search_view)?.actionView as? SearchView)?.apply {
            // Finds nothing until a menu holding the search item has been inflated into the bar.
            setSearchableInfo(activity.getSystemService(SearchManager::class.java).getSearchableInfo(activity.componentName))
            isIconified = !on
        }
    }

    fun setTitleText(text: String) = title(text).showTitle(true)

    fun setTitleVisible(visible: Boolean) = showTitle(visible)

    fun attachToActivity(activity: AppCompatActivity) = withActivity(activity)

    fun setBackButtonVisible(visible: Boolean) = showBackButton(visible)

    fun setTitleRes(title: Int) = setTitleText(context.getString(title))

    fun setNavigationIconRes(icon: Int) = bar.setNavigationIcon(icon)
}
