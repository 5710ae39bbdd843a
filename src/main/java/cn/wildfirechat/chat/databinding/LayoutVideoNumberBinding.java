/*
 * Binds the layout_video_number layout to typed fields, where the LinearLayout root doubles as the
 * llSelectVideoSize field alongside a TextView and two ImageViews. inflate hands the inflated root
 * to bind. bind resolves the three children by id and throws, naming the first one it cannot find.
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

public final class LayoutVideoNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final LinearLayout llSelectVideoSize;

  @NonNull
  public final TextView tvSelectVideoNum;

  @NonNull
  public final ImageView videoMinus;

  @NonNull
  public final ImageView videoPlus;

  private LayoutVideoNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSelectVideoSize, @NonNull TextView tvSelectVideoNum,
      @NonNull ImageView videoMinus, @NonNull ImageView videoPlus) {
    this.rootView = rootView;
    this.llSelectVideoSize = llSelectVideoSize;
    this.tvSelectVideoNum = tvSelectVideoNum;
    this.videoMinus = videoMinus;
    this.videoPlus = videoPlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand when asked, which needs a non-null parent; bind
    // always receives the layout's root.
    View root = inflater.inflate(R.layout.layout_video_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is not looked up by id, because findChildViewById only searches below rootView;
      // instead it is cast directly. If the root is not a LinearLayout, this cast throws
      // ClassCastException before any id check, so the missing-id message is never reached.
      LinearLayout llSelectVideoSize = (LinearLayout) rootView;

      id = R.id.tv_select_video_num;
      TextView tvSelectVideoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoNum == null) {
        break missingId;
      }

      id = R.id.video_minus;
      ImageView videoMinus = ViewBindings.findChildViewById(rootView, id);
      if (videoMinus == null) {
        break missingId;
      }

      id = R.id.video_plus;
      ImageView videoPlus = ViewBindings.findChildViewById(rootView, id);
      if (videoPlus == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once as llSelectVideoSize.
      return new LayoutVideoNumberBinding((LinearLayout) rootView, llSelectVideoSize,
          tvSelectVideoNum, videoMinus, videoPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
