/*
 * Inflates activity_privacy, or wraps a copy that is already inflated through bind, and keeps its
 * root LinearLayout plus six children found by id. bind looks the children up in a fixed order and
 * records each id before its lookup. So if one is absent, the thrown NullPointerException names
 * that id. Both inflate methods end in bind.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

/**
 * Typed handles to the views of activity_privacy.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  /**
   * The inflated root. bind casts it to LinearLayout, so a layout whose root is another type fails
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompoundButton accountOpen;

  @NonNull
  public final CompoundButton inGroupOpen;

  @NonNull
  public final CompoundButton mobileOpen;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final RelativeLayout rl5;

  @NonNull
  public final View viewStatus;

  private ActivityPrivacyBinding(@NonNull LinearLayout rootView, @NonNull CompoundButton accountOpen, @NonNull CompoundButton inGroupOpen, @NonNull CompoundButton mobileOpen, @NonNull RelativeLayout rl4, @NonNull RelativeLayout rl5, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.accountOpen = accountOpen;
    this.inGroupOpen = inGroupOpen;
    this.mobileOpen = mobileOpen;
    this.rl4 = rl4;
    this.rl5 = rl5;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs. Attaching is then done by hand and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing.
    missingId: {
      id = R.id.accountOpen;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      CompoundButton accountOpen = ViewBindings.findChildViewById(rootView, id);
      if (accountOpen == null) {
        break missingId;
      }

      id = R.id.inGroupOpen;
      CompoundButton inGroupOpen = ViewBindings.findChildViewById(rootView, id);
      if (inGroupOpen == null) {
        break missingId;
      }

      id = R.id.mobileOpen;
      CompoundButton mobileOpen = ViewBindings.findChildViewById(rootView, id);
      if (mobileOpen == null) {
        break missingId;
      }

      id = R.id.rl_4;
      RelativeLayout rl4 = ViewBindings.findChildViewById(rootView, id);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.rl_5;
      RelativeLayout rl5 = ViewBindings.findChildViewById(rootView, id);
      if (rl5 == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all six were found. The two RelativeLayouts and three CompoundButtons
      // share types, so swapping arguments would still compile but bind the wrong views.
      return new ActivityPrivacyBinding((LinearLayout) rootView, accountOpen, inGroupOpen, mobileOpen, rl4, rl5, viewStatus);
    }
    // Example: with rl_5 absent, the message ends in its full resource name, such as
    // <package>:id/rl_5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
