package com.symetec.android.fragment.fragment_home

import android.graphics.PointF
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.synera.api.IClickListener
import com.synera.api.ICustomTagCallback
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Map
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.symetec.android.R
import com.symetec.android.model.local.ModelPinTag
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.map.synera.ModelFavoritePOI
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.min

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(),
    IMapListener, IPinListener, IZoomListener, IClickListener, ILocationListener, IStatusListener {

    private lateinit var toggleShowAQI: AppCompatRadioButton

    internal lateinit var bsPinTag: FrameLayout

    private lateinit var tvBSGasStationTitle: TextView

    private lateinit var tvBSGasStationAddr: TextView

    private lateinit var imgIconGasStation: ImageView

    private lateinit var btTagClose: View

    internal lateinit var cdlBottomSheet: CoordinatorLayout

    lateinit var mmMap: Map
    private var mLastPinClick: Pin? = null
    internal var mListPinAQICN: HashMap<String, Pin> = HashMap()
    internal var mListPinAQIAir4Thai: HashMap<String, Pin> = HashMap()
    private var mListPinFavoritePOI: HashMap<String, Pin> = HashMap()

    /**
     * type of the bottom sheet currently showing
     */
    enum class TypeBottomSheet { AQI_CN, AQI_AIR4THAI, TAG, GAS_STATION, PARKING, EVENT, POI, NOT_AT_ALL }

    private var typeBottomSheetCurrentShowing: TypeBottomSheet? = null

    /**
     * setup AQI CN pin map
     */

    private fun setupAQICN(isShowAQI: Boolean) {

        if (isShowAQI) {
            toggleShowAQI.isEnabled = true
            findNearPinAQI()

            mmMap.removeCustomTag("aqi")
            mmMap.addCustomTag("aqi", object : ICustomTagCallback {

                override fun onRequestUrl(zoomLevel: Int, tileNumber: Long): String {
                    val location = Map.tileNumberToLocation(tileNumber, zoomLevel)  //  top, left
                    val nextLocation = Map.tileNumberToNextLocation(tileNumber, zoomLevel) //  right, bottom
                    // The two tile corners may not be in min/max order, so min and max turn them
                    // into a proper bounding box before it goes into the query.
                    val top = min(location.lat, nextLocation.lat)
                    val left = min(location.lon, nextLocation.lon)
                    val bottom = Math.max(location.lat, nextLocation.lat)
                    val right = Math.max(location.lon, nextLocation.lon)
                    // Coordinates are sent with five decimals, and the leading "#" drops the zero
                    // before the point, so 0.5 is written as ".50000".
                    val df = DecimalFormat("#.00000")
                    return String.format(
                        "https://map.synera.com/getaqicn.php?locale=th&minlat=%s&minlon=%s&maxlat=%s&maxlon=%s&timestamp=%d",
                        df.format(top), df.format(left), df.format(bottom), df.format(right),
                        System.currentTimeMillis()/3600000
                    )
                }

                override fun onCustomTagReady(result: String, zoomLevel: Int, tileNumber: Long) {
                    val modelAQI = Gson().fromJson(result, ModelAQICN::class.java)
                    // The tile result comes back after the request was made. The preference is
                    // checked again here, so pins are only added if AQI is still on and the first
                    // pref_aqi_key entry is still the chosen type.
                    if (mUtilSharePref.getPrefSettingIsShowAQI() && mUtilSharePref.getPrefSettingTypeAQI()
                        == resources.getStringArray(R.array.pref_aqi_key)[0]
                    ) {
                        // The !! throws if the response JSON parses to null.
                        addAQICNPinToMap(modelAQI!!)
                        findNearPinAQI()
                    }
                }

            }, 4, 15)
            /**
             * make the AQI pins visible while the AQI layer is on
             */
            for (itemPinAQI in mListPinAQICN.values) {
                // Passing false means not gone, so the pins already on the map show again.
                setVisiblePin(itemPinAQI, false)
            }
        } else {
            mmMap.removeCustomTag("aqi")
            /**
             * hide the AQI pins when the AQI layer is off
             */
            for (itemPinAQI in mListPinAQICN.values) setVisiblePin(itemPinAQI, true)
        }
    }

    /**
     * The hidden state is kept in the sign of the zoom range: isGone negates both bounds, and
     * taking abs first lets the call repeat safely. For example, a range of 0..15 becomes 0..-15
     * when hidden and 0..15 again when shown.
     */
    fun setVisiblePin(itemPinAQI: Pin, isGone: Boolean) {
        val minZoom = abs(itemPinAQI.getMinZoom())
        val maxZoom = abs(itemPinAQI.getMaxZoom())
        itemPinAQI.setMinZoom(if (isGone) minZoom * -1 else minZoom)
        itemPinAQI.setMaxZoom(if (isGone) maxZoom * -1 else maxZoom)
    }


    private fun addAQICNPinToMap(modelAQI: ModelAQICN) {
        if (::mmMap.isInitialized) {

            /**
             * check item not have in list pin then add
             */

            for (item in modelAQI.itemsAQI!!) {

                // Pins are keyed by the item id as a string. A repeat id updates the existing pin
                // instead of pushing a duplicate.
                if (!mListPinAQICN.containsKey("${item.id}")) {

                    val modelPinAQI = Pin(
                        MapLocation(
                            item.location.lon,
                            item.location.lat
                        ), mUtilAQICN.getAQICNBitmap(item, false)
                    )
                    modelPinAQI.setTag("${item.id}")
                    modelPinAQI.setListener(this)

                    /**
                     * it will set anchor for center pin and set
                     * weight for zIndex hide when situation weight
                     * false, weight is min between pin
                     */
                    modelPinAQI.offset = PointF(0F, -0.5F)
                    // Every AQI pin gets the same weight of 10.
                    modelPinAQI.setWeight(10)

                    // New AQI pins are visible from zoom 0 to 15. setVisiblePin negates this range
                    // to hide them.
                    modelPinAQI.setMinZoom(0)
                    modelPinAQI.setMaxZoom(15)

                    modelPinAQI.setData(item)

                    mmMap.pushPin(modelPinAQI)
                    mListPinAQICN[modelPinAQI.getTag()] = modelPinAQI

                } else {
                    /**
                     * set new status pin in marker I have set
                     */
                    val isSetDownSelect = mLastPinClick?.getTag() == "${item.id}"
                    mListPinAQICN["${item.id}"]!!.setData(item)
                    mListPinAQICN["${item.id}"]!!.setIcon(
                        mUtilAQICN.getAQICNBitmap(
                            item,
                            isSetDownSelect
                        )
                    )

                    // A pin hidden when the layer was turned off becomes visible again when fresh
                    // data arrives.
                    setVisiblePin(mListPinAQICN["${item.id}"]!!, false)


                }


            }
        }
    }

    private fun setupAQIAir4Thai(isShowAQI: Boolean) {

        if (isShowAQI) {

            mServiceRepository.callServiceGetAQIAir4Thai(
                mUtilSharePref.getPrefAppLanguage() ?: "en"
            ) {
                it.onSuccess {
                    // The result is cast straight to ModelAQIAir4Thai, so any other type throws.
                    val modelPCD = it as ModelAQIAir4Thai
                    // AQI may have been turned off while the request was running, so the setting
                    // is checked again before pins are added.
                    if (mUtilSharePref.getPrefSettingIsShowAQI()) {
                        addAQIAir4ThaiPinToMap(modelPCD)
                        findNearPinAQI()
                        // Any exception from re-enabling the toggle is swallowed.
                        try {
                            toggleShowAQI.isEnabled = true
                        } catch (ignored: Exception) {
                        }
                    }
                }
                // The toggle is re-enabled on failure too, so it does not stay disabled.
                it.onFailure {
                    try {
                        toggleShowAQI.isEnabled = true
                    } catch (ignored: Exception) {
                    }
                }
            }

        } else {


            // Unlike the CN pins, which are only hidden, Air4Thai pins are removed and the map is
            // cleared. The next time AQI is turned on, they are all pushed again.
            CoroutineScope(Dispatchers.IO).launch {

                for (item in mListPinAQIAir4Thai.values) {
                    mmMap.removePin(item)
                }

                mListPinAQIAir4Thai.clear()
            }

        }

    }

    private fun addAQIAir4ThaiPinToMap(modelAQIAir4Thai: ModelAQIAir4Thai) {

        /**
         * check item not have in list pin then add
         */

        for (item in modelAQIAir4Thai.itemsAQI!!) {

            if (!mListPinAQIAir4Thai.containsKey(item.id)) {

                try {
                    // Items with a negative AQI value get no pin. Any exception while building a
                    // pin is swallowed, so only that item is skipped.
                    if (item.aqiValue >= 0) {
                        val modelPin = Pin(
                            MapLocation(
                                item.location.lon,
                                item.location.lat
                            ), mUtilAQIAir4Thai.getAQIBitmap(item, false)
                        )

                        modelPin.setTag(item.id)
                        modelPin.setListener(this)

                        /**
                         * set weight for zIndex, weight is min between pin
                         */

                        modelPin.setWeight(10)

                        modelPin.setMinZoom(0)
                        modelPin.setMaxZoom(15)

                        modelPin.setData(item)

                        mmMap.pushPin(modelPin)
                        mListPinAQIAir4Thai[modelPin.getTag()] = modelPin
                    }

                } catch (ignore: Exception) {
                }

            } else {
                // For an id already on the map, the item's value is set to 0 before its icon is
                // redrawn. The pin's stored data is left unchanged.
                item.aqiValue = 0
                mListPinAQIAir4Thai[item.id]?.setIcon(mUtilAQIAir4Thai.getAQIBitmap(item, false))
            }


        }
    }

    /**
     * add pins for the favorite places, shown from zoom 14
     */

    private fun addMyFavoritePinToMap(listItem: List<ModelFavoritePOI>) {

        for (item in listItem) {

            // Favorites are keyed by ooiid, so calling this again only adds places that are new.
            if (!mListPinFavoritePOI.containsKey(item.ooiid)) {

                try {

                    val modelAQI = Pin(
                        MapLocation(
                            item.longitude,
                            item.latitude
                        ), mUtilFavoritePin.getIconStarColorStatus(isSetDownSelect = false)
                    )

                    modelAQI.setTag(item.ooiid)
                    modelAQI.setListener(this)
                    // Favorite pins show from zoom 14, and no maximum zoom is set here.
                    modelAQI.setMinZoom(14)
                    // A popup is attached only when the name-place setting is on, and only when
                    // the pin is first created.
                    if (mUtilSharePref.getPrefSettingIsShowFavoriteNamePlace())
                        modelAQI.setPopup(mUtilFavoritePin.getFavTagPopup(item))

                    modelAQI.setData(item)

                    mmMap.pushPin(modelAQI)
                    mListPinFavoritePOI[modelAQI.getTag()] = modelAQI

                } catch (e: Exception) {
                }
            }
        }

        // Popup display is turned on for every favorite pin, including those added earlier.
        for (item in mListPinFavoritePOI.values) {
            item.setShowPopup(true)
        }
    }


    /**
     * pin click listener, routes the click by the data type of the pin,
     * pins without known data are handled as tag pins
     */

    override fun onPinClick(pin: Pin, pinGroup: Array<out Pin>?): Boolean {

        // Routing depends on the runtime type of the pin data. Any other data, including null,
        // falls through to the tag handler.
        when (pin.getData()) {
            is ModelAQICN.Item -> {
                typeBottomSheetCurrentShowing = TypeBottomSheet.AQI_CN
                onPinAQICNClick(pin, pin.getData() as ModelAQICN.Item)
            }
            is ModelAQIAir4Thai.Item -> {
                typeBottomSheetCurrentShowing = TypeBottomSheet.AQI_AIR4THAI
                onPinAQIAi4ThaiClick(pin, pin.getData() as ModelAQIAir4Thai.Item)
            }
            is ModelFavoritePOI -> {
                typeBottomSheetCurrentShowing = TypeBottomSheet.POI
                onPinFavoritePOIClick(pin, pin.getData() as ModelFavoritePOI)
            }
            is ModelEvent -> {
                typeBottomSheetCurrentShowing = TypeBottomSheet.EVENT
                onPinEventClick(pin, pin.getData() as ModelEvent)
            }
            else -> {
                typeBottomSheetCurrentShowing = TypeBottomSheet.TAG
                onPinTagClick(pin)
            }
        }
        // Returning true for every pin marks the click as handled here.
        return true
    }

    /**
     * open bottom sheet
     */

    private fun setVisibleBottomSheet(view: View) {
        // The bottom sheet is shown from a coroutine on Dispatchers.Main, because callers such as
        // service callbacks may run on other threads.
        CoroutineScope(Dispatchers.Main).launch(block = HomeFragmentSetVisibleBottomSheetClosure(view, this))
    }


    /**
     * about TAG Pin in app when custom data for pin tag
     */

    private fun onPinTagClick(pin: Pin) {
        Log.d("DataPinTag", pin.getTag());
        // The tag of a tag pin holds a ModelPinTag in JSON form. The parsed object replaces the
        // pin's data before the pin is marked as selected.
        val dataGS = Gson().fromJson(pin.getTag(), ModelPinTag::class.java)
        pin.setData(dataGS)
        setLastPinClickToDefaultAndSetSelectNewPin(pin)
        tvBSGasStationTitle.text = dataGS.name
        Glide.with(this).load(pin.getURL()).into(imgIconGasStation)
        // A placeholder address is shown until the address lookup returns. On failure the
        // placeholder stays.
        tvBSGasStationAddr.text = getString(R.string.searching_location)
        mServiceRepository.callServiceGetAddress(
            pin.getLocation().lat,
            pin.getLocation().lon
        ) { callServiceBackground ->
            callServiceBackground.onSuccess { updateGasStationAddress(it as ModelAddress) }
            callServiceBackground.onFailure { }
        }
        // Close only collapses the sheet. typeBottomSheetCurrentShowing is not reset here.
        btTagClose.setOnClickListener {
            BottomSheetBehavior.from(cdlBottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        }
        setVisibleBottomSheet(bsPinTag)
    }

}
