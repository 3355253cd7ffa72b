/*
 * Shows the home map and everything drawn on it: base and traffic layers, rain radar, event and
 * camera overlays, air-quality and favorite-place pins, gas station and parking tags, and a bottom
 * sheet for whichever pin is tapped. Setup runs in two stages. onViewCreated finds the views,
 * builds the layers and registers with the map view, and onMapCreated then configures the map,
 * applies the saved toggles, restores the position and starts the refresh loops. Toggle state
 * lives in mUtilSharePref, so each toggle flips a preference and reapplies it. Pin taps are routed
 * by the pin's data type, and mLastPinClick remembers the one pin drawn as selected.
 */
package com.symetec.android.fragment.fragment_home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.tts.UtteranceProgressListener
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.facebook.CallbackManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.synera.api.IClickListener
import com.synera.api.ICustomTagCallback
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Layer
import com.synera.api.Map
import com.synera.api.MapGLSurfaceView
import com.synera.api.OnPinLoaderListener
import com.synera.api.Pin
import com.synera.api.Settings
import com.synera.api.layer.DOLLayer
import com.synera.api.layer.RainRadarBkkLayer
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.synera.authentication.User
import com.symetec.android.R
import com.symetec.android.activity.activity_camera.CameraActivity
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.activity.activity_report.ReportActivity
import com.symetec.android.activity.activity_view_image.ViewImageActivity
import com.symetec.android.base.base_fragment.BaseFragment
import com.symetec.android.model.local.ModelPinTag
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import com.symetec.android.model.service.map.synera.ModelFavoritePOI
import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex
import com.symetec.android.service.HandleRequest
import com.symetec.android.util.UtilGPS
import com.symetec.android.util.UtilSyneraLayer
import com.symetec.android.util.UtilTime
import com.symetec.android.util.UtilTrackMe
import com.symetec.android.util.UtilTraffic
import com.symetec.android.util.aqi.UtilAQIAir4Thai
import com.symetec.android.util.aqi.UtilAQICN
import com.symetec.android.util.aqi.UtilAQIPM25
import com.symetec.android.util.favoritePin.UtilFavoritePin
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.util.HashMap
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Implements the map, pin, zoom, click, location and status callbacks itself, so the map view, the
 * map and most pins call back into this one fragment. The empty overrides near the end satisfy
 * interfaces whose events are not used here.
 */
