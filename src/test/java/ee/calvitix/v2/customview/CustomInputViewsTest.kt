/*
 * Drives the custom input views with a context themed by AppTheme. It covers number and text
 * inputs limited to three of their boxes, a main button built from an empty attribute set, and a
 * rounded label filled from its setText attribute.
 */
package ee.calvitix.v2.customview

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import ee.calvitix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomInputViewsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun numberInputReadsOnlyTheShownBoxesInOrder() {
        val view = CustomNumberInputView(context)
        view.setInputLength(3)
        // The fourth box gets a digit too, so the expected "407" shows two things: a hidden box is
        // not read, and a zero digit keeps its place.
        listOf(R.id.box_1 to 4, R.id.box_2 to 0, R.id.box_3 to 7, R.id.box_4 to 9).forEach { (box, digit) ->
            view.findViewById<CustomNumberBoxView>(box).findViewById<NumberPicker>(R.id.np).value = digit
        }

        assertEquals("407", view.getInputValue())
        assertEquals(View.VISIBLE, view.findViewById<CustomNumberBoxView>(R.id.box_3).visibility)
        assertEquals(View.GONE, view.findViewById<CustomNumberBoxView>(R.id.box_4).visibility)
    }

    @Test
    fun textInputReadsTheBoxesAndTellsWhenOneIsEmpty() {
        val view = CustomTextInputView(context)
        var changes = 0
        view.inputChangedCallback = { changes++ }
        view.setInputLength(3)
        fun box(id: Int) = view.findViewById<CustomTextBoxView>(id).findViewById<EditText>(R.id.et_text)

        box(R.id.box_1).setText("A")
        box(R.id.box_3).setText("C")
        // Box four lies beyond the length of three, so its text is not part of the value. Box two,
        // left empty, makes isAnyBoxEmpty true and is skipped, which gives "AC".
        box(R.id.box_4).setText("D")
        assertTrue(view.isAnyBoxEmpty())
        assertEquals("AC", view.getInputValue())

        box(R.id.box_2).setText("B")
        assertFalse(view.isAnyBoxEmpty())
        assertEquals("ABC", view.getInputValue())
        // Four setText calls give four callbacks, including the one on the box beyond the input
        // length.
        assertEquals(4, changes)
    }

    @Test
    fun aLayoutButtonWithoutItsOwnBackgroundGetsTheThemesButtonStyle() {
        val button = CustomMainButtonView(context, Robolectric.buildAttributeSet().build())
        assertNotNull(button.background)
    }

    @Test
    fun theSetTextAttributeFillsTheRoundedLabel() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.setText, "labelTeam").build()
        val label = CustomRoundedTextWithIconView(context, attrs)
        assertEquals("labelTeam", label.findViewById<TextView>(R.id.tv_text).text.toString())
    }
}
