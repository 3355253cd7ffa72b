package com.symetec.android.fragment.fragment_home

import android.graphics.Color
import android.graphics.PointF
import android.location.Location
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.symetec.android.R
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import com.symetec.android.util.UtilTime
import com.symetec.android.util.UtilTrackMe
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Fragment(), IMapListener, IPinListener, IZoomListener, IClickListener,
    ILocationListener, IStatusListener {


    private var mCurrentLocationPin: Pin? = null     // pin marking the user's current location on the map
    private var isRequestPermissionLocationResult: Boolean = false
    private var isZoomTouching: Boolean = false
    private var isOnResume: Boolean = false
    private var timestampTrackMe: Long = 0

    private var isClickNotification: Boolean = false


    lateinit var bsPinAQI: FrameLayout

    private lateinit var tvSpeed: TextView
    private lateinit var blockSpeed: View

    private lateinit var tvPM10Value: TextView
    private lateinit var tvPM25Value: TextView
    private lateinit var tvSO2Value: TextView
    private lateinit var tvCOValue: TextView
    private lateinit var tvNO2Value: TextView

    private lateinit var tvO3Value: TextView


    private lateinit var imgAQIIcon: View

    private lateinit var containerDetailAQI: View


    private lateinit var progressBarDetailAQI: ProgressBar
    private lateinit var tvAQIStatusText: TextView
    private lateinit var tvAQIValue: TextView
    private lateinit var tvAQITitle: TextView
    private lateinit var tvAQITime: TextView

    private lateinit var cvContentStatus: ConstraintLayout

    /**
     * Every AQI value lookup casts aqiValue to Int; a value of another type throws
     * ClassCastException.
     */
    private fun setBottomSheetAQICN(
        pinAQICNClicked: ModelAQICN.Item,
        aqiInfo: ModelAQIInfo
    ) {

        tvAQIStatusText.text = getString(
            getMUtilAQICN().getAQICNNameStringResourceID(
                pinAQICNClicked.aqiValue as Int
            )
        )
        tvAQIValue.text = (pinAQICNClicked.aqiValue as Int?).toString()


        imgAQIIcon.setBackgroundResource(
            getMUtilAQICN().getAQICNEmotionDrawableResourceID(
                pinAQICNClicked.aqiValue as Int
            )
        )



        cvContentStatus.setBackgroundResource(
            getMUtilAQICN().getAQICNColorBackgroundResourceID(
                pinAQICNClicked.aqiValue as Int
            )
        )



        tvAQIStatusText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                getMUtilAQICN().getAQICNColorTextResourceID(
                    pinAQICNClicked.aqiValue as Int
                )
            )
        )
        tvAQIValue.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                getMUtilAQICN().getAQICNColorTextResourceID(
                    pinAQICNClicked.aqiValue as Int
                )
            )
        )



        tvAQITitle.text = pinAQICNClicked.name


        tvAQITime.text = UtilTime(requireContext()).getFormatDate(
            pinAQICNClicked.lastUpdate,
            "EEEE, MMM dd yyyy, HH:mm"
        )


        tvPM10Value.text = aqiInfo.aqiInfo.AQI_PM10.value
        tvPM25Value.text = aqiInfo.aqiInfo.AQI_PM25.value
        tvSO2Value.text = aqiInfo.aqiInfo.AQI_SO2.value
        tvCOValue.text = aqiInfo.aqiInfo.AQI_CO.value
        tvNO2Value.text = aqiInfo.aqiInfo.AQI_NO2.value
        tvO3Value.text = aqiInfo.aqiInfo.AQI_O3.value
    }

    private fun setBottomSheetAQIAir4Thai(
        pin: Pin,
        aqiInfo: ModelAQIAir4Thai.Item
    ) {

        // The loading indicator is swapped for the detail content before the fields are filled,
        // and the sheet is shown only after every field is set.
        progressBarDetailAQI.visibility = View.GONE
        containerDetailAQI.visibility = View.VISIBLE
        // Resets the previously selected pin before this one is marked selected.
        setLastPinClickToDefaultAndSetSelectNewPin(pin)


        val aqiValue: Int = aqiInfo.aqiValue as Int

        tvAQIStatusText.text = getString(getMUtilAQIAir4Thai().getAQINameStringResourceID(aqiValue))
        tvAQIValue.text = aqiValue.toString()
        imgAQIIcon.setBackgroundResource(
            getMUtilAQIAir4Thai().getAQIEmotionDrawableResourceID(
                aqiInfo.aqiValue as Int
            )
        )
        cvContentStatus.setBackgroundResource(getMUtilAQIAir4Thai().getAQIColorBackgroundResourceID(aqiValue))


        tvAQIStatusText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                getMUtilAQIAir4Thai().getAQIColorTextResourceID(aqiValue)
            )
        )
        tvAQIValue.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                getMUtilAQIAir4Thai().getAQIColorTextResourceID(aqiValue)
            )
        )
        tvAQITitle.text = aqiInfo.name

        tvAQITime.text = getMUtilTime().getFormatDate(
            aqiInfo.lastUpdate,
            "EEEE, MMM dd yyyy, HH:mm"
        )
        tvPM10Value.text = aqiInfo.aqiInfo.AQI_PM10.value
        tvPM25Value.text = aqiInfo.aqiInfo.AQI_PM25.value
        tvSO2Value.text = aqiInfo.aqiInfo.AQI_SO2.value
        tvCOValue.text = aqiInfo.aqiInfo.AQI_CO.value
        tvNO2Value.text = aqiInfo.aqiInfo.AQI_NO2.value
        tvO3Value.text = aqiInfo.aqiInfo.AQI_O3.value


        setVisibleBottomSheet(bsPinAQI)
    }


    private fun showScaleBar() {
        getMmMap().setDrawScaleBar(true, true, 0.05f)
    }


    /**
     * Order matters: tracking and app-start recentering run before the pin is moved, and the
     * tracking send happens even when mapLocation is null as long as a raw location exists.
     */
    override fun onGetCurrentLocation(mapLocation: MapLocation?, location: Location?) {
        if (location != null) {
            sendLocationTrackMe(location)

        }
        Log.d("CallFunction", "onGetCurrentLocation")
        if (mapLocation != null) {

            if (getMUtilSharePref().prefIsTracking) {
                // While the user is touching to zoom, the recenter is not animated so it does not
                // fight the gesture.
                getMmMap().setLocation(mapLocation, !isZoomTouching, false)
            }

            // Recenters once on app start, unless the fragment was opened from a notification; the
            // flag is then cleared so later fixes do not recenter again.
            if (getMUtilSharePref().prefIsAppStart && !isClickNotification) {
                getMmMap().setLocation(mapLocation, !isZoomTouching, false)
                getMUtilSharePref().prefIsAppStart = false
                isClickNotification = false
            }


            // Runs once after a location permission result: zooms in to level 15, refreshes the
            // notification token and stores the user's coordinates, then clears the flag.
            if (isRequestPermissionLocationResult) {
                moveToLocation(mapLocation, 15)
                callServiceUpdateFirebaseToken()
                isRequestPermissionLocationResult = false
                getMUtilSharePref().prefCurrentUserLat = location?.latitude
                getMUtilSharePref().prefCurrentUserLon = location?.longitude
            }


            // Only the first fix after resume takes this path; the flag is cleared so it is not
            // repeated.
            if (isOnResume) {
                saveLastLocationToLocalDB(mapLocation)
                isOnResume = false
            }


            movePinUserLocationToLocation(mapLocation)
            if (location != null) {
                updateSpeed(location.speed)
            }

        }
    }

    private fun sendLocationTrackMe(location: Location) {

        // Throttle window of 2000 ms: a fix is sent only when more than 2 s have passed since the
        // last send, so bursts of location callbacks produce at most one upload every 2 s.
        val timeLimit = 1000 * 2
        if (timestampTrackMe + timeLimit < System.currentTimeMillis()) {
            // The timestamp is taken before the thread starts, so a send that fails still blocks
            // further sends for the next 2 s.
            timestampTrackMe = System.currentTimeMillis()
            // The upload runs on a plain background thread so network work stays off the main
            // thread; failures are only printed and never reach the caller.
            Thread {
                try {
                    UtilTrackMe().sendLocation(context, location)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }
    }

    private fun callServiceUpdateFirebaseToken() {
        getMServiceRepository().callServiceUpdateFirebaseToken() //update user firebase notification token

    }

    /**
     * Does nothing while GPS is reported off, so the map keeps its current view.
     */
    private fun moveToLocation(mapLocation: MapLocation, zoom: Int) {
        if (getMUtilGPS().isGPSOn
        ) {
            getMmMap().setLocationAndZoom(mapLocation, zoom)
        }
    }


    private fun movePinUserLocationToLocation(mapLocation: MapLocation) {

        drawUserLocationPin(mapLocation)
        saveLastLocationToLocalDB(mapLocation)
    }


    private fun saveLastLocationToLocalDB(mapLocation: MapLocation) {


        if (getMUtilSharePref().prefIsTracking) {
        }


    }

    private fun drawUserLocationPin(currentLocation: MapLocation?) {

        if (currentLocation != null) {
            // The pin is created and pushed to the map once; later fixes only move the same pin,
            // so the map never holds duplicates.
            if (mCurrentLocationPin == null) {   // never initialize pin
                mCurrentLocationPin =
                    Pin(currentLocation, requireContext(), R.drawable.ic_current_location)
                // A vertical offset of -0.5 shifts the marker image up by half its height relative
                // to the location point.
                mCurrentLocationPin?.offset = PointF(0f, -0.5f)
                mCurrentLocationPin?.setWeight(-1)
                getMmMap().pushPin(mCurrentLocationPin)
            } else {
                mCurrentLocationPin?.setLocation(currentLocation)
            }
        }


    }


    private fun updateSpeed(speed: Float) {
        // Metres per second to km/h is a factor of 3.6, e.g. 10 m/s * 3600 / 1000 = 36 km/h.
        val kph = speed * 3600 / 1000 // calculation from m/s to km/h
        try {
            // At 1 km/h or less the speed block is hidden and reset to "0", so a stationary device
            // with a small fix drift shows no speed.
            if (kph > 1.0f) {
                blockSpeed.visibility = View.VISIBLE
                // Rounded to whole km/h, e.g. 36.4 shows as "36".
                tvSpeed.text = String.format("%.0f", kph)


                tvSpeed.setTextColor(
                    Color.parseColor(
                        if (kph < 110) {
                            "#EE0F8AE3"
                        } else {
                            "#FF0000"
                        }
                    )
                )

            } else {
                blockSpeed.visibility = View.GONE
                tvSpeed.text = "0"
                tvSpeed.setTextColor(Color.parseColor("#EE555555"))
            }
        } catch (e: Exception) {
        }
    }

    override fun onMapStatusUpdated(
        mapLocation: MapLocation?,
        zoom: Int,
        scale: Float,
        action: String,
        isUserAction: Boolean
    ) {


        // Map status callbacks are handed to the main dispatcher so the closure can touch views.
        CoroutineScope(Dispatchers.Main).launch(
            block = HomeFragmentOnMapStatusUpdatedClosure(mapLocation, this, isUserAction, action)
        )


    }


}
