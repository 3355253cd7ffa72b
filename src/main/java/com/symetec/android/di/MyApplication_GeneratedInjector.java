/*
 * Declares one method that takes a MyApplication instance to be injected.
 */
package com.symetec.android.di;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
