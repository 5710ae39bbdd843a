/*
 * Binds the activity_login_fullscreen layout, rooted at a RelativeLayout, to typed fields. inflate
 * turns the layout resource into views and passes the root to bind. bind finds eight child views
 * by id, including a Button, a CheckBox and a RoundedImageView, in a set order and constructs the
 * binding only when all are present. A missing view ends the process with an exception naming that
 * view's resource id.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityLoginFullscreenBinding implements ViewBinding {
  /**
   * Private, read through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every field is final and non-null once constructed, since bind creates the object only after
   * each view was found.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final RoundedImageView logoImageview;

  @NonNull
  public final TextView numberTextview;

  @NonNull
  public final TextView otherLoginTexview;

  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final TextView privacyTextview;

  @NonNull
  public final TextView sloganTextview;

  @NonNull
  public final View viewStatus;

  /**
   * Private; bind is the only caller and has already checked each argument against null.
   */
  private ActivityLoginFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button loginButton, @NonNull RoundedImageView logoImageview,
      @NonNull TextView numberTextview, @NonNull TextView otherLoginTexview,
      @NonNull CheckBox privacyCheckbox, @NonNull TextView privacyTextview,
      @NonNull TextView sloganTextview, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.logoImageview = logoImageview;
    this.numberTextview = numberTextview;
    this.otherLoginTexview = otherLoginTexview;
    this.privacyCheckbox = privacyCheckbox;
    this.privacyTextview = privacyTextview;
    this.sloganTextview = sloganTextview;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout parameters only; attachToRoot is false, and
    // attaching happens in the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginFullscreenBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is updated before every lookup, so leaving the block early keeps the id of the view that
    // was not found.
    missingId: {
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo_imageview;
      RoundedImageView logoImageview = ViewBindings.findChildViewById(rootView, id);
      if (logoImageview == null) {
        break missingId;
      }

      id = R.id.number_textview;
      TextView numberTextview = ViewBindings.findChildViewById(rootView, id);
      if (numberTextview == null) {
        break missingId;
      }

      id = R.id.other_login_texview;
      TextView otherLoginTexview = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginTexview == null) {
        break missingId;
      }

      id = R.id.privacy_checkbox;
      CheckBox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      id = R.id.privacy_textview;
      TextView privacyTextview = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextview == null) {
        break missingId;
      }

      id = R.id.slogan_textview;
      TextView sloganTextview = ViewBindings.findChildViewById(rootView, id);
      if (sloganTextview == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new ActivityLoginFullscreenBinding((RelativeLayout) rootView, loginButton, logoImageview,
          numberTextview, otherLoginTexview, privacyCheckbox, privacyTextview, sloganTextview,
          viewStatus);
    }
    // Example: if privacy_checkbox is absent, id equals R.id.privacy_checkbox at the break, and
    // its full resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
