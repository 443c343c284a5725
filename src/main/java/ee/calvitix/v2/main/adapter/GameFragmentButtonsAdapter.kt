/*
 * Draws one button per GameFragment and marks the current one by comparing tags. Taps go to the
 * ButtonListener. The exception is a tap on the current map's button, which changes
 * GameOnRepository's active map tile and redraws only that button. Both setters just store their
 * value, so the caller must notify the adapter before rows change.
 */
package ee.calvitix.v2.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.databinding.MainButtonViewBinding
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.utils.GoogleMapUtil

/**
 * The row of game view buttons (map, list, each playground); the current view's button is the
 * active one. A tap on the shown map's button switches between its map and satellite tiles.
 */
class GameFragmentButtonsAdapter(private val listener: ViewHolder.ButtonListener) : RecyclerView.Adapter<GameFragmentButtonsAdapter.ViewHolder>() {

    /**
     * Stays null until setGameFragments runs; until then getItemCount is 0.
     */
    var gameFragments: List<GameFragment>? = null
        private set

    private var currentFragment: GameFragment? = null

    fun setGameFragments(gameFragments: List<GameFragment>) {
        this.gameFragments = gameFragments
    }

    fun setCurrentFragment(currentFragment: GameFragment?) {
        this.currentFragment = currentFragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MainButtonViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the list binds nothing. A null current fragment never matches, so no
        // button is active.
        gameFragments?.getOrNull(position)?.let { holder.bindItem(it, it.tag == currentFragment?.tag) }
    }

    override fun getItemCount(): Int = gameFragments?.size ?: 0

    class ViewHolder(private val binding: MainButtonViewBinding, private val listener: ButtonListener) : RecyclerView.ViewHolder(binding.root) {

        interface ButtonListener {
            fun onButtonClicked(gameFragment: GameFragment)
        }

        fun bindItem(gameFragment: GameFragment, isCurrent: Boolean) {
            val gameFile = GameRepository.getInstance().gameFileResponse
            // When no tile has been picked yet, the game file's own tile is taken as the active
            // one.
            val activeMapTile = GameOnRepository.getInstance().activeMapTile.value ?: GoogleMapUtil.getMapTile(gameFile)
            // The shown map's button names the map it switches to (with a satellite tile).
            val isMap = gameFragment.fragmentTag == MainNavigationDrawerActivity.FragmentTag.MAP_FRAGMENT
            // Only the button of the map being shown gets a tile to switch to. Every other button
            // leaves it null, so its tap goes to the listener.
            val mapTileToSwitchTo = if (isMap && isCurrent) GoogleMapUtil.getMapTileToSetActive(gameFile, activeMapTile) else null
            binding.button.text = when (gameFragment.fragmentTag) {
                MainNavigationDrawerActivity.FragmentTag.MAP_FRAGMENT ->
                    getTranslationText(mapTileToSwitchTo?.let { GoogleMapUtil.getMapNameToShow(gameFile, activeMapTile) } ?: "buttonMapView")
                MainNavigationDrawerActivity.FragmentTag.QUIZ_FRAGMENT -> getTranslationText("buttonListView")
                else -> gameFile?.playgrounds?.getOrNull(gameFragment.playgroundNumber)?.name ?: ""
            }
            binding.button.setIsActiveAlpha(isCurrent)
            binding.button.setOnClickListener {
                if (mapTileToSwitchTo != null) {
                    GameOnRepository.getInstance().setActiveMapTile(mapTileToSwitchTo)
                    // Rebinding recomputes the label and the next tile from the newly active tile.
                    // The button then names the following map to switch to.
                    bindItem(gameFragment, isCurrent)
                } else listener.onButtonClicked(gameFragment)
            }
        }
    }
}
