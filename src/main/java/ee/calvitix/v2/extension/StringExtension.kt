/*
 * String helpers for translated text and media file names.
 */
package ee.calvitix.v2.extension

/**
 * Delegates to the top-level getTranslationText with this text as the key.
 */
fun String.getTranslationText(): String = getTranslationText(this)

/**
 * Fills the format specifiers of this (translated) text, e.g. "%s points" with 5 gives "5 points".
 */
fun String.formatText(vararg args: Any?): String = format(*args)

/**
 * The extension of the file this address points to, with its dot (".jpg"), or "" when it has
 * none. Query and fragment are ignored.
 */
fun String.getMediaExtension(): String? {
    // "media/pin.png?v=2" gives ".png"; "media/file" and "file." give "".
    val fileName = substringBefore('?').substringBefore('#').substringAfterLast('/')
    val extension = if (fileName.contains('.')) fileName.substringAfterLast('.') else ""
    return if (extension.isEmpty()) "" else ".$extension"
}
