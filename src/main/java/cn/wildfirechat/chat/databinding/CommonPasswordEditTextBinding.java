/*
 * Binds the common_password_edit_text layout, a FrameLayout root with a NullMenuEditText and a
 * LinearLayout container, to typed final fields. inflate always routes through bind, which
 * resolves both children by id and throws on the first one it cannot find.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.app.widget.NullMenuEditText;
import cn.wildfirechat.chat.R;

public final class CommonPasswordEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NullMenuEditText editText;

  @NonNull
  public final LinearLayout textContainer;

  private CommonPasswordEditTextBinding(@NonNull FrameLayout rootView,
      @NonNull NullMenuEditText editText, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.editText = editText;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root itself. A given parent only
    // supplies layout params, unless attachToParent asks for addView, which then needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.common_password_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPasswordEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edit_text;
      NullMenuEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new CommonPasswordEditTextBinding((FrameLayout) rootView, editText, textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When both views are absent, the exception names edit_text, since that lookup runs first and
    // breaks out before text_container is checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
