/*
 * Tag with a name, count and checked state, where selectAllTag defaults to false.
 */
package ee.calvitix.v2.model.`object`

data class TagData(
    var name: String,
    var count: Int,
    var checked: Boolean,
    var selectAllTag: Boolean = false
)
