/*
 * Gives typed access to twenty child views of a layout holding two progress sections: images, text
 * counters, two horizontal progress bars from a third-party widget library, and their wrapping
 * layouts. Either inflate overload builds the view tree and hands it to bind. bind walks the
 * twenty ids in alphabetical field order and stops at the first one not found, throwing with that
 * resource name. Only when every lookup succeeds does it call the private constructor, so a
 * returned instance never has a null field. getRoot returns the ConstraintLayout root, which
 * callers attach or display.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public final class VipWelfareViewBinding implements ViewBinding {
  /**
   * The top element of the layout; bind casts rootView to ConstraintLayout, so changing that
   * element's type breaks every bind call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView friendNum;

  @NonNull
  public final ImageView ivGroupSuccess;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LinearLayout llMove1;

  @NonNull
  public final LinearLayout llMove2;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llText2;

  /**
   * Declared with the progress bar library's own class, so the layout must use that widget for
   * this id, not a platform ProgressBar.
   */
  @NonNull
  public final ZzHorizontalProgressBar pb1;

  @NonNull
  public final ZzHorizontalProgressBar pb2;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final RelativeLayout rlView1;

  @NonNull
  public final RelativeLayout rlView2;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvGroupNum;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final ImageView vipWelfareFriend;

  @NonNull
  public final ImageView vipWelfareGroup;

  /**
   * Private, with twenty-one parameters in the same order as the fields; bind must pass its locals
   * in exactly this order, as several neighbours share a type and a swap would still compile.
   */
  private VipWelfareViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TextView friendNum, @NonNull ImageView ivGroupSuccess, @NonNull ImageView ivSubmit,
      @NonNull ImageView ivSuccess, @NonNull LinearLayout llMove1, @NonNull LinearLayout llMove2,
      @NonNull LinearLayout llText, @NonNull LinearLayout llText2,
      @NonNull ZzHorizontalProgressBar pb1, @NonNull ZzHorizontalProgressBar pb2,
      @NonNull RelativeLayout rlProgress, @NonNull RelativeLayout rlView1,
      @NonNull RelativeLayout rlView2, @NonNull TextView tvClose, @NonNull TextView tvGroup,
      @NonNull TextView tvGroupNum, @NonNull TextView tvNum, @NonNull ImageView vipWelfareFriend,
      @NonNull ImageView vipWelfareGroup) {
    this.rootView = rootView;
    this.bg = bg;
    this.friendNum = friendNum;
    this.ivGroupSuccess = ivGroupSuccess;
    this.ivSubmit = ivSubmit;
    this.ivSuccess = ivSuccess;
    this.llMove1 = llMove1;
    this.llMove2 = llMove2;
    this.llText = llText;
    this.llText2 = llText2;
    this.pb1 = pb1;
    this.pb2 = pb2;
    this.rlProgress = rlProgress;
    this.rlView1 = rlView1;
    this.rlView2 = rlView2;
    this.tvClose = tvClose;
    this.tvGroup = tvGroup;
    this.tvGroupNum = tvGroupNum;
    this.tvNum = tvNum;
    this.vipWelfareFriend = vipWelfareFriend;
    this.vipWelfareGroup = vipWelfareGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipWelfareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: with no parent, the root's layout_* attributes are not applied, and the
    // caller must add it to a container later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipWelfareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, with parent used only for layout params, so bind gets the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.vip_welfare_view, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipWelfareViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg;
      // findChildViewById returns null when no view under rootView carries this id, which triggers
      // the break; the result is cast to the local's type, so a view with the right id but the
      // wrong class throws ClassCastException instead.
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.friend_num;
      TextView friendNum = ViewBindings.findChildViewById(rootView, id);
      if (friendNum == null) {
        break missingId;
      }

      id = R.id.iv_group_success;
      ImageView ivGroupSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupSuccess == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      // The two ll_move and two ll_text containers share the LinearLayout type, as do pb1 and pb2,
      // so swapping their ids here would still compile and bind the wrong views.
      id = R.id.ll_move1;
      LinearLayout llMove1 = ViewBindings.findChildViewById(rootView, id);
      if (llMove1 == null) {
        break missingId;
      }

      id = R.id.ll_move2;
      LinearLayout llMove2 = ViewBindings.findChildViewById(rootView, id);
      if (llMove2 == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.ll_text2;
      LinearLayout llText2 = ViewBindings.findChildViewById(rootView, id);
      if (llText2 == null) {
        break missingId;
      }

      id = R.id.pb1;
      // The progress bars are looked up like any other view; a missing one aborts bind just as a
      // missing text view does.
      ZzHorizontalProgressBar pb1 = ViewBindings.findChildViewById(rootView, id);
      if (pb1 == null) {
        break missingId;
      }

      id = R.id.pb2;
      ZzHorizontalProgressBar pb2 = ViewBindings.findChildViewById(rootView, id);
      if (pb2 == null) {
        break missingId;
      }

      id = R.id.rl_progress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.rl_view1;
      RelativeLayout rlView1 = ViewBindings.findChildViewById(rootView, id);
      if (rlView1 == null) {
        break missingId;
      }

      id = R.id.rl_view2;
      RelativeLayout rlView2 = ViewBindings.findChildViewById(rootView, id);
      if (rlView2 == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_group_num;
      TextView tvGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNum == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.vip_welfare_friend;
      ImageView vipWelfareFriend = ViewBindings.findChildViewById(rootView, id);
      if (vipWelfareFriend == null) {
        break missingId;
      }

      id = R.id.vip_welfare_group;
      ImageView vipWelfareGroup = ViewBindings.findChildViewById(rootView, id);
      if (vipWelfareGroup == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null; the argument list mirrors the
      // constructor's parameter order.
      return new VipWelfareViewBinding((ConstraintLayout) rootView, bg, friendNum, ivGroupSuccess,
          ivSubmit, ivSuccess, llMove1, llMove2, llText, llText2, pb1, pb2, rlProgress, rlView1,
          rlView2, tvClose, tvGroup, tvGroupNum, tvNum, vipWelfareFriend, vipWelfareGroup);
    }
    // id still holds the id of the lookup that failed. For example, if bg through ll_text are
    // found but ll_text2 is not, eight lookups succeeded, id is R.id.ll_text2, and the message
    // ends with package:id/ll_text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
