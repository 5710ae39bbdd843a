/*
 * Binds the activity_mobile_change_pass layout, a LinearLayout root with ten named child views, to
 * one object with a typed field for each. Both inflate methods inflate the layout and pass the
 * root to bind. bind resolves every view in a fixed sequence and builds the object only if all of
 * them are present. A missing view raises an exception naming it instead of leaving a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ActivityMobileChangePassBinding implements ViewBinding {
  /**
   * The root passed to bind. It is typed LinearLayout, so the layout's outermost element must be a
   * LinearLayout for bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etTwoPass;

  @NonNull
  public final ImageView ivLookPass;

  @NonNull
  public final ImageView ivLookPass2;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final View viewStatus;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ActivityMobileChangePassBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText etCode, @NonNull EditText etPass,
      @NonNull EditText etTwoPass, @NonNull ImageView ivLookPass,
      @NonNull ImageView ivLookPass2, @NonNull LinearLayout llCode, @NonNull TextView tvGetCode,
      @NonNull TextView tvMobile, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCode = etCode;
    this.etPass = etPass;
    this.etTwoPass = etTwoPass;
    this.ivLookPass = ivLookPass;
    this.ivLookPass2 = ivLookPass2;
    this.llCode = llCode;
    this.tvGetCode = tvGetCode;
    this.tvMobile = tvMobile;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileChangePassBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent. The root then carries no LayoutParams from its XML
    // layout_ attributes until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileChangePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the layout root rather than the parent. The
    // optional attachment is done afterwards with addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mobile_change_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileChangePassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported: if both btn_submit and tv_mobile were
      // absent, only btn_submit would appear in the exception, because the first break skips
      // everything after it.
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

      id = R.id.et_two_pass;
      EditText etTwoPass = ViewBindings.findChildViewById(rootView, id);
      if (etTwoPass == null) {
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

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // All ten views were found. The root is cast to LinearLayout, matching the field and getRoot
      // types.
      return new ActivityMobileChangePassBinding((LinearLayout) rootView, btnSubmit, etCode, etPass,
          etTwoPass, ivLookPass, ivLookPass2, llCode, tvGetCode, tvMobile, viewStatus);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
