/*
 * Takes a map of distances keyed by AQI pin key and reorders it on the IO dispatcher. It treats
 * the first resulting key as the nearest pin. If that pin lies within 0.25, it fills and colours
 * the fragment's AQI block; otherwise the block is hidden. Failures at any stage stop quietly.
 */
package com.symetec.android.fragment.fragment_home

import android.view.View
import androidx.core.content.ContextCompat
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeFragmentShowNearestAQICNClosure constructor(
  private val listDistance: HashMap<String, Double>,
  private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    var mapTemp: Map<String, Double>
    try {
      // If the reordering throws, returning here leaves the AQI block exactly as it was.
      mapTemp = withContext(Dispatchers.IO, HomeFragmentSortDistancesClosure(listDistance))
    } catch (e: Exception) {
      return
    }
    try {
      if (mapTemp.isNotEmpty()) {
        // Copies the keys into a list and takes index 0, which is the first key in the returned
        // map's iteration order.
        val index = ArrayList(mapTemp.keys)[0]
        val pin = fragment.mListPinAQICN[index]
        // A key missing from mListPinAQICN or pin data that is not a ModelAQICN.Item throws here.
        // The catch below swallows it.
        val modelAQICNItem = pin!!.data as ModelAQICN.Item
        val aqiValue: Int = modelAQICNItem.aqiValue
        // Set value AQI
        if (mapTemp.getValue(index) < 0.25) {
          // Example: a nearest distance of 0.1 shows the AQI number, while 0.3 takes the else
          // branch, showing "-" and hiding the block.
          fragment.blockAQI.visibility = View.VISIBLE
          fragment.tvAQI.text = aqiValue.toString()
          // Clears any compound drawables on the label so only coloured text remains.
          fragment.tvAQILabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            null,
            null
          )
          // The label and the value share one text colour resource, chosen from aqiValue.
          fragment.tvAQILabel.setTextColor(
            ContextCompat.getColor(
              fragment.requireContext(),
              fragment.mUtilAQICN.getAQICNColorTextResourceID(aqiValue)
            )
          )
          fragment.tvAQI.setTextColor(
            ContextCompat.getColor(
              fragment.requireContext(),
              fragment.mUtilAQICN.getAQICNColorTextResourceID(aqiValue)
            )
          )
          // The background uses a separate resource lookup, also keyed by aqiValue.
          fragment.llBlockAQI.setBackgroundColor(
            ContextCompat.getColor(
              fragment.requireContext(),
              fragment.mUtilAQICN.getAQICNColorBackgroundResourceID(aqiValue)
            )
          )
          fragment.blockAQI.visibility = View.VISIBLE
        } else {
          fragment.tvAQI.text = "-"
          fragment.blockAQI.visibility = View.GONE
        }
      }
    } catch (e: Exception) {
      // Errors are ignored; the block keeps its current state
    }
  }
}
