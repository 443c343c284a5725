package ee.calvitix.v2.model.`object`

import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.TimeUnit

data class LockedTask(
        var eventId: String?,
        var teamId: String?,
        var taskId: String?,
        /**
         * starting timestamp of task. Used while calculating remaining time with the limit.
         */
        val timeStampMills: Long,
        /**
         * time limit of task in seconds
         */
        val timeLimitInSeconds: Long,
        val location: LatLng?,
        val type: TaskType
) {
        /**
         * Both timestamps are truncated to whole seconds before subtracting. Example: start 10_500
         * ms, limit 60 s, now 65_900 ms gives 10 + 60 - 65 = 5.
         */
        fun timeLeft(): Long {
                /**
                 * seconds remaining until the time limit runs out; negative once it has expired
                 */
                return TimeUnit.MILLISECONDS.toSeconds(timeStampMills) + timeLimitInSeconds - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        }

        enum class TaskType {
                AllowCloseAndReturn,
                KeepUntilAnsweredCorrectly,
                KeepUntilEndOfGame
        }
}
