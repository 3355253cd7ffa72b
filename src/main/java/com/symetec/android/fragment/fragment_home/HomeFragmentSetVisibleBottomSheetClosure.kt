/*
 * Switches the fragment's bottom sheet between its six panels. A non-null view shows the matching
 * panel, hides the other five and expands the sheet. Null hides all six and collapses the sheet.
 * The scope argument is unused.
 */
package com.symetec.android.fragment.fragment_home

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope

internal class HomeFragmentSetVisibleBottomSheetClosure constructor(
  private val view: View?,
  private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (view != null) {
      // Each panel is compared with the given view, so at most one panel ends up visible. A view
      // that matches none of the six leaves every panel hidden but still expands the sheet.
      fragment.bsPinEvent.visibility = (if (view == fragment.bsPinEvent) View.VISIBLE else View.GONE)
      fragment.bsPinAQI.visibility = (if (view == fragment.bsPinAQI) View.VISIBLE else View.GONE)
      fragment.bsPinTag.visibility = (if (view == fragment.bsPinTag) View.VISIBLE else View.GONE)
      fragment.bsConfirmPassword.visibility =
        (if (view == fragment.bsConfirmPassword) View.VISIBLE else View.GONE)
      fragment.bsFavorite.visibility =
        (if (view == fragment.bsFavorite) View.VISIBLE else View.GONE)
      fragment.bsAddress.visibility = (if (view == fragment.bsAddress) View.VISIBLE else View.GONE)
      // BottomSheetBehavior.from throws if cdlBottomSheet does not carry a BottomSheetBehavior in
      // CoordinatorLayout params.
      BottomSheetBehavior.from(fragment.cdlBottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
    } else {
      fragment.bsPinEvent.visibility = View.GONE
      fragment.bsPinAQI.visibility = View.GONE
      fragment.bsPinTag.visibility = View.GONE
      fragment.bsConfirmPassword.visibility = View.GONE
      fragment.bsFavorite.visibility = View.GONE
      fragment.bsAddress.visibility = View.GONE
      BottomSheetBehavior.from(fragment.cdlBottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED)
    }
    // Invalidating forces a redraw after the visibility and state changes.
    fragment.cdlBottomSheet.invalidate()
  }
}
