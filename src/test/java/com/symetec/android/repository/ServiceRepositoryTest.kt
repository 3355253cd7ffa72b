package com.symetec.android.repository

import com.symetec.android.di.MyApplication
import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import com.symetec.android.model.service.map.synera.ModelFavorite
import com.symetec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stubs.server.StubServer

/** ServiceRepository's error path, as Hilt injects it into the app, against the stub servers; the screens' tests cover its answers. */
@RunWith(RobolectricTestRunner::class)
class ServiceRepositoryTest {

    /**
     * A getter rather than a stored value, because Robolectric builds a new application for each
     * test and the repository is looked up from it every time.
     */
    private val repo get() = (RuntimeEnvironment.getApplication() as MyApplication).mServiceRepository

    @Before
    fun stub() {
        StubServer.start()
        StubServer.reset()
    }

    /** Runs the main thread until the callback has been called. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val got = ArrayList<T>()
        // The callback may fire before call returns or later on the main thread. Either way
        // waitFor ends once it has, and only the first result is returned.
        call { got.add(it) }
        waitFor { got.isNotEmpty() }
        return got[0]
    }

    @Test
    fun aServersRefusalReachesTheCallbackAsAFailure() {
        // a non-200 status: a favourites token that is not the user's
        val refused = await<Result<ModelFavorite>> { repo.callServiceGetMyFavoritePOI("somchai", "not-the-token", it) }
        // A refusal comes back as a failed Result holding the HttpException, not as a thrown
        // exception.
        assertEquals(403, (refused.exceptionOrNull() as HttpException).code())
        assertEquals(404, (await<Result<ModelAQIInfo>> { repo.callServiceGetAQICNInfo(1, it) }.exceptionOrNull() as HttpException).code())
    }
}
