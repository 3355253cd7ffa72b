package com.symetec.android.fragment.fragment_home

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatRadioButton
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
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.synera.authentication.User
import com.symetec.android.R
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.service.HandleRequest
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), IMapListener,
    IPinListener,
    IZoomListener,
    IClickListener,
    ILocationListener,
    IStatusListener {
    lateinit var blockAQI: View
    private lateinit var btSpeakEventDetail: Button
    private lateinit var btStopSpeakEventDetail: Button
    private lateinit var mPM25Layer: Layer
    private lateinit var mPinEventInMap: HashMap<Int, Pin>
    private var mPinEventTempNotification: Pin? = null
    private lateinit var mPinEventOverlay: MutableList<Pin>
    private var intentNew: Intent? = null
    private var job: Job? = null
    lateinit var mmMap: Map
    private lateinit var toggleShowAQI: AppCompatRadioButton
    private var mListPinFavoritePOI: HashMap<String, Pin> = HashMap()
    private var isStopOrDoneSpeak = false
    private var scopeTrafficIndex: CoroutineScope = MainScope()

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * If the map is not ready yet, the intent is kept in intentNew so it can be replayed later. A
     * null or unparsable event (fromJson returns null for a null string) is ignored and leaves
     * intentNew unchanged.
     */
    fun receiveNotificationData(intentNew: Intent) {
        Log.d("CallFunction", "receiveNotificationData")
        val json = intentNew.getStringExtra("NotificationData")
        val gson = Gson()
        val modelEvent = gson.fromJson(json, ModelEvent::class.java)
        modelEvent?.let {
            if (::mmMap.isInitialized) {
                // This blocks the calling thread for 500 ms before showing the event. Afterwards
                // intentNew is cleared so the same notification is not shown twice.
                runBlocking {
                    delay(500)
                    showEventFromNotification(it)
                }
                this.intentNew = null
            } else
                this.intentNew = intentNew
        }
    }

    private fun showEventFromNotification(modelEvent: ModelEvent) {
        //set zoom map and location
        setZoomMapLocationAndZoom(
            MapLocation(
                modelEvent.longitude,
                modelEvent.latitude
            ), 15
        )

        if (mUtilSharePref.getPrefSettingIsShowEvent()) {
            mmMap.overLaysUnload(Map.OVERLAYS.EVENT)
            addEventPinToMap(object : OnPinLoaderListener {
                override fun onLoadSuccess(pins: MutableList<Pin>) {
                    mPinEventOverlay = pins
                    // The index is rebuilt from scratch on every load, so pins from a previous
                    // load are not looked up any more.
                    mPinEventInMap = HashMap()
                    val gson = Gson()
                    for (pin in pins) {
                        // Each overlay pin carries its event as JSON in its tag. Here it is
                        // decoded back, attached as data, and indexed by eid so onItemFeedClick
                        // can find it. A later pin with the same eid replaces the earlier one in
                        // the map.
                        val eventModel: ModelEvent = gson.fromJson(pin.getTag(), ModelEvent::class.java)
                        pin.setData(eventModel)
                        mPinEventInMap[eventModel.eid] = pin
                    }

                    val timeEnd =
                        mUtilTime.parseDateToSecond(
                            modelEvent.stop,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    val timeCurrent = System.currentTimeMillis() / 1000
                    // The selected pin is pushed only when the event's stop time, in epoch
                    // seconds, is earlier than now. For example, a stop of 1000 s against a
                    // current time of 2000 s gives true.
                    val showEvent = timeEnd < timeCurrent

                    //add pin event select
                    if (showEvent) {
                        val pinChange = getCreatePinEvent(modelEvent)
                        pinChange.setWeight(4)
                        pinChange.setMinZoom(modelEvent.showLevel)
                        pinChange.setMaxZoom(20)
                        setLastPinClickToDefaultAndSetSelectNewPin(pinChange)

                        pins.add(pinChange)
                        mmMap.pushPin(pinChange)
                    }
                }

                override fun onFail(e: Exception) {

                }

            })
        } else {
            // Only one temporary notification pin exists at a time. The previous one is removed
            // before the new one is created.
            if (mPinEventTempNotification != null)
                mmMap.removePin(mPinEventTempNotification)

            mPinEventTempNotification = getCreatePinEvent(modelEvent)
            mmMap.pushPin(mPinEventTempNotification)
            //set default icon last click and set new pin select
            setLastPinClickToDefaultAndSetSelectNewPin(mPinEventTempNotification)
        }

        //show and set model bottom sheet
        setAndShowBottomSheetEvent(modelEvent)
    }

    fun onItemFeedClick(modelEvent: ModelEvent) {
        if (::mmMap.isInitialized) {
            // The lookup is used only after the overlay has loaded at least once. Otherwise, or
            // when the eid is unknown, a new pin is created and pushed instead.
            if (::mPinEventInMap.isInitialized && mPinEventInMap[modelEvent.eid] != null)
                setLastPinClickToDefaultAndSetSelectNewPin(mPinEventInMap[modelEvent.eid])
            else {//handle case show current event on map
                val pinEvent = getCreatePinEvent(modelEvent)
                mmMap.pushPin(pinEvent)
                // The new pin is added to the overlay list only if that list exists. Before the
                // first load, the pin lives on the map alone.
                if (::mPinEventOverlay.isInitialized)
                    mPinEventOverlay.add(pinEvent)

                //set default icon last click and set new pin select
                setLastPinClickToDefaultAndSetSelectNewPin(pinEvent)
            }
        }
    }

    /**
     * The event is stored twice: as JSON in the tag, which is what onLoadSuccess reads back, and
     * as the live object in data. Pins are visible from showLevel up to zoom 20.
     */
    fun getCreatePinEvent(modelEvent: ModelEvent): Pin {
        val pinEvent = Pin(
            MapLocation(
                modelEvent.longitude,
                modelEvent.latitude
            ), modelEvent.getIconUrl(requireContext())
        )
        pinEvent.setListener(this)
        pinEvent.setWeight(4)
        pinEvent.setMinZoom(modelEvent.showLevel)
        pinEvent.setMaxZoom(20)

        val tagString: String = Gson().toJson(modelEvent)
        pinEvent.setTag(tagString)
        pinEvent.setData(modelEvent)

        return pinEvent
    }

    fun setZoomMapLocationAndZoom(mapLocation: MapLocation, zoom: Int) {
        if (::mmMap.isInitialized) {
            mmMap.setLocation(mapLocation)
            mmMap.setZoom(zoom)
        }
    }

    private fun addLayerPM25() {
        // The PM2.5 layer is added only when AQI is enabled, the map exists and the selected AQI
        // type is exactly "aqi_pm25".
        if (mUtilSharePref.getPrefSettingIsShowAQI() && ::mmMap.isInitialized && mUtilSharePref.getPrefSettingTypeAQI()
                == "aqi_pm25"
        ) {
            mPM25Layer.weight = 10
            mmMap.addLayer(mPM25Layer)
        }
    }

    private fun removeLayerPM25() {
        if (::mmMap.isInitialized) {
            // The layer's tile cache is cleared as well, so a later re-add fetches fresh tiles.
            mmMap.removeLayer(mPM25Layer.layerName)
            mmMap.clearCache(false, mPM25Layer.layerName)
        }
    }

    override fun onPause() {
        super.onPause()
        // All cleanup needs the map and the speak buttons from setup. If the map was never
        // initialized, pausing does nothing.
        if (::mmMap.isInitialized) {
            stopScope()
            stopTrackUserLocation()
            saveLocationMapMoveLast()
            setStopTTS()
            removeAndStopJobRainRadar()
        }
    }

    private fun removeAndStopJobRainRadar() {
        mmMap.removeLayer("rain_radar")
        job?.cancel()
    }

    private fun setStopTTS() {
        mUtilTTS.stop()
        btSpeakEventDetail.visibility = View.VISIBLE
        btStopSpeakEventDetail.visibility = View.GONE
        // This flag marks speech as finished, so the speak button is shown again.
        isStopOrDoneSpeak = true
    }

    private fun saveLocationMapMoveLast() {
        if (::mmMap.isInitialized) {
            //save map location move to SharePref
            mUtilSharePref.setPrefInstanceLat(mmMap.getLocation().lat)
            mUtilSharePref.setPrefInstanceLon(mmMap.getLocation().lon)
            mUtilSharePref.setPrefInstanceZoom(mmMap.getZoom())
        }
    }

    /**
     * A cancelled scope cannot launch again, so a fresh MainScope replaces it for the next resume.
     */
    private fun stopScope() {
        scopeTrafficIndex.cancel()
        scopeTrafficIndex = MainScope()
    }

    private fun updateViewsBySettings() {
        setupGasStation()
        setupParking()
        setupFavoritePOI()
    }

    private fun setupAQI() {
        blockAQI.visibility = View.GONE
        CoroutineScope(Dispatchers.Main).launch {
            val isShowAQI = mUtilSharePref.getPrefSettingIsShowAQI()
            if (isShowAQI) {
                // The radio button is disabled and re-enabled around the background change.
                toggleShowAQI.isEnabled = false
                toggleShowAQI.setBackgroundResource(R.drawable.bg_round)
                toggleShowAQI.isEnabled = true
                setVisibleBottomSheet(null)
                initPM25()
            } else {
                toggleShowAQI.setBackgroundResource(R.drawable.bg_round_opa)
                blockAQI.visibility = View.GONE
                setupAQICN(false)
                setupAQIAir4Thai(false)
            }
        }
    }

    private fun setupFavoritePOI() {
        // Old favourite pins are always removed first, so turning the setting off clears them and
        // reloading does not duplicate them.
        removePinFavoritePOI()
        if (mUtilSharePref.getPrefSettingIsShowFavoritePlace()) {
            CoroutineScope(Dispatchers.Main).launch {
                // The user is loaded on the IO dispatcher. With no logged-in user, no favourites
                // are requested.
                val user: User? = withContext(Dispatchers.IO, HomeFragmentSetupFavoritePOIClosure1x1(this@HomeFragment))
                user?.let {
                    mServiceRepository.callServiceGetMyFavoritePOI(
                        user.username,
                        user.token
                    ) { result ->
                        result.getOrNull()?.items?.let {
                            addMyFavoritePinToMap(it)
                        }
                        // A result may carry items, an error, or neither. Each is handled
                        // independently.
                        result.exceptionOrNull()?.let {
                            HandleRequest.defaultErrorHandle(requireContext(), it)
                        }
                    }
                }
            }
        }
    }

    private fun removePinFavoritePOI() {
        for (mutableEntry in mListPinFavoritePOI) {
            mmMap.removePin(mutableEntry.value)
        }
        mListPinFavoritePOI.clear()
    }
}
