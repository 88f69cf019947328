package com.calnovo.baseapplication.base.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * Throws JSONException on the first element that is not a JSON object.
 */
fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

/** The back end wraps lists as "items". */
fun StoreApi.items(path: String) = get(path).getJSONArray("items").objects()
