/*
 * Contract through which a component injects the dependencies of a SettingsActivity instance.
 */
package com.symetec.android.activity.activity_setting;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
