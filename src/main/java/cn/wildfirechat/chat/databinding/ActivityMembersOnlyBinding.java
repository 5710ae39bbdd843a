/*
 * Holds typed references to seven views of the activity_members_only layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, and callers that already have the inflated root
 * can call bind directly. bind looks up each view by its ID once. The resulting object keeps those
 * references in public final fields next to the root, so later code reads the fields rather than
 * searching the view tree again.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ActivityMembersOnlyBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nicknameSetting;

  @NonNull
  public final RelativeLayout rl5;

  @NonNull
  public final RelativeLayout rl6;

  @NonNull
  public final TextView tvPb;

  @NonNull
  public final TextView tvScreen;

  @NonNull
  public final View viewStatus;

  @NonNull
  public final TextView xcn;

  private ActivityMembersOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nicknameSetting, @NonNull RelativeLayout rl5,
      @NonNull RelativeLayout rl6, @NonNull TextView tvPb, @NonNull TextView tvScreen,
      @NonNull View viewStatus, @NonNull TextView xcn) {
    this.rootView = rootView;
    this.nicknameSetting = nicknameSetting;
    this.rl5 = rl5;
    this.rl6 = rl6;
    this.tvPb = tvPb;
    this.tvScreen = tvScreen;
    this.viewStatus = viewStatus;
    this.xcn = xcn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMembersOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root have no parent to build
    // LayoutParams from, so they take no effect at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembersOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the call returns the layout's own root; attaching here
    // would make LayoutInflater return the parent instead, which bind cannot use. parent must be
    // non-null whenever attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_members_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembersOnlyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the first view
    // that was not found, and no later view is checked.
    missingId: {
      id = R.id.nickname_setting;
      TextView nicknameSetting = ViewBindings.findChildViewById(rootView, id);
      if (nicknameSetting == null) {
        break missingId;
      }

      id = R.id.rl_5;
      RelativeLayout rl5 = ViewBindings.findChildViewById(rootView, id);
      if (rl5 == null) {
        break missingId;
      }

      id = R.id.rl_6;
      RelativeLayout rl6 = ViewBindings.findChildViewById(rootView, id);
      if (rl6 == null) {
        break missingId;
      }

      id = R.id.tv_pb;
      TextView tvPb = ViewBindings.findChildViewById(rootView, id);
      if (tvPb == null) {
        break missingId;
      }

      id = R.id.tv_screen;
      TextView tvScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvScreen == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.xcn;
      TextView xcn = ViewBindings.findChildViewById(rootView, id);
      if (xcn == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the inflated root to be a
      // LinearLayout; any other root type fails here with a ClassCastException instead of the
      // missing-view error below.
      return new ActivityMembersOnlyBinding((LinearLayout) rootView, nicknameSetting, rl5, rl6,
          tvPb, tvScreen, viewStatus, xcn);
    }
    // For example, if tv_pb is absent, id still holds R.id.tv_pb, so the message ends with that
    // resource's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
