/*
 * Gives typed access to the activity_app_lock layout: a RelativeLayout root holding 26 required
 * child views. These include two LinearLayout containers, a ConstraintLayout Flow, twelve Buttons,
 * eight TextViews, an ImageView and two pattern views of different classes. The inflate overloads
 * build the tree from the layout resource, optionally add it to a parent, and pass the root to
 * bind. bind checks every child by id in a fixed order, and the first absent one aborts with a
 * NullPointerException naming that id. The private constructor only copies the already checked
 * views into public final fields.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.app.lockscreen.PatternLockView;
import cn.wildfirechat.chat.R;

import com.github.ihsg.patternlocker.PatternLockerView;

public final class ActivityAppLockBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose return type is narrowed to RelativeLayout to match the cast in
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout digitPasswordContainer;

  /**
   * Typed as ConstraintLayout's Flow helper. As a View subclass, it is found and null-checked
   * exactly like the other children.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView ivInputPass;

  /**
   * key0 to key9 are ten separate Button fields rather than an array, each bound to its own id;
   * keyConfirm and keyDelete follow the same pattern.
   */
  @NonNull
  public final Button key0;

  @NonNull
  public final Button key1;

  @NonNull
  public final Button key2;

  @NonNull
  public final Button key3;

  @NonNull
  public final Button key4;

  @NonNull
  public final Button key5;

  @NonNull
  public final Button key6;

  @NonNull
  public final Button key7;

  @NonNull
  public final Button key8;

  @NonNull
  public final Button key9;

  @NonNull
  public final Button keyConfirm;

  @NonNull
  public final Button keyDelete;

  /**
   * password1 to password6 are six separate TextView fields, each requiring its own id in the
   * layout.
   */
  @NonNull
  public final TextView password1;

  @NonNull
  public final TextView password2;

  @NonNull
  public final TextView password3;

  @NonNull
  public final TextView password4;

  @NonNull
  public final TextView password5;

  @NonNull
  public final TextView password6;

  /**
   * Two pattern views of distinct types: PatternLockView from the app's lockscreen package and
   * PatternLockerView from the patternlocker library. bind requires both.
   */
  @NonNull
  public final PatternLockView patternLockView;

  @NonNull
  public final PatternLockerView patternLockerView;

  @NonNull
  public final LinearLayout patternPasswordContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvError;

  /**
   * Private, with parameters in the same order as the lookups in bind. Only bind creates
   * instances, so no field can be null.
   */
  private ActivityAppLockBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout digitPasswordContainer, @NonNull Flow flow,
      @NonNull ImageView ivInputPass, @NonNull Button key0, @NonNull Button key1,
      @NonNull Button key2, @NonNull Button key3, @NonNull Button key4, @NonNull Button key5,
      @NonNull Button key6, @NonNull Button key7, @NonNull Button key8, @NonNull Button key9,
      @NonNull Button keyConfirm, @NonNull Button keyDelete, @NonNull TextView password1,
      @NonNull TextView password2, @NonNull TextView password3, @NonNull TextView password4,
      @NonNull TextView password5, @NonNull TextView password6,
      @NonNull PatternLockView patternLockView, @NonNull PatternLockerView patternLockerView,
      @NonNull LinearLayout patternPasswordContainer, @NonNull TextView tvCancel,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.digitPasswordContainer = digitPasswordContainer;
    this.flow = flow;
    this.ivInputPass = ivInputPass;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyConfirm = keyConfirm;
    this.keyDelete = keyDelete;
    this.password1 = password1;
    this.password2 = password2;
    this.password3 = password3;
    this.password4 = password4;
    this.password5 = password5;
    this.password6 = password6;
    this.patternLockView = patternLockView;
    this.patternLockerView = patternLockerView;
    this.patternPasswordContainer = patternPasswordContainer;
    this.tvCancel = tvCancel;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches below, so bind receives the inflated RelativeLayout
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_app_lock, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppLockBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // id is set before each search, so a break leaves it on the view that was missing. For
    // example, if key3 and tvError are both absent, the message names key3 because it is checked
    // earlier.
    missingId: {
      id = R.id.digitPasswordContainer;
      LinearLayout digitPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (digitPasswordContainer == null) {
        break missingId;
      }

      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches, which routes to the error path.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.ivInputPass;
      ImageView ivInputPass = ViewBindings.findChildViewById(rootView, id);
      if (ivInputPass == null) {
        break missingId;
      }

      // The ten digit keys are checked in numeric order, key0 first. The lowest-numbered missing
      // key is the one reported.
      id = R.id.key0;
      Button key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key1;
      Button key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key2;
      Button key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key3;
      Button key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key4;
      Button key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key5;
      Button key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key6;
      Button key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key7;
      Button key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key8;
      Button key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key9;
      Button key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      // keyConfirm and keyDelete are checked after all ten digit keys.
      id = R.id.keyConfirm;
      Button keyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (keyConfirm == null) {
        break missingId;
      }

      id = R.id.keyDelete;
      Button keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      // The six TextViews password1 to password6 are checked in numeric order.
      id = R.id.password1;
      TextView password1 = ViewBindings.findChildViewById(rootView, id);
      if (password1 == null) {
        break missingId;
      }

      id = R.id.password2;
      TextView password2 = ViewBindings.findChildViewById(rootView, id);
      if (password2 == null) {
        break missingId;
      }

      id = R.id.password3;
      TextView password3 = ViewBindings.findChildViewById(rootView, id);
      if (password3 == null) {
        break missingId;
      }

      id = R.id.password4;
      TextView password4 = ViewBindings.findChildViewById(rootView, id);
      if (password4 == null) {
        break missingId;
      }

      id = R.id.password5;
      TextView password5 = ViewBindings.findChildViewById(rootView, id);
      if (password5 == null) {
        break missingId;
      }

      id = R.id.password6;
      TextView password6 = ViewBindings.findChildViewById(rootView, id);
      if (password6 == null) {
        break missingId;
      }

      // Each pattern view is looked up by its own id and cast to its own class through the generic
      // return of findChildViewById.
      id = R.id.patternLockView;
      PatternLockView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.patternLockerView;
      PatternLockerView patternLockerView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockerView == null) {
        break missingId;
      }

      id = R.id.patternPasswordContainer;
      LinearLayout patternPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (patternPasswordContainer == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // tvError is the last check, so reaching the return below means all 26 lookups succeeded.
      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Twelve arguments share the Button type and eight
      // share TextView, so swapping two of them here would still compile and silently bind the
      // wrong views.
      return new ActivityAppLockBinding((RelativeLayout) rootView, digitPasswordContainer, flow,
          ivInputPass, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyConfirm,
          keyDelete, password1, password2, password3, password4, password5, password6,
          patternLockView, patternLockerView, patternPasswordContainer, tvCancel, tvError);
    }
    // getResourceName converts the failed integer id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
