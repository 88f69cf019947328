package fh

import android.widget.ArrayAdapter
import android.widget.ListView

/** Shows [rows] as plain text rows; a tap hands its position to [onClick]. */
fun ListView.showRows(rows: List<String>, onClick: (Int) -> Unit) {
    adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows)
    setOnItemClickListener { _, _, position, _ -> onClick(position) }
}
