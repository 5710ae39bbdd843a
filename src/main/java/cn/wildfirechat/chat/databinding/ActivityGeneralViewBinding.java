/*
 * Binds the activity_general_view layout, rooted at a LinearLayout, to typed fields. Callers
 * either inflate the layout, which then calls bind, or call bind directly on a root they already
 * have. bind resolves eleven child views, among them a SwitchMaterial, seven RelativeLayouts and
 * two TextViews, and builds the binding only if none is missing. Otherwise it throws before any
 * instance exists.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityGeneralViewBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with the LinearLayout type the layout uses at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All view fields are final and come from lookups that bind has already checked, so each refers
   * to a live view in this binding's tree.
   */
  @NonNull
  public final SwitchMaterial receiverOpen;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final RelativeLayout rl5;

  @NonNull
  public final RelativeLayout rl6;

  @NonNull
  public final RelativeLayout rl7;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View viewStatus;

  /**
   * Reachable only from bind, which guarantees that every argument is non-null before the call.
   */
  private ActivityGeneralViewBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial receiverOpen, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2,
      @NonNull RelativeLayout rl3, @NonNull RelativeLayout rl4, @NonNull RelativeLayout rl5,
      @NonNull RelativeLayout rl6, @NonNull RelativeLayout rl7, @NonNull TextView tvCache,
      @NonNull TextView tvVersion, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.receiverOpen = receiverOpen;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.rl5 = rl5;
    this.rl6 = rl6;
    this.rl7 = rl7;
    this.tvCache = tvCache;
    this.tvVersion = tvVersion;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false gives the root layout parameters from
    // parent without adding it; the conditional addView then attaches it only when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_general_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each lookup first records its id, so a break leaves id pointing at the view that was
    // missing.
    missingId: {
      id = R.id.receiverOpen;
      SwitchMaterial receiverOpen = ViewBindings.findChildViewById(rootView, id);
      if (receiverOpen == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl_3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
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

      id = R.id.rl_6;
      RelativeLayout rl6 = ViewBindings.findChildViewById(rootView, id);
      if (rl6 == null) {
        break missingId;
      }

      id = R.id.rl_7;
      RelativeLayout rl7 = ViewBindings.findChildViewById(rootView, id);
      if (rl7 == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a different root type throws
      // ClassCastException here rather than reporting a missing view.
      return new ActivityGeneralViewBinding((LinearLayout) rootView, receiverOpen, rl1, rl2, rl3,
          rl4, rl5, rl6, rl7, tvCache, tvVersion, viewStatus);
    }
    // For instance, a layout lacking rl_7 but holding rl_1 through rl_6 breaks with id equal to
    // R.id.rl_7, and that full resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
