package com.symetec.android.repository

import android.graphics.Bitmap
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import com.synera.authentication.User
import com.symetec.android.di.MyApplication
import com.symetec.android.model.local.ModelFeedEvent
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelAddEvent
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import com.symetec.android.model.service.map.synera.ModelFavorite
import com.symetec.android.model.service.map.synera.ModelResponsePM25
import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.model.service.traffic.synera.ModelEventType
import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubs.server.StubServer
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

/** Each service job of ServiceRepository, as Hilt injects it into the app, against the stub servers. */
@RunWith(RobolectricTestRunner::class)
class ServiceRepositoryTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val repo get() = app.mServiceRepository
    private val md5 = MessageDigest.getInstance("MD5").digest("traffic123".toByteArray()).joinToString("") { "%02x".format(it) }

    @Before
    fun stub() {
        StubServer.start()
        StubServer.reset()
    }

    /** Runs the main thread until the callback has been called. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val got = ArrayList<T>()
        call { got.add(it) }
        until { got.isNotEmpty() }
        return got[0]
    }

    private fun until(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun noImage() = MultipartBody.Part.createFormData("null", "upload", ByteArray(1).toRequestBody("image/*".toMediaTypeOrNull(), 0, 1))

    @Test
    fun readsTheTrafficHost() {
        val index = await<Result<ModelTrafficIndex>> { repo.callServiceGetTrafficIndex(it) }.getOrThrow()
        assertTrue(index.index > 0 && index.time > 0)

        val types = await<Result<List<ModelEventType>>> { repo.callServiceGetEventType(it) }.getOrThrow()
        assertEquals("Accident", types.first { it.id == 3 }.nameEn)

        val mine = await<Result<ModelFeedEvent>> { repo.callServiceGetEventByCreator("somchai", 1, it) }.getOrThrow()
        assertEquals(listOf(5005, 5003, 5001), mine.items.map { it.eid })
        assertEquals(listOf("somchai"), mine.items[0].contributor)
        assertTrue(await<Result<ModelFeedEvent>> { repo.callServiceGetEventByCreator("somchai", 2, it) }.getOrThrow().items.isEmpty())

        val camera = await<ModelCamera.Item> { repo.callServiceGetEventByCreator("CAM001", it) }
        assertEquals("https://camera.example/hls/CAM001/index.m3u8", camera.hls_url)
    }

    @Test
    fun readsTheEventMapAndApiHosts() {
        val feed = await<Result<ArrayList<ModelEvent>>> { repo.callServiceGetFeedEvent(it) }.getOrThrow()
        assertEquals(5006, feed[0].eid)
        assertEquals("Collision on Rama IV Road", feed.first { it.eid == 5001 }.titleEN)

        // Siam Square, looked up in Thai and in English
        val address = await<Result<ModelAddress>> { repo.callServiceGetAddress(13.7457, 100.5342, it) }.getOrThrow()
        assertEquals("สยามสแควร์", address.addressTH.aoi)
        assertEquals("Rama I Road", address.addressEN.road)

        val pm25 = await<ModelResponsePM25> { repo.callServiceGetGistdaPM25ByLocation(13.7563, 100.5018, it) }
        assertEquals(200, pm25.status)
        assertEquals(65.0, pm25.data.pm25AQI, 0.0) // 28.6 µg/m³ on the Thai scale

        val places = await<Result<ModelFavorite>> { repo.callServiceGetMyFavoritePOI("somchai", "5f2b9c0e8a7d4e31b6c1d0a9e8f7a6b5", it) }
        assertEquals(setOf("A10000001", "A10000002", "A10000003"), places.getOrThrow().items!!.map { it.ooiid }.toSet())
    }

    @Test
    fun readsTheAirQualityListsAndInfo() {
        val thai = await<Result<ModelAQIAir4Thai>> { repo.callServiceGetAQIAir4Thai("en", it) }.getOrThrow()
        assertEquals("Wang Thonglang, Bangkok", thai.itemsAQI.first { it.id == "02t" }.name)
        assertEquals("30.4", thai.itemsAQI.first { it.id == "02t" }.aqiInfo.AQI_PM25.value)

        val info = await<Result<ModelAQIInfo>> { repo.callServiceGetAQICNInfo(5773, it) }.getOrThrow()
        assertEquals("27.5", info.aqiInfo.AQI_PM25.value)
        assertEquals("ppm", info.aqiInfo.AQI_CO.unit)
    }

    @Test
    fun addsEventsWithAndWithoutImageAndTheFeedServesThemBack() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val image = MultipartBody.Part.createFormData("image", "1", png.toRequestBody("image/*".toMediaTypeOrNull()))
        val added = await<Result<ModelAddEvent>> {
            repo.callServicePostEventUserSynera("somchai", md5, "น้ำท่วม", "Flood", "", "", "13.75", "100.5",
                "2024-06-01 08:00:00", "2024-06-01 10:00:00", "Flood", image, it)
        }
        assertEquals(1, added.getOrThrow().status)

        val social = await<Result<ModelAddEvent>> {
            repo.callServicePostEventUserFacebook("fb:1234567890:EAAstubtoken1", "รถติด", "Jam", "", "", "13.7", "100.6",
                "2024-06-01 08:00:00", "2024-06-01 09:00:00", "Traffic jam", noImage(), it)
        }
        assertEquals(1, social.getOrThrow().status)

        val feed = await<Result<ArrayList<ModelEvent>>> { repo.callServiceGetFeedEvent(it) }.getOrThrow()
        assertEquals(listOf("Jam", "Flood"), feed.take(2).map { it.titleEN })
        assertEquals(listOf(0, 1), feed.take(2).map { it.images!!.size })
        assertEquals("6", feed[1].type) // the app's number for a flood (its icon)
    }

    @Test
    fun updateTokenSendsTheDeviceTokenThenWithTheSignedInUsersCredentials() {
        val token = FirebaseMessaging.getInstance().token.result
        // sent signed out when the app started
        until { StubServer.tokens()[""] == token }

        Thread {
            app.db.user().insert(User(101, "Somchai K.", "somchai", "", "t", null, "somchai@example.com", md5, mapOf()).apply { isAuthenticate = true })
        }.apply { start(); join() }
        repo.callServiceUpdateFirebaseToken()
        until { StubServer.tokens()["somchai"] == token }
        assertNull(StubServer.tokens()[""]) // the device now belongs to the user
    }

    @Test
    fun errorsReachTheCallbackAsFailuresOrAsTheServersRefusal() {
        // a non-200 status: a favourites token that is not the user's
        val refused = await<Result<ModelFavorite>> { repo.callServiceGetMyFavoritePOI("somchai", "not-the-token", it) }
        assertEquals(403, (refused.exceptionOrNull() as HttpException).code())
        assertEquals(404, (await<Result<ModelAQIInfo>> { repo.callServiceGetAQICNInfo(1, it) }.exceptionOrNull() as HttpException).code())
        // credentials the event server refuses: an answer, with -1
        val wrong = await<Result<ModelAddEvent>> {
            repo.callServicePostEventUserSynera("somchai", "bad", "t", "", "", "", "13.7", "100.5",
                "2024-06-01 08:00:00", "2024-06-01 09:00:00", "Flood", noImage(), it)
        }
        assertEquals(-1, wrong.getOrThrow().status)
    }
}
