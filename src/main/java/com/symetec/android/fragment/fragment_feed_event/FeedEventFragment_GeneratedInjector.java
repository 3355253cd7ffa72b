/*
 * Declares the one method a component calls to inject FeedEventFragment's dependencies.
 */
package com.symetec.android.fragment.fragment_feed_event;

public interface FeedEventFragment_GeneratedInjector {
  void injectFeedEventFragment(FeedEventFragment feedEventFragment);
}
