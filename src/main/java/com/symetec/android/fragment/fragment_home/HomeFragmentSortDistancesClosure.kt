package com.symetec.android.fragment.fragment_home

import kotlinx.coroutines.CoroutineScope

/**
 * Sorts the distances ascending by value; the returned map keeps that order (smallest values first).
 */
internal class HomeFragmentSortDistancesClosure(
    private val listDistance: HashMap<String, Double>
) : suspend (CoroutineScope) -> Map<String, Double> {

    /**
     * Sorting happens on the caller's dispatcher; toMap keeps pair order, e.g. {a=3.0, b=1.0}
     * becomes {b=1.0, a=3.0}.
     */
    override suspend fun invoke(scope: CoroutineScope): Map<String, Double> {
        // sortedBy is stable, so equal distances keep their HashMap iteration order. The source
        // map is not modified.
        return listDistance.toList()
            .sortedBy { it.second } // compares by Double values ascending
            .toMap()
    }
}
