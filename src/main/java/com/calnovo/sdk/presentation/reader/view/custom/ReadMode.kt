package com.calnovo.sdk.presentation.reader.view.custom

/**
 * How the reader shows an issue: its pages as printed, or its stories as text.
 */
enum class ReadMode(val value: Int) { PDF(0), TEXT(1) }
