/*
 * Answers map-tile questions about a game file's mapTiles list. Three types count as satellite,
 * and every other type counts as a normal map. The private isSatellite and getMapTileNotSatellite
 * helpers feed the public methods. getMapNameToShow and getMapTileToSetActive describe one toggle:
 * from a satellite tile they point to the first non-satellite tile, and from any other tile to the
 * first satellite tile. getCapView builds a marker view that shows a team's label on the team
 * colour.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import ee.calvitix.R
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.model.response.GameFileResponse.MapTile
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.GOOGLE_CUSTOM
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.GOOGLE_SATELLITE
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.MAPBOX
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.MAPBOX_OUTDOOR
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.MAPBOX_SATELLITE
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.NATIVE
import ee.calvitix.v2.model.response.GameFileResponse.MapTile.MapType.NATIVE_SATELLITE
import ee.calvitix.v2.model.response.TeamResponse
import java.util.Locale

open class BaseMapUtil {
    /**
     * A null file or list gives false.
     */
    fun hasSatellite(gameFile: GameFileResponse?): Boolean =
        gameFile?.mapTiles?.any { isSatellite(it) } == true

    /**
     * True if any tile is MAPBOX or MAPBOX_OUTDOOR, wherever it sits in the list.
     */
    fun isMainMapMapBox(gameFile: GameFileResponse?): Boolean =
        gameFile?.mapTiles?.any { it.type == MapType.MAPBOX_OUTDOOR || it.type == MapType.MAPBOX } == true

    /**
     * Returns null for a null file or an empty list.
     */
    fun getMapTile(gameFile: GameFileResponse?) = gameFile?.mapTiles?.firstOrNull()

    fun getMapNameToShow(gameFile: GameFileResponse?, activeMapTile: MapTile?): String? {
        // Without an active tile, the first tile in the list is treated as the one shown.
        val currentTile = activeMapTile ?: gameFile?.mapTiles?.firstOrNull()
        if (!GoogleMapUtil.hasSatellite(gameFile))
            return null
        // Names the button for the other map kind. For example, an active NATIVE_SATELLITE with
        // MAPBOX as the first non-satellite tile gives "buttonMapBoxView". Any non-satellite
        // current tile gives "buttonSatelliteView".
        return if (isSatellite(currentTile))
            // Yields null when no non-satellite tile exists or its type has no button here.
            when (getMapTileNotSatellite(gameFile)?.type) {
                NATIVE -> "buttonMapView"
                GOOGLE_CUSTOM -> "buttonGoogleCustomView"
                MAPBOX -> "buttonMapBoxView"
                MAPBOX_OUTDOOR -> "buttonMapBoxOutdoorsView"
                else -> null
            }
        else
            "buttonSatelliteView"
    }

    private fun getMapTileNotSatellite(gameFile: GameFileResponse?): MapTile? =
        gameFile?.mapTiles?.firstOrNull { !isSatellite(it) }

    private fun isSatellite(mapTile: MapTile?) = mapTile?.type == NATIVE_SATELLITE ||
            mapTile?.type == GOOGLE_SATELLITE || mapTile?.type == MAPBOX_SATELLITE

    /**
     * Returns null when the list holds no tile of the opposite kind. A null active tile counts as
     * non-satellite.
     */
    fun getMapTileToSetActive(gameFile: GameFileResponse?, activeMapTile: MapTile?): MapTile? =
        if (isSatellite(activeMapTile))
            getMapTileNotSatellite(gameFile)
        else gameFile?.mapTiles?.firstOrNull { isSatellite(it) }

    protected fun getCapView(team: TeamResponse, context: Context): View {
        val customMarkerView = LayoutInflater.from(context).inflate(R.layout.circle_textview, null, false)
        val tv = customMarkerView.findViewById<CustomTextView>(R.id.tv)
        var txt = team.name
        // Keeps at most two characters, so "alpha" becomes "AL". Shorter names stay as they are,
        // and a null name stays null.
        if ((txt?.length ?: 0) > 2) {
            txt = txt?.substring(0, 2)
        }
        txt = txt?.uppercase(Locale.getDefault())
        tv.setText(txt)
        tv.setBgColor(team.color)
        return customMarkerView
    }
}
