/*
 * Watches the repository's finished flag for the whole life of the view model and fires a one-shot
 * event only on a change from not finished to finished.
 */
package ee.calvitix.v2.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.helpers.Event

/**
 * Asks for a Play review when the game ends on this screen, if the game file allows app feedback.
 */
class MainNavigationDrawerRateAppViewModel(context: Context) : BaseViewModel(context) {

    val showRateAppDialog = MutableLiveData<Event<Boolean>>()

    /**
     * Starting from the current value means that a game already finished when the screen opened
     * never asks for a review.
     */
    private var wasFinished = gameOnRepository.isGameFinished.value == true

    private val finishedObserver = Observer<Boolean> { finished ->
        if (finished == true && !wasFinished && gameFile?.allowAppFeedback == true) showRateAppDialog.value = Event(true)
        wasFinished = finished == true
    }

    init {
        gameOnRepository.isGameFinished.observeForever(finishedObserver)
    }

    override fun onCleared() {
        gameOnRepository.isGameFinished.removeObserver(finishedObserver)
        super.onCleared()
    }
}
