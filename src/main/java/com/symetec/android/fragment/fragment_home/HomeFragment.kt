package com.symetec.android.fragment.fragment_home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import com.facebook.CallbackManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Layer
import com.synera.api.Map
import com.synera.api.MapGLSurfaceView
import com.synera.api.Pin
import com.synera.api.Settings
import com.synera.api.location.ILocationListener
import com.symetec.android.R
import com.symetec.android.util.UtilSyneraLayer
import com.symetec.android.util.UtilTraffic
import com.symetec.android.util.aqi.UtilAQIAir4Thai
import com.symetec.android.util.aqi.UtilAQICN
import com.symetec.android.util.aqi.UtilAQIPM25
import com.symetec.android.util.favoritePin.UtilFavoritePin
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), IMapListener, IPinListener, IZoomListener,
    IClickListener, ILocationListener, IStatusListener {

    /**
     * One callback manager is kept for the fragment's whole lifetime, so results arriving later
     * are routed to the same instance.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Holds one of the ZOOM_STATUS_* values: 0 for none, 1 for zooming in, 2 for zooming out.
     */
    private var zoomingStatus = 0
    private val ZOOM_STATUS_ZOOMING_IN = 1
    private val ZOOM_STATUS_ZOOMING_OUT = 2
    private var ZOOM_STATUS_ZOOMING_NONE = 0
    private var timestampTrackMe: Long = 0

    // The Bottom Sheet Dialog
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


    private val viewModel: HomeFragmentViewModel by viewModels()

    private lateinit var tvBSGasStationTitle: TextView
    private lateinit var tvBSGasStationAddr: TextView
    private lateinit var imgIconGasStation: ImageView

    private lateinit var pinSelectLocation: Pin
    private lateinit var pinAddress: Pin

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

    lateinit var mmMap: Map
    private lateinit var mapGLSurfaceView: MapGLSurfaceView

    private var isZoomTouching = false
    internal var isInitMapLocation = false

    private lateinit var mCurrentLocationPin: Pin
    private lateinit var mLastPinClick: Pin

    internal lateinit var cdlBottomSheet: CoordinatorLayout

    private var isOnResume = false

    /**
     * Pins are keyed by a String, so adding a pin under an existing key replaces the earlier entry
     * rather than adding a duplicate.
     */
    internal var mListPinAQICN: java.util.HashMap<String, Pin> = java.util.HashMap<String, Pin> ()
    internal var mListPinAQIAir4Thai: java.util.HashMap<String, Pin> = java.util.HashMap<String, Pin> ()
    private var mListPinFavoritePOI: java.util.HashMap<String, Pin> = java.util.HashMap<String, Pin> ()

    private lateinit var tvSpeed: TextView
    private lateinit var tvTrafficIndex: TextView

    /**
     * Both timestamps start at 0, so the first comparison against them always sees the full
     * elapsed time.
     */
    internal var lastTimeStamp: Long = 0
    internal var lastTimeStampPM25: Long = 0

    private var job: Job? = null

    private lateinit var intentNew: Intent

    /**
     * Starts true, meaning no speech is in progress when the fragment is created.
     */
    private var isStopOrDoneSpeak = true

    @Inject lateinit var mUtilSyneraLayer: UtilSyneraLayer
    @Inject lateinit var mUtilAQIAir4Thai: UtilAQIAir4Thai

    @Inject lateinit var mUtilAQICN: UtilAQICN
    @Inject lateinit var mUtilTraffic: UtilTraffic
    @Inject lateinit var mUtilFavoritePin: UtilFavoritePin
    @Inject lateinit var mUtilAQIPM25: UtilAQIPM25

    private var isClickNotification = false

    private lateinit var mNormalLayer: Layer
    private lateinit var mTrafficLayer: Layer
    private lateinit var mGrayLayer: Layer
    private lateinit var mPM25Layer: Layer

    private lateinit var mPinEventTempNotification: Pin

    private var lateMapMode: Short = 0

    private var isSelectLocationMode = false

    /**
     * Event pins are keyed by an Int. This map is lateinit and must be assigned before its first
     * read, or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var mPinEventInMap: HashMap<Int, Pin>
    private lateinit var mPinEventOverlay: List<Pin>

    private var isRequestPermissionLocationResult = false

    /**
     * Each pin or detail kind that can open a bottom sheet has one value here, plus NOT_AT_ALL for
     * the closed state.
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
     * Records which bottom sheet is open. NOT_AT_ALL means none is showing.
     */
    private var typeBottomSheetCurrentShowing = TypeBottomSheet.NOT_AT_ALL

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so a failure in one child
     * coroutine does not cancel the other jobs in this scope.
     */
    private var scopeTrafficIndex: CoroutineScope = MainScope()

    /**
     * Registered as a property initializer so it runs during construction. The Activity Result API
     * requires registration before the fragment is created; registering later in the lifecycle
     * throws.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK return enters select-location mode. A cancelled or failed
                // activity leaves the map unchanged.
                showFabSelectLocation()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This writes a global map library setting, not a per-map option, so every map created
        // after this view is inflated uses a fast pin limit of 1000.
        Settings.DEFAULT_FAST_PIN_LIMIT = 1000
        // Observers are registered here, before the view exists, so initObserver must not touch
        // any of the lateinit views; those are only assigned in onViewCreated.
        initObserver()
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Clears this fragment's own ViewModelStore before the superclass teardown, so the
     * HomeFragmentViewModel behind `viewModel` is discarded whenever the fragment is destroyed,
     * not only when it is removed for good.
     */
    override fun onDestroy() {
        viewModelStore.clear()
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. Views are bound first, then the variables that may use them, then
        // the map and bottom sheet listeners, which depend on both.
        initFindViewById()
        initVariable()
        initListenerMap()
        initListenerBottomSheetBehavior()
    }

}
