/*
 * A marker type for presenters; it declares no members.
 */
package com.calnovo.core.presentation.presenter

interface BasePresenter
