/*
 * Edits the test-mode location and filter settings held by TestSettingsViewModel. setupObservers
 * fills the switches and fields from the view model's LiveData and only then attaches the
 * listeners. Every later edit sends the whole form to valuesChanged, which drives showSaveBtn.
 * Save sends the form, parsed to numbers, through onSaveClicked and then sends it to valuesChanged
 * again.
 */
package ee.calvitix.v2.testsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import ee.calvitix.R
import ee.calvitix.databinding.FragmentTestSettingsBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.utils.InjectorUtils

/**
 * The location and filter tuning of test mode. The form starts from the stored settings; Save
 * shows once a value differs from them and writes the form back.
 */
class TestSettingsFragment : BaseFragment<FragmentTestSettingsBinding>() {

    companion object {
        fun newInstance() = TestSettingsFragment()
    }

    /**
     * The view model is lazy, so it is created on first use, when the fragment has a context for
     * requireContext.
     */
    private val testSettingsViewModel: TestSettingsViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTestSettingsViewModelFactory(requireContext()))
            .get(TestSettingsViewModel::class.java)
    }

    override fun getViewModel(): List<BaseViewModel> = listOf(testSettingsViewModel)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTestSettingsBinding {
        return FragmentTestSettingsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fabClose.setIcon(R.drawable.icon_close)
        // With no listener attached, the close button does nothing.
        binding.fabClose.setOnClickListener { mainNavigationDrawerActivityListener?.closeTestSettingsFragment() }
        binding.btnSave.setSafeOnClickListener { onSaveClicked() }
    }

    override fun setupObservers() {
        super.setupObservers()

        // A null value counts as hidden.
        testSettingsViewModel.showSaveBtn.observe(viewLifecycleOwner) { binding.btnSave.showIf(it == true) }

        // The form is filled once from the stored values; the listeners are added after it, so
        // filling it does not count as a change.
        binding.apply {
            // A null LiveData value leaves the switch off.
            switchAnswerFailure.isChecked = testSettingsViewModel.answerFailureBtnVisible.value == true
            switchKalman.isChecked = testSettingsViewModel.kalmanFilterEnabled.value == true
            switchGeoHash.isChecked = testSettingsViewModel.geoHashEnabled.value == true
            etAccelerationDeviation.fill(testSettingsViewModel.kalmanAccelerationDeviation)
            etGeoHashPrecision.fill(testSettingsViewModel.kalmanGeoHashPrecision)
            etGeoHashMinPoint.fill(testSettingsViewModel.kalmanGeoHashMinPoint)
            etMaxAccuracy.fill(testSettingsViewModel.maxAccuracy)
            etOdometerAndTrackMinUpdateDistance.fill(testSettingsViewModel.odometerAndTrackLocationUpdateMinDistance)
            etTaskActivationMinUpdateDistance.fill(testSettingsViewModel.taskActivationLocationUpdateMinDistance)
            etFrequencyHertz.fill(testSettingsViewModel.sensorFrequency)
            etVelFactor.fill(testSettingsViewModel.velFactor)
            etPosFactor.fill(testSettingsViewModel.posFactor)
            etOdometerAndTrackLocationMinUpdateTime.fill(testSettingsViewModel.odometerAndTrackLocationMinUpdateTime)
            etTaskActivationLocationMinUpdateTime.fill(testSettingsViewModel.locationUpdateMinTime)

            // Any switch change sends the whole form again, not just the switch that moved.
            listOf(switchAnswerFailure, switchKalman, switchGeoHash).forEach {
                it.setOnCheckedChangeListener { _, _ -> onValuesChanged() }
            }
            listOf(
                etAccelerationDeviation, etGeoHashPrecision, etGeoHashMinPoint, etMaxAccuracy,
                etOdometerAndTrackMinUpdateDistance, etTaskActivationMinUpdateDistance, etFrequencyHertz,
                etVelFactor, etPosFactor, etOdometerAndTrackLocationMinUpdateTime, etTaskActivationLocationMinUpdateTime
            ).forEach {
                // This fires after every keystroke, so a half-typed value such as a lone minus
                // sign is sent and read as 0 wherever a number is needed.
                it.doAfterTextChanged { onValuesChanged() }
            }
        }
    }

    private fun onValuesChanged() {
        binding.apply {
            // Four fields (acceleration deviation, frequency, vel and pos factors) go as raw text
            // and the rest as parsed numbers. The parsed ones lose their decimals first: 12.9
            // typed in the max accuracy field is sent as 12.
            testSettingsViewModel.valuesChanged(
                switchAnswerFailure.isChecked,
                switchKalman.isChecked,
                switchGeoHash.isChecked,
                etAccelerationDeviation.text.toString(),
                etGeoHashPrecision.toInt(),
                etGeoHashMinPoint.toInt(),
                etMaxAccuracy.toInt(),
                etOdometerAndTrackMinUpdateDistance.toLong(),
                etTaskActivationMinUpdateDistance.toLong(),
                etFrequencyHertz.text.toString(),
                etVelFactor.text.toString(),
                etPosFactor.text.toString(),
                etOdometerAndTrackLocationMinUpdateTime.toLong(),
                etTaskActivationLocationMinUpdateTime.toLong()
            )
        }
    }

    private fun onSaveClicked() {
        binding.apply {
            // Here every field is parsed, so a blank or non-numeric field is saved as 0, and
            // fractions in Int and Long fields are cut toward zero: -3.7 becomes -3.
            testSettingsViewModel.onSaveClicked(
                switchAnswerFailure.isChecked,
                switchKalman.isChecked,
                switchGeoHash.isChecked,
                etAccelerationDeviation.toDouble(),
                etGeoHashPrecision.toInt(),
                etGeoHashMinPoint.toInt(),
                etMaxAccuracy.toInt(),
                etOdometerAndTrackMinUpdateDistance.toLong(),
                etTaskActivationMinUpdateDistance.toLong(),
                etFrequencyHertz.toDouble(),
                etVelFactor.toDouble(),
                etPosFactor.toDouble(),
                etOdometerAndTrackLocationMinUpdateTime.toLong(),
                etTaskActivationLocationMinUpdateTime.toLong()
            )
        }
        // The form now equals the stored settings, which hides Save again.
        onValuesChanged()
    }

    private fun EditText.fill(value: LiveData<out Number>) {
        // A LiveData with no value leaves the field empty; numbers use their toString form, so a
        // Double 5 shows as 5.0.
        setText(value.value?.toString().orEmpty())
    }

    // A field that is not a number counts as 0.
    private fun EditText.toDouble(): Double = text.toString().toDoubleOrNull() ?: 0.0

    /**
     * The text is parsed as a Double first, so a decimal entry like 2.5 still gives 2 instead of
     * failing.
     */
    private fun EditText.toInt(): Int = toDouble().toInt()

    /**
     * Values beyond the Long range are clamped by Kotlin's Double to Long conversion.
     */
    private fun EditText.toLong(): Long = toDouble().toLong()
}
