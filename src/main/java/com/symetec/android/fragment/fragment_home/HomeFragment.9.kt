package com.symetec.android.fragment.fragment_home

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.symetec.android.activity.activity_camera.CameraActivity
import com.symetec.android.model.local.ModelPinTag
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.map.synera.ModelFavoritePOI
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.service.HandleRequest
import com.symetec.android.util.aqi.UtilAQIAir4Thai
import com.symetec.android.util.aqi.UtilAQICN
import com.symetec.android.util.favoritePin.UtilFavoritePin
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), IMapListener, IPinListener, IClickListener,
    IZoomListener, ILocationListener, IStatusListener {

    @Inject
    lateinit var mUtilAQIAir4Thai: UtilAQIAir4Thai

    @Inject
    lateinit var mUtilAQICN: UtilAQICN

    @Inject
    lateinit var mUtilFavoritePin: UtilFavoritePin

    private var mLastPinClick: Pin? = null

    private lateinit var bsFavorite: FrameLayout
    private lateinit var bsPinAQI: FrameLayout
    private lateinit var favImgIcon: ImageView
    private lateinit var tvBSFavTitle: TextView
    private lateinit var tvBSFavDescription: TextView

    private lateinit var containerDetailAQI: View
    private lateinit var progressBarDetailAQI: ProgressBar

    /**
     * A pin of a type not listed here is never reset, and the new pin is not selected either, so a
     * stale mLastPinClick can persist until the same or a known-type pin is clicked.
     */
    private fun setLastPinClickToDefaultAndSetSelectNewPin(pin: Pin?) {
        mLastPinClick?.let { lastPin ->

            if (lastPin != pin) {
                // last pin event
                if (lastPin.data is ModelEvent) {
                    // 1.0f restores the normal size that setStatePinToSelected enlarged to 1.4f.
                    lastPin.scale = 1.0f
                    // new pin
                    setStatePinToSelected(pin = pin)
                }
                // last pin aqi cn
                else if (lastPin.data is ModelAQICN.Item) {
                    lastPin.icon = mUtilAQICN.getAQICNBitmap(
                        item = lastPin.data as ModelAQICN.Item,
                        isSelect = false,
                    )
                    // new pin
                    setStatePinToSelected(pin = pin)
                }

                // last pin aqi Air4Thai
                else if (lastPin.data is ModelAQIAir4Thai.Item) {
                    lastPin.icon = mUtilAQIAir4Thai.getAQIBitmap(
                        item = lastPin.data as ModelAQIAir4Thai.Item,
                        isSelect = false,
                    )
                    // new pin
                    setStatePinToSelected(pin = pin)
                }
                // last pin tag
                else if (lastPin.data is ModelPinTag) {
                    // Unselected tag pins are shown half transparent; selection raises them to
                    // full opacity.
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
                // Clicking the already selected pin re-applies the selected state rather than
                // toggling it off.
                setStatePinToSelected(pin = pin)
            }

        } ?: run { // first pin
            // With no previous selection there is nothing to reset.
            setStatePinToSelected(pin = pin)
        }
    }

    /**
     * Only the five listed data types become mLastPinClick; any other pin leaves the previous
     * selection reference unchanged, and a null pin clears it.
     */
    private fun setStatePinToSelected(pin: Pin?) {
        pin?.let {
            //event
            if (it.data is ModelEvent) {
                // A selected event pin is drawn at 1.4 times its normal size.
                it.scale = 1.4f
                mLastPinClick = it
            }
            //aqi cn
            else if (it.data is ModelAQICN.Item) {
                it.icon = mUtilAQICN.getAQICNBitmap(
                    item = it.data as ModelAQICN.Item, isSelect = true
                )
                mLastPinClick = it
            }
            //aqi Air4Thai
            else if (it.data is ModelAQIAir4Thai.Item) {
                it.icon = mUtilAQIAir4Thai.getAQIBitmap(
                    item = it.data as ModelAQIAir4Thai.Item, isSelect = true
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
     * PARAM_TYPE tells CameraActivity how to play the feed: 1 for HLS, 2 for MJPEG, 3 for anything
     * else. HLS is checked first, so an item that reports both is sent as type 1.
     */
    private fun onPinCameraClick(modelCameraItem: ModelCamera.Item) {
        val intent = Intent(requireContext(), CameraActivity::class.java)

        if (modelCameraItem.isHls()) {
            intent.putExtra("PARAM_TYPE", 1)
            intent.putExtra("PARAM_CAMERA_ITEM", Gson().toJson(modelCameraItem))
        } else if (modelCameraItem.isMJpeg()) {
            intent.putExtra("PARAM_TYPE", 2)
            intent.putExtra("PARAM_CAMERA_ITEM", Gson().toJson(modelCameraItem))
        } else {
            intent.putExtra("PARAM_TYPE", 3)
            intent.putExtra("PARAM_CAMERA_ITEM", Gson().toJson(modelCameraItem))
        }

        startActivity(intent)
    }

    /**
     * This path does not pass through setLastPinClickToDefaultAndSetSelectNewPin, so the pin
     * highlight is not updated here.
     */
    private fun onPinAQIAi4ThaiClick(pin: Pin, item: ModelAQIAir4Thai.Item) {
        setBottomSheetAQIAir4Thai(pin = pin, aqiInfo = item)
    }

    /**
     * Highlights the pin before filling the sheet, so the previous pin's star is reset first.
     */
    private fun onPinFavoritePOIClick(pin: Pin, item: ModelFavoritePOI) {
        setLastPinClickToDefaultAndSetSelectNewPin(pin = pin)

        // set title
        tvBSFavTitle.text =
            if (mUtilSharePref.getPrefAppLanguage() == "th") item.title_th else item.title_en

        // set image url
        Glide.with(this)
            .load(item.getIconUrl(requireContext()))
            .into(favImgIcon)

        // set description
        tvBSFavDescription.text =
            if (mUtilSharePref.getPrefAppLanguage() == "th") item.teaser_th else item.teaser_en

        setVisibleBottomSheet(view = bsFavorite)
    }

    private fun onPinAQICNClick(pin: Pin, item: ModelAQICN.Item) {
        // The spinner is shown and details hidden until the info request finishes, so stale data
        // from the last pin is not seen.
        progressBarDetailAQI.visibility = View.VISIBLE
        containerDetailAQI.visibility = View.GONE

        setLastPinClickToDefaultAndSetSelectNewPin(pin = pin)
        // postValue delivers asynchronously, so the value read back in the callback may still be
        // the previous pin's item.
        viewModel.getAqiCNPinLastClick().postValue(item)

        mServiceRepository.callServiceGetAQICNInfo(id = item.id) { result ->
            result.onSuccess { info ->
                progressBarDetailAQI.visibility = View.GONE
                containerDetailAQI.visibility = View.VISIBLE
                (viewModel.getAqiCNPinLastClick().value)?.let {
                    // Reads the LiveData instead of the captured item, so a pin clicked later
                    // while this request was in flight decides which pin the sheet describes; the
                    // posted value may also be absent yet, which skips the update.
                    setBottomSheetAQICN(
                        pinAQICNClicked = it, aqiInfo = info
                    )
                }

            }.onFailure {
                // On failure the old details are shown again, and the error goes to the default
                // handler.
                progressBarDetailAQI.visibility = View.GONE
                containerDetailAQI.visibility = View.VISIBLE
                HandleRequest.defaultErrorHandle(requireContext(), it)
            }
        }
        // The sheet opens straight away, before the request returns, and shows the spinner
        // meanwhile.
        setVisibleBottomSheet(view = bsPinAQI)
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
