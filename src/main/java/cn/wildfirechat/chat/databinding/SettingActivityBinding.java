/*
 * Wraps the settings screen layout so callers reach its seven rows (six OptionItemView entries and
 * one TextView) through typed final fields instead of repeated id lookups. Both inflate overloads
 * build the view tree and pass it to bind. bind resolves every child id in a fixed order, then
 * either returns a fully populated instance or throws, naming the first id it could not find, so
 * no instance ever has a null field. getRoot exposes the LinearLayout root, to be set as the
 * screen content or added to a container.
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

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.chat.R;

public final class SettingActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts to LinearLayout, so changing the layout's root element
   * to another type makes that cast throw.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OptionItemView aboutOptionItemView;

  @NonNull
  public final OptionItemView appLockOptionItemView;

  @NonNull
  public final OptionItemView batteryOptionItemView;

  @NonNull
  public final OptionItemView diagnoseOptionItemView;

  /**
   * Typed as a plain TextView, unlike the other rows, so bind looks it up with that type.
   */
  @NonNull
  public final TextView exitOptionItemView;

  @NonNull
  public final OptionItemView privacySettingOptionItemView;

  @NonNull
  public final OptionItemView uploadLogOptionItemView;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private SettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull OptionItemView aboutOptionItemView, @NonNull OptionItemView appLockOptionItemView,
      @NonNull OptionItemView batteryOptionItemView, @NonNull OptionItemView diagnoseOptionItemView,
      @NonNull TextView exitOptionItemView, @NonNull OptionItemView privacySettingOptionItemView,
      @NonNull OptionItemView uploadLogOptionItemView) {
    this.rootView = rootView;
    this.aboutOptionItemView = aboutOptionItemView;
    this.appLockOptionItemView = appLockOptionItemView;
    this.batteryOptionItemView = batteryOptionItemView;
    this.diagnoseOptionItemView = diagnoseOptionItemView;
    this.exitOptionItemView = exitOptionItemView;
    this.privacySettingOptionItemView = privacySettingOptionItemView;
    this.uploadLogOptionItemView = uploadLogOptionItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_* attributes on the XML root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached but passes parent, so the root gets layout params suited to that
    // container; attaching happens separately below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.setting_activity, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.aboutOptionItemView;
      // findChildViewById returns null rather than throwing when no view under rootView carries
      // the id, and that null drives each early exit.
      OptionItemView aboutOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (aboutOptionItemView == null) {
        break missingId;
      }

      id = R.id.appLockOptionItemView;
      OptionItemView appLockOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (appLockOptionItemView == null) {
        break missingId;
      }

      id = R.id.batteryOptionItemView;
      OptionItemView batteryOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptionItemView == null) {
        break missingId;
      }

      id = R.id.diagnoseOptionItemView;
      OptionItemView diagnoseOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (diagnoseOptionItemView == null) {
        break missingId;
      }

      id = R.id.exitOptionItemView;
      TextView exitOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (exitOptionItemView == null) {
        break missingId;
      }

      id = R.id.privacySettingOptionItemView;
      OptionItemView privacySettingOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingOptionItemView == null) {
        break missingId;
      }

      id = R.id.uploadLogOptionItemView;
      OptionItemView uploadLogOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (uploadLogOptionItemView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new SettingActivityBinding((LinearLayout) rootView, aboutOptionItemView,
          appLockOptionItemView, batteryOptionItemView, diagnoseOptionItemView, exitOptionItemView,
          privacySettingOptionItemView, uploadLogOptionItemView);
    }
    // id still holds the failed lookup's id. For example, if the first three rows exist but
    // diagnoseOptionItemView does not, id is R.id.diagnoseOptionItemView and the message ends with
    // its full resource name, package:id/diagnoseOptionItemView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
