package fh

import android.widget.ArrayAdapter
import android.widget.ListView

/** Shows [rows] as plain text rows, in the list's adapter once it has one, so the list keeps its place; a tap hands its position to [onClick]. */
@Suppress("UNCHECKED_CAST")
fun ListView.showRows(rows: List<String>, onClick: (Int) -> Unit) {
    (adapter as? ArrayAdapter<String>)?.run {
        clear()
        addAll(rows)
    } ?: run { adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows.toMutableList()) }
    // Set on every call, so only the latest [onClick] receives taps.
    setOnItemClickListener { _, _, position, _ -> onClick(position) }
}
