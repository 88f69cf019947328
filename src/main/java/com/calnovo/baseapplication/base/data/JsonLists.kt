package com.calnovo.baseapplication.base.data

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

/** The list in one of the back end's answers, which always wraps lists as "items". */
fun StoreApi.items(path: String) = get(path).getJSONArray("items").objects()
