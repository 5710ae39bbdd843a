/*
 * Gives typed access to the four child views of one price entry layout: name, price text, a
 * wrapper RelativeLayout and an image. The inflate overloads create the tree and pass it to bind,
 * which looks each id up in turn and builds the instance only if all four are present; otherwise
 * it throws with the missing id's resource name. getRoot returns the ConstraintLayout that holds
 * them.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class VipMoneyItemBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must stay that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rlView;

  @NonNull
  public final ImageView svipIv;

  @NonNull
  public final TextView tvPrice;

  private VipMoneyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull RelativeLayout rlView, @NonNull ImageView svipIv, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.name = name;
    this.rlView = rlView;
    this.svipIv = svipIv;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipMoneyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipMoneyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve the root's layout params; attachment is done below, and only
    // on request.
    View root = inflater.inflate(R.layout.vip_money_item, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipMoneyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.name;
      // A null result means no view under rootView has this id; the lookup stops at the first
      // miss, so later ids are never checked.
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rl_view;
      RelativeLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.svip_iv;
      ImageView svipIv = ViewBindings.findChildViewById(rootView, id);
      if (svipIv == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // All four lookups succeeded at this point; the only remaining failure is a
      // ClassCastException if the root is not a ConstraintLayout.
      return new VipMoneyItemBinding((ConstraintLayout) rootView, name, rlView, svipIv, tvPrice);
    }
    // If name and rl_view exist but svip_iv does not, id is R.id.svip_iv here and the message
    // names package:id/svip_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
