/*
 * Wraps FragmentManager changes for callers. Changes without the back stack are committed at once,
 * state loss allowed. A null fragment, or a tag that finds nothing, turns the call into a no-op
 * that returns null.
 */
package com.calnovo.baseapplication.base.presentation.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** At once, so the fragment can be found by its tag right after. */
private fun FragmentManager.now(change: FragmentTransaction.() -> Unit) =
    beginTransaction().apply(change).commitNowAllowingStateLoss()

/**
 * A change bound for the back stack cannot be committed immediately, so that path uses an ordinary
 * asynchronous commit. Its fragment is not findable by tag until the commit runs.
 */
fun FragmentManager.add(containerId: Int, fragment: Fragment, tag: String, addToBackStack: Boolean) =
    if (addToBackStack) beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit()
    else now { add(containerId, fragment, tag) }

fun FragmentManager.remove(fragment: Fragment?) = fragment?.let { now { remove(it) } }

fun FragmentManager.show(fragment: Fragment?) = fragment?.let { now { show(it) } }

fun FragmentManager.hide(tag: String) = findFragmentByTag(tag)?.let { now { hide(it) } }
