package com.symetec.android.fragment.fragment_home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Layer
import com.synera.api.Map
import com.synera.api.OnPinLoaderListener
import com.synera.api.Pin
import com.synera.api.layer.DOLLayer
import com.synera.api.location.ILocationListener
import com.symetec.android.R
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Fragment(), IMapListener, IPinListener, IZoomListener, IClickListener, ILocationListener, IStatusListener {

    lateinit var blockAQI: View
    private lateinit var blockLabelChooseLocation: View
    lateinit var blockTrafficIndex: View
    private lateinit var fabCancelConfirmLocation: AppCompatButton
    private lateinit var fabConfirmLocation: AppCompatButton
    private lateinit var fabReport: MaterialButton
    private lateinit var toggleShowAQI: AppCompatRadioButton
    private lateinit var toggleShowEvent: AppCompatRadioButton
    private lateinit var toggleShowRain: AppCompatRadioButton
    private lateinit var toggleShowTraffic: AppCompatRadioButton
    private lateinit var tvTrafficIndex: TextView

    private lateinit var mNormalLayer: Layer
    private lateinit var mGrayLayer: Layer
    private lateinit var mTrafficLayer: Layer
    private lateinit var mPM25Layer: Layer

    private var isSelectLocationMode: Boolean = false

    private var mPinEventOverlay: MutableList<Pin>? = null
    private lateinit var mPinEventInMap: HashMap<Int, Pin>
    private var mPinEventTempNotification: Pin? = null

    /**
     * This scope runs on the main thread and is not tied to the fragment lifecycle, so view
     * updates from the loop need it cancelled before the views go away.
     */
    var scopeTrafficIndex: CoroutineScope = CoroutineScope(Dispatchers.Main)

    // Setup

    private fun setupTrafficIndex() {
        scopeTrafficIndex.launch {
            // Refresh the traffic index every 5 minutes
            while (true) {
                // A failed request leaves the last shown index on screen; nothing is retried
                // before the next five-minute pass.
                mServiceRepository.callServiceGetTrafficIndex { result ->
                    result.onSuccess { t ->
                        try {
                            updateTrafficIndexView(t)
                        } catch (e: Exception) {
                        }
                    }
                    result.onFailure {
                    }
                }
                // The loop never exits on its own; it ends only when scopeTrafficIndex is
                // cancelled. The delay is 5 × 60 × 1000 = 300000 ms, so a new request starts about
                // every five minutes whether or not the previous callback has run.
                delay(5 * 60 * 1000)
            }
        }
    }

    private fun initTrafficIndexListener() {
        blockTrafficIndex.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic.synera.com/trafficindex"))
            startActivity(intent)
        }
    }

    /**
     * A null index leaves the previous value and colour untouched; any exception from the view or
     * the colour lookup is swallowed.
     */
    private fun updateTrafficIndexView(trafficIndex: ModelTrafficIndex?) {
        try {
            if (trafficIndex != null) {
                tvTrafficIndex.text = trafficIndex.index.toString();
                tvTrafficIndex.setTextColor(mUtilTraffic.getColorTrafficIndex(trafficIndex.index))
            }
        } catch (e: Exception) {
        }
    }

    private fun initVariable() {
        // Each getter result is forced non-null, so a null layer throws here and leaves the later
        // lateinit layers unset.
        mTrafficLayer = mUtilSyneraLayer.getTrafficLayer(requireContext())!!
        mTrafficLayer.weight = 2
        mTrafficLayer.setPriority(true)

        mGrayLayer = mUtilSyneraLayer.getGrayLayer(requireContext())!!
        mGrayLayer.weight = 2
        mGrayLayer.setPriority(true)

        mNormalLayer = mUtilSyneraLayer.getNormalLayer(requireContext())!!
        mNormalLayer.weight = 2
        mNormalLayer.setPriority(true)

        mPM25Layer = mUtilSyneraLayer.getPM25Layer(requireContext())!!
        // The PM2.5 layer keeps its default weight, unlike the other three layers, which get
        // weight 2.
        mPM25Layer.setPriority(true)
    }

    /**
     * Showing traffic swaps the base to the gray layer and drops the normal layer, then draws
     * traffic on top; removeTrafficLayer reverses this.
     */
    private fun addTrafficLayer() {
        mmMap.setBase(mGrayLayer)
        mmMap.removeLayer(mNormalLayer.layerName)

        // Weight is set again before every add, so it is reapplied each time the layer is
        // attached.
        mTrafficLayer.weight = 2
        mmMap.addLayer(mTrafficLayer)
    }

    private fun removeTrafficLayer() {
        mmMap.setBase(mNormalLayer)
        mmMap.removeLayer(mGrayLayer.layerName)
        mmMap.removeLayer(mTrafficLayer.layerName)
    }

    private fun addEventPinToMap() {
        addEventPinToMap(object : OnPinLoaderListener {
            override fun onLoadSuccess(pins: MutableList<Pin>?) {
                if (pins != null) {
                    mPinEventOverlay = pins
                    // A fresh map replaces any earlier one on each load, so pins from a previous
                    // load are no longer reachable by event id.
                    mPinEventInMap = HashMap<Int, Pin>()
                    for (pin in pins) {
                        // Each pin's tag is parsed as a ModelEvent; a duplicate eid keeps only the
                        // last pin in mPinEventInMap.
                        val event = Gson().fromJson(pin.getTag(), ModelEvent::class.java)
                        pin.setData(event)
                        mPinEventInMap.put(event.eid, pin)
                        pin.setWeight(4)
                        pin.setMaxZoom(20)
                        // A pin is shown from the event's showLevel up to zoom 20.
                        pin.setMinZoom(event.showLevel)
                    }
                }
            }

            override fun onFail(e: Exception?) {

            }
        })
    }

    private fun onClickButtonConfirmLocation(it: View) {
        blockLabelChooseLocation.visibility = View.GONE
        fabConfirmLocation.visibility = View.GONE
        fabCancelConfirmLocation.visibility = View.GONE
        fabReport.visibility = View.VISIBLE

        // The mode flag is cleared before the selection pin is placed and the address request
        // starts.
        isSelectLocationMode = false
        createOrUpdateSelectPinLocation()
        callServiceGetAddressBeforeStartReportActivity()
    }

    private fun onToggleTrafficClick() {
        try {
            // The stored setting is flipped first and initTraffic then reads it back, so the
            // preference is the single source for the toggle state.
            mUtilSharePref.setPrefSettingIsShowTraffic(!mUtilSharePref.getPrefSettingIsShowTraffic())
            initTraffic()
        } catch (e: Exception) {
        }
    }

    private fun initTraffic() {
        if (mUtilSharePref.getPrefSettingIsShowTraffic()) {
            toggleShowTraffic.setBackgroundResource(R.drawable.bg_round)
            addTrafficLayer()
        } else {
            toggleShowTraffic.setBackgroundResource(R.drawable.bg_round_opa)
            removeTrafficLayer()
        }
    }

    private fun initDOLLayer() {
        mmMap.addLayer(DOLLayer(context))
    }

    /**
     * A temporary notification pin and the bottom sheet are cleared on every toggle, whether
     * events are being shown or hidden.
     */
    private fun onToggleShowEventClick() {

        if (mPinEventTempNotification != null) {
            mmMap.removePin(mPinEventTempNotification)
            mPinEventTempNotification = null;
        }

        setVisibleBottomSheet(null)

        try {
            mUtilSharePref.setPrefSettingIsShowEvent(!mUtilSharePref.getPrefSettingIsShowEvent())
            initEvent()
        } catch (e: Exception) {
        }
    }

    /**
     * Hiding events unloads the EVENT overlay, but mPinEventOverlay and mPinEventInMap keep their
     * old pins.
     */
    private fun initEvent() {
        if (mUtilSharePref.getPrefSettingIsShowEvent()) {
            toggleShowEvent.setBackgroundResource(R.drawable.bg_round)
            addEventPinToMap()
        } else {
            toggleShowEvent.setBackgroundResource(R.drawable.bg_round_opa)
            mmMap.overLaysUnload(Map.OVERLAYS.EVENT)
        }
    }


    private fun onToggleShowCameraClick() {
        try {
            mUtilSharePref.setPrefSettingIsShowCamera(!mUtilSharePref.getPrefSettingIsShowCamera())
            initCamera()
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike the other toggles, the camera toggle changes no button background.
     */
    private fun initCamera() {
        if (mUtilSharePref.getPrefSettingIsShowCamera()) {
            addCameraPinToMap()
        } else {
            mmMap.overLaysUnload(Map.OVERLAYS.CAMERA)
        }
    }

    private fun onToggleShowRainClick() {
        try {
            mUtilSharePref.setPrefSettingIsShowRainRadarBkkLayer(!mUtilSharePref.getPrefSettingIsShowRainRadarBkkLayer())
            initRainRadar()
        } catch (e: Exception) {
        }
    }

    private fun onToggleShowAQI() {
        try {
            mUtilSharePref.setPrefSettingIsShowAQI(!mUtilSharePref.getPrefSettingIsShowAQI())
            setupAQI()
        } catch (e: Exception) {
        }
    }

    private fun initRainRadar() {
        if (mUtilSharePref.getPrefSettingIsShowRainRadarBkkLayer()) {
            toggleShowRain.setBackgroundResource(R.drawable.bg_round)
            addLayerRainRadar()
        } else {
            toggleShowRain.setBackgroundResource(R.drawable.bg_round_opa)
            // The rain layer is removed by the name "rain_radar", so addLayerRainRadar must add it
            // under that name.
            mmMap.removeLayer("rain_radar")
        }
    }

    /**
     * Turning AQI off only changes the button background; no PM2.5 layer or data is removed here.
     */
    private fun initPM25() {
        if (mUtilSharePref.getPrefSettingIsShowAQI()) {
            toggleShowAQI.setBackgroundResource(R.drawable.bg_round)
            callServiceGetAQIPM25()
        } else {
            toggleShowAQI.setBackgroundResource(R.drawable.bg_round_opa)
        }
    }

    private fun initTrafficAQIListener() {
        blockAQI.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic.synera.com/airquality"))
            startActivity(intent)
        }
    }

}
