/*
 * Exposes the layout reset_password_activity, rooted in a LinearLayout, as three EditTexts, a
 * FrameLayout, a Button and a TextView. Either inflate overload builds the tree and hands its root
 * to bind. bind checks six ids in a fixed order and either returns a binding whose fields are all
 * non-null or throws a NullPointerException naming the first id it could not find.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ResetPasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText authCodeEditText;

  @NonNull
  public final FrameLayout authCodeFrameLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final EditText newPasswordEditText;

  /**
   * Typed as TextView, not Button, so the view under requestAuthCodeButton only needs to be a
   * TextView or subclass, and callers get TextView methods without a cast.
   */
  @NonNull
  public final TextView requestAuthCodeButton;

  private ResetPasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText authCodeEditText, @NonNull FrameLayout authCodeFrameLayout,
      @NonNull Button confirmButton, @NonNull EditText confirmPasswordEditText,
      @NonNull EditText newPasswordEditText, @NonNull TextView requestAuthCodeButton) {
    this.rootView = rootView;
    this.authCodeEditText = authCodeEditText;
    this.authCodeFrameLayout = authCodeFrameLayout;
    this.confirmButton = confirmButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.newPasswordEditText = newPasswordEditText;
    this.requestAuthCodeButton = requestAuthCodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the value returned is this layout's root, which bind needs;
    // attaching, when asked, is done by addView next.
    View root = inflater.inflate(R.layout.reset_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is authCodeEditText, authCodeFrameLayout, confirmButton,
    // confirmPasswordEditText, newPasswordEditText, requestAuthCodeButton; id holds the current
    // one, so a break reports the first absent view.
    missingId: {
      id = R.id.authCodeEditText;
      EditText authCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (authCodeEditText == null) {
        break missingId;
      }

      id = R.id.authCodeFrameLayout;
      FrameLayout authCodeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (authCodeFrameLayout == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      EditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      EditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.requestAuthCodeButton;
      // Inferred as TextView, so a Button or other TextView subclass under this id passes, while a
      // non-text view throws ClassCastException.
      TextView requestAuthCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (requestAuthCodeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ResetPasswordActivityBinding((LinearLayout) rootView, authCodeEditText,
          authCodeFrameLayout, confirmButton, confirmPasswordEditText, newPasswordEditText,
          requestAuthCodeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
