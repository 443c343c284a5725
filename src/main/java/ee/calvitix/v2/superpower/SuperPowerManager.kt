/*
 * Runs a once-a-second tick on the main looper between start and stop. Each tick counts down the
 * active superpower and then checks for bombs. A Firestore listener replaces the bomb list on
 * every snapshot and checks again right away. All state lives in this object, so there is at most
 * one run per process.
 */
package ee.calvitix.v2.superpower

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.firebase.firestore.ListenerRegistration
import ee.calvitix.v2.model.`object`.ActivatedBomb
import ee.calvitix.v2.model.`object`.Bomb
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.SuperPowerRepository
import ee.calvitix.v2.utils.LocationUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.ParseResponseUtil
import ee.calvitix.v2.utils.SharedPref
import java.util.concurrent.TimeUnit

/**
 * The team's superpower and the bombs while the game screen runs (start/stop):
 * - the active superpower (GameOnRepository.activeSuperPower; restored from the stored list on
 *   start) counts down once a second from its activation time and ends when its timer is over;
 *   the superpower views follow it;
 * - the event's bombs (SuperPowerRepository, the "points" documents of type BOMB) are kept in
 *   GameOnRepository.bombsOnMapList (the map draws them); when this team comes within a bomb of another team, the bomb
 *   goes off: the team is inactive for the bomb's duration (GameOnRepository.activatedBomb, shown
 *   by the inactive dialog and counted down by the game screen) and the bomb is removed.
 */
object SuperPowerManager {
    private const val TAG = "BASE_TAG_SuperPowerManager"
    private const val TYPE_BOMB = "BOMB"

    private var handler: Handler? = null
    private var bombsRegistration: ListenerRegistration? = null
    private var running = false
    /**
     * The last superpower saved; it is compared by identity, so a new object is saved once even
     * when its fields match the old one.
     */
    private var savedSuperPower: Task.SuperPower? = null

    private val gameOnRepository: GameOnRepository
        get() = GameOnRepository.getInstance()

    private val eventId: String?
        get() = SharedPref.firebaseEventId ?: SharedPref.selectedEvent?.id

    private val teamId: String?
        get() = SharedPref.selectedTeamId

    private val tick = object : Runnable {
        override fun run() {
            countDown()
            checkBombs()
            if (running) handler?.postDelayed(this, 1000)
        }
    }

    fun start() {
        if (running) return
        // Without an event id nothing starts and running stays false, so a later start can try
        // again.
        val eventId = eventId ?: return
        running = true
        restore()
        bombsRegistration = SuperPowerRepository.getInstance().getBombs(eventId).addSnapshotListener { snapshot, error ->
            if (error != null) {
                Logger.e(TAG, "bombs: ${error.localizedMessage}")
                return@addSnapshotListener
            }
            gameOnRepository.bombsOnMapList = ParseResponseUtil.parseBombResponse(snapshot?.documents).filter { it.type == TYPE_BOMB }
            // Checking right away means a bomb placed where this team already stands goes off
            // without waiting for the next tick.
            checkBombs()
            gameOnRepository.setRefreshView(true)
        }
        handler = Handler(Looper.getMainLooper()).apply { postDelayed(tick, 1000) }
    }

    fun stop() {
        running = false
        handler?.removeCallbacks(tick)
        handler = null
        bombsRegistration?.remove()
        bombsRegistration = null
    }

    private fun nowSeconds() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    private fun restore() {
        // An active superpower that is already set is kept; otherwise the first stored one for
        // this team and event becomes active.
        if (gameOnRepository.activeSuperPower.value != null) return
        gameOnRepository.superPowersList.firstOrNull { it.teamId == teamId && it.eventId == eventId }?.let {
            gameOnRepository.updateActiveSuperPower(it)
        }
    }

    private fun countDown() {
        val superPower = gameOnRepository.activeSuperPower.value ?: return
        if (superPower !== savedSuperPower) {
            // A new superpower (added by the answer result) is stored once.
            savedSuperPower = superPower
            gameOnRepository.saveActiveSuperPowersList()
        }
        val timer = superPower.timer ?: return
        val now = nowSeconds()
        // Time left is activation time plus timer minus now; e.g. activated at 1000 with a 60 s
        // timer, at 1045 it gives 15. With no activation time, it is the whole timer.
        val left = ((superPower.activatedTimeStampSeconds ?: now) + timer - now).toInt()
        if (left <= 0) {
            gameOnRepository.removeSuperPower()
            gameOnRepository.saveActiveSuperPowersList()
        } else {
            superPower.timeLeft = left
            gameOnRepository.updateActiveSuperPower(superPower)
        }
    }

    private fun checkBombs() {
        // While one bomb already keeps the team inactive, no other bomb goes off.
        if (!running || gameOnRepository.activatedBomb.value != null) return
        val eventId = eventId ?: return
        val teamId = teamId ?: return
        val location = gameOnRepository.userLocation.value ?: LocationUtil.userLocation ?: return
        // A team's own bombs never go off for it; among the rest, the first one in range, in list
        // order, is taken.
        val bomb = gameOnRepository.bombsOnMapList?.firstOrNull { it.teamId != teamId && isWithin(it, location) } ?: return
        // A bomb without a duration gets 120, used for both duration fields below.
        val duration = bomb.duration ?: 120
        Logger.d(TAG, "bomb hit: $bomb")
        gameOnRepository.addActivatedBomb(
            ActivatedBomb(teamId, bomb.id, nowSeconds(), duration, duration, eventId)
        )
        // The bomb leaves the local list at once, so the next tick cannot fire it again before
        // Firestore removes it.
        gameOnRepository.bombsOnMapList = gameOnRepository.bombsOnMapList?.filter { it.id != bomb.id }
        gameOnRepository.setRefreshView(true)
        bomb.id?.let { SuperPowerRepository.getInstance().removeBomb(eventId, it) }
    }

    private fun isWithin(bomb: Bomb, location: Location): Boolean {
        // Latitude, longitude and radius each come from activate first and location second,
        // separately; a bomb missing any of the three is never in range.
        val lat = bomb.activate?.lat ?: bomb.location?.lat ?: return false
        val lng = bomb.activate?.lng ?: bomb.location?.lng ?: return false
        val radius = bomb.activate?.radius ?: bomb.location?.radius ?: return false
        val distance = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, lat.toDouble(), lng.toDouble(), distance)
        // distanceBetween gives metres, so the radius is compared as metres, and a distance
        // exactly on the edge counts as inside.
        return distance[0] <= radius
    }
}
