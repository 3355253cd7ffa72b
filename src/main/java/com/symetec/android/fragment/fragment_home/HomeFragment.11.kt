package com.symetec.android.fragment.fragment_home

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Map
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.symetec.android.R
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), IMapListener, IPinListener,
    IZoomListener, IClickListener, ILocationListener, IStatusListener {

    companion object {
        fun newInstance(): HomeFragment { return HomeFragment() }
    }

    enum class TypeBottomSheet{
        AQI_CN, AQI_AIR4THAI, TAG, GAS_STATION, PARKING, EVENT, POI, NOT_AT_ALL
    }

    lateinit var cdlBottomSheet : CoordinatorLayout
    lateinit var llBlockAQI: LinearLayout
    lateinit var tvAQI: TextView
    lateinit var tvAQILabel: TextView
    lateinit var blockAQI: View
    private lateinit var blockLabelChooseLocation: View

    lateinit var mListPinAQICN: HashMap<String, Pin>
    lateinit var mListPinAQIAir4Thai: HashMap<String, Pin>

    private var pinSelectLocation : Pin? = null
    private var isSelectLocationMode = false
    lateinit var mmMap: Map
    private var isRequestPermissionLocationResult = false

    lateinit var bsPinEvent: FrameLayout
    lateinit var bsPinAQI: FrameLayout
    lateinit var bsPinTag: FrameLayout
    lateinit var bsConfirmPassword: FrameLayout
    lateinit var bsFavorite: FrameLayout
    lateinit var bsAddress: FrameLayout

    fun callServiceGetAQIPM25(){
        mServiceRepository.callServiceGetGistdaPM25ByLocation(mmMap.location.lat, mmMap.location.lon){
            if (it.status == HttpURLConnection.HTTP_OK){
                try {
                    blockAQI.visibility = View.VISIBLE
                    // An index of 0 is shown as "-", but the colours below are still picked for 0.
                    if(it.data.pm25AQI.toInt() ==0){
                        tvAQI.text = "-"
                    }else{
                        tvAQI.text = it.data.pm25AQI.toInt().toString()
                    }

                    // The label, value and block background all take their colours from the same
                    // index, so they change together.
                    tvAQILabel.setTextColor(ContextCompat.getColor(requireContext(), mUtilAQIPM25.getAQIPM25ColorTextResourceID(it.data.pm25AQI.toInt())))
                    tvAQI.setTextColor(ContextCompat.getColor(requireContext(), mUtilAQIPM25.getAQIPM25ColorTextResourceID(it.data.pm25AQI.toInt())))
                    llBlockAQI.setBackgroundColor(ContextCompat.getColor(requireContext(), mUtilAQIPM25.getAQIPM25ColorBackgroundResourceID(it.data.pm25AQI.toInt())))
                }catch (e: Exception){ }
            }
        }
    }

    fun createOrUpdateSelectPinLocation(){
        // Before the map is initialised, a call here does nothing, not even hiding the label.
        if(!::mmMap.isInitialized) return
        if(isSelectLocationMode){
            blockLabelChooseLocation.visibility = View.VISIBLE
            setupPinSelectLocation(mmMap.location)
        }else{
            // Leaving select mode removes the pin and clears the reference, so the next select
            // creates a fresh pin.
            if(pinSelectLocation != null){
                mmMap.removePin(pinSelectLocation)
                pinSelectLocation = null
            }
        }
    }

    private fun setupPinSelectLocation(location: MapLocation){
        when(pinSelectLocation == null){
            true -> {
                // The offset PointF(0f, -0.5f) shifts the icon up by half its height so its bottom
                // touches the point.
                pinSelectLocation = Pin(location, context, R.drawable.ic_destination, PointF(0f, -0.5f))
                mmMap.pushPin(pinSelectLocation)
            }
            else -> pinSelectLocation?.setLocation(location)
        }
    }

    private fun startTrackUserLocation(){
        if(mUtilGPS.hasLocationPermission() && ::mmMap.isInitialized){
            // Setting bit 2 turns on user-location tracking and keeps whatever centre-zoom bit 1
            // was already set.
            mmMap.setMode((mmMap.getMode().toInt() or 2).toShort())
        }
    }

    private fun stopTrackUserLocation(){
        if(::mmMap.isInitialized){
            // Masking with 3 keeps bits 1 and 2 and drops only higher bits, so a tracking bit of 2
            // set earlier stays set.
            mmMap.setMode((mmMap.getMode().toInt() and 3).toShort())
        }
    }

    private fun setCenterZoomMode(){
        // Bit 1 is added only when it is absent, so the other mode bits are left as they are.
        if(::mmMap.isInitialized && (mmMap.getMode().toInt() and 1) == 0 ){
            mmMap.setMode((mmMap.getMode().toInt() or 1).toShort())
        }
    }

    fun setNormalZoomMode(){
        if(::mmMap.isInitialized){
            // Mode 0 clears every mode bit at once, including tracking.
            mmMap.setMode(0)
        }
    }

    private fun findNearPinAQI(){
        // Unknown setting values and "aqi_pm25" leave the AQI block unchanged.
        when (mUtilSharePref.getPrefSettingTypeAQI()) {
            "aqi_cn" -> {
               setAQICNBlockValue()
            }
            "aqi_air4thai" -> {
                setAQIAir4ThaiBlockValue()
            }
            "aqi_pm25" -> {
            }
        }

    }

    private fun setAQICNBlockValue(){
        var valueResultMin : HashMap<String, Double> = hashMapOf<String, Double>()
        val iAsync = CoroutineScope(Dispatchers.Main).launch {
            try{
                if(::mmMap.isInitialized){
                    for(item in mListPinAQICN) {
                        // Planar distance in raw degrees, not metres: longitude degrees are not
                        // scaled by latitude, so it serves only to rank pins by nearness. Example:
                        // 0.03° lat and 0.04° lon give 0.05.
                        val distance = sqrt(((abs(mmMap.location.lat - item.value.location.lat)) .pow(2)) + ((abs(mmMap.location.lon - item.value.location.lon)).pow(2)))
                        // Keyed by pin tag, so two pins sharing a tag keep only the later
                        // distance.
                        valueResultMin[item.value.tag] = distance
                    }
                }
            }catch (e: Exception){}
        }

        // This second job runs on the same main dispatcher as the distance loop and receives the
        // same map, so it can read valueResultMin before that loop has filled it.
        val mainJob = CoroutineScope(Dispatchers.Main).launch(block = HomeFragmentSetAQICNBlockValueClosure2(valueResultMin, this))
    }

    private fun setAQIAir4ThaiBlockValue(){
        var valueResultMin : HashMap<String, Double> = hashMapOf<String, Double>()
        val iAsync = CoroutineScope(Dispatchers.Main).launch {
            try{
                if(::mmMap.isInitialized){
                    for(item in mListPinAQIAir4Thai) {
                        val distance = sqrt(((abs(mmMap.location.lat - item.value.location.lat)) .pow(2)) + ((abs(mmMap.location.lon - item.value.location.lon)).pow(2)))
                        valueResultMin[item.value.tag] = distance
                    }
                }
            }catch (e: Exception){}
        }

		val mainJob = CoroutineScope(Dispatchers.Main).launch(block = HomeFragmentSetAQIAir4ThaiBlockValueClosure2(valueResultMin, this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            // The 2605 result does not check grants; it always goes on to request location
            // permission under 2606.
            2605 -> {
                mUtilPermission.requestPermissionLocation(2606)
            }
            2606 -> {
                if(mUtilPermission.hasPermissionsLocation()){
                    if(::mmMap.isInitialized){
                        // Marks the next location fix as coming from this permission grant; it is
                        // set only when the map exists and permission was granted.
                        isRequestPermissionLocationResult = true
                        mmMap.getCurrentLocation()
                    }
                }
            }
        }
    }

    override fun onLogout() {
        super.onLogout()
        updateViewsBySettings()
        setVisibleBottomSheet(null)
        onClickButtonCancelConfirmLocation(null)
    }

    fun isBottomSheetShowing() : Boolean {
        // Any lateinit sheet not yet assigned throws; the catch turns that into "not showing".
        try{
            if (
                bsPinEvent.visibility == View.VISIBLE ||
                bsPinAQI.visibility == View.VISIBLE ||
                bsPinTag.visibility == View.VISIBLE ||
                bsConfirmPassword.visibility == View.VISIBLE ||
                bsFavorite.visibility == View.VISIBLE ||
                bsAddress.visibility == View.VISIBLE
            ){
                return true
            }
        }catch (e: Exception){ }

        return false
    }

    fun setBottomSheetToCollapsed(){
        // Throws if cdlBottomSheet has no BottomSheetBehavior attached.
        BottomSheetBehavior.from(cdlBottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun initObserver(){
    }

    override fun onScale(scale: Float) {
    }

    override fun preZoom(zoom: Int) {
    }

    override fun postZoom(zoom: Int) {
    }

    override fun finishZoomAnimation(zoom: Int) {
    }

    override fun onClick(location: MapLocation?, tolerance: Int) {
    }

    override fun onDoubleClick(location: MapLocation?, tolerance: Int) {
    }

    override fun onPinDoubleClick(pin: Pin?, tolerance: Array<out Pin>?): Boolean {
        return false
    }

    override fun onLongClickPin(pin: Pin?, tolerance: Array<out Pin>?): Boolean {
        return false
    }

    override fun onLongClick(p0: Bundle?) {
        // Bundle.getDouble returns 0.0 for a missing key, so these are null only when the bundle
        // itself is null.
        val latitude: Double? = p0?.getDouble("longclick_bundle_lat")
        val longitude: Double? = p0?.getDouble("longclick_bundle_lon")
        if(latitude != null && longitude != null){
            callServiceGetAddress(latitude, longitude)
        }
    }

}
