/*
 * Binds the dialog_protocol layout to typed fields: a ConstraintLayout root with two Guidelines,
 * four TextViews and two plain Views. Callers get a binding from inflate or bind; inflate only
 * inflates and optionally attaches, then leaves every lookup to bind. bind checks the eight ids in
 * the order the fields are declared. It constructs the binding only when all are present;
 * otherwise it throws an exception naming the first missing id.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class DialogProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHintLeft;

  @NonNull
  public final Guideline guidelineHintRight;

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
   * Private, so every instance has passed the null checks in bind; each field is assigned once and
   * never changes.
   */
  private DialogProtocolBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHintLeft, @NonNull Guideline guidelineHintRight,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvTitle, @NonNull View viewBg, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.guidelineHintLeft = guidelineHintLeft;
    this.guidelineHintRight = guidelineHintRight;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent and no layout params taken from one; the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by an explicit addView instead of being passed to the inflater, so
    // bind gets the same root view in both cases. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProtocolBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The guidelines are required like any other child, so a layout edit that drops either one
      // makes bind throw.
      id = R.id.guideline_hint_left;
      Guideline guidelineHintLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHintLeft == null) {
        break missingId;
      }

      id = R.id.guideline_hint_right;
      Guideline guidelineHintRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHintRight == null) {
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

      // All eight children were found; the cast requires the root to be a ConstraintLayout.
      return new DialogProtocolBinding((ConstraintLayout) rootView, guidelineHintLeft,
          guidelineHintRight, tvCancel, tvConfirm, tvContent, tvTitle, viewBg, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full resource name, with package and type, so the message
    // identifies the missing id exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
