/*
 * Pairs a nullable integer pinInfo value with nullable pinInfoText.
 */
package ee.calvitix.v2.model.`object`

data class PinInfoData(
    var pinInfo: Int?,
    var pinInfoText: String?
)
