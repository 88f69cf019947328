/*
 * Reader view modes, each paired with a fixed integer value.
 */
package com.calnovo.sdk.presentation.reader.view.custom

enum class ReadMode(val value: Int) { PDF(0), TEXT(1) }
