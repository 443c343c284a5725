package ee.calvitix.v2.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.databinding.MainButtonViewBinding
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.repository.GameRepository

/**
 * The row of game view buttons (map, list, each playground); the current view's button is the
 * active one.
 */
class GameFragmentButtonsAdapter(private val listener: ViewHolder.ButtonListener) : RecyclerView.Adapter<GameFragmentButtonsAdapter.ViewHolder>() {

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
        gameFragments?.getOrNull(position)?.let { holder.bindItem(it, it.tag == currentFragment?.tag) }
    }

    override fun getItemCount(): Int = gameFragments?.size ?: 0

    class ViewHolder(private val binding: MainButtonViewBinding, private val listener: ButtonListener) : RecyclerView.ViewHolder(binding.root) {

        interface ButtonListener {
            fun onButtonClicked(gameFragment: GameFragment)
        }

        fun bindItem(gameFragment: GameFragment, isCurrent: Boolean) {
            binding.button.text = when (gameFragment.fragmentTag) {
                MainNavigationDrawerActivity.FragmentTag.MAP_FRAGMENT -> getTranslationText("buttonMapView")
                MainNavigationDrawerActivity.FragmentTag.QUIZ_FRAGMENT -> getTranslationText("buttonListView")
                else -> GameRepository.getInstance().gameFileResponse?.playgrounds?.getOrNull(gameFragment.playgroundNumber)?.name ?: ""
            }
            binding.button.setIsActiveAlpha(isCurrent)
            binding.button.setOnClickListener { listener.onButtonClicked(gameFragment) }
        }
    }
}
