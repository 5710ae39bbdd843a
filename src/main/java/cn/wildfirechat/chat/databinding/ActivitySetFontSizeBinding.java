/*
 * Gives typed access to the views of the font-size layout. inflate builds the layout without
 * attaching it, adds it to the parent only when asked, then hands the root to bind. bind looks up
 * each required child by id and either builds the binding or throws, naming the first id it could
 * not find.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.kit.widget.FontSizeView;
import cn.wildfirechat.chat.R;

/**
 * Typed handles to the views of activity_set_font_size.
 */
public final class ActivitySetFontSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontSizeView fontSize;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so bind is the only way to make one, and it passes only views it has found to be
   * non-null.
   */
  private ActivitySetFontSizeBinding(@NonNull LinearLayout rootView, @NonNull FontSizeView fontSize, @NonNull TextView tvShow, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.fontSize = fontSize;
    this.tvShow = tvShow;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout parameters from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so its layout params are applied to the root, but attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.activity_set_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetFontSizeBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // Each break leaves id holding the missing view's id, so the message below names that view.
    // For example, if tv_show is absent, getResourceName gives a name of the form
    // package:id/tv_show.
    missingId: {
      id = R.id.font_size;
      FontSizeView fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root fails here with
      // ClassCastException.
      return new ActivitySetFontSizeBinding((LinearLayout) rootView, fontSize, tvShow, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
