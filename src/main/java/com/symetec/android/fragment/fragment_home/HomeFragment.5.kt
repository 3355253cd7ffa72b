package com.symetec.android.fragment.fragment_home

import android.Manifest
import android.content.Intent
import android.graphics.PointF
import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Map
import com.synera.api.MapGLSurfaceView
import com.synera.api.Pin
import com.synera.api.layer.RainRadarBkkLayer
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.symetec.android.R
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.service.HandleRequest
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Fragment(),
    IMapListener, IPinListener, IZoomListener,
    IClickListener, ILocationListener, IStatusListener {
    private var intentNew: Intent? = null
    private var isClickNotification = false

    var isInitMapLocation = false
    private var isOnResume = false

    lateinit var mmMap: Map
    lateinit var cdlBottomSheet: CoordinatorLayout
    lateinit var bsAddress: FrameLayout
    lateinit var bsFavorite: FrameLayout
    lateinit var bsPinEvent: FrameLayout
    lateinit var bsPinAQI: FrameLayout
    lateinit var bsPinTag: FrameLayout
    lateinit var bsConfirmPassword: FrameLayout
    private lateinit var mapGLSurfaceView: MapGLSurfaceView
    private lateinit var tvBSAddress: TextView
    private lateinit var tvBSLocation: TextView

    private var pinAddress: Pin? = null
    private var job: Job? = null

    private fun initMap(mmMap: Map) {
        val mmMapTmp = mmMap

        mmMapTmp.setNeverAllowParentInterceptTouchEvent(true)
        // This stops parent views such as the pager from taking over map drag gestures.
        mapGLSurfaceView.parent.requestDisallowInterceptTouchEvent(true)

        mmMapTmp.setMode(4)
        mmMapTmp.setDrawerChild(false)
        mmMapTmp.setDoTileAnimation(true)
        mmMapTmp.setCanRotate(false)
        mmMapTmp.setDrawScaleBar(true)
        mmMapTmp.setZoomListener(this)
        mmMapTmp.addLocationListener(this)
        mmMapTmp.setStatusListener(this)
        mmMapTmp.setTagListener(this) // it's used for pin event, station, parking when click pin
        mmMapTmp.setTagOpacity(0.5f)
        mmMapTmp.setZoomBarMode(2)
        mmMapTmp.setClickListener(this)

        initView()
        initRequestPermission()

        // update views from settings
        updateViewsBySettings()

        // set listener all button
        initListener()

        // opened from a notification
        if (activity != null && activity?.intent != null
            && this.activity?.intent?.hasExtra("NotificationData") == true
        ) {
            isClickNotification = true
            // Mark the notification click before initMapLocation runs further down, so the saved
            // or default position does not override the place the notification opened.
            onNewIntent(activity?.intent!!)
            /**
             * Set current to viewpager to home fragment
             */
            (activity as MainActivity).viewpager.setCurrentItem(
                (activity as MainActivity).adapterPage.fragments.indexOfFirst { it is HomeFragment },
                true
            )
            // remove intent temp
            activity?.intent?.removeExtra("NotificationData")
        }

        // set location of map first init
        initMapLocation()
        // set aqi
        setupAQI()
        // set favorite poi
        setupFavoritePOI()
        //traffic index
        setupTrafficIndex()

        // This keeps ancestor views from stealing touch gestures that start inside the bottom
        // sheets.
        cdlBottomSheet.requestDisallowInterceptTouchEvent(true)
        bsPinEvent.requestDisallowInterceptTouchEvent(true)
        bsPinAQI.requestDisallowInterceptTouchEvent(true)
        bsPinTag.requestDisallowInterceptTouchEvent(true)
        bsConfirmPassword.requestDisallowInterceptTouchEvent(true)
        bsFavorite.requestDisallowInterceptTouchEvent(true)
        // This runs after the bottom sheets and the notification extra have been set up, so an
        // intent that came in before the map was ready is handled against a map that is already
        // configured.
        intentNew?.let { onNewIntent(it) }
    }

    private fun initView() {
        initTraffic()
        initDOLLayer()
        initEvent()
        initCamera()
        initRainRadar()
    }

    private fun initRequestPermission() {
        // API 33 and above need POST_NOTIFICATIONS to be requested at runtime. Below 33 it is left
        // out of the request.
        if (Build.VERSION.SDK_INT >= 33) {
            mUtilPermission.requestPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS
                ), 1
            )
        } else {
            mUtilPermission.requestPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 1
            )
        }
    }
    private fun initMapLocation() {
        // set map to default if first time or last location after close app
        // when it's not click notification
        if (!isClickNotification) {
            // MapLocation takes longitude first and latitude second. For that reason both the
            // default strings and the saved values are passed as (lon, lat).
            if (mUtilSharePref.getPrefInstanceLat() == null) {
                mmMap.setLocation(
                    MapLocation(
                        getString(R.string.map_default_lon).toDouble(),
                        getString(R.string.map_default_lat).toDouble()
                    )
                )
                mmMap.zoom = 15
            } else {
                // The check above already read the latitude, so this return only happens if the
                // value turns null between the two reads. An early return here skips the intent
                // check and the first-start tracking below.
                val lat = mUtilSharePref.getPrefInstanceLat() ?: return
                val lon = mUtilSharePref.getPrefInstanceLon() ?: return
                // If no zoom was saved, the map keeps its current zoom rather than falling back to
                // the default of 15.
                val zoom = mUtilSharePref.getPrefInstanceZoom() ?: mmMap.zoom

                // Set only when a saved position was restored. In the first-run branch above it
                // stays false.
                isInitMapLocation = true
                mmMap.setLocation(
                    MapLocation(
                        lon,
                        lat
                    )
                )
                mmMap.zoom = zoom
            }

            // When the screen was opened for an event id or a notification, stop here and don't
            // start tracking the user's location. That way the camera is not pulled away from the
            // place the notification points to.
            if (intentNew?.extras?.containsKey("eid") == true ||
                intentNew?.extras?.containsKey("NotificationData") == true
            )
                return

            // set location of first time open app
            if (mUtilSharePref.getPrefIsAppStart()) {
                startTrackUserLocation()
                mmMap.currentLocation
            }
        }
    }

    private fun setupGasStation() {
        if (mUtilSharePref.getPrefSettingIsShowGasStation() == true) {
            val level = mUtilSharePref.getPrefSettingShowGasStationLevel() ?: 11
            // The tag is removed before it is added again, so a changed level setting replaces the
            // old tag instead of stacking a second one. If no level was saved, it defaults to 11.
            mmMap.removeTag("gas_station")
            mmMap.addTag("gas_station", level, 20, null)
        } else {
            mmMap.removeTag("gas_station")
        }
    }

    private fun setupParking() {
        if (mUtilSharePref.getPrefSettingIsShowParking() == true) {
            val level = mUtilSharePref.getPrefSettingShowParkingLevel() ?: 11
            // This works the same way as the gas station tag: remove it first so the new level
            // replaces the old one, with 11 as the default when no level is stored.
            mmMap.removeTag("parking")
            mmMap.addTag("parking", level, 20, null)
        } else {
            mmMap.removeTag("parking")
        }
    }

    override fun onResume() {
        super.onResume()
        isOnResume = true
        // onResume can run before the map has been assigned. Without this check, reaching mmMap
        // would throw UninitializedPropertyAccessException.
        if (this::mmMap.isInitialized) {
            updateViewsBySettings()
            // This uses the same notification keys as initMapLocation, but with the opposite
            // result: tracking starts here only when one of them is present.
            if (intentNew?.extras?.containsKey("eid") == true ||
                intentNew?.extras?.containsKey("NotificationData") == true
            ) {
                startTrackUserLocation()
            }
            setupAQI()
            startScope()
            addLayerRainRadar()
        }
    }

    private fun addLayerRainRadar() {
        if (mUtilSharePref.getPrefSettingIsShowRainRadarBkkLayer() == true) {
            val layer = RainRadarBkkLayer(requireContext())
            // Weight and transparency are set together so the map below stays visible under this
            // layer.
            layer.weight = 9
            layer.setTransparent(true) // allow access the map below this layer. Have to be use with setWeight
            mmMap?.addLayer(layer)
        }
        // Each call starts another refresh loop and keeps only the newest Job in job, so onResume
        // firing again adds a second loop. The loop checks the setting again on every pass, so
        // turning the layer off stops the cache clearing but not the loop.
        job = lifecycleScope.launch(Dispatchers.Default) {
            // refresh the rain radar tiles every minute
            while (true) {
                if (mUtilSharePref.getPrefSettingIsShowRainRadarBkkLayer() == true) {
                    mmMap.clearCache(false, "rain_radar")
                }
                delay(60 * 1000)
            }
        }
    }

    private fun startScope() {
        setupTrafficIndex()
    }

    private fun callServiceGetAddress(lat: Double, lon: Double) {
        mServiceRepository.callServiceGetAddress(lat, lon) {
            it.onSuccess { item ->
                var address = ""
                // Every part of the address that is present gets a trailing ", ", except the
                // country, which gets a space, and the postcode, which gets nothing. For example,
                // road "A", province "B" and country "C" give "A, B, C ".
                if (mUtilSharePref.getPrefAppLanguage() == "th") {
                    // TH
                    if (item.addressTH.road != null)
                        address += item.addressTH.road + ", "
                    if (item.addressTH.subDistrict != null)
                        address += item.addressTH.subDistrict + ", "
                    if (item.addressTH.district != null)
                        address += item.addressTH.district + ", "
                    if (item.addressTH.province != null)
                        address += item.addressTH.province + ", "
                    if (item.addressTH.country != null)
                        address += item.addressTH.country + " "
                    if (item.addressTH.postcode != null)
                        address += item.addressTH.postcode
                } else {
                    // EN
                    if (item.addressEN.road != null)
                        address += item.addressEN.road + ", "
                    if (item.addressEN.subDistrict != null)
                        address += item.addressEN.subDistrict + ", "
                    if (item.addressEN.district != null)
                        address += item.addressEN.district + ", "
                    if (item.addressEN.province != null)
                        address += item.addressEN.province + ", "
                    if (item.addressEN.country != null)
                        address += item.addressEN.country + " "
                    if (item.addressEN.postcode != null)
                        address += item.addressEN.postcode

                }
                tvBSAddress.text = address


                /**
                 * push point
                 */

                if (pinAddress == null)
                    pinAddress = Pin(
                        MapLocation(lon, lat), context,
                        com.symetec.android.R.drawable.ic_destination, PointF(0f, -0.5f)
                    )
                pinAddress!!.location = MapLocation(lon, lat)
                mmMap.pushPinIfNotExist(
                    pinAddress!!
                )

                // The coordinates are shown to six decimal places. For example, 13.7 and 100.5
                // become "13.700000,100.500000", and this same text is what gets shared.
                val decimalFormat = DecimalFormat("0.000000")
                val textLatLon = decimalFormat.format(lat) + "," + decimalFormat.format(lon)
                val content = SpannableString(textLatLon)
                content.setSpan(
                    UnderlineSpan(),
                    0,
                    content.length,
                    0
                ) // make link underline
                tvBSLocation.text = content

                tvBSLocation.setOnClickListener {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, textLatLon)
                        type = "text/plain"
                    }

                    val shareIntent = Intent.createChooser(sendIntent, null)
                    startActivity(shareIntent)
                }

                setVisibleBottomSheet(bsAddress)
            }.onFailure {
                HandleRequest.defaultErrorHandle(requireContext(), it)
            }
        }
    }

    override fun onNewIntent(intentNew: Intent) {
        receiveNotificationData(intentNew)
    }

    companion object {
        fun newInstance() =
            HomeFragment()
    }
}
