package com.symetec.android.fragment.fragment_home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.facebook.CallbackManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Layer
import com.synera.api.Map
import com.synera.api.MapGLSurfaceView
import com.synera.api.OnPinLoaderListener
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.symetec.android.R
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_report.ReportActivity
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.service.HandleRequest
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class HomeFragment : BaseHomeFragment(), IMapListener, IPinListener, IZoomListener, IClickListener,ILocationListener,
  IStatusListener {

  lateinit var cdlBottomSheet: CoordinatorLayout
  private lateinit var fabConfirmLocation: AppCompatButton
  private lateinit var fabCancelConfirmLocation: AppCompatButton
  private lateinit var fabReport: MaterialButton
  private lateinit var fabZoomIn: FloatingActionButton
  private lateinit var fabZoomOut: FloatingActionButton
  private lateinit var fabCurrentLocation: FloatingActionButton
  private var mPinEventOverlay: List<Pin>? = null
  private var isSelectLocationMode = false

  private val callbackManager = CallbackManager.Factory.create()

  private lateinit var mNormalLayer: Layer
  private lateinit var mGrayLayer: Layer
  private lateinit var mapGLSurfaceView: MapGLSurfaceView

  lateinit var resultLauncher: ActivityResultLauncher<Intent>

  lateinit var mmMap: Map
  private var pinAddress: Pin? = null

  companion object {
    fun newInstance(): HomeFragment {
      return HomeFragment()
    }
  }

  private fun addEventPinToMap(onPinLoaderListener: OnPinLoaderListener) {
    mmMap.overLaysEventLoad(
      object : IPinListener {
        override fun onPinClick(pin: Pin, pins: Array<Pin>): Boolean {
          // The JSON tag is parsed into data before the shared handler runs, so onPinClick always
          // receives a pin carrying a ModelEvent.
          pin.data = Gson().fromJson(pin.tag, ModelEvent::class.java)
          this@HomeFragment.onPinClick(pin, pins)
          return false
        }

        override fun onLongClickPin(pin: Pin, pins: Array<Pin>): Boolean {
          return false
        }

        override fun onPinDoubleClick(pin: Pin, pins: Array<Pin>): Boolean {
          return false
        }
      }, onPinLoaderListener, null, null, 1
    )
  }

  private fun addCameraPinToMap() {
    mmMap.overLaysLoad(
      Map.OVERLAYS.CAMERA,
      object : IPinListener {
        override fun onPinClick(pin: Pin, pins: Array<out Pin>?): Boolean {
          Log.d("DataCameraPin", pin.tag)
          onPinCameraClick(Gson().fromJson(pin.tag, ModelCamera.Item::class.java))
          return false
        }

        override fun onLongClickPin(p0: Pin?, p1: Array<out Pin>?): Boolean {
          return false
        }

        override fun onPinDoubleClick(p0: Pin?, p1: Array<out Pin>?): Boolean {
          return false
        }
      },
      object : OnPinLoaderListener {
        // A null list leaves the stored pins unchanged. Each loaded camera pin gets weight 5.
        override fun onLoadSuccess(pins: MutableList<Pin>?) {
          if (pins != null) {
            mPinEventOverlay = pins
            for (pin in pins) {
              pin.setWeight(5)
            }
          }
        }

        override fun onFail(p0: Exception?) {
        }
      }, 10, 20
    )
  }

  private fun onClickButtonReport(view: View) {
    checkLogin()
  }

  private fun showFabSelectLocation() {
    fabConfirmLocation.visibility = View.VISIBLE
    fabCancelConfirmLocation.visibility = View.VISIBLE
    fabReport.visibility = View.GONE
    // The flag is set before the select pin is created, so the pin logic sees select mode as
    // already active.
    isSelectLocationMode = true
    createOrUpdateSelectPinLocation()
  }

  private fun checkLogin() {
    CoroutineScope(Dispatchers.Main).launch {
      // The user lookup runs on the IO dispatcher, and the result is handled back on Main because
      // it touches views or launches the login screen.
      val user = withContext(Dispatchers.IO, HomeFragmentCheckLoginClosure1x1(this@HomeFragment))

      if (user != null) {
        showFabSelectLocation()
      } else {
        // Without a user, login is started through resultLauncher. Otherwise the buttons switch to
        // location-select mode.
        val intent = Intent(context, LoginActivity::class.java)
        resultLauncher.launch(intent)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result goes to the Facebook callback manager first, whatever its request or result
    // code.
    callbackManager.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      // Code 122 is the request started in startActivityReport. Event pins are reloaded after a
      // successful report, but only while the event setting is on.
      if (requestCode == 2) {
        checkLogin()
      } else if (requestCode == 122 && mUtilSharePref.getPrefSettingIsShowEvent()) {
        mmMap.overLaysUnload(Map.OVERLAYS.EVENT)
        addEventPinToMap()
      }
    }

    // This check runs whatever the result code is; the location is fetched only if GPS is now on.
    if (requestCode == 10001 && mUtilGPS.isGPSOn()) {
      mmMap.getCurrentLocation()
    }
  }

  private fun callServiceGetAddressBeforeStartReportActivity() {
    // mmMap is set only in onMapCreated, so nothing happens before the map exists.
    if (this::mmMap.isInitialized) {
      val lat = mmMap.getLocation().lat
      val lon = mmMap.getLocation().lon
      // The loading dialog is hidden in startActivityReport when the address call succeeds.
      mDialogLoading.showLoading()
      mServiceRepository.callServiceGetAddress(lat = lat, lon = lon) { result ->
          result.onSuccess {
            startActivityReport(it)
          }
          result.exceptionOrNull()
            ?.let { e ->
              HandleRequest.defaultErrorHandle(requireContext(), e)
            }
        }
    }
  }

  private fun startActivityReport(modelAddress: ModelAddress) {
    mDialogLoading.hideLoading()
    // All five English address fields must be present before the report screen opens. Any missing
    // field shows the incorrect-location toast instead.
    if (modelAddress.getAddressEN().getProvince() != null && modelAddress.getAddressEN()
        .getDistrict() != null && modelAddress.getAddressEN().getSubDistrict() != null
      && modelAddress.getAddressEN().getPostcode() != null && modelAddress.getAddressEN()
        .getGeocode() != null
    ) {
      if (this::mmMap.isInitialized) {
        val intent = Intent(context, ReportActivity::class.java)
        intent.putExtra(
          "PARAM_ADDRESS_MODEL",
          Gson().toJson(modelAddress)
        )
        intent.putExtra(
          "PARAM_LAT",
          mmMap.getLocation().lat.toString()
        )
        intent.putExtra(
          "PARAM_LON",
          mmMap.getLocation().lon.toString()
        )
        // The result comes back to onActivityResult with request code 122.
        startActivityForResult(intent, 122)
      }
    } else {
      Toast
        .makeText(
          requireContext(),
          getString(R.string.toast_incorrect_location), Toast.LENGTH_SHORT
        )
        .show()
    }
  }

  private fun initListenerMap() {
    mapGLSurfaceView.setListener(this)
  }

  private fun initListenerBottomSheetBehavior() {
    BottomSheetBehavior.from(cdlBottomSheet).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        try {
          // The state is read from the behavior, not from newState, and only the collapsed state
          // clears the pin selection and the address pin. Any exception from the clearing is
          // swallowed so the sheet callback never throws.
          if (BottomSheetBehavior.from(cdlBottomSheet).state == BottomSheetBehavior.STATE_COLLAPSED) {
            setLastPinClickToDefaultAndSetSelectNewPin(null)
            setVisibleBottomSheet(null)
            mmMap.removePin(pinAddress)
          }
        } catch (_: Exception) {
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
  }

  /**
   * With traffic shown, zoom 16 or above uses the normal base and zoom 15 or below uses the gray
   * one. With traffic hidden, the normal base is always used.
   */
  private fun onZoomChange(zoom: Int) {
    val isMapFeatureTraffic = mUtilSharePref.getPrefSettingIsShowTraffic()
    if (isMapFeatureTraffic) {
      // the gray base layer is used at zoom 15 and below while traffic is shown
      if (zoom > 15) {
        mmMap.setBase(mNormalLayer)
      } else {
        mmMap.setBase(mGrayLayer)
      }
    } else {
      mmMap.setBase(mNormalLayer)
    }
  }

  private fun setMapActionListener() {
    fabZoomIn.setOnClickListener {
      mmMap.zoomIn(true)
      // zoomIn(true) is followed by the expected level, current zoom plus one, rather than a fresh
      // read, so the base layer matches the level being zoomed to.
      onZoomChange(mmMap.getZoom() + 1)
    }
    fabZoomOut.setOnClickListener {
      mmMap.zoomOut(true)
      onZoomChange(mmMap.getZoom() - 1)
    }
    fabZoomIn.setOnTouchListener { view, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        mapGLSurfaceView.startSmoothZoom(0.5f)
      } else if (event.action == MotionEvent.ACTION_UP) {
        mapGLSurfaceView.stopSmoothZoom()
      }
      // Returning false leaves the touch unconsumed, so the click listener still runs: a press
      // both smooth-zooms while held and steps one level on release.
      false
    }
    fabZoomOut.setOnTouchListener { view, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        mapGLSurfaceView.startSmoothZoom(-0.5f)
      } else if (event.action == MotionEvent.ACTION_UP) {
        mapGLSurfaceView.stopSmoothZoom()
      }
      false
    }
    fabCurrentLocation.setOnClickListener {
      mUtilSharePref.setPrefIsTracking(true)
      setCenterZoomMode()
      startTrackUserLocation()
      // Tracking and center mode are turned on before the permission check, so they are already
      // set when permission or GPS is granted later.
      if (!mUtilPermission.hasPermissions(
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION
        )
      ) {
        mUtilPermission.requestPermission(
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
          ), 1
        )
      } else {
        if (mUtilGPS.isGPSOn()) {
          mmMap.getCurrentLocation()
        } else {
          mUtilGPS.showPromptForEnablingGPS()
        }
      }
    }
  }

  override fun onMapCreated(map: Map) {
    mmMap = map
    // Map setup touches views, so it runs on the UI thread. If the fragment has no activity, the
    // setup is skipped.
    activity?.runOnUiThread {
      initMap(mmMap)
      addLayerRainRadar()
    }
  }
}
