/*
 * Contract through which a component injects the dependencies of a BaseActivity instance.
 */
package com.symetec.android.base.base_activity;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
