/*
 * Binds the activity_password_reset layout, which has a ConstraintLayout root and sixteen required
 * child views: buttons, text inputs, images, text views and plain Views. Both inflate methods
 * inflate the layout and pass its root to bind. bind looks up each view by ID in a fixed order and
 * builds the binding only when every lookup succeeds. A missing view raises an exception that
 * names it, so no field of a returned binding is ever null.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

/**
 * Every field is public and final, assigned once in the private constructor from the views bind
 * found.
 */
public final class ActivityPasswordResetBinding implements ViewBinding {
  /**
   * The layout root, typed ConstraintLayout. getRoot returns this same reference rather than
   * searching again.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etTwoPass;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLookPass;

  @NonNull
  public final ImageView ivLookPass2;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final TextView login;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ImageView topImg;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so an instance exists only after bind has confirmed all sixteen views and passed them
   * in the order the parameters list them.
   */
  private ActivityPasswordResetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText etCode, @NonNull EditText etPass,
      @NonNull EditText etPhone, @NonNull EditText etTwoPass, @NonNull ImageView ivClose,
      @NonNull ImageView ivLookPass, @NonNull ImageView ivLookPass2, @NonNull View line1,
      @NonNull LinearLayout llCode, @NonNull TextView login, @NonNull LinearLayout loginLayout,
      @NonNull ImageView topImg, @NonNull TextView tvGetCode, @NonNull TextView tvTip,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCode = etCode;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.etTwoPass = etTwoPass;
    this.ivClose = ivClose;
    this.ivLookPass = ivLookPass;
    this.ivLookPass2 = ivLookPass2;
    this.line1 = line1;
    this.llCode = llCode;
    this.login = login;
    this.loginLayout = loginLayout;
    this.topImg = topImg;
    this.tvGetCode = tvGetCode;
    this.tvTip = tvTip;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes have nothing to build LayoutParams from
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the ConstraintLayout root itself; passing true would
    // return the parent, which bind could not use as the root. A true attachToParent calls addView
    // on parent and therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordResetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first writes its ID into id. The first null result breaks out of this block with
    // id still on that view, and the remaining lookups are skipped. For example, if et_phone is
    // absent, id holds R.id.et_phone, and et_two_pass onward are never checked.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_two_pass;
      EditText etTwoPass = ViewBindings.findChildViewById(rootView, id);
      if (etTwoPass == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_look_pass;
      ImageView ivLookPass = ViewBindings.findChildViewById(rootView, id);
      if (ivLookPass == null) {
        break missingId;
      }

      id = R.id.iv_look_pass2;
      ImageView ivLookPass2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLookPass2 == null) {
        break missingId;
      }

      id = R.id.line1;
      // line1 is looked up as a plain View, so any view class under this ID is accepted. Typed
      // lookups such as the EditText and ImageView ones throw ClassCastException if the view under
      // the ID has another class.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.top_img;
      ImageView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass. The root must be a ConstraintLayout, matching
      // the rootView field and the getRoot return type; any other root type throws
      // ClassCastException here.
      return new ActivityPasswordResetBinding((ConstraintLayout) rootView, btnSubmit, etCode, etPass,
          etPhone, etTwoPass, ivClose, ivLookPass, ivLookPass2, line1, llCode, login, loginLayout,
          topImg, tvGetCode, tvTip, viewStatus);
    }
    // Turns the ID of the failed lookup into its full resource name, giving a message such as one
    // naming id/top_img when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
