package com.calnovo.core.presentation.view

import android.app.SearchManager
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.audiencemedia.app494.R

/**
 * The app's toolbar: an app bar holding the activity's action bar, set up in builder style.
 */
class CalnovoToolbar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val bar: Toolbar
    private var activity: AppCompatActivity? = null
    private var logoVisible = false

    init {
        inflate(context, R.layout.calnovo_toolbar, this)
        bar = findViewById(R.id.toolbar_bar)
    }

    fun withActivity(activity: AppCompatActivity) = apply {
        this.activity = activity
        activity.setSupportActionBar(bar)
    }

    /**
     * The back arrow goes back, as the device's back button does.
     */
    fun showBackButton(show: Boolean) = apply {
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(show)
        bar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    fun showTitle(show: Boolean) = apply { activity?.supportActionBar?.setDisplayShowTitleEnabled(show) }

    /**
     * The activity's title too, which the action bar takes again once the activity is created.
     */
    fun title(title: String) = apply {
        bar.title = title
        activity?.title = title
    }

    fun withLogoVisible(visible: Boolean) = apply { logoVisible = visible }

    fun withLogo(@DrawableRes logo: Int) = apply { if (logoVisible) bar.setLogo(logo) }

    /** Search mode opens the menu's search view, fed by the activity's searchable set-up. */
    fun setSearchMode(on: Boolean) {
        val activity = activity ?: return
        (bar.menu.findItem(R.id.menu_search_view)?.actionView as? SearchView)?.apply {
            setSearchableInfo(activity.getSystemService(SearchManager::class.java).getSearchableInfo(activity.componentName))
            isIconified = !on
        }
    }

    fun setTitleText(text: String) = title(text).showTitle(true)

    fun setTitleVisible(visible: Boolean) = showTitle(visible)

    fun attachToActivity(activity: AppCompatActivity) = withActivity(activity)

    fun setBackButtonVisible(visible: Boolean) = showBackButton(visible)

    fun setTitleRes(@StringRes title: Int) = setTitleText(context.getString(title))

    fun setNavigationIconRes(@DrawableRes icon: Int) = bar.setNavigationIcon(icon)
}