@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment(), IMapListener, IPinListener, IZoomListener,
    IClickListener, ILocationListener, IStatusListener {

    /**
     * Every result that reaches onActivityResult is forwarded to this Facebook callback manager
     * first, before the fragment checks its own request codes.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        // Returns a fragment with no arguments; all its state is built later from preferences and
        // the map callbacks.
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private var zoomingStatus = 0
    private val ZOOM_STATUS_ZOOMING_IN = 1
    private val ZOOM_STATUS_ZOOMING_OUT = 2
    private var ZOOM_STATUS_ZOOMING_NONE = 0
    /**
     * Time in milliseconds of the last location sent by sendLocationTrackMe; the starting value of
     * 0 lets the first fix through at once.
     */
    private var timestampTrackMe: Long = 0

    // The Bottom Sheet Dialog
    /**
     * Bottom sheet containers, all hosted inside cdlBottomSheet.
     *
     * Every lateinit view below is assigned only in initFindViewById, so touching one before that
     * call throws UninitializedPropertyAccessException.
     */
    internal lateinit var bsAddress: FrameLayout
    internal lateinit var bsFavorite: FrameLayout
    internal lateinit var bsPinTag: FrameLayout
    internal lateinit var bsPinEvent: FrameLayout
    internal lateinit var bsPinAQI: FrameLayout
    internal lateinit var bsConfirmPassword: FrameLayout

    private lateinit var tvBSFavTitle: TextView
    private lateinit var tvBSFavDescription: TextView
    private lateinit var favImgIcon: ImageView

    private lateinit var tvBSEventCountImg: TextView
    private lateinit var imgEventThumbnail: ImageView

    private lateinit var llContentImgThumbnail: LinearLayout

    private lateinit var tvBSPinTile: TextView
    private lateinit var tvBSPinDate: TextView
    private lateinit var tvBSPinDescription: TextView
    private lateinit var tvBSAddress: TextView

    private lateinit var tvContributor: TextView


    /**
     * Holds the last tapped CN air-quality item between the tap and the info response; onDestroy
     * clears it together with the rest of the fragment's view model store.
     */
    private val viewModel: HomeFragmentViewModel by viewModels()

    private lateinit var tvBSGasStationTitle: TextView
    private lateinit var tvBSGasStationAddr: TextView
    private lateinit var imgIconGasStation: ImageView

    /**
     * Pin drawn at the map centre while a report location is being chosen; it is created on first
     * use, then removed and set to null when select mode ends.
     */
    private var pinSelectLocation: Pin? = null
    /**
     * Pin for the long-pressed spot shown with the address sheet. It is created once and moved on
     * each long press, and it is taken off the map when the sheet collapses but kept for reuse.
     */
    private var pinAddress: Pin? = null

    private lateinit var tvBSLocation: TextView

    private lateinit var imgIcon: ImageView
    private lateinit var imgAQIIcon: View
    private lateinit var containerDetailAQI: View
    private lateinit var progressBarDetailAQI: ProgressBar
    private lateinit var tvAQITitle: TextView
    private lateinit var tvAQIValue: TextView
    private lateinit var tvAQIStatusText: TextView
    private lateinit var tvAQITime: TextView
    private lateinit var tvPM25Value: TextView
    private lateinit var tvPM10Value: TextView
    private lateinit var tvO3Value: TextView
    private lateinit var tvCOValue: TextView
    private lateinit var tvNO2Value: TextView
    private lateinit var tvSO2Value: TextView
    // End Bottom Sheet Dialog.


    private lateinit var fabCurrentLocation: FloatingActionButton
    private lateinit var fabZoomOut: FloatingActionButton
    private lateinit var fabZoomIn: FloatingActionButton
    private lateinit var btTagClose: View
    private lateinit var fabConfirmLocation: AppCompatButton
    private lateinit var fabCancelConfirmLocation: AppCompatButton
    private lateinit var fabReport: MaterialButton

    private lateinit var btSpeakEventDetail: Button
    private lateinit var btStopSpeakEventDetail: Button

    private lateinit var toggleShowAQI: AppCompatRadioButton
    private lateinit var toggleShowEvent: AppCompatRadioButton
    private lateinit var toggleShowRain: AppCompatRadioButton
    private lateinit var toggleShowTraffic: AppCompatRadioButton

    internal lateinit var blockAQI: View
    private lateinit var blockLabelChooseLocation: View
    private lateinit var blockSpeed: View
    internal lateinit var blockTrafficIndex: View
    private lateinit var cvContentStatus: ConstraintLayout
    internal lateinit var llBlockAQI: LinearLayout
    internal lateinit var tvAQI: TextView
    internal lateinit var tvAQILabel: TextView

    /**
     * Assigned only in onMapCreated. Code that can run earlier checks ::mmMap.isInitialized first,
     * as the lifecycle methods and the public entry points do.
     */
    lateinit var mmMap: Map
    private lateinit var mapGLSurfaceView: MapGLSurfaceView

    private var isZoomTouching = false
    /**
     * Set to true only when initMapLocation restores a saved position rather than the default one.
     */
    internal var isInitMapLocation = false

    private var mCurrentLocationPin: Pin? = null     // pin marking the user's current location on the map
    /**
     * The one pin currently drawn as selected. setStatePinToSelected sets it,
     * setLastPinClickToDefaultAndSetSelectNewPin restores its normal look before another pin
     * replaces it, and null means that no pin is selected.
     */
    private var mLastPinClick: Pin? = null

    /**
     * Host of all bottom sheets; when its BottomSheetBehavior reaches the collapsed state, the
     * selection is cleared and the sheets are hidden.
     */
    internal lateinit var cdlBottomSheet: CoordinatorLayout

    /**
     * Raised in onResume and lowered by the next location callback, so exactly one fix after each
     * resume takes the resume branch in onGetCurrentLocation.
     */
    private var isOnResume = false

    /**
     * CN air-quality pins keyed by the item id as text. While the AQI layer is off these pins are
     * hidden by negating their zoom range rather than removed, and a station id that arrives again
     * updates its pin in place.
     */
    internal var mListPinAQICN: java.util.HashMap<String, Pin> = java.util.HashMap<String, Pin> ()
    /**
     * Air4Thai pins keyed by item id. Unlike the CN pins, they are removed from the map and this
     * map is emptied when the layer is turned off.
     */
    internal var mListPinAQIAir4Thai: java.util.HashMap<String, Pin> = java.util.HashMap<String, Pin> ()
    /**
     * Favorite place pins keyed by ooiid; setupFavoritePOI empties and rebuilds this map on every
     * call.
     */
    private var mListPinFavoritePOI: java.util.HashMap<String, Pin> = java.util.HashMap<String, Pin> ()

    private lateinit var tvSpeed: TextView
    private lateinit var tvTrafficIndex: TextView

    internal var lastTimeStamp: Long = 0
    internal var lastTimeStampPM25: Long = 0

    /**
     * The rain radar refresh loop; removeAndStopJobRainRadar cancels the job held here when the
     * fragment pauses.
     */
    private var job: Job? = null

    /**
     * A notification intent waiting for the map. receiveNotificationData stores it when mmMap is
     * not ready and initMap replays it. While it is pending, its eid or NotificationData extras
     * make initMapLocation skip the start-up location handling and make onResume turn on tracking.
     */
    private var intentNew: Intent? = null

    /**
     * True when no speech is running. The TTS callback flips it, so an event sheet opened again
     * later shows the matching speak or stop button.
     */
    private var isStopOrDoneSpeak = true

    /**
     * Filled by Hilt through the generated base class before the view exists, so initVariable can
     * read the layers from mUtilSyneraLayer in onViewCreated.
     */
    @Inject lateinit var mUtilSyneraLayer: UtilSyneraLayer
    @Inject lateinit var mUtilAQIAir4Thai: UtilAQIAir4Thai

    @Inject lateinit var mUtilAQICN: UtilAQICN
    @Inject lateinit var mUtilTraffic: UtilTraffic
    @Inject lateinit var mUtilFavoritePin: UtilFavoritePin
    @Inject lateinit var mUtilAQIPM25: UtilAQIPM25

    /**
     * Set when the activity was started from a notification; initMapLocation then leaves the map
     * where the event puts it, and onGetCurrentLocation skips its start-up centring.
     */
    private var isClickNotification = false

    /**
     * Built once in initVariable. The base layer switches between mNormalLayer and mGrayLayer
     * depending on the traffic setting and the zoom level.
     */
    private lateinit var mNormalLayer: Layer
    private lateinit var mTrafficLayer: Layer
    private lateinit var mGrayLayer: Layer
    private lateinit var mPM25Layer: Layer

    /**
     * Event pin pushed for a notification while the event overlay is off. At most one exists: the
     * next notification replaces it, and pressing the event toggle removes it.
     */
    private var mPinEventTempNotification: Pin? = null

    private var lateMapMode: Short = 0

    /**
     * True from showFabSelectLocation until confirm or cancel; createOrUpdateSelectPinLocation
     * reads it to decide whether to add or remove pinSelectLocation.
     */
    private var isSelectLocationMode = false

    /**
     * Event pins of the loaded overlay, keyed by eid and rebuilt by each successful event load.
     * The property is lateinit, so readers check isInitialized first.
     */
    private lateinit var mPinEventInMap: HashMap<Int, Pin>
    /**
     * The list returned by the latest overlay load; onItemFeedClick appends the pins it creates so
     * they sit alongside the loaded ones.
     */
    private lateinit var mPinEventOverlay: MutableList<Pin>

    /**
     * Set once the location permission is granted and cleared by the next location fix, which then
     * centres the map and updates the push token.
     */
    private var isRequestPermissionLocationResult = false

    /**
     * Kind of bottom sheet opened by the last pin tap; onPinClick assigns it from the pin's data
     * type.
     */
    enum class TypeBottomSheet {
        AQI_CN,
        AQI_AIR4THAI,
        TAG,
        GAS_STATION,
        PARKING,
        EVENT,
        POI,
        NOT_AT_ALL
    }

    /**
     * Stays NOT_AT_ALL until the first pin tap.
     */
    private var typeBottomSheetCurrentShowing = TypeBottomSheet.NOT_AT_ALL

    /**
     * Scope for the traffic index loop. stopScope cancels it and puts a fresh MainScope in its
     * place, because a cancelled scope cannot start new coroutines.
     */
    private var scopeTrafficIndex: CoroutineScope = MainScope()

    /**
     * Registered while the fragment is constructed, since AndroidX requires registration before
     * the fragment is created. A RESULT_OK from the login screen goes straight into location
     * select mode, the same step checkLogin takes for a user who is already signed in.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showFabSelectLocation()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DEFAULT_FAST_PIN_LIMIT is a static map setting, so the value 1000 holds for every map
        // view in the process; it is written here before the layout holding this fragment's map
        // view is inflated.
        Settings.DEFAULT_FAST_PIN_LIMIT = 1000
        initObserver()
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Clears every view model in this fragment's store before the normal destroy runs, and the
     * stored AQI tap goes with it.
     */
    override fun onDestroy() {
        viewModelStore.clear()
        super.onDestroy()
    }


    /**
     * Order matters: the views must be found before initListenerMap gives the map view this
     * fragment as its listener. Button listeners are not set here; initListener runs from initMap,
     * because every handler uses mmMap, which exists only after onMapCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFindViewById()
        initVariable()
        initListenerMap()
        initListenerBottomSheetBehavior()
    }

    /**
     * Looks up, from the inflated layout, every view used elsewhere in this class; requireView
     * throws if it is called before onCreateView has returned a view.
     */
    private fun initFindViewById() {

        this.mapGLSurfaceView = requireView().findViewById(R.id.mapGLSurfaceView)
        this.fabReport = requireView().findViewById(R.id.fabReport)
        this.fabConfirmLocation = requireView().findViewById(R.id.fabConfirmLocation)
        this.fabCancelConfirmLocation = requireView().findViewById(R.id.fabCancelConfirmLocation)

        this.toggleShowTraffic = requireView().findViewById(R.id.toggleShowTraffic)
        this.toggleShowEvent = requireView().findViewById(R.id.toggleShowEvent)
        this.toggleShowAQI = requireView().findViewById(R.id.toggleShowAQI)
        this.toggleShowRain = requireView().findViewById(R.id.toggleShowRain)

        this.blockLabelChooseLocation = requireView().findViewById(R.id.blockLabelChooseLocation)
        this.cdlBottomSheet = requireView().findViewById(R.id.cdlBottomSheet)

        this.tvTrafficIndex = requireView().findViewById(R.id.tvTrafficIndex)
        this.blockTrafficIndex = requireView().findViewById(R.id.blockTrafficIndex)

        this.blockAQI = requireView().findViewById(R.id.blockAQI)
        this.tvAQI = requireView().findViewById(R.id.tvAQI)
        this.tvAQILabel = requireView().findViewById(R.id.tvAQILabel)

        this.fabZoomIn = requireView().findViewById(R.id.fabZoomIn)
        this.fabZoomOut = requireView().findViewById(R.id.fabZoomOut)
        this.fabCurrentLocation = requireView().findViewById(R.id.fabCurrentLocation)

        this.bsPinEvent = requireView().findViewById(R.id.bsPinEvent)
        this.bsPinAQI = requireView().findViewById(R.id.bsPinAQI)
        this.bsPinTag = requireView().findViewById(R.id.bsPinTag)
        this.bsConfirmPassword = requireView().findViewById(R.id.bsConfirmPassword)
        this.bsFavorite = requireView().findViewById(R.id.bsFavorite)
        this.bsAddress = requireView().findViewById(R.id.bsAddress)

        this.tvBSAddress = requireView().findViewById(R.id.tvBSAddress)
        this.tvBSLocation = requireView().findViewById(R.id.tvBSLocation)

        this.tvBSGasStationTitle = requireView().findViewById(R.id.tvBSGasStationTitle)
        this.imgIconGasStation = requireView().findViewById(R.id.imgIconGasStation)
        this.tvBSGasStationAddr = requireView().findViewById(R.id.tvBSGasStationAddr)

        this.btTagClose = requireView().findViewById(R.id.btTagClose)
        this.tvBSPinDate = requireView().findViewById(R.id.tvBSPinDate)
        this.tvBSPinTile = requireView().findViewById(R.id.tvBSPinTile)
        this.tvBSPinDescription = requireView().findViewById(R.id.tvBSPinDescription)
        this.tvContributor = requireView().findViewById(R.id.tvContributor)

        this.imgIcon = requireView().findViewById(R.id.imgIcon)

        this.llContentImgThumbnail = requireView().findViewById(R.id.llContentImgThumbnail)
        this.tvBSEventCountImg = requireView().findViewById(R.id.tvBSEventCountImg)
        this.imgEventThumbnail = requireView().findViewById(R.id.imgEventThumbnail)

        this.btSpeakEventDetail = requireView().findViewById(R.id.btSpeakEventDetail)
        this.btStopSpeakEventDetail = requireView().findViewById(R.id.btStopSpeakEventDetail)

        this.tvBSFavTitle = requireView().findViewById(R.id.tvBSFavTitle)
        this.favImgIcon = requireView().findViewById(R.id.favImgIcon)
        this.tvBSFavDescription = requireView().findViewById(R.id.tvBSFavDescription)

        this.progressBarDetailAQI = requireView().findViewById(R.id.progressBarDetailAQI)
        this.containerDetailAQI = requireView().findViewById(R.id.containerDetailAQI)

        this.tvAQIStatusText = requireView().findViewById(R.id.tvAQIStatusText)
        this.tvAQIValue = requireView().findViewById(R.id.tvAQIValue)

        this.imgAQIIcon = requireView().findViewById(R.id.imgAQIIcon)

        this.cvContentStatus = requireView().findViewById(R.id.cvContentStatus)

        this.tvAQITitle = requireView().findViewById(R.id.tvAQITitle)
        this.tvAQITime = requireView().findViewById(R.id.tvAQITime)

        this.tvPM10Value = requireView().findViewById(R.id.tvPM10Value)
        this.tvPM25Value = requireView().findViewById(R.id.tvPM25Value)
        this.tvSO2Value = requireView().findViewById(R.id.tvSO2Value)
        this.tvCOValue = requireView().findViewById(R.id.tvCOValue)
        this.tvNO2Value = requireView().findViewById(R.id.tvNO2Value)
        this.tvO3Value = requireView().findViewById(R.id.tvO3Value)

        this.blockSpeed = requireView().findViewById(R.id.blockSpeed)
        this.tvSpeed = requireView().findViewById(R.id.tvSpeed)

        this.llBlockAQI = requireView().findViewById(R.id.llBlockAQI)
    }

    /**
     * Wires the buttons and toggles once the map exists. Each toggle flips its preference and
     * reapplies it, and the two info blocks open web pages.
     */
    private fun initListener() {
        fabReport.setOnClickListener { onClickButtonReport(it) }
        fabConfirmLocation.setOnClickListener { onClickButtonConfirmLocation(it) }
        fabCancelConfirmLocation.setOnClickListener { onClickButtonCancelConfirmLocation(it) }

        // The traffic toggle flips both the traffic setting and the camera setting, so camera pins
        // follow the traffic button and have no toggle of their own.
        toggleShowTraffic.setOnClickListener {
            onToggleTrafficClick()
            onToggleShowCameraClick()
        }

        toggleShowEvent.setOnClickListener {
            onToggleShowEventClick()
        }

        toggleShowAQI.setOnClickListener {
            onToggleShowAQI()

            // Deselect the last clicked pin when it shows air quality data
            try {
                // If the selected pin shows air quality, it is deselected, because the toggle can
                // hide or remove the AQI pins. When nothing is selected, the first check is false
                // and mLastPinClick!! throws; the empty catch turns that case into a no-op.
                if (mLastPinClick?.data is ModelAQIAir4Thai.Item || mLastPinClick!!.data is ModelAQICN.Item) {
                    setLastPinClickToDefaultAndSetSelectNewPin(
                        pin = null
                    )
                }
            } catch (_: Exception) {
            }
        }

        toggleShowRain.setOnClickListener {
            onToggleShowRainClick()
        }

        setMapActionListener()
        initTrafficIndexListener()
        initTrafficAQIListener()
    }

    /**
     * Leaves location select mode: hides the label and the confirm and cancel buttons, shows the
     * report button again and, with isSelectLocationMode false, removes the select pin. onLogout
     * calls it with a null view.
     */
    private fun onClickButtonCancelConfirmLocation(it: View?) {
        blockLabelChooseLocation.visibility = View.GONE

        this.fabConfirmLocation.visibility = View.GONE
        this.fabCancelConfirmLocation.visibility = View.GONE
        this.fabReport.visibility = View.VISIBLE

        isSelectLocationMode = false
        createOrUpdateSelectPinLocation()
    }

    // Setup

    private fun setupTrafficIndex() {
        // Polls the traffic index for as long as scopeTrafficIndex lives; the loop ends only when
        // stopScope cancels that scope.
        scopeTrafficIndex.launch {
            // Refresh the traffic index every 5 minutes
            while (true) {
                // A failed request is ignored and the next attempt comes after the delay; errors
                // while drawing the result are swallowed as well.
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
                // 5 × 60 × 1000 = 300,000 ms, which gives one request every five minutes.
                delay(5 * 60 * 1000)
            }
        }
    }

    /**
     * Opens a fixed traffic index web page in whatever app handles ACTION_VIEW.
     */
    private fun initTrafficIndexListener() {
        blockTrafficIndex.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic.synera.com/trafficindex"))
            startActivity(intent)
        }
    }

    /**
     * Shows the index number and colours it through mUtilTraffic; a null model leaves the previous
     * value on screen.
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

    /**
     * Creates the four layers once per view; each double bang throws if UtilSyneraLayer returns
     * null. The traffic, gray and normal layers share weight 2 and priority, while the PM2.5 layer
     * gets its weight of 10 only in addLayerPM25.
     */
    private fun initVariable() {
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
        mPM25Layer.setPriority(true)
    }

    /**
     * Traffic mode uses the gray base, removes the normal layer and adds the traffic layer with
     * weight 2. onZoomChange can later switch the base back to normal above zoom 15.
     */
    private fun addTrafficLayer() {
        mmMap.setBase(mGrayLayer)
        mmMap.removeLayer(mNormalLayer.layerName)

        mTrafficLayer.weight = 2
        mmMap.addLayer(mTrafficLayer)
    }

    /**
     * Reverses addTrafficLayer: the normal layer becomes the base, and the gray and traffic layers
     * are removed by name.
     */
    private fun removeTrafficLayer() {
        mmMap.setBase(mNormalLayer)
        mmMap.removeLayer(mGrayLayer.layerName)
        mmMap.removeLayer(mTrafficLayer.layerName)
    }

    /**
     * Loads the event overlay and indexes it. Each pin's tag holds its event as JSON, which is
     * decoded once into the pin's data so that taps and selection can test for ModelEvent, and the
     * pin is stored under its eid for onItemFeedClick.
     */
    private fun addEventPinToMap() {
        addEventPinToMap(object : OnPinLoaderListener {
            override fun onLoadSuccess(pins: MutableList<Pin>?) {
                if (pins != null) {
                    mPinEventOverlay = pins
                    mPinEventInMap = HashMap<Int, Pin>()
                    for (pin in pins) {
                        val event = Gson().fromJson(pin.getTag(), ModelEvent::class.java)
                        pin.setData(event)
                        mPinEventInMap.put(event.eid, pin)
                        // Weight 4 and a visible range from the event's showLevel up to 20;
                        // getCreatePinEvent uses the same values for the pins it builds.
                        pin.setWeight(4)
                        pin.setMaxZoom(20)
                        pin.setMinZoom(event.showLevel)
                    }
                }
            }

            // A failed load leaves mPinEventOverlay and mPinEventInMap as they were.
            override fun onFail(e: Exception?) {

            }
        })
    }

    /**
     * Leaves select mode the same way cancel does, then looks up the address of the map centre and
     * opens the report screen with it. The select pin was placed at that same centre, so the
     * report uses the point the user confirmed.
     */
    private fun onClickButtonConfirmLocation(it: View) {
        blockLabelChooseLocation.visibility = View.GONE
        fabConfirmLocation.visibility = View.GONE
        fabCancelConfirmLocation.visibility = View.GONE
        fabReport.visibility = View.VISIBLE

        isSelectLocationMode = false
        createOrUpdateSelectPinLocation()
        callServiceGetAddressBeforeStartReportActivity()
    }

    /**
     * Flips the traffic preference and applies it; any exception on the way is swallowed.
     */
    private fun onToggleTrafficClick() {
        try {
            mUtilSharePref.prefSettingIsShowTraffic = !mUtilSharePref.prefSettingIsShowTraffic
            initTraffic()
        } catch (e: Exception) {
        }
    }

    /**
     * Applies the saved traffic setting to the toggle background and to the layers; initView also
     * runs it once when the map is first set up.
     */
    private fun initTraffic() {
        if (mUtilSharePref.prefSettingIsShowTraffic) {
            toggleShowTraffic.setBackgroundResource(R.drawable.bg_round)
            addTrafficLayer()
        } else {
            toggleShowTraffic.setBackgroundResource(R.drawable.bg_round_opa)
            removeTrafficLayer()
        }
    }

    /**
     * Adds a new DOLLayer on each call; initView is its only caller.
     */
    private fun initDOLLayer() {
        mmMap.addLayer(DOLLayer(context))
    }

    /**
     * Removes any pin left over from a notification and hides the open sheets, then flips the
     * event preference and applies it.
     */
    private fun onToggleShowEventClick() {

        if (mPinEventTempNotification != null) {
            mmMap.removePin(mPinEventTempNotification)
            mPinEventTempNotification = null;
        }

        setVisibleBottomSheet(null)

        try {
            mUtilSharePref.prefSettingIsShowEvent = !mUtilSharePref.prefSettingIsShowEvent
            initEvent()
        } catch (e: Exception) {
        }
    }

    /**
     * When on, it loads the overlay again through addEventPinToMap, which replaces the event
     * index. When off, it unloads the event overlay and leaves mPinEventInMap untouched.
     */
    private fun initEvent() {
        if (mUtilSharePref.prefSettingIsShowEvent) {
            toggleShowEvent.setBackgroundResource(R.drawable.bg_round)
            addEventPinToMap()
        } else {
            toggleShowEvent.setBackgroundResource(R.drawable.bg_round_opa)
            mmMap.overLaysUnload(Map.OVERLAYS.EVENT)
        }
    }


    /**
     * Flips the camera setting; only the traffic toggle calls this.
     */
    private fun onToggleShowCameraClick() {
        try {
            mUtilSharePref.prefSettingIsShowCamera = !mUtilSharePref.prefSettingIsShowCamera
            initCamera()
        } catch (e: Exception) {
        }
    }

    /**
     * Loads or unloads the camera overlay; no background changes, because the camera has no button
     * of its own.
     */
    private fun initCamera() {
        if (mUtilSharePref.prefSettingIsShowCamera) {
            addCameraPinToMap()
        } else {
            mmMap.overLaysUnload(Map.OVERLAYS.CAMERA)
        }
    }

    /**
     * Flips the rain radar setting and applies it through initRainRadar.
     */
    private fun onToggleShowRainClick() {
        try {
            mUtilSharePref.prefSettingIsShowRainRadarBkkLayer = !mUtilSharePref.prefSettingIsShowRainRadarBkkLayer
            initRainRadar()
        } catch (e: Exception) {
        }
    }

    /**
     * Flips the AQI setting and runs setupAQI, which rebuilds the AQI pins or the PM2.5 block for
     * the chosen type.
     */
    private fun onToggleShowAQI() {
        try {
            mUtilSharePref.prefSettingIsShowAQI = !mUtilSharePref.prefSettingIsShowAQI
            setupAQI()
        } catch (e: Exception) {
        }
    }

    /**
     * When off, it removes the layer named rain_radar. The refresh loop started in
     * addLayerRainRadar keeps running, but it clears the cache only while the setting is on.
     */
    private fun initRainRadar() {
        if (mUtilSharePref.prefSettingIsShowRainRadarBkkLayer) {
            toggleShowRain.setBackgroundResource(R.drawable.bg_round)
            addLayerRainRadar()
        } else {
            toggleShowRain.setBackgroundResource(R.drawable.bg_round_opa)
            mmMap.removeLayer("rain_radar")
        }
    }

    /**
     * Used for the PM2.5 type. When on, it fetches the value for the map centre; when off, it only
     * restyles the toggle, since setupAQI has already hidden blockAQI.
     */
    private fun initPM25() {
        if (mUtilSharePref.prefSettingIsShowAQI) {
            toggleShowAQI.setBackgroundResource(R.drawable.bg_round)
            callServiceGetAQIPM25()
        } else {
            toggleShowAQI.setBackgroundResource(R.drawable.bg_round_opa)
        }
    }

    /**
     * Opens a fixed air quality web page in whatever app handles ACTION_VIEW.
     */
    private fun initTrafficAQIListener() {
        blockAQI.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic.synera.com/airquality"))
            startActivity(intent)
        }
    }

  /**
   * Shared loader for the event overlay. Its tap listener decodes the tag again into data and
   * hands the pin to this fragment's onPinClick, so event taps follow the same routing as every
   * other pin.
   */
  private fun addEventPinToMap(onPinLoaderListener: OnPinLoaderListener) {
    mmMap.overLaysEventLoad(
      object : IPinListener {
        override fun onPinClick(pin: Pin, pins: Array<Pin>): Boolean {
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
          // A camera tap decodes the tag into ModelCamera.Item and opens the camera screen
          // directly; it does not go through onPinClick, so the selection and the bottom sheet
          // stay unchanged.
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
        // Camera pins get weight 5, one above the event pins, and the loaded list is also stored
        // in mPinEventOverlay.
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

  /**
   * Reporting starts with a login check; see checkLogin.
   */
  private fun onClickButtonReport(view: View) {
    checkLogin()
  }

  /**
   * Enters select mode: swaps the report button for the confirm and cancel buttons and places the
   * select pin at the map centre.
   */
  private fun showFabSelectLocation() {
    fabConfirmLocation.visibility = View.VISIBLE
    fabCancelConfirmLocation.visibility = View.VISIBLE
    fabReport.visibility = View.GONE
    isSelectLocationMode = true
    createOrUpdateSelectPinLocation()
  }

  /**
   * Loads the user on the IO dispatcher through HomeFragmentLoadUserForReportClosure. Back on the
   * main thread, it either starts select mode for a user or opens the login screen through
   * resultLauncher.
   */
  private fun checkLogin() {
    CoroutineScope(Dispatchers.Main).launch {
      val user = withContext(Dispatchers.IO, HomeFragmentLoadUserForReportClosure(this@HomeFragment))

      if (user != null) {
        showFabSelectLocation()
      } else {
        val intent = Intent(context, LoginActivity::class.java)
        resultLauncher.launch(intent)
      }
    }
  }

  /**
   * Handles the results of screens opened with startActivityForResult and of the GPS settings
   * prompt.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    callbackManager.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      // Code 2 with RESULT_OK repeats the login check. A saved report reloads the event overlay,
      // but only while events are shown.
      if (requestCode == 2) {
        checkLogin()
      } else if (requestCode == ReportActivity.REQUEST_REPORT && mUtilSharePref.prefSettingIsShowEvent) {
        mmMap.overLaysUnload(Map.OVERLAYS.EVENT)
        addEventPinToMap()
      }
    }

    // Checked for any result code: if the user turned GPS on in settings, a fresh fix is
    // requested.
    if (requestCode == UtilGPS.REQUEST_CODE_OPEN_SETTING_GPS && mUtilGPS.isGPSOn()) {
      mmMap.getCurrentLocation()
    }
  }

  /**
   * Looks up the address of the map centre and passes it to startActivityReport; it does nothing
   * before the map exists. The loading dialog is shown here and hidden in startActivityReport.
   */
  private fun callServiceGetAddressBeforeStartReportActivity() {
    if (this::mmMap.isInitialized) {
      // The centre is read here for the lookup, and startActivityReport reads it again for the
      // extras.
      val lat = mmMap.getLocation().lat
      val lon = mmMap.getLocation().lon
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
    // The report screen opens only when the English address has a province, district,
    // sub-district, postcode and geocode; if any of them is null, a toast is shown instead. The
    // address is sent as JSON and the coordinates as strings, and REQUEST_REPORT brings the result
    // back to onActivityResult.
    if (modelAddress.addressEN.province != null && modelAddress.addressEN
        .district != null && modelAddress.addressEN.subDistrict != null
      && modelAddress.addressEN.postcode != null && modelAddress.addressEN
        .geocode != null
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
        startActivityForResult(intent, ReportActivity.REQUEST_REPORT)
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
    // Makes this fragment the map view's listener, which is how onMapCreated later receives the
    // map.
    mapGLSurfaceView.setListener(this)
  }

  /**
   * On every state change it reads the sheet's current state. Once the sheet is collapsed, it
   * clears the selection, hides all sheets and removes the long-press pin;
   * setBottomSheetToCollapsed and the tag sheet's close button both lead here.
   */
  private fun initListenerBottomSheetBehavior() {
    BottomSheetBehavior.from(cdlBottomSheet).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        try {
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
   * Chooses the base layer for a zoom level. With traffic on, levels above 15 use the normal base
   * and 15 or below use the gray one; with traffic off the base is always normal. Going from 15 to
   * 16 with traffic on switches from gray to normal.
   */
  private fun onZoomChange(zoom: Int) {
    val isMapFeatureTraffic = mUtilSharePref.prefSettingIsShowTraffic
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
      // Passes the level expected after the step, so the base matches the new zoom: at 15 with
      // traffic on, zooming in gives 16 and the normal base.
      onZoomChange(mmMap.getZoom() + 1)
    }
    fabZoomOut.setOnClickListener {
      mmMap.zoomOut(true)
      onZoomChange(mmMap.getZoom() - 1)
    }
    // Pressing starts a smooth zoom and releasing stops it; returning false lets the click
    // listener run as well, so each press also steps the zoom.
    fabZoomIn.setOnTouchListener { view, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        mapGLSurfaceView.startSmoothZoom(0.5f)
      } else if (event.action == MotionEvent.ACTION_UP) {
        mapGLSurfaceView.stopSmoothZoom()
      }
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
    // Turns on following: it stores the tracking flag and sets the centre-zoom bit and the
    // tracking bit of the map mode. Without location permission it asks with code 2606, whose
    // result fetches the location; with GPS off it shows the prompt, whose result returns to
    // onActivityResult.
    fabCurrentLocation.setOnClickListener {
      mUtilSharePref.prefIsTracking = true
      setCenterZoomMode()
      startTrackUserLocation()
      if (!mUtilPermission.hasPermissions(
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION
        )
      ) {
        mUtilPermission.requestPermission(
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
          ), 2606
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

  /**
   * Stores the map first, then runs initMap and the rain layer on the UI thread; if the fragment
   * has no activity at that moment, nothing after the assignment runs.
   */
  override fun onMapCreated(map: Map) {
    mmMap = map
    activity?.runOnUiThread {
      initMap(mmMap)
      addLayerRainRadar()
    }
  }

    /**
     * Configures the map once, in this order: map options and listeners, layers from the saved
     * settings, permissions, settings-driven views, button listeners, notification handling, start
     * position, AQI, favorites and the traffic index loop. The notification is handled before
     * initMapLocation so that isClickNotification keeps the start position from overriding the
     * event's position.
     */
    private fun initMap(mmMap: Map) {
        mmMap.setNeverAllowParentInterceptTouchEvent(true)
        mapGLSurfaceView.parent.requestDisallowInterceptTouchEvent(true)

        // Mode 4 is the starting mode; startTrackUserLocation and setCenterZoomMode later add bits
        // 2 and 1 to it, so for example 4 with bit 2 added becomes 6.
        mmMap.setMode(4)
        mmMap.setDrawerChild(false)
        mmMap.setDoTileAnimation(true)
        mmMap.setCanRotate(false)
        mmMap.setDrawScaleBar(true)
        mmMap.setZoomListener(this)
        mmMap.addLocationListener(this)
        mmMap.setStatusListener(this)
        mmMap.setTagListener(this) // it's used for pin event, station, parking when click pin
        // Unselected tag pins use opacity 0.5; selecting a tag pin raises it to 1.0, and it
        // returns to 0.5 when another pin is chosen.
        mmMap.setTagOpacity(0.5f)
        mmMap.setZoomBarMode(2)
        mmMap.setClickListener(this)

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
            // Marks a notification launch and shows its event now; mmMap is already set, so
            // receiveNotificationData shows the event directly. The pager is then switched to the
            // page holding a HomeFragment, and the extra is removed so it is not handled a second
            // time.
            isClickNotification = true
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

        // Asks parent views not to intercept touch events meant for the sheets.
        cdlBottomSheet.requestDisallowInterceptTouchEvent(true)
        bsPinEvent.requestDisallowInterceptTouchEvent(true)
        bsPinAQI.requestDisallowInterceptTouchEvent(true)
        bsPinTag.requestDisallowInterceptTouchEvent(true)
        bsConfirmPassword.requestDisallowInterceptTouchEvent(true)
        bsFavorite.requestDisallowInterceptTouchEvent(true)
        // Replays a notification that arrived before the map existed; receiveNotificationData
        // clears intentNew once the event is shown.
        intentNew?.let { onNewIntent(it) }
    }

    /**
     * Applies the saved traffic, event, camera and rain settings to the new map and adds the DOL
     * layer.
     */
    private fun initView() {
        initTraffic()
        initDOLLayer()
        initEvent()
        initCamera()
        initRainRadar()
    }

    /**
     * Asks for location and storage permissions with code 2605, adding notifications on Android 13
     * and later, where that permission exists. The result handler then asks for location again
     * with code 2606.
     */
    private fun initRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mUtilPermission.requestPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS
                ), 2605
            )
        } else {
            mUtilPermission.requestPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 2605
            )
        }
    }
    /**
     * Chooses the start position unless a notification decides it. The first run uses the default
     * coordinates from string resources at zoom 15; later runs restore the saved position and fall
     * back to the current zoom. MapLocation takes longitude first here and throughout this class.
     */
    private fun initMapLocation() {
        // set map to default if first time or last location after close app
        // when it's not click notification
        if (!isClickNotification) {
            if (mUtilSharePref.prefInstanceLat == null) {
                mmMap.setLocation(
                    MapLocation(
                        getString(R.string.map_default_lon).toDouble(),
                        getString(R.string.map_default_lat).toDouble()
                    )
                )
                mmMap.zoom = 15
            } else {
                // A saved latitude without a saved longitude returns early and leaves the map
                // unchanged.
                val lat = mUtilSharePref.prefInstanceLat ?: return
                val lon = mUtilSharePref.prefInstanceLon ?: return
                val zoom = mUtilSharePref.prefInstanceZoom ?: mmMap.zoom

                isInitMapLocation = true
                mmMap.setLocation(
                    MapLocation(
                        lon,
                        lat
                    )
                )
                mmMap.zoom = zoom
            }

            // While a notification intent is pending, the start-up tracking and fix request below
            // are skipped, so the event's position wins.
            if (intentNew?.extras?.containsKey("eid") == true ||
                intentNew?.extras?.containsKey("NotificationData") == true
            )
                return

            // set location of first time open app
            if (mUtilSharePref.prefIsAppStart) {
                // On app start, turns on tracking and asks for a fix; onGetCurrentLocation then
                // centres on that fix and clears prefIsAppStart.
                startTrackUserLocation()
                mmMap.getCurrentLocation()
            }
        }
    }

    /**
     * Shows gas station tags from the chosen level up to 20, using level 11 when none is set; the
     * tag is removed first, then added again with the current level.
     */
    private fun setupGasStation() {
        if (mUtilSharePref.prefSettingIsShowGasStation == true) {
            val level = mUtilSharePref.prefSettingShowGasStationLevel ?: 11
            mmMap.removeTag("gas_station")
            mmMap.addTag("gas_station", level, 20, null)
        } else {
            mmMap.removeTag("gas_station")
        }
    }

    /**
     * Works like setupGasStation, but for parking tags; the level is also 11 when none is set.
     */
    private fun setupParking() {
        if (mUtilSharePref.prefSettingIsShowParking == true) {
            val level = mUtilSharePref.prefSettingShowParkingLevel ?: 11
            mmMap.removeTag("parking")
            mmMap.addTag("parking", level, 20, null)
        } else {
            mmMap.removeTag("parking")
        }
    }

    /**
     * After a pause, and only once the map exists, it reapplies the settings, turns on tracking
     * for a pending notification, rebuilds AQI, and restarts the traffic index loop and the rain
     * layer that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        isOnResume = true
        if (this::mmMap.isInitialized) {
            updateViewsBySettings()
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

    /**
     * When the setting is on, adds a new rain radar layer with weight 9. On every call it also
     * starts a loop on a background dispatcher that clears the rain_radar cache every 60,000 ms
     * while the setting is on. The job is tied to lifecycleScope, and onPause cancels it.
     */
    private fun addLayerRainRadar() {
        if (mUtilSharePref.prefSettingIsShowRainRadarBkkLayer == true) {
            val layer = RainRadarBkkLayer(requireContext())
            layer.weight = 9
            layer.setTransparent(true) // allow access the map below this layer. Have to be use with setWeight
            mmMap?.addLayer(layer)
        }
        job = lifecycleScope.launch(Dispatchers.Default) {
            // refresh the rain radar tiles every minute
            while (true) {
                if (mUtilSharePref.prefSettingIsShowRainRadarBkkLayer == true) {
                    mmMap.clearCache(false, "rain_radar")
                }
                delay(60 * 1000)
            }
        }
    }

    private fun startScope() {
        setupTrafficIndex()
    }

    /**
     * Handles a long press: fetches the address, builds it from the parts that are not null in the
     * app language, pins the spot and opens the address sheet. Errors go to the default handler.
     */
    private fun callServiceGetAddress(lat: Double, lon: Double) {
        mServiceRepository.callServiceGetAddress(lat, lon) {
            it.onSuccess { item ->
                var address = ""
                // Parts are joined with commas, except country and postcode, which are separated
                // by a space. With road A, district B and postcode 10 and every other part null,
                // the result is "A, B, 10".
                if (mUtilSharePref.prefAppLanguage == "th") {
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
                    // The pin is built once and reused: its location is set on every call, and it
                    // is pushed through pushPinIfNotExist because the same pin object returns on
                    // each long press.
                    pinAddress = Pin(
                        MapLocation(lon, lat), context,
                        com.symetec.android.R.drawable.ic_destination, PointF(0f, -0.5f)
                    )
                pinAddress!!.location = MapLocation(lon, lat)
                mmMap.pushPinIfNotExist(
                    pinAddress!!
                )

                // Six decimals, so 13.7563 becomes 13.756300. Tapping the underlined coordinates
                // shares this same text as plain text through a chooser.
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

    /**
     * Intents delivered to the host are passed on to receiveNotificationData.
     */
    override fun onNewIntent(intentNew: Intent) {
        receiveNotificationData(intentNew)
    }

    /**
     * Decodes the NotificationData extra into a ModelEvent; a missing extra gives null and nothing
     * happens. With the map ready, it waits 500 ms and shows the event, and runBlocking blocks the
     * calling thread for that time. Otherwise it keeps the intent for initMap to replay.
     */
    fun receiveNotificationData(intentNew: Intent) {
        Log.d("CallFunction", "receiveNotificationData")
        val json = intentNew.getStringExtra("NotificationData")
        val gson = Gson()
        val modelEvent = gson.fromJson(json, ModelEvent::class.java)
        modelEvent?.let {
            if (::mmMap.isInitialized) {
                runBlocking {
                    delay(500)
                    showEventFromNotification(it)
                }
                // Cleared so that onResume and initMapLocation no longer treat this intent as
                // pending.
                this.intentNew = null
            } else
                this.intentNew = intentNew
        }
    }

    /**
     * Centres on the event at zoom 15, puts a pin for it on the map and opens its sheet. With
     * events on, the overlay is reloaded and indexed; with events off, a single separate pin is
     * pushed instead.
     */
    private fun showEventFromNotification(modelEvent: ModelEvent) {
        //set zoom map and location
        setZoomMapLocationAndZoom(
            MapLocation(
                modelEvent.longitude,
                modelEvent.latitude
            ), 15
        )

        if (mUtilSharePref.prefSettingIsShowEvent) {
            mmMap.overLaysUnload(Map.OVERLAYS.EVENT)
            addEventPinToMap(object : OnPinLoaderListener {
                override fun onLoadSuccess(pins: MutableList<Pin>) {
                    mPinEventOverlay = pins
                    mPinEventInMap = HashMap()
                    val gson = Gson()
                    for (pin in pins) {
                        val eventModel: ModelEvent = gson.fromJson(pin.getTag(), ModelEvent::class.java)
                        pin.setData(eventModel)
                        mPinEventInMap[eventModel.eid] = pin
                    }

                    // The stop time in seconds, compared with the current time, also in seconds.
                    val timeEnd =
                        mUtilTime.parseDateToSecond(
                            modelEvent.stop,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    val timeCurrent = System.currentTimeMillis() / 1000
                    // True only when the stop time lies before now: a stop of 1000 and a current
                    // time of 2000 give true. In that case an extra pin is built, selected and
                    // added to both the list and the map.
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
            // Only one temporary event pin exists at a time; the old one is removed before the new
            // one is pushed.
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

    /**
     * Selects a feed event on the map: the indexed pin when the event overlay has one, otherwise a
     * new pin that is pushed and, if an overlay list exists, added to it. Nothing happens before
     * the map exists, and the map is not moved.
     */
    fun onItemFeedClick(modelEvent: ModelEvent) {
        if (::mmMap.isInitialized) {
            if (::mPinEventInMap.isInitialized && mPinEventInMap[modelEvent.eid] != null)
                setLastPinClickToDefaultAndSetSelectNewPin(mPinEventInMap[modelEvent.eid])
            else {//handle case show current event on map
                val pinEvent = getCreatePinEvent(modelEvent)
                mmMap.pushPin(pinEvent)
                if (::mPinEventOverlay.isInitialized)
                    mPinEventOverlay.add(pinEvent)

                //set default icon last click and set new pin select
                setLastPinClickToDefaultAndSetSelectNewPin(pinEvent)
            }
        }
    }

    /**
     * Builds an event pin with the same weight and zoom range as the overlay pins. The tag holds
     * the event as JSON so that code decoding tags works on this pin, and the data is set directly
     * so that selection sees a ModelEvent.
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

    /**
     * Does nothing before the map exists.
     */
    fun setZoomMapLocationAndZoom(mapLocation: MapLocation, zoom: Int) {
        if (::mmMap.isInitialized) {
            mmMap.setLocation(mapLocation)
            mmMap.setZoom(zoom)
        }
    }

    /**
     * Adds the PM2.5 layer with weight 10, but only when AQI is shown, the map exists and the
     * chosen type is aqi_pm25.
     */
    private fun addLayerPM25() {
        if (mUtilSharePref.prefSettingIsShowAQI && ::mmMap.isInitialized && mUtilSharePref.prefSettingTypeAQI
                == "aqi_pm25"
        ) {
            mPM25Layer.weight = 10
            mmMap.addLayer(mPM25Layer)
        }
    }

    /**
     * Removes the PM2.5 layer and clears its cached tiles.
     */
    private fun removeLayerPM25() {
        if (::mmMap.isInitialized) {
            mmMap.removeLayer(mPM25Layer.layerName)
            mmMap.clearCache(false, mPM25Layer.layerName)
        }
    }

    /**
     * Stops everything that runs in the background and saves the map position, which
     * initMapLocation restores later; all of it is skipped if the map was never created.
     */
    override fun onPause() {
        super.onPause()
        if (::mmMap.isInitialized) {
            stopScope()
            stopTrackUserLocation()
            saveLocationMapMoveLast()
            setStopTTS()
            removeAndStopJobRainRadar()
        }
    }

    /**
     * Removes the rain layer by name and cancels the refresh job; on resume, addLayerRainRadar
     * brings both back.
     */
    private fun removeAndStopJobRainRadar() {
        mmMap.removeLayer("rain_radar")
        job?.cancel()
    }

    /**
     * Stops speech and resets the speak buttons and the flag immediately, without waiting for the
     * TTS callback.
     */
    private fun setStopTTS() {
        mUtilTTS.stop()
        btSpeakEventDetail.visibility = View.VISIBLE
        btStopSpeakEventDetail.visibility = View.GONE
        isStopOrDoneSpeak = true
    }

    /**
     * initMapLocation reads the saved centre and zoom back on the next start.
     */
    private fun saveLocationMapMoveLast() {
        if (::mmMap.isInitialized) {
            //save map location move to SharePref
            mUtilSharePref.prefInstanceLat = mmMap.getLocation().lat
            mUtilSharePref.prefInstanceLon = mmMap.getLocation().lon
            mUtilSharePref.prefInstanceZoom = mmMap.getZoom()
        }
    }

    /**
     * Each pause ends the loop started by setupTrafficIndex; startScope starts a new one on the
     * fresh scope.
     */
    private fun stopScope() {
        scopeTrafficIndex.cancel()
        scopeTrafficIndex = MainScope()
    }

    /**
     * Rereads the settings that other screens can change: gas stations, parking and favorite
     * places.
     */
    private fun updateViewsBySettings() {
        setupGasStation()
        setupParking()
        setupFavoritePOI()
    }

    /**
     * Rebuilds air quality for the chosen type on the main thread. With AQI on, exactly one source
     * loads: CN or Air4Thai by its key, or PM2.5 through initPM25 for any other type, while each
     * CN or Air4Thai source that was not chosen is turned off. With the type aqi_air4thai, the CN
     * tag is removed and its pins hidden while the Air4Thai pins load.
     */
    private fun setupAQI() {
        blockAQI.visibility = View.GONE
        CoroutineScope(Dispatchers.Main).launch {
            val isShowAQI = mUtilSharePref.prefSettingIsShowAQI
            if (isShowAQI) {
                // The toggle is disabled and enabled again straight away; setupAQICN and the end
                // of the Air4Thai request also enable it.
                toggleShowAQI.isEnabled = false
                toggleShowAQI.setBackgroundResource(R.drawable.bg_round)
                toggleShowAQI.isEnabled = true
                setVisibleBottomSheet(null)
                val typeAQI = mUtilSharePref.prefSettingTypeAQI
                setupAQICN(typeAQI == "aqi_cn")
                setupAQIAir4Thai(typeAQI == "aqi_air4thai")
                if (typeAQI != "aqi_cn" && typeAQI != "aqi_air4thai") initPM25()
            } else {
                toggleShowAQI.setBackgroundResource(R.drawable.bg_round_opa)
                blockAQI.visibility = View.GONE
                setupAQICN(false)
                setupAQIAir4Thai(false)
            }
        }
    }

    /**
     * Removes every favorite pin first. Then, if favorites are shown and a user loads, it fetches
     * that user's favorites with the username and token and pins them; without a user the map
     * stays free of favorites. Errors go to the default handler.
     */
    private fun setupFavoritePOI() {
        removePinFavoritePOI()
        if (mUtilSharePref.prefSettingIsShowFavoritePlace) {
            CoroutineScope(Dispatchers.Main).launch {
                val user: User? = withContext(Dispatchers.IO, HomeFragmentLoadUserForFavoritesClosure(this@HomeFragment))
                user?.let {
                    mServiceRepository.callServiceGetMyFavoritePOI(
                        user.username,
                        user.token
                    ) { result ->
                        result.getOrNull()?.items?.let {
                            addMyFavoritePinToMap(it)
                        }
                        result.exceptionOrNull()?.let {
                            HandleRequest.defaultErrorHandle(requireContext(), it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes each favorite pin off the map and empties the key map, so the next load adds every pin
     * again.
     */
    private fun removePinFavoritePOI() {
        for (mutableEntry in mListPinFavoritePOI) {
            mmMap.removePin(mutableEntry.value)
        }
        mListPinFavoritePOI.clear()
    }

    /**
     * setup AQI CN pin map
     */

    private fun setupAQICN(isShowAQI: Boolean) {

        // Turning on registers the custom tag aqi, passing 4 and 15 with it; each of its tiles
        // asks for the CN stations in that tile's area and adds pins as the answers arrive, and
        // pins already known are shown again at once. Turning off removes the tag and hides the
        // pins, which stay in mListPinAQICN.
        if (isShowAQI) {
            toggleShowAQI.isEnabled = true
            findNearPinAQI()

            mmMap.removeCustomTag("aqi")
            mmMap.addCustomTag("aqi", object : ICustomTagCallback {

                override fun onRequestUrl(zoomLevel: Int, tileNumber: Long): String {
                    val location = Map.tileNumberToLocation(tileNumber, zoomLevel)  //  top, left
                    val nextLocation = Map.tileNumberToNextLocation(tileNumber, zoomLevel) //  right, bottom
                    // The two tile corners can come in either order; taking the min and max gives
                    // the same box either way.
                    val top = min(location.lat, nextLocation.lat)
                    val left = min(location.lon, nextLocation.lon)
                    val bottom = Math.max(location.lat, nextLocation.lat)
                    val right = Math.max(location.lon, nextLocation.lon)
                    val df = DecimalFormat("#.00000")
                    // The timestamp is the current hour count, the milliseconds divided by
                    // 3,600,000, so a tile's URL stays the same within an hour and changes on the
                    // hour; for example, 7,200,000 ms gives 2.
                    return String.format(
                        "https://map.synera.com/getaqicn.php?locale=th&minlat=%s&minlon=%s&maxlat=%s&maxlon=%s&timestamp=%d",
                        df.format(top), df.format(left), df.format(bottom), df.format(right),
                        System.currentTimeMillis()/3600000
                    )
                }

                override fun onCustomTagReady(result: String, zoomLevel: Int, tileNumber: Long) {
                    val modelAQI = Gson().fromJson(result, ModelAQICN::class.java)
                    // Pins are added only if AQI is still on and the type still equals the first
                    // entry of pref_aqi_key, so a tile that arrives after the type has changed
                    // adds nothing. itemsAQI must not be null.
                    if (mUtilSharePref.prefSettingIsShowAQI && mUtilSharePref.prefSettingTypeAQI
                        == resources.getStringArray(R.array.pref_aqi_key)[0]
                    ) {
                        addAQICNPinToMap(modelAQI!!)
                        findNearPinAQI()
                    }
                }

            }, 4, 15)
            /**
             * make the AQI pins visible while the AQI layer is on
             */
            for (itemPinAQI in mListPinAQICN.values) {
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
     * Hides a pin by making both zoom bounds negative and shows it by making them positive again.
     * Because of abs, repeating a call changes nothing: 0 and 15 become 0 and -15 when hidden,
     * stay so when hidden again, and return to 0 and 15 when shown.
     */
    fun setVisiblePin(itemPinAQI: Pin, isGone: Boolean) {
        val minZoom = abs(itemPinAQI.getMinZoom())
        val maxZoom = abs(itemPinAQI.getMaxZoom())
        itemPinAQI.setMinZoom(if (isGone) minZoom * -1 else minZoom)
        itemPinAQI.setMaxZoom(if (isGone) maxZoom * -1 else maxZoom)
    }


    /**
     * Adds a pin for each new station id and updates known ones in place. New pins are centred on
     * their location, get weight 10 and a range of 0 to 15, and are keyed by the id as text.
     */
    private fun addAQICNPinToMap(modelAQI: ModelAQICN) {
        if (::mmMap.isInitialized) {

            /**
             * check item not have in list pin then add
             */

            for (item in modelAQI.itemsAQI!!) {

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
                    modelPinAQI.setWeight(10)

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
                    // A known station gets the new item and an icon drawn as selected if it is the
                    // selected pin, so an update keeps the selection visible; the pin is also
                    // shown again.
                    mListPinAQICN["${item.id}"]!!.setData(item)
                    mListPinAQICN["${item.id}"]!!.setIcon(
                        mUtilAQICN.getAQICNBitmap(
                            item,
                            isSetDownSelect
                        )
                    )

                    setVisiblePin(mListPinAQICN["${item.id}"]!!, false)


                }


            }
        }
    }

    /**
     * Turning on fetches the stations in the app language, or English when none is set, and adds
     * pins only if AQI is still on when the answer arrives. The toggle is enabled again on both
     * success and failure. Turning off removes every Air4Thai pin and empties the key map on the
     * IO dispatcher.
     */
    private fun setupAQIAir4Thai(isShowAQI: Boolean) {

        if (isShowAQI) {

            mServiceRepository.callServiceGetAQIAir4Thai(
                mUtilSharePref.prefAppLanguage ?: "en"
            ) {
                it.onSuccess {
                    if (mUtilSharePref.prefSettingIsShowAQI) {
                        addAQIAir4ThaiPinToMap(it)
                        findNearPinAQI()
                        try {
                            toggleShowAQI.isEnabled = true
                        } catch (ignored: Exception) {
                        }
                    }
                }
                it.onFailure {
                    try {
                        toggleShowAQI.isEnabled = true
                    } catch (ignored: Exception) {
                    }
                }
            }

        } else {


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
                    // Only stations with an aqiValue of 0 or more get a pin, and an error while
                    // building one pin skips only that station. Unlike the CN pins, these have no
                    // centring offset.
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
                // For an id already on the map, the pin takes the new item and its icon is redrawn
                // with the new value, as for the CN pins.
                mListPinAQIAir4Thai[item.id]?.setData(item)
                mListPinAQIAir4Thai[item.id]?.setIcon(mUtilAQIAir4Thai.getAQIBitmap(item, false))
            }


        }
    }

    /**
     * add pins for the favorite places, shown from zoom 14
     */

    private fun addMyFavoritePinToMap(listItem: List<ModelFavoritePOI>) {

        // Adds a star pin for each favorite not yet on the map, visible from zoom 14, with a name
        // popup only when that setting is on; an item that fails is skipped.
        for (item in listItem) {

            if (!mListPinFavoritePOI.containsKey(item.ooiid)) {

                try {

                    val modelAQI = Pin(
                        MapLocation(
                            item.longitude,
                            item.latitude
                        ), mUtilFavoritePin.getIconStarColorStatus(selected = false)
                    )

                    modelAQI.setTag(item.ooiid)
                    modelAQI.setListener(this)
                    modelAQI.setMinZoom(14)
                    if (mUtilSharePref.prefSettingIsShowFavoriteNamePlace)
                        modelAQI.setPopup(mUtilFavoritePin.getFavTagPopup(item))

                    modelAQI.setData(item)

                    mmMap.pushPin(modelAQI)
                    mListPinFavoritePOI[modelAQI.getTag()] = modelAQI

                } catch (e: Exception) {
                }
            }
        }

        // Turns popups on for every favorite pin, including those kept from earlier loads.
        for (item in mListPinFavoritePOI.values) {
            item.setShowPopup(true)
        }
    }


    /**
     * pin click listener, routes the click by the data type of the pin,
     * pins without known data are handled as tag pins
     */

    override fun onPinClick(pin: Pin, pinGroup: Array<out Pin>?): Boolean {

        // Routes by data type. Event pins from the overlay arrive with their data already decoded,
        // while tag pins carry no known data yet and go to onPinTagClick, which decodes it.
        // Returning true reports the tap as handled.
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
        return true
    }

    /**
     * open bottom sheet
     */

    private fun setVisibleBottomSheet(view: View?) {
        // Runs HomeFragmentSetVisibleBottomSheetClosure on the main thread with the given sheet;
        // the closing and reset paths pass null.
        CoroutineScope(Dispatchers.Main).launch(block = HomeFragmentSetVisibleBottomSheetClosure(view, this))
    }


    /**
     * about TAG Pin in app when custom data for pin tag
     */

    private fun onPinTagClick(pin: Pin) {
        Log.d("DataPinTag", pin.getTag());
        // The tag's JSON becomes a ModelPinTag stored as the pin's data, so selection can dim and
        // raise this pin. The address line shows the searching text until the lookup answers, and
        // a failed lookup leaves that text in place.
        val dataGS = Gson().fromJson(pin.getTag(), ModelPinTag::class.java)
        pin.setData(dataGS)
        setLastPinClickToDefaultAndSetSelectNewPin(pin)
        tvBSGasStationTitle.text = dataGS.name
        Glide.with(this).load(pin.getURL()).into(imgIconGasStation)
        tvBSGasStationAddr.text = getString(R.string.searching_location)
        mServiceRepository.callServiceGetAddress(
            pin.getLocation().lat,
            pin.getLocation().lon
        ) { callServiceBackground ->
            callServiceBackground.onSuccess { updateGasStationAddress(it) }
            callServiceBackground.onFailure { }
        }
        // Close collapses the sheet, and the collapse callback then clears the selection.
        btTagClose.setOnClickListener {
            BottomSheetBehavior.from(cdlBottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        }
        setVisibleBottomSheet(bsPinTag)
    }

    /**
     * Centres on an event at zoom 15, animating when no zoom touch is active.
     */
    private fun setMapLocationToPinLocation(modelEvent: ModelEvent) {
        val latitude = modelEvent.latitude.toDouble()
        val longitude = modelEvent.longitude.toDouble()
        mmMap.setLocation(
            MapLocation(longitude, latitude), !isZoomTouching
        )
        mmMap.setZoom(15)
    }

    /**
     * Fills the event sheet and opens it. Both times are converted to seconds first and a single
     * format is chosen for both ends. Title and description come from the Thai fields unless the
     * app is in English and the English text is not empty.
     */
    fun setAndShowBottomSheetEvent(modelEvent: ModelEvent) {

        val startFormat = mUtilTime.parseDateToSecond(modelEvent.start, "yyyy-MM-dd HH:mm:ss")
        val endFormat = mUtilTime.parseDateToSecond(modelEvent.stop, "yyyy-MM-dd HH:mm:ss")

        val startDate: String
        val endDate: String
        // An event on the current date shows only hours and minutes at both ends. Another
        // single-day event shows the full date at the start and only the time at the end, and an
        // event spanning several days shows the full date at both ends.
        when (mUtilTime.isCurrentDate(startFormat, endFormat)) {
            true -> {
                startDate = mUtilTime.getFormatDate(startFormat, "HH:mm")
                endDate = mUtilTime.getFormatDate(endFormat, "HH:mm")
            }
            else -> {

                when (mUtilTime.isSameDate(startFormat, endFormat)) {
                    true -> {
                        startDate = mUtilTime.getFormatDate(startFormat, "dd MMM yyyy HH:mm")
                        endDate = mUtilTime.getFormatDate(endFormat, "HH:mm")
                    }
                    else -> {
                        startDate = mUtilTime.getFormatDate(startFormat, "dd MMM yyyy HH:mm")
                        endDate = mUtilTime.getFormatDate(endFormat, "dd MMM yyyy HH:mm")
                    }
                }
            }
        }

        tvBSPinDate.text = "$startDate - $endDate"

        var title = modelEvent.titleTH
        // Jsoup strips the HTML, so both the sheet and the speech get plain text.
        var description = Jsoup.parse(modelEvent.descriptionTH).text()

        if (mUtilSharePref.prefAppLanguage == "en") {
            if (modelEvent.titleEN != "")
                title = modelEvent.titleEN

            if (modelEvent.descriptionEN != "")
                description = Jsoup.parse(modelEvent.descriptionEN).text()
        }

        tvBSPinTile.text = title
        tvBSPinDescription.text = description

        tvContributor.text = modelEvent.contributor

        CoroutineScope(Dispatchers.Main).launch {
            Glide.with(this@HomeFragment)
                .load(modelEvent.getIconUrl(requireContext()))
                .placeholder(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.ic_img_place_holder, null
                    )
                ).into(imgIcon)
        }

        // With images, the sheet shows "1 of N" and the first image, and tapping it opens the
        // viewer with the whole list as JSON. Without images, the thumbnail row is hidden.
        if (modelEvent.images != null && modelEvent.images.size > 0) {

            llContentImgThumbnail.visibility = View.VISIBLE

            tvBSEventCountImg.text =
                "1 ${getString(R.string.of)} ${modelEvent.images.size}"

            CoroutineScope(Dispatchers.Main).launch {
                Glide.with(this@HomeFragment)
                    .load(modelEvent.images[0])
                    .placeholder(
                        ResourcesCompat.getDrawable(
                            resources, R.drawable.ic_img_place_holder, null
                        )
                    ).into(imgEventThumbnail)
            }

            imgEventThumbnail.setOnClickListener {
                val intent = Intent(requireContext(), ViewImageActivity::class.java)
                intent.putExtra(
                    "PARAM_MULTI_IMG_PATH",
                    Gson().toJson(modelEvent.images)
                )
                startActivity(intent)
            }

        }
        else
            llContentImgThumbnail.visibility = View.GONE


        setVisibleBottomSheet(bsPinEvent)

        // The listeners are set again on each call, so speak always reads the description of the
        // event shown last.
        btStopSpeakEventDetail.setOnClickListener {
            setStopTTS()
        }

        btSpeakEventDetail.setOnClickListener {
            btSpeakEventDetail.visibility = View.GONE
            btStopSpeakEventDetail.visibility = View.VISIBLE
            mUtilTTS.speak(description)
        }

        // The callback resets the buttons and the flag when speech ends or fails.
        mUtilTTS.setCallBack(object : UtteranceProgressListener() {
            override fun onStart(p0: String?) {
                isStopOrDoneSpeak = false
            }

            override fun onDone(p0: String?) {
                isStopOrDoneSpeak = true
                btSpeakEventDetail.visibility = View.VISIBLE
                btStopSpeakEventDetail.visibility = View.GONE
            }

            override fun onError(p0: String?) {
                isStopOrDoneSpeak = true
                btSpeakEventDetail.visibility = View.VISIBLE
                btStopSpeakEventDetail.visibility = View.GONE
            }
        })

        // Brings the buttons in line with speech that may still be running from an earlier event.
        if (isStopOrDoneSpeak) {
            btSpeakEventDetail.visibility = View.VISIBLE
            btStopSpeakEventDetail.visibility = View.GONE
        } else {
            btSpeakEventDetail.visibility = View.GONE
            btStopSpeakEventDetail.visibility = View.VISIBLE
        }
    }

    private fun updateGasStationAddress(it: ModelAddress) {

        // Builds the tag sheet's address line in English or Thai; a null road becomes empty text.
        val addr = if(mUtilSharePref.prefAppLanguage == "en")
            "${it.addressEN.road ?: ""} ${it.addressEN.subDistrict} ${it.addressEN.district}  ${it.addressEN.province} ${it.addressEN.postcode}"
        else
            "${it.addressTH.road ?: ""} ${it.addressTH.subDistrict} ${it.addressTH.district}  ${it.addressTH.province} ${it.addressTH.postcode}"

        tvBSGasStationAddr.text = addr
    }

    /**
     * Selects the event pin, then fills and opens the sheet in a main-thread coroutine.
     */
    private fun onPinEventClick(pin: Pin, modelEvent: ModelEvent) {
        setLastPinClickToDefaultAndSetSelectNewPin(pin)
        CoroutineScope(Dispatchers.Main).launch {
            setAndShowBottomSheetEvent(modelEvent)
        }
    }

    /**
     * Restores the normal look of the previously selected pin according to its data type, then
     * selects the new one. Tapping the selected pin again reselects it, and a null pin clears the
     * selection. If the old pin's data is of none of the five known types, nothing changes and the
     * old pin stays selected.
     */
    private fun setLastPinClickToDefaultAndSetSelectNewPin(pin: Pin?) {
        mLastPinClick?.let { lastPin ->

            if (lastPin != pin) {
                // last pin event
                if (lastPin.data is ModelEvent) {
                    lastPin.scale = 1.0f
                    // new pin
                    setStatePinToSelected(pin = pin)
                }
                // last pin aqi cn
                else if (lastPin.data is ModelAQICN.Item) {
                    lastPin.icon = mUtilAQICN.getAQICNBitmap(
                        itemAQICN = lastPin.data as ModelAQICN.Item,
                        selected = false,
                    )
                    // new pin
                    setStatePinToSelected(pin = pin)
                }

                // last pin aqi Air4Thai
                else if (lastPin.data is ModelAQIAir4Thai.Item) {
                    lastPin.icon = mUtilAQIAir4Thai.getAQIBitmap(
                        itemAQI = lastPin.data as ModelAQIAir4Thai.Item,
                        selected = false,
                    )
                    // new pin
                    setStatePinToSelected(pin = pin)
                }
                // last pin tag
                else if (lastPin.data is ModelPinTag) {
                    lastPin.setOpacity(0.5f)
                    // new pin
                    setStatePinToSelected(pin = pin)
                }

                // last pin Favorite Category Pin
                else if (lastPin.data is ModelFavoritePOI) {
                    lastPin.icon = mUtilFavoritePin.getIconStarColorStatus(false)
                    // new pin
                    setStatePinToSelected(pin = pin)
                }

            } else { // click pin last click
                setStatePinToSelected(pin = pin)
            }

        } ?: run { // first pin
            setStatePinToSelected(pin = pin)
        }
    }

    private fun setStatePinToSelected(pin: Pin?) {
        // Draws a pin as selected and records it in mLastPinClick: events scale to 1.4,
        // air-quality pins take the selected bitmap, tag pins go to full opacity and favorites
        // take the selected star. A pin with any other data is left alone, and null clears
        // mLastPinClick.
        pin?.let {
            //event
            if (it.data is ModelEvent) {
                it.scale = 1.4f
                mLastPinClick = it
            }
            //aqi cn
            else if (it.data is ModelAQICN.Item) {
                it.icon = mUtilAQICN.getAQICNBitmap(
                    itemAQICN = it.data as ModelAQICN.Item, selected = true
                )
                mLastPinClick = it
            }
            //aqi Air4Thai
            else if (it.data is ModelAQIAir4Thai.Item) {
                it.icon = mUtilAQIAir4Thai.getAQIBitmap(
                    itemAQI = it.data as ModelAQIAir4Thai.Item, selected = true
                )
                mLastPinClick = it
            }
            //pin tag
            else if (it.data is ModelPinTag) {
                it.setOpacity(1.0f)
                mLastPinClick = it
            }
            //Favorite Pin
            else if (it.data is ModelFavoritePOI) {
                it.icon = mUtilFavoritePin.getIconStarColorStatus(true)
                mLastPinClick = it
            }

        } ?: /*clear*/ run {
            mLastPinClick = null
        }
    }

    /**
     * Opens the camera screen with a type chosen from the stream: HLS is checked first, then
     * MJPEG, and anything else counts as GIF. The item is passed along as JSON in each case.
     */
    private fun onPinCameraClick(modelCameraItem: ModelCamera.Item) {
        val intent = Intent(requireContext(), CameraActivity::class.java)

        if (modelCameraItem.isHls()) {
            intent.putExtra("PARAM_TYPE", CameraActivity.TYPE_HSL)
            intent.putExtra("PARAM_CAMERA_ITEM", Gson().toJson(modelCameraItem))
        } else if (modelCameraItem.isMJpeg()) {
            intent.putExtra("PARAM_TYPE", CameraActivity.TYPE_JPG)
            intent.putExtra("PARAM_CAMERA_ITEM", Gson().toJson(modelCameraItem))
        } else {
            intent.putExtra("PARAM_TYPE", CameraActivity.TYPE_GIF)
            intent.putExtra("PARAM_CAMERA_ITEM", Gson().toJson(modelCameraItem))
        }

        startActivity(intent)
    }

    /**
     * Air4Thai items carry all their values, so the sheet is filled directly without a request.
     */
    private fun onPinAQIAi4ThaiClick(pin: Pin, item: ModelAQIAir4Thai.Item) {
        setBottomSheetAQIAir4Thai(pin = pin, aqiInfo = item)
    }

    /**
     * Selects the star and fills the favorite sheet in the app language: Thai fields for th,
     * English fields for anything else.
     */
    private fun onPinFavoritePOIClick(pin: Pin, item: ModelFavoritePOI) {
        setLastPinClickToDefaultAndSetSelectNewPin(pin = pin)

        // set title
        tvBSFavTitle.text =
            if (mUtilSharePref.prefAppLanguage == "th") item.title_th else item.title_en

        // set image url
        Glide.with(this)
            .load(item.getIconUrl(requireContext()))
            .into(favImgIcon)

        // set description
        tvBSFavDescription.text =
            if (mUtilSharePref.prefAppLanguage == "th") item.teaser_th else item.teaser_en

        setVisibleBottomSheet(view = bsFavorite)
    }

    /**
     * Shows a spinner in the AQI sheet, selects the pin and posts the item to the view model, then
     * fetches the details by id. On success, the sheet is filled from the item the view model
     * holds at that moment rather than from the parameter captured here.
     */
    private fun onPinAQICNClick(pin: Pin, item: ModelAQICN.Item) {
        progressBarDetailAQI.visibility = View.VISIBLE
        containerDetailAQI.visibility = View.GONE

        setLastPinClickToDefaultAndSetSelectNewPin(pin = pin)
        viewModel.getAqiCNPinLastClick().postValue(item)

        mServiceRepository.callServiceGetAQICNInfo(id = item.id) { result ->
            result.onSuccess { info ->
                progressBarDetailAQI.visibility = View.GONE
                containerDetailAQI.visibility = View.VISIBLE
                (viewModel.getAqiCNPinLastClick().value)?.let {
                    setBottomSheetAQICN(
                        pinAQICNClicked = it, aqiInfo = info
                    )
                }

            }.onFailure {
                progressBarDetailAQI.visibility = View.GONE
                containerDetailAQI.visibility = View.VISIBLE
                HandleRequest.defaultErrorHandle(requireContext(), it)
            }
        }
        setVisibleBottomSheet(view = bsPinAQI)
    }

    private fun setBottomSheetAQICN(
        pinAQICNClicked: ModelAQICN.Item,
        aqiInfo: ModelAQIInfo
    ) {

        // The status text, colours and icon all come from the item's aqiValue; the pollutant lines
        // come from the fetched info.
        tvAQIStatusText.text = getString(
            mUtilAQICN.getAQICNNameStringResourceID(
                pinAQICNClicked.aqiValue
            )
        )
        tvAQIValue.text = pinAQICNClicked.aqiValue.toString()


        imgAQIIcon.setBackgroundResource(
            mUtilAQICN.getAQICNEmotionDrawableResourceID(
                pinAQICNClicked.aqiValue
            )
        )



        cvContentStatus.setBackgroundResource(
            mUtilAQICN.getAQICNColorBackgroundResourceID(
                pinAQICNClicked.aqiValue
            )
        )



        tvAQIStatusText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                mUtilAQICN.getAQICNColorTextResourceID(
                    pinAQICNClicked.aqiValue
                )
            )
        )
        tvAQIValue.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                mUtilAQICN.getAQICNColorTextResourceID(
                    pinAQICNClicked.aqiValue
                )
            )
        )



        tvAQITitle.text = pinAQICNClicked.name


        // The last update is formatted as weekday, month, day, year and time.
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

        // Same layout as setBottomSheetAQICN, but fed only by the item, so there is no spinner
        // phase.
        progressBarDetailAQI.visibility = View.GONE
        containerDetailAQI.visibility = View.VISIBLE
        setLastPinClickToDefaultAndSetSelectNewPin(pin)


        val aqiValue: Int = aqiInfo.aqiValue

        tvAQIStatusText.text = getString(mUtilAQIAir4Thai.getAQINameStringResourceID(aqiValue))
        tvAQIValue.text = aqiValue.toString()
        imgAQIIcon.setBackgroundResource(
            mUtilAQIAir4Thai.getAQIEmotionDrawableResourceID(
                aqiInfo.aqiValue
            )
        )
        cvContentStatus.setBackgroundResource(mUtilAQIAir4Thai.getAQIColorBackgroundResourceID(aqiValue))


        tvAQIStatusText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                mUtilAQIAir4Thai.getAQIColorTextResourceID(aqiValue)
            )
        )
        tvAQIValue.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                mUtilAQIAir4Thai.getAQIColorTextResourceID(aqiValue)
            )
        )
        tvAQITitle.text = aqiInfo.name

        tvAQITime.text = mUtilTime.getFormatDate(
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


    /**
     * Draws the scale bar with the extra options true and 0.05; initMap uses the one-argument form
     * instead.
     */
    private fun showScaleBar() {
        mmMap.setDrawScaleBar(true, true, 0.05f)
    }


    /**
     * Runs for each location fix. A raw location is sent to track me first. Then, for a map
     * location, the map follows it while tracking, centres once on app start, handles a
     * just-granted permission, and moves the user pin and updates the speed display.
     */
    override fun onGetCurrentLocation(mapLocation: MapLocation?, location: Location?) {
        if (location != null) {
            sendLocationTrackMe(location)

        }
        Log.d("CallFunction", "onGetCurrentLocation")
        if (mapLocation != null) {

            if (mUtilSharePref.prefIsTracking) {
                mmMap.setLocation(mapLocation, !isZoomTouching, false)
            }

            // Centres once per app start, unless the app was opened from a notification, and then
            // clears prefIsAppStart.
            if (mUtilSharePref.prefIsAppStart && !isClickNotification) {
                mmMap.setLocation(mapLocation, !isZoomTouching, false)
                mUtilSharePref.prefIsAppStart = false
                isClickNotification = false
            }


            // After a permission grant: zooms to 15 on the fix if GPS is on, updates the push
            // token and stores the user's coordinates.
            if (isRequestPermissionLocationResult) {
                moveToLocation(mapLocation, 15)
                callServiceUpdateFirebaseToken()
                isRequestPermissionLocationResult = false
                mUtilSharePref.prefCurrentUserLat = location?.latitude
                mUtilSharePref.prefCurrentUserLon = location?.longitude
            }


            // Only the first fix after a resume passes here.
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

    /**
     * Sends at most one location per 2000 ms, each on a new thread. If the last send was at 10,000
     * ms, a fix at 11,500 is dropped and one at 12,001 is sent. Errors are printed and dropped.
     */
    private fun sendLocationTrackMe(location: Location) {

        val timeLimit = 1000 * 2
        if (timestampTrackMe + timeLimit < System.currentTimeMillis()) {
            timestampTrackMe = System.currentTimeMillis()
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
        mServiceRepository.callServiceUpdateFirebaseToken() //update user firebase notification token

    }

    /**
     * Moves the map only when GPS is on.
     */
    private fun moveToLocation(mapLocation: MapLocation, zoom: Int) {
        if (mUtilGPS.isGPSOn()
        ) {
            mmMap.setLocationAndZoom(mapLocation, zoom)
        }
    }


    /**
     * Moves the user pin and saves the location in one step.
     */
    private fun movePinUserLocationToLocation(mapLocation: MapLocation) {

        drawUserLocationPin(mapLocation)
        saveLastLocationToLocalDB(mapLocation)
    }


    private fun saveLastLocationToLocalDB(mapLocation: MapLocation) {


        if (mUtilSharePref.prefIsTracking) {
        }


    }

    /**
     * Creates the user pin at the first fix and moves it on later fixes; a null location changes
     * nothing.
     */
    private fun drawUserLocationPin(currentLocation: MapLocation?) {

        if (currentLocation != null) {
            if (mCurrentLocationPin == null) {   // never initialize pin
                mCurrentLocationPin =
                    Pin(currentLocation, requireContext(), R.drawable.ic_current_location)
                mCurrentLocationPin?.offset = PointF(0f, -0.5f)
                // Weight -1, below the 4, 5 and 10 given to the event, camera and AQI pins.
                mCurrentLocationPin?.setWeight(-1)
                mmMap.pushPin(mCurrentLocationPin)
            } else {
                mCurrentLocationPin?.setLocation(currentLocation)
            }
        }


    }


    /**
     * Shows the speed only above 1 km/h, rounded to whole km/h, in one colour below 110 and
     * another from 110 up. 30 m/s gives 108 km/h in the first colour; 0.2 m/s gives 0.72, so the
     * block is hidden and the text set to 0.
     */
    private fun updateSpeed(speed: Float) {
        val kph = speed * 3600 / 1000 // calculation from m/s to km/h
        try {
            if (kph > 1.0f) {
                blockSpeed.visibility = View.VISIBLE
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


        // Runs HomeFragmentOnMapStatusUpdatedClosure on the main thread with the new location,
        // whether the user moved the map, and the action name.
        CoroutineScope(Dispatchers.Main).launch(
            block = HomeFragmentOnMapStatusUpdatedClosure(mapLocation, this, isUserAction, action)
        )


    }


    fun callServiceGetAQIPM25(){
        // The PM2.5 block shares blockAQI with the CN and Air4Thai blocks, so it is fetched only
        // when neither of those types is chosen.
        if (mUtilSharePref.prefSettingTypeAQI == "aqi_cn" || mUtilSharePref.prefSettingTypeAQI == "aqi_air4thai") return
        // Fetches the value for the map centre; any status other than 200 leaves the block as
        // setupAQI left it, which is hidden.
        mServiceRepository.callServiceGetGistdaPM25ByLocation(mmMap.location.lat, mmMap.location.lon){
            if (it.status == HttpURLConnection.HTTP_OK){
                try {
                    blockAQI.visibility = View.VISIBLE
                    // An AQI of zero is shown as a dash, while the colours are still chosen for 0.
                    if(it.data.pm25AQI.toInt() ==0){
                        tvAQI.text = "-"
                    }else{
                        tvAQI.text = it.data.pm25AQI.toInt().toString()
                    }

                    tvAQILabel.setTextColor(ContextCompat.getColor(requireContext(), mUtilAQIPM25.getAQIPM25ColorTextResourceID(it.data.pm25AQI.toInt())))
                    tvAQI.setTextColor(ContextCompat.getColor(requireContext(), mUtilAQIPM25.getAQIPM25ColorTextResourceID(it.data.pm25AQI.toInt())))
                    llBlockAQI.setBackgroundColor(ContextCompat.getColor(requireContext(), mUtilAQIPM25.getAQIPM25ColorBackgroundResourceID(it.data.pm25AQI.toInt())))
                }catch (e: Exception){ }
            }
        }
    }

    /**
     * In select mode, it places or moves the select pin at the map centre and shows the label;
     * otherwise it removes the pin. It does nothing before the map exists.
     */
    fun createOrUpdateSelectPinLocation(){
        if(!::mmMap.isInitialized) return
        if(isSelectLocationMode){
            blockLabelChooseLocation.visibility = View.VISIBLE
            setupPinSelectLocation(mmMap.location)
        }else{
            if(pinSelectLocation != null){
                mmMap.removePin(pinSelectLocation)
                pinSelectLocation = null
            }
        }
    }

    private fun setupPinSelectLocation(location: MapLocation){
        // Creates the select pin once, then only moves it.
        when(pinSelectLocation == null){
            true -> {
                pinSelectLocation = Pin(location, context, R.drawable.ic_destination, PointF(0f, -0.5f))
                mmMap.pushPin(pinSelectLocation)
            }
            else -> pinSelectLocation?.setLocation(location)
        }
    }

    private fun startTrackUserLocation(){
        if(mUtilGPS.hasLocationPermission() && ::mmMap.isInitialized){
            // Sets bit 2 of the map mode when there is permission and a map: mode 4 becomes 6, and
            // a mode that already has the bit stays the same.
            mmMap.setMode((mmMap.getMode().toInt() or 2).toShort())
        }
    }

    private fun stopTrackUserLocation(){
        if(::mmMap.isInitialized){
            // Masking with the inverse of 2 clears only the tracking bit and keeps the other bits.
            mmMap.setMode((mmMap.getMode().toInt() and 2.inv()).toShort())
        }
    }

    private fun setCenterZoomMode(){
        // Sets bit 1 only when it is clear: mode 6 becomes 7.
        if(::mmMap.isInitialized && (mmMap.getMode().toInt() and 1) == 0 ){
            mmMap.setMode((mmMap.getMode().toInt() or 1).toShort())
        }
    }

    /**
     * Resets the mode to 0, which clears every bit, including the 4 set in initMap.
     */
    fun setNormalZoomMode(){
        if(::mmMap.isInitialized){
            mmMap.setMode(0)
        }
    }

    /**
     * Updates the nearest-AQI block for CN or Air4Thai; the PM2.5 type uses its own fetch instead.
     */
    private fun findNearPinAQI(){
        when (mUtilSharePref.prefSettingTypeAQI) {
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

    /**
     * Measures the distance from the map centre to each CN pin, then hands the distances, keyed by
     * tag, to HomeFragmentShowNearestAQICNClosure.
     */
    private fun setAQICNBlockValue(){
        var valueResultMin : HashMap<String, Double> = hashMapOf<String, Double>()
        CoroutineScope(Dispatchers.Main).launch {
            try{
                if(::mmMap.isInitialized){
                    for(item in mListPinAQICN) {
                        // A straight-line distance in degrees: pins 0.03 of latitude and 0.04 of
                        // longitude away give 0.05.
                        val distance = sqrt(((abs(mmMap.location.lat - item.value.location.lat)) .pow(2)) + ((abs(mmMap.location.lon - item.value.location.lon)).pow(2)))
                        valueResultMin[item.value.tag] = distance
                    }
                }
            }catch (e: Exception){}
        }

        // Both coroutines are queued on the main dispatcher in launch order, and the first has no
        // suspension point, so valueResultMin is filled before this one starts.
        CoroutineScope(Dispatchers.Main).launch(block = HomeFragmentShowNearestAQICNClosure(valueResultMin, this))
    }

    /**
     * Works like setAQICNBlockValue, but for the Air4Thai pins, with the distances handed to
     * HomeFragmentShowNearestAQIAir4ThaiClosure.
     */
    private fun setAQIAir4ThaiBlockValue(){
        var valueResultMin : HashMap<String, Double> = hashMapOf<String, Double>()
        CoroutineScope(Dispatchers.Main).launch {
            try{
                if(::mmMap.isInitialized){
                    for(item in mListPinAQIAir4Thai) {
                        val distance = sqrt(((abs(mmMap.location.lat - item.value.location.lat)) .pow(2)) + ((abs(mmMap.location.lon - item.value.location.lon)).pow(2)))
                        valueResultMin[item.value.tag] = distance
                    }
                }
            }catch (e: Exception){}
        }

		CoroutineScope(Dispatchers.Main).launch(block = HomeFragmentShowNearestAQIAir4ThaiClosure(valueResultMin, this))
    }

    /**
     * Chains the permission requests: the start-up request 2605 leads to a location request with
     * 2606. When 2606 is granted and the map is ready, it asks for a fix that onGetCurrentLocation
     * handles as the post-permission case.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            2605 -> {
                mUtilPermission.requestPermissionLocation(2606)
            }
            2606 -> {
                if(mUtilPermission.hasPermissionsLocation()){
                    if(::mmMap.isInitialized){
                        isRequestPermissionLocationResult = true
                        mmMap.getCurrentLocation()
                    }
                }
            }
        }
    }

    /**
     * After logout, favorites and tags are reloaded, the sheets are closed and select mode is
     * left.
     */
    override fun onLogout() {
        super.onLogout()
        updateViewsBySettings()
        setVisibleBottomSheet(null)
        onClickButtonCancelConfirmLocation(null)
    }

    /**
     * True when any of the six sheets is visible. It also returns false before the views are
     * found, because the lateinit access throws and the exception is caught.
     */
    fun isBottomSheetShowing() : Boolean {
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

    /**
     * Collapsing fires the sheet callback, which clears the selection and hides the sheets.
     */
    fun setBottomSheetToCollapsed(){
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
        // Bundle.getDouble returns 0.0 for a missing key, so the coordinates are null only when
        // the bundle itself is null; whenever a bundle is present, the address lookup runs.
        val latitude: Double? = p0?.getDouble("longclick_bundle_lat")
        val longitude: Double? = p0?.getDouble("longclick_bundle_lon")
        if(latitude != null && longitude != null){
            callServiceGetAddress(latitude, longitude)
        }
    }

}
