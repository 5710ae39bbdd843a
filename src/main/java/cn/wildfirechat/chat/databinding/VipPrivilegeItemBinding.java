/*
 * Gives typed access to one privilege row layout: an icon and four text views for title, ordinary,
 * vip and svip. Callers inflate it through either inflate overload, or bind an existing view. bind
 * checks the five ids in declaration order and returns a complete instance only when all are
 * found. Otherwise it throws NullPointerException naming the first absent id. getRoot returns the
 * LinearLayout root.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class VipPrivilegeItemBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts rootView to that type when building the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView ordinary;

  @NonNull
  public final TextView svip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vip;

  private VipPrivilegeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView ordinary, @NonNull TextView svip, @NonNull TextView title,
      @NonNull TextView vip) {
    this.rootView = rootView;
    this.icon = icon;
    this.ordinary = ordinary;
    this.svip = svip;
    this.title = title;
    this.vip = vip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is returned standalone with its XML
    // layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned tree is unparented until the optional addView
    // below.
    View root = inflater.inflate(R.layout.vip_privilege_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipPrivilegeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      // Each lookup result is implicitly cast to the local's declared type, so a view with this id
      // but a different class throws ClassCastException instead of being reported missing.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ordinary;
      TextView ordinary = ViewBindings.findChildViewById(rootView, id);
      if (ordinary == null) {
        break missingId;
      }

      id = R.id.svip;
      TextView svip = ViewBindings.findChildViewById(rootView, id);
      if (svip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip;
      TextView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // Built only after all five views are found, so each field of the new instance is non-null.
      return new VipPrivilegeItemBinding((LinearLayout) rootView, icon, ordinary, svip, title, vip);
    }
    // id holds the first id whose lookup returned null. For example, with icon and ordinary
    // present but svip absent, the message names package:id/svip and title and vip are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
