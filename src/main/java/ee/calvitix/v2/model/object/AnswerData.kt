/*
 * Holds one answer to a task as a mutable record of nullable fields and turns it into a
 * string-keyed map of only the fields that are set; a null field gets no key, so the map never
 * holds null values.
 */
package ee.calvitix.v2.model.`object`

import com.google.firebase.Timestamp

data class AnswerData(
    var correct : Boolean? = null,
    var hintUsed : Boolean? = null,
    var medium : String? = null,
    var option : Int? = null,
    var options: List<Int>? = null,
    var outOfTime : Boolean? = null,
    var score : Int? = null,
    var skipped: Boolean? = null,
    var taskId : String? = null,
    var teamId : String? = null,
    var playerId : String? = null,
    var text : String? = null,
    var time : Timestamp? = null,
    var timeToAnswer : Int? = null,
    var value : Double? = null,
    var detection: HashMap<String, Float>? = null,
    var odometer: Float? = null,
    var firestoreDocumentId : String? = null,
    var answeredByTeammate : Boolean = false,
    var openTaskAnswerId: String? = null
){
    /**
     * Each call builds a new map; skipped, firestoreDocumentId, answeredByTeammate and
     * openTaskAnswerId are never written. Example: correct = true with score = null gives just
     * correct → true, and all fields null gives an empty map.
     */
    fun getHashMapWithOutNullValues() : HashMap<String, Any>{
        val hashMap = hashMapOf<String, Any>()
        correct?.let {
            hashMap["correct"] = it
        }
        hintUsed?.let {
            hashMap["hintUsed"] = it
        }
        medium?.let {
            hashMap["medium"] = it
        }
        option?.let {
            hashMap["option"] = it
        }
        // The list itself goes in, not a copy, so later changes to it show in the map.
        options?.let {
            hashMap["options"] = it
        }
        outOfTime?.let {
            hashMap["outOfTime"] = it
        }
        score?.let {
            hashMap["score"] = it
        }
        taskId?.let {
            hashMap["taskId"] = it
        }
        teamId?.let {
            hashMap["teamId"] = it
        }
        playerId?.let {
            hashMap["playerId"] = it
        }
        text?.let {
            hashMap["text"] = it
        }
        time?.let {
            hashMap["time"] = it
        }
        timeToAnswer?.let {
            hashMap["timeToAnswer"] = it
        }
        value?.let {
            hashMap["value"] = it
        }
        detection?.let {
            hashMap["detection"] = it
        }
        odometer?.let {
            hashMap["odometer"] = it
        }
        return hashMap
    }
}
