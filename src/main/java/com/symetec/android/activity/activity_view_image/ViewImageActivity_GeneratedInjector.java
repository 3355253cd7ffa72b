/*
 * Contract through which a component injects the dependencies of a ViewImageActivity instance.
 */
package com.symetec.android.activity.activity_view_image;

public interface ViewImageActivity_GeneratedInjector {
  void injectViewImageActivity(ViewImageActivity viewImageActivity);
}
