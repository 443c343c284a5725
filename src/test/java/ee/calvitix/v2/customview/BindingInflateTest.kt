/*
 * Inflates every generated view binding class of the app under Robolectric and collects all
 * failures, so one run names every broken layout instead of stopping at the first. The class names
 * come from scanning the compiled databinding package on disk. Each class is then loaded, and its
 * static inflate method is called by reflection with an inflater themed by AppTheme.
 */
package ee.calvitix.v2.customview

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import ee.calvitix.R
import ee.calvitix.v2.utils.SharedPref
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Every layout inflates through its binding class: the 3-argument inflate, or the 2-argument one
 * into a FrameLayout for <merge> layouts, with every view the binding casts found.
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the app's views read the stored settings (high contrast, colours)
        SharedPref.init(activity.applicationContext)
        val context = ContextThemeWrapper(activity, R.style.AppTheme)
        val inflater = LayoutInflater.from(context)

        val names = bindingClassNames()
        // The fixed count makes adding or removing a layout fail here until the number is updated.
        // It also catches a scan that finds nothing, which would otherwise pass with zero
        // failures.
        assertEquals("binding classes found", 80, names.size)

        val failures = names.mapNotNull { name ->
            val bindingClass = Class.forName("ee.calvitix.databinding.$name")
            try {
                val binding = try {
                    // attachToParent is false, so the fresh FrameLayout only supplies layout
                    // params and the view is not added to it.
                    bindingClass.getMethod(
                        "inflate", LayoutInflater::class.java, ViewGroup::class.java, java.lang.Boolean.TYPE
                    ).invoke(null, inflater, FrameLayout(context), false)
                } catch (e: NoSuchMethodException) {
                    // merge layouts: bound into the parent they are inflated into
                    bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                }
                (binding as ViewBinding).root
                null
            } catch (e: Throwable) {
                // Reflection wraps errors in InvocationTargetException, so the cause chain is
                // followed to its last link to report the underlying error.
                val cause = generateSequence(e) { it.cause }.last()
                "$name: $cause"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    /**
     * Only file URLs are kept, so classes inside jars are skipped. Names with '$' are nested or
     * synthetic classes. distinct drops repeats when the package sits in more than one output
     * directory, and sorting keeps the failure report in a stable order.
     */
    private fun bindingClassNames(): List<String> =
        javaClass.classLoader!!.getResources("ee/calvitix/databinding").toList()
            .filter { it.protocol == "file" }
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") && !it.contains('$') }
            .map { it.removeSuffix(".class") }
            .distinct()
            .sorted()
}
