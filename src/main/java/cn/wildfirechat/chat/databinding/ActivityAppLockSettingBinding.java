/*
 * Gives typed access to the activity_app_lock_setting layout: a ScrollView root that must contain
 * one PatternLockerView. inflate builds the tree, optionally attaches it, and passes the root to
 * bind. bind returns the binding, or throws a NullPointerException naming the missing id.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

import com.github.ihsg.patternlocker.PatternLockerView;

public final class ActivityAppLockSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The field name is the camel-case form of the layout id pattern_lock_view looked up in bind,
   * and its type is the library's PatternLockerView.
   */
  @NonNull
  public final PatternLockerView patternLockView;

  private ActivityAppLockSettingBinding(@NonNull ScrollView rootView,
      @NonNull PatternLockerView patternLockView) {
    this.rootView = rootView;
    this.patternLockView = patternLockView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_app_lock_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppLockSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.pattern_lock_view;
      PatternLockerView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root throws
      // ClassCastException.
      return new ActivityAppLockSettingBinding((ScrollView) rootView, patternLockView);
    }
    // Reached only when the single lookup returned null; id still holds pattern_lock_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
