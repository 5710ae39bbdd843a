/*
 * Gives typed access to the views of the base_dialog layout, whose root is a ConstraintLayout. The
 * children are two Guidelines, a LinearLayout, four TextViews and three plain Views. The inflate
 * overloads create the tree and pass its root to bind. bind resolves each required child by id and
 * either returns an instance or throws naming the first missing id. Code using this binding gets
 * every reference from the returned instance and does no lookups of its own.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class BaseDialogBinding implements ViewBinding {
  /**
   * Root ConstraintLayout returned by getRoot; all fields below are descendants of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two Guidelines are ConstraintLayout positioning helpers that draw nothing. Other views in
   * the layout may be constrained to them, so both are required like the visible views.
   */
  @NonNull
  public final Guideline guidelineHintLeft;

  @NonNull
  public final Guideline guidelineHintRight;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewDivider;

  /**
   * Private; only bind creates instances. Several parameters share the types TextView or View, so
   * swapping arguments would compile and silently misassign views.
   */
  private BaseDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHintLeft, @NonNull Guideline guidelineHintRight,
      @NonNull View line, @NonNull LinearLayout llLayout, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull View viewBg, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.guidelineHintLeft = guidelineHintLeft;
    this.guidelineHintRight = guidelineHintRight;
    this.line = line;
    this.llLayout = llLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewDivider = viewDivider;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers can use constraint APIs on the root
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot is false so the layout root, not the
    // parent, comes back for bind.
    View root = inflater.inflate(R.layout.base_dialog, parent, false);
    if (attachToParent) {
      // Manual attach; a non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A failed lookup breaks out with id holding the id just tried. The checks go in alphabetical
    // id order, so the two guidelines are checked first.
    missingId: {
      id = R.id.guideline_hint_left;
      // The cast happens at this assignment, so an element under guideline_hint_left that is not a
      // Guideline throws ClassCastException rather than the missing-view error.
      Guideline guidelineHintLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHintLeft == null) {
        break missingId;
      }

      id = R.id.guideline_hint_right;
      Guideline guidelineHintRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHintRight == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, e.g. when bind is given a
      // view from another layout.
      return new BaseDialogBinding((ConstraintLayout) rootView, guidelineHintLeft,
          guidelineHintRight, line, llLayout, tvCancel, tvConfirm, tvContent, tvTitle, viewBg,
          viewDivider);
    }
    // Example: if everything up to tv_content is found but tv_title is absent, id is R.id.tv_title
    // and the message names package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
