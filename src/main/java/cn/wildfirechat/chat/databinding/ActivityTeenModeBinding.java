/*
 * Gives typed access to the views of the activity_teen_mode layout. Both inflate overloads build
 * the view tree and pass its root to bind. bind finds the five required children by id, then
 * either returns an instance holding them or throws with the first id it could not find. A caller
 * that already has an inflated root can call bind directly.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ActivityTeenModeBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the layout, handed out by getRoot; every public field below is a view
   * found inside it by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final LinearLayout llXy;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so instances come only from bind, which has already rejected any null child before
   * calling this.
   */
  private ActivityTeenModeBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull CheckBox cbAgreement, @NonNull LinearLayout llXy, @NonNull TextView tvAgreement,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cbAgreement = cbAgreement;
    this.llXy = llXy;
    this.tvAgreement = tvAgreement;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from the root's own
    // attributes. attachToRoot stays false so inflate returns the layout root, not the parent,
    // which is the view bind expects. Attaching is done by hand below, so a non-null parent is
    // needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_teen_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenModeBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A failed lookup leaves this labeled block with id still set to the id just tried. The code
    // after the block uses it to name the missing view.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.ll_xy;
      LinearLayout llXy = ViewBindings.findChildViewById(rootView, id);
      if (llXy == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new ActivityTeenModeBinding((LinearLayout) rootView, btnSubmit, cbAgreement, llXy,
          tvAgreement, viewStatus);
    }
    // Example: if btn_submit is found but cb_agreement is not, id is R.id.cb_agreement and the
    // message ends with its resource name in package:id/cb_agreement form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
