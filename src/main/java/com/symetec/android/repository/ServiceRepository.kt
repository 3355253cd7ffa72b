/*
 * Wraps the app's remote services (traffic, air quality, map, address, events and Firebase token
 * registration) behind callback-style methods. Each public call method starts a coroutine on the
 * main dispatcher, runs a private suspend loader on the IO dispatcher, and hands the loader's
 * result to the callback back on the main thread. The loaders build a request object from the
 * repository and the call's arguments and invoke it, most of them inside a coroutineScope that is
 * passed to the object. The camera and PM2.5 lookups call back only on success; the other
 * result-returning methods pass the Result on unchanged.
 */
package com.symetec.android.repository

import android.content.Context
import com.synera.authentication.User
import com.symetec.android.model.local.ModelFeedEvent
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.model.service.api.synera.ModelAddress
import com.symetec.android.model.service.event.synera.ModelAddEvent
import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.model.service.map.synera.ModelFavorite
import com.symetec.android.model.service.map.synera.ModelResponsePM25
import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.model.service.traffic.synera.ModelEventType
import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex
import com.symetec.android.service.synera.IServiceApiSyneraCom
import com.symetec.android.service.synera.IServiceEventSyneraCom
import com.symetec.android.service.synera.IServiceMapSyneraCom
import com.symetec.android.service.synera.IServiceTrafficSyneraCom
import com.symetec.android.service.synera.IServiceWWWSyneraCom
import com.symetec.android.service.pcd.IServiceAir4ThaiPCD
import com.symetec.android.service.simplethai.IServiceMapSimpleThaiNet
import com.symetec.android.util.UtilSharePref
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt supplies the application context, preference helper and service interfaces. The service
 * fields that the request objects use are internal, so they can read them through the repository
 * passed in. serviceSymeTec and mServiceTrafficSyneraCom are both of the traffic service type.
 */
