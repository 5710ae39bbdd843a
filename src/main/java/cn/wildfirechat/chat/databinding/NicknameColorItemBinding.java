/*
 * Links the layout nickname_color_item, rooted in a LinearLayout, to two image views and a
 * TextView. Both inflate overloads end in bind, which finds iv_color, iv_rounded and tv_color
 * under the root and throws if any is missing, naming the first absent one.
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

import com.makeramen.roundedimageview.RoundedImageView;

public final class NicknameColorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivColor;

  /**
   * Declared as the makeramen RoundedImageView, so the view under iv_rounded must be that class,
   * while iv_color may be any ImageView.
   */
  @NonNull
  public final RoundedImageView ivRounded;

  @NonNull
  public final TextView tvColor;

  private NicknameColorItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivColor,
      @NonNull RoundedImageView ivRounded, @NonNull TextView tvColor) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.ivRounded = ivRounded;
    this.tvColor = tvColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NicknameColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes go unused; pass
    // a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NicknameColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nickname_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NicknameColorItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_rounded;
      // The result type is inferred from the variable, so a plain ImageView under this id fails
      // with ClassCastException here.
      RoundedImageView ivRounded = ViewBindings.findChildViewById(rootView, id);
      if (ivRounded == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or this cast throws.
      return new NicknameColorItemBinding((LinearLayout) rootView, ivColor, ivRounded, tvColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
