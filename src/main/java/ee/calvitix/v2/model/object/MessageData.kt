/*
 * Message record carrying a Firebase Timestamp, with sender details for a team, a player or an
 * instructor. Its type is stored as a plain string that is compared against MessageType names.
 * getHashMap turns the record into a string-keyed map.
 */
package ee.calvitix.v2.model.`object`

import com.google.firebase.Timestamp

data class MessageData(
        var id: String? = null,
        var type: String? = null,
        var time: Timestamp? = null,

        var fromTeamId: String? = null,
        var fromTeamName: String? = null,

        var fromPlayerId: String? = null,
        var fromPlayerName: String? = null,

        var fromInstructorId: String? = null,
        var fromInstructorName: String? = null,

        var text: String? = null,
        var privateTeamIds: List<String>? = null,
        val privatePlayerIds: List<String>? = null,

        var taskId: String? = null
) {

    enum class MessageType {
        CHAT,
        WEB,
        OPEN_TASK
    }

    val isWeb: Boolean get() {
        return type == MessageType.WEB.name
    }

    val isChat: Boolean get() {
        // Also true for WEB, so a WEB message counts as both web and chat; an OPEN_TASK type or a
        // null type is neither.
        return type == MessageType.WEB.name || type == MessageType.CHAT.name
    }

    fun isOpenTask(): Boolean {
        return type == MessageType.OPEN_TASK.name
    }

    val name: String get() {
        // WEB messages take the instructor's name, every other type takes the team's name; a null
        // name yields an empty string.
        return (if (isWeb) fromInstructorName else fromTeamName) ?: ""
    }

    /**
     * Keys match the property names, but id, fromInstructorId and fromInstructorName are left out
     * of the map.
     */
    fun getHashMap(): HashMap<String, Any?> {
        val messageHashMap = hashMapOf<String, Any?>()

        messageHashMap["type"] = type
        messageHashMap["time"] = time

        messageHashMap["fromTeamId"] = fromTeamId
        messageHashMap["fromTeamName"] = fromTeamName

        messageHashMap["fromPlayerId"] = fromPlayerId
        messageHashMap["fromPlayerName"] = fromPlayerName
        messageHashMap["text"] = text
        messageHashMap["privateTeamIds"] = privateTeamIds
        messageHashMap["privatePlayerIds"] = privatePlayerIds

        messageHashMap["taskId"] = taskId

        return messageHashMap
    }
}
