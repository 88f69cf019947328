package com.calnovo.core.presentation.presenter

/**
 * What every screen's presenter is to its activity.
 */
interface BasePresenter
