/*
 * Hooks dependency injection into this activity's start-up: the constructor registers a listener
 * that calls inject once a Context is available, and a flag keeps injection to a single run.
 */
package com.symetec.android.base.base_activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseNavigationActivity extends BaseActivity {
  /**
   * Set before the component call, so a second inject, whether from the listener or any other
   * caller, returns at once.
   */
  private boolean injected = false;

  Hilt_BaseNavigationActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BaseNavigationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBaseNavigationActivity(UnsafeCasts.<BaseNavigationActivity>unsafeCast(this));
    }
  }
}