class ServiceRepository @Inject constructor(
    @ApplicationContext
    val context: Context,
    private val mUtilSharePref: UtilSharePref,
    private val serviceSyneraWWW: IServiceWWWSyneraCom,
    internal val serviceSymeTec: IServiceTrafficSyneraCom,
    internal val mServiceTrafficSyneraCom: IServiceTrafficSyneraCom,
    internal val mServiceMapSimpleThaiNet: IServiceMapSimpleThaiNet,
    private val mServiceAir4ThaiPCD: IServiceAir4ThaiPCD,
    internal val mServiceMapSyneraCom: IServiceMapSyneraCom,
    internal val mServiceApiSyneraCom: IServiceApiSyneraCom,
    internal val mServiceEventSyneraCom: IServiceEventSyneraCom,
) {
    /**
     * Registers the stored Firebase token with one of three credential sets: a social user sends
     * "facebook" and two fields of the social value, an email user sends "synera" with email and
     * password, and no user sends nulls. Latitude and longitude are read before the coroutine
     * starts, so the stored position at call time is what gets sent. A missing stored token is
     * sent as an empty string.
     */
    fun callServiceUpdateFirebaseToken() {
        val lat = mUtilSharePref.prefCurrentUserLat
        val lon = mUtilSharePref.prefCurrentUserLon
        CoroutineScope(Dispatchers.Main).launch {
            val user: User? = withContext(Dispatchers.IO) { loadUserForFirebaseToken() }
            if (user != null) {
                if (user.social != null) {
                    // The social value is colon-separated; fields 1 and 2 are sent as the credentials
                    val facebookId = user.social!!.split(":")[1]
                    // The social value needs at least three colon-separated fields, or this index
                    // throws; for "x:123:abc" the id is "123" and the token is "abc".
                    val accessToken = user.social!!.split(":")[2]
                    val tokenId = mUtilSharePref.prefFireBaseToken ?: ""
                    callServiceUpdateFirebaseTokens(facebookId, accessToken, tokenId, lat, lon, "facebook")
                } else {
                    val username = user.email
                    val password = user.password
                    val tokenId = mUtilSharePref.prefFireBaseToken ?: ""
                    callServiceUpdateFirebaseTokens(username, password, tokenId, lat, lon, "synera")
                }
            } else {
                val tokenId = mUtilSharePref.prefFireBaseToken ?: ""
                callServiceUpdateFirebaseTokens(null, null, tokenId, lat, lon, null)
            }
        }
    }

    /**
     * Fire-and-forget: this starts its own coroutine, and whatever updateFirebaseTokens returns is
     * dropped without reaching any caller.
     */
    private fun callServiceUpdateFirebaseTokens(username: String?, password: String?, firebaseToken: String, lat: Double?, lon: Double?, userType: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            updateFirebaseTokens(username, password, firebaseToken, lat, lon, userType)
        }
    }

    /**
     * The loader runs on IO, and withContext resumes on Main, so the callback always runs on the
     * main thread. Each call builds a fresh scope that no caller holds, so the work is not tied to
     * any screen's lifecycle.
     */
    fun callServiceGetTrafficIndex(callback: (Result<ModelTrafficIndex>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadTrafficIndex() }
            callback(result)
        }
    }

    /**
     * The locale string goes unchanged to the Air4Thai loader; this method does no checking or
     * mapping of it.
     */
    fun callServiceGetAQIAir4Thai(locale: String, callback: (Result<ModelAQIAir4Thai>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadAqiAir4Thai(locale) }
            callback(result)
        }
    }

    fun callServiceGetAQICNInfo(id: Int, callback: (Result<ModelAQIInfo>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadAqicnInfo(id) }
            callback(result)
        }
    }

    /**
     * The username and token go straight to the favourites loader; this method does no checking of
     * them.
     */
    fun callServiceGetMyFavoritePOI(username: String, syneraToken: String, callback: (Result<ModelFavorite>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadMyFavoritePoi(username, syneraToken) }
            callback(result)
        }
    }

    fun callServiceGetAddress(lat: Double, lon: Double, callback: (Result<ModelAddress>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadAddress(lat, lon) }
            callback(result)
        }
    }

    /**
     * Turns a string into a text/plain request body, the form used for plain text fields in a
     * multipart upload.
     */
    fun toPart(value: String) = value.toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * The text fields are nullable, but the image part is required. The Facebook variant
     * authenticates with one preformatted token instead of a username and password.
     */
    fun callServicePostEventUserFacebook(
        tokenPostFormat: String?,
        title: String?,
        titleEn: String?,
        detail: String?,
        detailEn: String?,
        latitude: String?,
        longitude: String?,
        startTime: String?,
        stopTime: String?,
        tags: String?,
        imageBodyPart: MultipartBody.Part,
        callback: (Result<ModelAddEvent>) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                postEventUserFacebook(
                    tokenPostFormat,
                    title,
                    titleEn,
                    detail,
                    detailEn,
                    latitude,
                    longitude,
                    startTime,
                    stopTime,
                    tags,
                    imageBodyPart
                )
            }
            callback(result)
        }
    }

    /**
     * Same flow as the Facebook variant, but it authenticates with a username and an MD5 password
     * string, which go to the request as given.
     */
    fun callServicePostEventUserSynera(
        username: String?,
        md5Password: String?,
        title: String?,
        titleEn: String?,
        detail: String?,
        detailEn: String?,
        latitude: String?,
        longitude: String?,
        startTime: String?,
        stopTime: String?,
        tags: String?,
        imageBodyPart: MultipartBody.Part,
        callback: (Result<ModelAddEvent>) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                postEventUserSynera(
                    username,
                    md5Password,
                    title,
                    titleEn,
                    detail,
                    detailEn,
                    latitude,
                    longitude,
                    startTime,
                    stopTime,
                    tags,
                    imageBodyPart
                )
            }
            callback(result)
        }
    }

    fun callServiceGetFeedEvent(callback: (Result<ArrayList<ModelEvent>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadFeedEvent() }
            callback(result)
        }
    }

    /**
     * page is passed through to the loader as given, with no bounds check here.
     */
    fun callServiceGetEventByCreator(creator: String, page: Int, callback: (Result<ModelFeedEvent>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadEventByCreator(creator, page) }
            callback(result)
        }
    }

    /**
     * Loads every camera and calls back for each one whose camid equals camID. The callback can
     * therefore run zero, one or several times. On failure it is never called.
     */
    fun callServiceGetCamera(camID: String, callback: (ModelCamera.Item) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadCameras() }
            result.onSuccess {
                it.items.forEach { camera ->
                    if (camera.camid == camID) callback.invoke(camera)
                }
            }
        }
    }

    /**
     * Only a successful result reaches the callback; on failure the caller gets no signal.
     */
    fun callServiceGetGistdaPM25ByLocation(lat: Double, lng: Double, callback: (ModelResponsePM25) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadGistdaPm25(lat, lng) }
            result.onSuccess { callback.invoke(it) }
        }
    }

    /**
     * The whole Result, success or failure, goes to the callback, so the caller handles errors.
     */
    fun callServiceGetEventType(callback: (Result<List<ModelEventType>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { loadEventTypes() }
            callback(result)
        }
    }

    /**
     * coroutineScope gives the request object a child scope and does not return until every
     * coroutine started in it has finished.
     */
    private suspend fun loadUserForFirebaseToken() = coroutineScope { ServiceRepositoryLoadUserClosure(this@ServiceRepository)(this) }

    private suspend fun updateFirebaseTokens(username: String?, password: String?, firebaseToken: String, lat: Double?, lon: Double?, userType: String?) =
        coroutineScope { ServiceRepositoryCallServiceUpdateFirebaseTokensClosure(username, password, this@ServiceRepository, firebaseToken, lat, lon, userType)(this) }

    /**
     * Unlike most loaders, this invokes its request object directly, with no coroutineScope and no
     * scope argument.
     */
    private suspend fun loadTrafficIndex() = GetTrafficIndexRequest(this)()

    private suspend fun loadAqiAir4Thai(locale: String) = coroutineScope { ServiceRepositoryCallServiceGetAQIAir4ThaiClosure(this@ServiceRepository, locale)(this) }

    private suspend fun loadAqicnInfo(id: Int) = coroutineScope { ServiceRepositoryCallServiceGetAQICNInfoClosure(this@ServiceRepository, id)(this) }

    private suspend fun loadMyFavoritePoi(username: String, syneraToken: String) =
        coroutineScope { ServiceRepositoryCallServiceGetMyFavoritePOIClosure(this@ServiceRepository, username, syneraToken)(this) }

    private suspend fun loadAddress(lat: Double, lon: Double) = coroutineScope { ServiceRepositoryCallServiceGetAddressClosure(this@ServiceRepository, lat, lon)(this) }

    /**
     * Like the traffic index, both post loaders invoke their request objects directly, passing the
     * repository first and then every field in the public method's order.
     */
    private suspend fun postEventUserFacebook(
        tokenPostFormat: String?, title: String?, titleEn: String?, detail: String?, detailEn: String?, latitude: String?,
        longitude: String?, startTime: String?, stopTime: String?, tags: String?, imageBodyPart: MultipartBody.Part
    ) = PostEventUserFacebookRequest(
        this, tokenPostFormat, title, titleEn, detail, detailEn, latitude, longitude, startTime, stopTime, tags, imageBodyPart
    )()

    private suspend fun postEventUserSynera(
        username: String?, md5Password: String?, title: String?, titleEn: String?, detail: String?, detailEn: String?,
        latitude: String?, longitude: String?, startTime: String?, stopTime: String?, tags: String?, imageBodyPart: MultipartBody.Part
    ) = PostEventUserSyneraRequest(
        this, username, md5Password, title, titleEn, detail, detailEn, latitude, longitude, startTime, stopTime, tags, imageBodyPart
    )()

    private suspend fun loadFeedEvent() = coroutineScope { ServiceRepositoryCallServiceGetFeedEventClosure(this@ServiceRepository)(this) }

    private suspend fun loadEventByCreator(creator: String, page: Int) =
        coroutineScope { ServiceRepositoryCallServiceGetEventByCreatorClosure(this@ServiceRepository, creator, page)(this) }

    private suspend fun loadCameras() = coroutineScope { ServiceRepositoryLoadCamerasClosure(this@ServiceRepository)(this) }

    private suspend fun loadGistdaPm25(lat: Double, lng: Double) =
        coroutineScope { ServiceRepositoryCallServiceGetGistdaPM25ByLocationClosure(this@ServiceRepository, lat, lng)(this) }

    private suspend fun loadEventTypes() = coroutineScope { ServiceRepositoryCallServiceGetEventTypeClosure(this@ServiceRepository)(this) }
}
