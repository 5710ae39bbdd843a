/*
 * Inflates activity_register, or wraps a copy that is already inflated through bind, and keeps its
 * root LinearLayout plus twelve children found by id. bind looks them up one by one in a fixed
 * order, noting each id first. The first child found missing stops the lookups, and its resource
 * name goes into a NullPointerException. Both inflate methods end in bind, so a returned binding
 * always has every field set.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

/**
 * Typed handles to the views of activity_register.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The inflated root. bind casts it to LinearLayout, so a layout whose root is another type fails
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is the child whose snake_case id matches its name, and all twelve are
   * required.
   */
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CheckBox cbAgreement;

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

  /**
   * Bound to R.id.name; this is the one field whose name is the id itself.
   */
  @NonNull
  public final EditText name;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvGetCode;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister, @NonNull CheckBox cbAgreement, @NonNull EditText etCode, @NonNull EditText etPass, @NonNull EditText etPhone, @NonNull EditText etTwoPass, @NonNull ImageView ivClose, @NonNull ImageView ivLookPass, @NonNull ImageView ivLookPass2, @NonNull EditText name, @NonNull TextView tvAgreement, @NonNull TextView tvGetCode) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.cbAgreement = cbAgreement;
    this.etCode = etCode;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.etTwoPass = etTwoPass;
    this.ivClose = ivClose;
    this.ivLookPass = ivLookPass;
    this.ivLookPass2 = ivLookPass2;
    this.name = name;
    this.tvAgreement = tvAgreement;
    this.tvGetCode = tvGetCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs. Attaching is then done by hand and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing.
    missingId: {
      id = R.id.btn_register;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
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

      // iv_look_pass2 is looked up by its own id, separately from iv_look_pass.
      id = R.id.iv_look_pass2;
      ImageView ivLookPass2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLookPass2 == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      // Reached only when all twelve were found. The constructor takes five EditTexts and two
      // pairs of other shared types, so a swapped argument order would still compile but wire the
      // wrong views.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnRegister, cbAgreement, etCode, etPass, etPhone, etTwoPass, ivClose, ivLookPass, ivLookPass2, name, tvAgreement, tvGetCode);
    }
    // Example: with tv_get_code absent, the message ends in its full resource name, such as
    // <package>:id/tv_get_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
