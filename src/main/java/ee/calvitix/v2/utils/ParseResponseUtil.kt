/*
 * Turns Firestore document lists and query snapshots into the app's model objects. Each parser
 * maps documents with toObject and skips any document that maps to null. If mapping throws, it
 * logs the error and skips that document, so one failure does not stop the rest. Document-list
 * parsers copy the Firestore document id into the model. Snapshot parsers read only
 * documentChanges, so they see only what changed since the listener's previous snapshot.
 * Visibility filters compare each message or track against the caller's team and player ids.
 */
package ee.calvitix.v2.utils

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.model.`object`.TrackData
import ee.calvitix.v2.model.response.Player
import ee.calvitix.v2.model.response.TeamResponse

object ParseResponseUtil {
    private val TAG = "BASE_TAG_" + ParseResponseUtil::class.java.simpleName

    /**
     * A null list yields an empty result.
     */
    fun parseAnswersResponse(response: List<DocumentSnapshot>?): MutableList<AnswerData> {
        val answersList = mutableListOf<AnswerData>()
        response?.forEach {
            try {
                val answer = it.toObject(AnswerData::class.java)
                if (answer != null) {
                    // The same document id fills both fields.
                    answer.firestoreDocumentId = it.id
                    answer.openTaskAnswerId = it.id
                    answersList.add(answer)
                }
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "parseAnswersResponse:${e.localizedMessage}"
                )
            }
        }
        return answersList
    }

    fun parsePlayersResponse(response: List<DocumentSnapshot>?): MutableList<Player> {
        val playersList = mutableListOf<Player>()
        response?.forEach {
            try {
                val player = it.toObject(Player::class.java)
                if (player != null) {
                    player.playerId = it.id
                    playersList.add(player)
                }
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "parsePlayersResponse:${e.localizedMessage}"
                )
            }
        }
        return playersList
    }

    /**
     * Only ADDED changes count, so modified or removed teams are not reported. A team is dropped
     * only when filterOutFinishedTeams is true and isFinished is exactly true; a null isFinished
     * keeps it.
     */
    fun parseTeamsResponse(querySnapshot: QuerySnapshot?, filterOutFinishedTeams: Boolean): MutableList<TeamResponse> {
        val teamsList = mutableListOf<TeamResponse>()
        querySnapshot?.documentChanges?.forEach { dc ->
            if (dc.type == DocumentChange.Type.ADDED) {
                try {
                    val team = dc.document.toObject(TeamResponse::class.java)
                    if (team != null && !(filterOutFinishedTeams && team.isFinished == true)) {
                        teamsList.add(team)
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "parseTeamsResponse:${e.localizedMessage}"
                    )
                }
            }
        }
        return teamsList
    }

    /**
     * Returns a pair of visible new messages sorted by time and removed messages; only documents
     * with isChat set are used.
     */
    fun parseChatResponse(
        querySnapshot: QuerySnapshot,
        teamName: String?,
        teamId: String?
    ): Pair<List<MessageData>, List<MessageData>> {
        val messagesList = mutableListOf<MessageData>()
        val removedList = mutableListOf<MessageData>()
        querySnapshot.documentChanges.forEach { dc ->
            if (dc.type == DocumentChange.Type.ADDED) {
                try {
                    val message = dc.document.toObject(MessageData::class.java)
                    if (message != null && message.isChat) {
                        message.id = dc.document.id
                        // A new message is kept when it came from teamName, has no private team
                        // ids, or lists teamId among them. For example, privateTeamIds = [B] with
                        // teamId A hides it unless fromTeamName equals teamName.
                        if (message.fromTeamName == teamName) {
                            messagesList.add(message)
                        } else if (message.privateTeamIds.isNullOrEmpty()) {
                            messagesList.add(message)
                        } else if (message.privateTeamIds?.contains(teamId) == true) {
                            messagesList.add(message)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "parseChatResponseFirestore:${e.localizedMessage}"
                    )
                }
            }
            // Removed messages skip the visibility check, so the caller gets every removed chat
            // message.
            if (dc.type == DocumentChange.Type.REMOVED) {
                try {
                    val message = dc.document.toObject(MessageData::class.java)
                    if (message != null && message.isChat) {
                        message.id = dc.document.id
                        removedList.add(message)
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "parseChatResponseFirestore:${e.localizedMessage}"
                    )
                }
            }
        }
        // sortBy is stable and ascending by epoch milliseconds; a message with no time sorts
        // before all timed ones because null compares lowest.
        if (messagesList.size > 1) {
            messagesList.sortBy {
                it.time?.toDate()?.time
            }
        }
        return Pair(messagesList, removedList)
    }

    /**
     * A message whose fromPlayerId equals playerId is dropped, including when both are null; only
     * ADDED changes are read.
     */
    fun parseOpenTaskMessageResponse(
        querySnapshot: QuerySnapshot,
        teamId: String?,
        playerId: String?
    ): List<MessageData> {
        val messagesList = mutableListOf<MessageData>()
        querySnapshot.documentChanges.forEach { dc ->
            if (dc.type == DocumentChange.Type.ADDED) {
                try {
                    val message = dc.document.toObject(MessageData::class.java)
                    if (message != null && message.fromPlayerId != playerId) {
                        message.id = dc.document.id
                        // The first matching branch adds the message, and one that matches no
                        // branch is dropped. Because the player checks come after the team checks,
                        // privateTeamIds = [B] with teamId A is still added when privatePlayerIds
                        // is empty.
                        when {
                            message.fromTeamId == teamId -> messagesList.add(message)
                            message.privateTeamIds.isNullOrEmpty() -> messagesList.add(message)
                            message.privateTeamIds?.contains(teamId) == true -> messagesList.add(message)
                            message.privatePlayerIds.isNullOrEmpty() -> messagesList.add(message)
                            message.privatePlayerIds?.contains(playerId) == true -> messagesList.add(message)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "parseChatActionResponse:${e.localizedMessage}"
                    )
                }
            }
        }

        return messagesList
    }

    fun parseBombResponse(response: List<DocumentSnapshot>?): MutableList<Bomb> {
        val bombList = mutableListOf<Bomb>()
        response?.forEach {
            try {
                val bomb = it.toObject(Bomb::class.java)
                if (bomb != null) {
                    // The document id is assigned after mapping, replacing any id value read from
                    // the document.
                    bomb.id = it.id
                    bombList.add(bomb)
                }
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "parseBombResponse:${e.localizedMessage}"
                )
            }
        }
        return bombList
    }

    /**
     * A null showMyTrack behaves like false: tracks whose teamId equals teamId are then left out,
     * while true keeps every track.
     */
    fun parseTrack(
        response: List<DocumentSnapshot>?,
        teamId: String?,
        showMyTrack: Boolean?
    ): List<TrackData> {
        val list = mutableListOf<TrackData>()
        response?.forEach {
            try {
                val track = it.toObject(TrackData::class.java)
                if (track != null) {
                    if (showMyTrack == true || track.teamId != teamId) {
                        list.add(track)
                    }
                }
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "parseTrack:${e.localizedMessage}"
                )
            }
        }
        return list
    }

}
