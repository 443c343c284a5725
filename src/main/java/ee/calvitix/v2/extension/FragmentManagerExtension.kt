/*
 * Wraps FragmentManager show, hide and remove so that each is one transaction committed with
 * commitAllowingStateLoss; the tag-based forms do nothing when no fragment has that tag.
 */
package ee.calvitix.v2.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.showIf(fragment: Fragment, show: Boolean) {
    val transaction = beginTransaction()
    if (show) transaction.show(fragment) else transaction.hide(fragment)
    // Committed asynchronously and without throwing after state is saved; such a change is lost if
    // the activity is recreated.
    transaction.commitAllowingStateLoss()
}

/**
 * Shows the fragment with this tag; does nothing when there is none.
 */
fun FragmentManager.show(tag: String?) {
    findFragmentByTag(tag)?.let { showIf(it, true) }
}

/**
 * Hides the fragment with this tag; does nothing when there is none.
 */
fun FragmentManager.hide(tag: String?) {
    findFragmentByTag(tag)?.let { showIf(it, false) }
}

fun FragmentManager.remove(fragment: Fragment) {
    beginTransaction().remove(fragment).commitAllowingStateLoss()
}

/**
 * Removes the fragment with this tag. Returns the commit id, or null when there is no such
 * fragment.
 */
fun FragmentManager.remove(tag: String): Int? =
    findFragmentByTag(tag)?.let { beginTransaction().remove(it).commitAllowingStateLoss() }
