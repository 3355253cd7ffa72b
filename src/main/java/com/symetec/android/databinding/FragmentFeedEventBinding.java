/*
 * Wraps the views of the feed-event fragment layout so callers reach them as typed fields instead
 * of repeated id lookups. Callers either inflate the layout, which then passes the new tree to
 * bind, or pass an existing tree straight to bind. bind resolves every required child and throws
 * if any is absent, so a returned instance always has all fields set. The toolbar child is wrapped
 * by its own binding class.
 */
package com.symetec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symetec.android.R;

public final class FragmentFeedEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseAppToolbarBinding appBar;

  @NonNull
  public final RecyclerView rcvMyEvent;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final AppCompatTextView tvLabelNoData;

  /**
   * Private, so bind is the only way to build an instance, which is what guarantees every field is
   * non-null.
   */
  private FragmentFeedEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseAppToolbarBinding appBar, @NonNull RecyclerView rcvMyEvent,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull AppCompatTextView tvLabelNoData) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rcvMyEvent = rcvMyEvent;
    this.swipeContainer = swipeContainer;
    this.tvLabelNoData = tvLabelNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params and the view is added by hand below. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_feed_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedEventBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so breaking out reports the first required view found missing,
    // in lookup order.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      BaseAppToolbarBinding binding_appBar = BaseAppToolbarBinding.bind(appBar);

      id = R.id.rcvMyEvent;
      RecyclerView rcvMyEvent = ViewBindings.findChildViewById(rootView, id);
      if (rcvMyEvent == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tvLabelNoData;
      AppCompatTextView tvLabelNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNoData == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's top view is not a ConstraintLayout.
      return new FragmentFeedEventBinding((ConstraintLayout) rootView, binding_appBar, rcvMyEvent,
          swipeContainer, tvLabelNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
