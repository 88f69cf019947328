/*
 * Visibility helpers; every function here sets View.VISIBLE or View.GONE, except refreshView,
 * which requests a new layout.
 */
package fh

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

fun showView(view: View) = view.show()

fun hideView(view: View) = view.hide()

fun refreshView(view: View) = view.requestLayout()

object ViewUtils {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()
}
