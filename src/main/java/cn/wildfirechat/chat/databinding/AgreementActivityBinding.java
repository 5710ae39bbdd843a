/*
 * Gives typed access to the three TextViews of the agreement_activity layout. inflate creates the
 * tree from that layout, then bind finds the views by id under the root. bind returns an instance
 * holding them, or throws with the name of the first id it could not find.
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

import cn.wildfirechat.chat.R;

public final class AgreementActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeTextView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final TextView disagreeTextView;

  /**
   * Private; bind is the only caller and passes references already checked for null.
   */
  private AgreementActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreeTextView, @NonNull TextView agreement,
      @NonNull TextView disagreeTextView) {
    this.rootView = rootView;
    this.agreeTextView = agreeTextView;
    this.agreement = agreement;
    this.disagreeTextView = disagreeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs. The parent
    // only supplies layout params, and attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.agreement_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // The checks run in ASCII order of id name, so agreeTextView is tried before agreement. When
    // both are missing, the message names agreeTextView.
    missingId: {
      id = R.id.agreeTextView;
      TextView agreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreeTextView == null) {
        break missingId;
      }

      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.disagreeTextView;
      TextView disagreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (disagreeTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new AgreementActivityBinding((LinearLayout) rootView, agreeTextView, agreement,
          disagreeTextView);
    }
    // Example: if disagreeTextView is absent, id is R.id.disagreeTextView and the message ends
    // with package:id/disagreeTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
