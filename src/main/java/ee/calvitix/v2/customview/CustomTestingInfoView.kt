/*
 * Debug panel that writes a location's latitude, longitude and accuracy, together with the time of
 * the call, into one text view, and writes the location-enabled flag into another.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.google.android.gms.location.LocationAvailability

import ee.calvitix.databinding.CustomTestingInfoViewBinding

import java.text.SimpleDateFormat
import java.util.Date

class CustomTestingInfoView : RelativeLayout {
    private var _binding: CustomTestingInfoViewBinding? = null
    private val binding: CustomTestingInfoViewBinding
        get() = _binding!!

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    // defStyleRes is accepted but not passed on to the superclass
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateView()
    }

    private fun inflateView() {
        _binding =
            CustomTestingInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setLocation(location: Location) {
        val text: String = "Latitude: " + location.latitude + "\n" +
                "Longitude: " + location.longitude + "\n" +
                "Accuracy: " + location.accuracy + "\n" +
                "Last update time: " + getDateTime()
        binding.tvLocation.text = text
    }

    fun setLocationAvailability(availability: LocationAvailability?) {
    }

    fun setLocationStartStatus(status: String) {
    }

    fun setLocationEnabled(enabled: Boolean) {
        binding.tvLocationEnabled.text = "Enabled: $enabled"
    }

    private fun getDateTime(): String {
        // A new formatter is built on each call, using the device's default locale and time zone.
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
        return sdf.format(Date())
    }
}
