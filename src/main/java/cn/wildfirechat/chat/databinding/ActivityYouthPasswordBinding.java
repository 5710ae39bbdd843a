/*
 * Gives typed access to the views of the activity_youth_password layout: a PasswordEditText, a
 * status view and six TextViews. The inflate overloads create the tree and pass its root to bind.
 * bind resolves each child by id and either builds the instance or throws naming the first id it
 * could not find. bind can also be called alone on an already inflated root.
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

import cn.brimetec.chat.app.widget.PasswordEditText;
import cn.wildfirechat.chat.R;

public final class ActivityYouthPasswordBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; all public fields are descendants of it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own PasswordEditText, so the element with id password_view in the layout
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PasswordEditText passwordView;

  @NonNull
  public final View statusView;

  @NonNull
  public final TextView tvActionHint;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContract;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvPasswordHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; reached only from bind after every reference has been checked for null.
   */
  private ActivityYouthPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordEditText passwordView, @NonNull View statusView,
      @NonNull TextView tvActionHint, @NonNull TextView tvCancel, @NonNull TextView tvContract,
      @NonNull TextView tvForget, @NonNull TextView tvPasswordHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.passwordView = passwordView;
    this.statusView = statusView;
    this.tvActionHint = tvActionHint;
    this.tvCancel = tvCancel;
    this.tvContract = tvContract;
    this.tvForget = tvForget;
    this.tvPasswordHint = tvPasswordHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYouthPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYouthPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives the root correct layout params and
    // still returns the root itself. Attachment then happens below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_youth_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYouthPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A failed lookup breaks here with id left on the id just tried. Lookups go in alphabetical id
    // order, so tv_cancel is checked before tv_title.
    missingId: {
      id = R.id.password_view;
      PasswordEditText passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_action_hint;
      TextView tvActionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvActionHint == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_contract;
      TextView tvContract = ViewBindings.findChildViewById(rootView, id);
      if (tvContract == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_password_hint;
      TextView tvPasswordHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. All TextView arguments share one type, so
      // their order must follow the constructor's parameters exactly.
      return new ActivityYouthPasswordBinding((LinearLayout) rootView, passwordView, statusView,
          tvActionHint, tvCancel, tvContract, tvForget, tvPasswordHint, tvTitle);
    }
    // Example: with tv_forget missing, id is R.id.tv_forget and the message names
    // package:id/tv_forget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
