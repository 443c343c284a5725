/*
 * Declares the hooks those views share; only setTranslationText has a default body, so every
 * implementer must supply the other five.
 */
package ee.calvitix.v2.customview

/**
 * Implemented by the views whose colours follow the high-contrast switch and the user's colours,
 * and whose text may come from a translation key.
 */
interface CustomViewListener {

    fun subscribeHighContrast()

    fun unSubscribeHighContrast()

    fun setColorsState(isHighContrast: Boolean)

    fun setHighContrastColorsState()

    fun setPrimaryColorsState()

    /**
     * Views without text keep this empty body.
     */
    fun setTranslationText(textString: String?) {}
}
