/*
 * Handles a map status change by running two UI refreshes, each limited to at most once per
 * second, and then deciding whether the move counts as a user pan that should end tracking mode.
 * Each limit reads and writes its own timestamp field on the fragment, so the traffic check and
 * the PM2.5 check fire independently. The selected pin is refreshed last. Any exception other than
 * cancellation is only logged.
 */
package com.symetec.android.fragment.fragment_home

import android.util.Log
import android.view.View
import com.synera.api.type.MapLocation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class HomeFragmentOnMapStatusUpdatedClosure(
    private val mapLocation: MapLocation?,
    private val fragment: HomeFragment,
    private val isUserAction: Boolean,
    private val action: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        try {

            mapLocation?.let {

                //show the traffic index block only inside this bounding box
                val diff = System.currentTimeMillis() - fragment.lastTimeStamp
                // Example: an update 800 ms after the last accepted one is skipped, and the block
                // keeps its earlier visibility.
                if (diff > 1000) {
                    fragment.lastTimeStamp = System.currentTimeMillis()
                    // The bounds are strict, so a point exactly on an edge counts as outside and
                    // hides the block.
                    if (it.lat > 13.473296 && it.lat < 13.875606 && it.lon > 100.375097 && it.lon < 100.851629) {
                        fragment.blockTrafficIndex.visibility = View.VISIBLE
                    } else {
                        fragment.blockTrafficIndex.visibility = View.GONE
                    }
                }

                //call update for AQI PM2.5
                val diffPM25 = System.currentTimeMillis() - fragment.lastTimeStampPM25
                if (diffPM25 > 1000) {
                    fragment.lastTimeStampPM25 = System.currentTimeMillis()
                    // When the AQI setting is off, the block is hidden here without calling the
                    // service.
                    if (fragment.mUtilSharePref.prefSettingIsShowAQI) {
                        fragment.callServiceGetAQIPM25()

                    } else {
                        fragment.blockAQI.visibility = View.GONE
                    }
                }

            }

            // Only a non-zoom user gesture made after the first location update turns tracking
            // off. Any other update, including the first, clears isInitMapLocation so that later
            // gestures qualify.
            if(isUserAction &&  !action.contains("zoom") && fragment.isInitMapLocation == false){
                fragment.mUtilSharePref.prefIsTracking = false
                fragment.setNormalZoomMode()
            }else{
                fragment.isInitMapLocation = false
            }

            fragment.createOrUpdateSelectPinLocation()

        }catch (e: Exception){
            // Cancellation is rethrown so it still propagates instead of being logged as an error.
            if (e is CancellationException) throw e
            Log.e("onMapStatusUpdated", e.toString())
        }

    }
}
