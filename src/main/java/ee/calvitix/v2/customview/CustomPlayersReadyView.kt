/*
 * Shows a one-column list of players and a time-left label inside a RelativeLayout. The binding is
 * inflated and attached in init, but the RecyclerView setup and adapter are created only on the
 * first loadPlayers call; each later call swaps the adapter's list and redraws it.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import ee.calvitix.databinding.CustomPlayersReadyViewBinding
import ee.calvitix.v2.model.response.Player

class CustomPlayersReadyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var _binding: CustomPlayersReadyViewBinding? = null
    private val binding get() = _binding!!
    /**
     * Null until the first loadPlayers call creates it.
     */
    var playersReadyAdapter: PlayersReadyAdapter? = null

    init {
        _binding = CustomPlayersReadyViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun initRecyclerView() {
        context?.let { context ->
            val gridLayoutManager = GridLayoutManager(context, 1)
            with(binding.rvPlayers) {
                setHasFixedSize(true)
                layoutManager = gridLayoutManager
                playersReadyAdapter = PlayersReadyAdapter()
                adapter = playersReadyAdapter
            }
        }
    }

    fun loadPlayers(players: List<Player>) {
        // Builds the list on first use so the adapter exists before its players are set.
        if (playersReadyAdapter == null) initRecyclerView()
        playersReadyAdapter?.players = players
        // Full refresh: every row is rebound, whichever players changed.
        playersReadyAdapter?.notifyDataSetChanged()
    }

    fun timeLeft(timeLeft: String?) {
        // Null clears the label.
        binding.tvTimeLeft.text = timeLeft ?: ""
    }
}
