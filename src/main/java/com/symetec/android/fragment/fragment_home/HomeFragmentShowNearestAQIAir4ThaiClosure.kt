/*
 * Shows the AQI reading of the nearest Air4Thai pin when it is close enough, and otherwise hides
 * the AQI block. The distance map, keyed by pin key, is sorted in ascending order on the IO
 * dispatcher. The key of the smallest entry is then looked up in the fragment's pin map. That
 * pin's item data supplies the displayed value and, through the AQI utility, the text and
 * background colors. Views are touched only after withContext returns, back on the caller's
 * dispatcher.
 */
package com.symetec.android.fragment.fragment_home

import android.view.View
import androidx.core.content.ContextCompat
import com.symetec.android.R
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeFragmentShowNearestAQIAir4ThaiClosure(
    private val listDistance: HashMap<String, Double>,
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The toMap call on the sorted pairs keeps their order, so keys come out smallest distance
        // first. A failure while sorting ends the call silently.
        val newSortedDistances = try {// sort background
            withContext(Dispatchers.IO){
                listDistance.toList().sortedBy{(_, value)-> value}.toMap()
            }
        }catch (e: Exception){
            return
        }
        try {
            // An empty map skips both branches, so the block keeps its previous visibility.
            if (newSortedDistances.isNotEmpty()) {

                // Example: {a=0.4, b=0.1} gives b, the key with the lowest distance.
                val nearestPinKey = ArrayList(newSortedDistances.keys)[0] //nearest
                // The !! and the cast throw if the key is missing or the data has another type.
                // The outer catch swallows both cases, leaving the views unchanged.
                val nearestPin = fragment.mListPinAQIAir4Thai[nearestPinKey] !!
                val nearestData =nearestPin.data as ModelAQIAir4Thai.Item
                val aqiValue = nearestData.aqiValue
                val similar = newSortedDistances.getValue(nearestPinKey)

                // The threshold is exclusive: a distance of 0.25 or more takes the hidden branch,
                // while 0.1 shows the block.
                if (similar < 0.25) {

                    fragment.blockAQI.visibility = View.VISIBLE
                    fragment.tvAQI.text = "$aqiValue"
                    // The ic_th drawable goes in the end position, which follows the layout
                    // direction.
                    fragment.tvAQILabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_th
                        ),
                        null
                    )
                    // The label and the value share one text color chosen from the AQI value, and
                    // the container takes the matching background color.
                    fragment.tvAQILabel.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            fragment.mUtilAQIAir4Thai.getAQIColorTextResourceID(aqiValue)
                        )
                    )
                    fragment.tvAQI.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            fragment.mUtilAQIAir4Thai.getAQIColorTextResourceID(aqiValue)
                        )
                    )
                    fragment.llBlockAQI.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            fragment.mUtilAQIAir4Thai.getAQIColorBackgroundResourceID(aqiValue)
                        )
                    )


                    fragment.blockAQI.visibility = View.VISIBLE


                } else {
                    //not found
                    fragment.tvAQI.text = "-"
                    fragment.blockAQI.visibility = View.GONE
                }

            }
        }catch (e: Exception) {

        }

    }
}
