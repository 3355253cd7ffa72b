package com.symetec.android.fragment.fragment_home

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.MapGLSurfaceView
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.symetec.android.R
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import dagger.hilt.android.AndroidEntryPoint

/**
 * Extends the generated Hilt_HomeFragment base, so injection happens before any of the lifecycle
 * code here runs, and the map library listeners are implemented directly on the fragment.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(),
    IMapListener, IPinListener, IZoomListener, IClickListener,
    ILocationListener, IStatusListener {

    /**
     * Most recently tapped map pin, or null when nothing is selected; the AQI toggle reads its
     * data type to decide whether to clear the selection.
     */
    private var mLastPinClick: Pin? = null

    /**
     * True while the user is choosing a location on the map; cleared on cancel before the
     * selection pin is redrawn.
     */
    private var isSelectLocationMode = false

    /**
     * Every lateinit view below is assigned only in initFindViewById, so touching one before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var mapGLSurfaceView: MapGLSurfaceView
    private lateinit var fabReport: MaterialButton
    private lateinit var fabConfirmLocation: AppCompatButton
    private lateinit var fabCancelConfirmLocation: AppCompatButton

    private lateinit var toggleShowTraffic: AppCompatRadioButton
    private lateinit var toggleShowEvent: AppCompatRadioButton
    private lateinit var toggleShowAQI: AppCompatRadioButton
    private lateinit var toggleShowRain: AppCompatRadioButton

    private lateinit var blockLabelChooseLocation: View

    private lateinit var tvTrafficIndex: TextView
    /**
     * Left non-private, unlike most views here, so code outside this class can reach it.
     */
    lateinit var blockTrafficIndex: View

    lateinit var blockAQI: View
    lateinit var tvAQI: TextView
    lateinit var tvAQILabel: TextView

    private lateinit var blockSpeed: View
    private lateinit var tvSpeed: TextView

    private lateinit var fabZoomIn: FloatingActionButton
    private lateinit var fabZoomOut: FloatingActionButton
    private lateinit var fabCurrentLocation: FloatingActionButton

    /**
     * Bottom sheet containers, all hosted inside cdlBottomSheet.
     */
    lateinit var bsPinEvent: FrameLayout
    lateinit var bsPinAQI: FrameLayout
    lateinit var bsPinTag: FrameLayout
    lateinit var bsConfirmPassword: FrameLayout
    lateinit var bsFavorite: FrameLayout
    lateinit var bsAddress: FrameLayout

    lateinit var cdlBottomSheet: CoordinatorLayout

    private lateinit var tvBSAddress: TextView
    private lateinit var tvBSLocation: TextView

    private lateinit var tvBSGasStationTitle: TextView
    private lateinit var imgIconGasStation: ImageView
    private lateinit var tvBSGasStationAddr: TextView

    private lateinit var btTagClose: View
    private lateinit var tvBSPinDate: TextView
    private lateinit var tvBSPinTile: TextView
    private lateinit var tvBSPinDescription: TextView
    private lateinit var tvContributor: TextView
    private lateinit var imgIcon: ImageView

    private lateinit var llContentImgThumbnail: LinearLayout
    private lateinit var tvBSEventCountImg: TextView
    private lateinit var imgEventThumbnail: ImageView

    private lateinit var btSpeakEventDetail: Button
    private lateinit var btStopSpeakEventDetail: Button

    private lateinit var tvBSFavTitle: TextView
    private lateinit var favImgIcon: ImageView
    private lateinit var tvBSFavDescription: TextView

    private lateinit var progressBarDetailAQI: ProgressBar
    private lateinit var containerDetailAQI: View

    private lateinit var tvAQIStatusText: TextView
    private lateinit var tvAQIValue: TextView

    private lateinit var imgAQIIcon: View

    private lateinit var cvContentStatus: ConstraintLayout

    private lateinit var tvAQITitle: TextView
    private lateinit var tvAQITime: TextView
    private lateinit var tvPM10Value: TextView

    private lateinit var tvPM25Value: TextView
    private lateinit var tvSO2Value: TextView
    private lateinit var tvCOValue: TextView

    private lateinit var tvNO2Value: TextView
    private lateinit var tvO3Value: TextView

    lateinit var llBlockAQI: LinearLayout

    /**
     * Uses requireView(), so it must run only after the fragment's view exists (from onViewCreated
     * onward); called earlier it throws IllegalStateException. Each id has to be present in the
     * inflated layout with a compatible view type, or the lateinit assignment fails at run time.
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
     * Dereferences the views found in initFindViewById, so that method has to be called first.
     */
    private fun initListener() {
        fabReport.setOnClickListener { onClickButtonReport(it) }
        fabConfirmLocation.setOnClickListener { onClickButtonConfirmLocation(it) }
        fabCancelConfirmLocation.setOnClickListener { onClickButtonCancelConfirmLocation(it) }

        // A single traffic tap switches both the traffic layer and the camera layer together, so
        // the two stay in step.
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
                // If no pin has been clicked, the safe call yields false and the `!!` on the
                // right-hand side throws; the empty catch turns that into a no-op, so toggling AQI
                // with no selection does nothing.
                if (mLastPinClick?.data is ModelAQIAir4Thai || mLastPinClick!!.data is ModelAQICN) {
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

        // These helpers are registered after the button listeners; they are ordered last but read
        // no state set above.
        setMapActionListener()
        initTrafficIndexListener()
        initTrafficAQIListener()
    }

    /**
     * Undoes select-location mode: hides the choose-location label and the confirm and cancel
     * buttons, then shows the report button again.
     */
    private fun onClickButtonCancelConfirmLocation(it: View) {
        blockLabelChooseLocation.visibility = View.GONE

        this.fabConfirmLocation.visibility = View.GONE
        this.fabCancelConfirmLocation.visibility = View.GONE
        this.fabReport.visibility = View.VISIBLE

        // The flag has to be cleared before createOrUpdateSelectPinLocation runs, because that
        // call is what refreshes the selection pin once the mode ends.
        isSelectLocationMode = false
        createOrUpdateSelectPinLocation()
    }
}
