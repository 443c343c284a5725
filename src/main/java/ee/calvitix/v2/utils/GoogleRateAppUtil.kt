package ee.calvitix.v2.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

object GoogleRateAppUtil {
    fun showDialog(activity: Activity) {

        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // A failed request is dropped silently. Nothing is shown and the caller gets no error.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                // The result tells nothing about whether the user actually rated.
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    // The flow has finished; its result is ignored.
                }
            }
        }
    }
}
