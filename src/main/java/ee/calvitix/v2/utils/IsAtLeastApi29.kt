/*
 * Reports whether the device runs Android 10 (API 29) or newer.
 */
package ee.calvitix.v2.utils

import android.os.Build

fun isAtLeastApi29(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
