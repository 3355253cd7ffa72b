/*
 * Contract that Hilt_BaseNavigationActivity casts its component to, then calls to inject a
 * BaseNavigationActivity.
 */
package com.symetec.android.base.base_activity;

public interface BaseNavigationActivity_GeneratedInjector {
  void injectBaseNavigationActivity(BaseNavigationActivity baseNavigationActivity);
}
