/*
 * A bottom navigation bar that reads its menu item ids and selects tabs by menu id.
 */
package com.calnovo.baseapplication.home.presentation.view.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeBottomBar(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    /**
     * Ids in menu order, rebuilt on each read.
     */
    val tabIds get() = (0 until menu.size()).map { menu.getItem(it).itemId }

    val currentTabMenuId get() = selectedItemId

    /**
     * False when no item has the id or when that item is hidden.
     */
    fun actionIsShownInBottomBar(menuId: Int) = menu.findItem(menuId)?.isVisible == true

    fun selectTabByMenuId(menuId: Int) {
        selectedItemId = menuId
    }
}
