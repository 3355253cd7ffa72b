/*
 * Receives Firebase push messages that carry event data and turns each non-empty data payload into
 * a system notification. The payload fields are parsed into a ModelEvent. Its title and
 * description are picked by the saved app language, and HTML is stripped from the description. The
 * event is serialized to JSON and attached to the tap intent that opens MainActivity. The large
 * icon follows the event type, sound or vibration follows the notification volume, and on Android
 * O and later the channel is created before posting.
 */
package com.symetec.android.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symetec.android.R
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.util.UtilSharePref

import org.jsoup.Jsoup

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Shared by the builder and the channel, so notifications posted on Android O and later go
         * to the channel created below.
         */
        const val CHANNEL_ID = "101996"
    }

    private lateinit var mPref: UtilSharePref

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Assigned here, before sendNotification reads the app language from it; a message with an
        // empty data map never reaches that read.
        mPref = UtilSharePref(applicationContext)

        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            setupNotification(data)
        }

    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
    }

    private fun setupNotification(data: MutableMap<String, String>) {
        sendNotification(data)
    }

    private fun sendNotification(data: Map<String, String>) {
        try {

            // Missing keys fall back to defaults, but a value that is present and not a number
            // throws, and the catch below then drops the whole notification.
            val eid = data["eid"]?.toInt() ?: 0
            val title = data["title"] ?: ""
            val titleEN = data["title_en"] ?: ""
            val description = data["description"] ?: ""
            val descriptionEN = data["description_en"] ?: ""
            val latitude = data["latitude"]?.toDouble() ?: 0.0
            val longitude = data["longitude"]?.toDouble() ?: 0.0
            val type = data["type"] ?: ""
            val start = data["start"] ?: ""
            val stop = data["stop"] ?: ""
            val contributor = data["contributor"] ?: ""
            val icon = data["icon"] ?: ""
            val showlevel = data["showlevel"]?.toInt() ?: 16
            val severity = data["severity"] ?: ""

            val gson = Gson()

            var strImages: String
            val images = data["images"]
            // Images arrive as one comma-separated string, so "a.jpg,b.jpg" becomes
            // ["a.jpg","b.jpg"]. The list is written to JSON and read back as an ArrayList, and a
            // missing or empty value gives an empty list.
            strImages = if (images != null && images != "") {
                val imagesBefore: List<String> = images.split(",")
                gson.toJson(imagesBefore)
            } else {
                gson.toJson(arrayListOf<String>())
            }
            val imageList: ArrayList<String> = gson.fromJson(strImages, object : TypeToken<ArrayList<String?>?>() {}.type)

            val event = ModelEvent(eid, title, titleEN, description, descriptionEN, latitude, longitude, type, start, stop, contributor, icon, showlevel, severity, imageList)

            // The Thai fields are the default. With language "en", each English field replaces its
            // Thai one only if it is non-empty, so an event with an English title but no English
            // description shows a mix of both. Jsoup keeps only the text of the HTML description.
            var strTitle = event.titleTH
            var strDescription = Jsoup.parse(event.descriptionTH).text()
            if (mPref.prefAppLanguage == "en") {
                if (event.titleEN != "") strTitle = event.titleEN
                if (event.descriptionEN != "") strDescription = Jsoup.parse(event.descriptionEN).text()
            }

            val intent = Intent(this, MainActivity::class.java)
            val jsonString = Gson().toJson(event)
            intent.putExtra("NotificationData", jsonString)
            // With SINGLE_TOP, a MainActivity already on top receives the event through
            // onNewIntent instead of a new instance being started.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The current time as the request code gives each notification its own PendingIntent,
            // so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_traffic_noti)
                    .setContentTitle(strTitle)
                    .setContentText(strDescription)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(strDescription))
                    .setLargeIcon(BitmapFactory.decodeResource(resources, getIconDrawableIDByType(event.type.toIntOrNull() ?: 0)))
                    .setColor(resources.getColor(R.color.accent))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)

            val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val notifyVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION)

            // When the notification stream is muted, vibration is requested in place of the
            // default sound.
            if (notifyVolume > 0) {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }

            val notificationManager = NotificationManagerCompat.from(this)

            // Creating a channel that already exists only updates it, so this can run for every
            // notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(notificationManager)
            }

            // The millisecond time, truncated to Int, serves as the id, so a new notification does
            // not replace an earlier one.
            val id = System.currentTimeMillis().toInt()

            notificationManager.notify(id, builder.build())
        } catch (ex: Exception) {
            Log.e("error_notification", ex.toString())
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(notificationManager: NotificationManagerCompat) {

        val mChannel =
                NotificationChannel(
                        CHANNEL_ID,
                        getString(R.string.channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT)
        mChannel.description = getString(R.string.channel_description)

        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Maps the numeric event type to its drawable; 4, 17 and any unlisted value get the misc icon,
     * the same icon type 11 uses.
     */
    private fun getIconDrawableIDByType(eventTypeID: Int): Int {
        return when (eventTypeID) {
            1 -> R.drawable.icon_carbreakdown
            2 -> R.drawable.icon_construction
            3 -> R.drawable.icon_accident
            5 -> R.drawable.icon_rain
            6 -> R.drawable.icon_flood
            7 -> R.drawable.icon_crowd
            8 -> R.drawable.icon_information
            9 -> R.drawable.icon_checkpoint
            10 -> R.drawable.icon_trafficjam
            11 -> R.drawable.icon_misc
            12 -> R.drawable.icon_warning
            13 -> R.drawable.icon_event
            14 -> R.drawable.icon_sale
            15 -> R.drawable.icon_fire
            16 -> R.drawable.icon_complaint
            18 -> R.drawable.icon_diversion
            19 -> R.drawable.icon_road_closed
            else -> R.drawable.icon_misc
        }
    }
}
