package com.symetec.android.fragment.fragment_home

import android.content.Intent
import android.speech.tts.UtteranceProgressListener
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.synera.api.IClickListener
import com.synera.api.IMapListener
import com.synera.api.IPinListener
import com.synera.api.IStatusListener
import com.synera.api.IZoomListener
import com.synera.api.Pin
import com.synera.api.location.ILocationListener
import com.synera.api.type.MapLocation
import com.symetec.android.R
import com.symetec.android.activity.activity_view_image.ViewImageActivity
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelEvent

import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jsoup.Jsoup

@AndroidEntryPoint
class HomeFragment : Fragment(),
    IMapListener, IPinListener, IZoomListener, IClickListener, ILocationListener,
    IStatusListener {

    lateinit var bsPinEvent: FrameLayout
    private lateinit var btSpeakEventDetail: Button
    private lateinit var btStopSpeakEventDetail: Button
    private lateinit var imgEventThumbnail: ImageView
    private lateinit var llContentImgThumbnail: LinearLayout
    private lateinit var tvBSGasStationAddr: TextView

    private lateinit var imgIcon: ImageView
    private lateinit var tvBSPinTile: TextView
    private lateinit var tvBSPinDate: TextView
    private lateinit var tvBSPinDescription: TextView
    private lateinit var tvBSEventCountImg: TextView
    private lateinit var tvContributor: TextView

    private var isStopOrDoneSpeak = false
    private var isZoomTouching = false

    private fun setMapLocationToPinLocation(modelEvent: ModelEvent) {
        val latitude = modelEvent.latitude.toDouble()
        val longitude = modelEvent.longitude.toDouble()
        // MapLocation takes longitude first, then latitude. The move is animated only while no
        // zoom gesture is in progress.
        mmMap.setLocation(
            MapLocation(longitude, latitude), !isZoomTouching
        )
        mmMap.setZoom(15)
    }

    fun setAndShowBottomSheetEvent(modelEvent: ModelEvent) {

        val startFormat = mUtilTime.parseDateToSecond(modelEvent.start, "yyyy-MM-dd HH:mm:ss")
        val endFormat = mUtilTime.parseDateToSecond(modelEvent.stop, "yyyy-MM-dd HH:mm:ss")

        val startDate: String
        val endDate: String
        // If both times fall on the current date, only hours are shown. Otherwise the end date is
        // dropped when start and stop share a date, for example "05 Jan 2024 08:00 - 17:30".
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
        // Jsoup strips HTML markup so the text view and speech get plain text.
        var description = Jsoup.parse(modelEvent.descriptionTH).text()

        // English values are used only when they are non-empty; otherwise the Thai title or
        // description stays.
        if (mUtilSharePref.getPrefAppLanguage() == "en") {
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

        // With no images, the thumbnail row is hidden and its click listener is left unchanged.
        if (modelEvent.images != null && modelEvent.images.size > 0) {

            llContentImgThumbnail.visibility = View.VISIBLE

            // The thumbnail always shows the first image, so the counter always starts at 1, for
            // example "1 of 3".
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
                // The full image list is passed as JSON so the viewer can page through every
                // image, not only the thumbnail.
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

        btStopSpeakEventDetail.setOnClickListener {
            setStopTTS()
        }

        btSpeakEventDetail.setOnClickListener {
            btSpeakEventDetail.visibility = View.GONE
            btStopSpeakEventDetail.visibility = View.VISIBLE
            // Speaks the description chosen below, so English text is read when the app language
            // is "en" and an English description exists.
            mUtilTTS.speak(description)
        }

        // The callback is replaced on every call, so only the sheet shown last reacts to speech
        // progress.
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

        // The flag keeps its value from the previous event, so reopening the sheet while speech is
        // still running shows the stop button.
        if (isStopOrDoneSpeak) {
            btSpeakEventDetail.visibility = View.VISIBLE
            btStopSpeakEventDetail.visibility = View.GONE
        } else {
            btSpeakEventDetail.visibility = View.GONE
            btStopSpeakEventDetail.visibility = View.VISIBLE
        }
    }

    private fun updateGasStationAddress(it: ModelAddress) {

        // A null road becomes an empty string, while the other address fields are inserted as they
        // are.
        val addr = if(mUtilSharePref.getPrefAppLanguage() == "en")
            "${it.addressEN.road ?: ""} ${it.addressEN.subDistrict} ${it.addressEN.district}  ${it.addressEN.province} ${it.addressEN.postcode}"
        else
            "${it.addressTH.road ?: ""} ${it.addressTH.subDistrict} ${it.addressTH.district}  ${it.addressTH.province} ${it.addressTH.postcode}"

        tvBSGasStationAddr.text = addr
    }

    /**
     * The new pin is marked as selected before the sheet content is filled.
     */
    private fun onPinEventClick(pin: Pin, modelEvent: ModelEvent) {
        setLastPinClickToDefaultAndSetSelectNewPin(pin)
        CoroutineScope(Dispatchers.Main).launch {
            setAndShowBottomSheetEvent(modelEvent)
        }
    }

}
