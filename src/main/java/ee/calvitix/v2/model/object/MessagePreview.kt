/*
 * Holds a name, message text, four colour ints and a web flag.
 */
package ee.calvitix.v2.model.`object`

data class MessagePreview(
    var name: String,
    var message: String,
    var colorBg: Int,
    var colorTeamNameBg: Int,
    var colorTeamName: Int,
    var colorTeamMessage: Int,
    var isWeb: Boolean
)
