/*
 * Binds the activity_feedback layout, whose root is a ConstraintLayout, to typed fields. inflate
 * creates the view tree and delegates to bind, which finds eleven child views by id one after
 * another. Only when all eleven exist does it call the private constructor, so a binding either
 * holds every view or is never created. The fields stay fixed to the tree they were found in, so
 * inflating again yields a new, independent binding.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout to match the layout's
   * outer element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is assigned once in the constructor from a successful lookup, so callers can use it
   * without null checks.
   */
  @NonNull
  public final ConstraintLayout clImg;

  @NonNull
  public final ConstraintLayout clNr;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final EditText phone;

  @NonNull
  public final RecyclerView rvPic;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPublishTip;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final View viewStatus;

  /**
   * Only bind calls this, after every lookup has succeeded; the constructor performs no checks of
   * its own.
   */
  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clImg, @NonNull ConstraintLayout clNr, @NonNull EditText etContent,
      @NonNull LinearLayout llImg, @NonNull EditText phone, @NonNull RecyclerView rvPic,
      @NonNull TextView tvImageCount, @NonNull TextView tvNum, @NonNull TextView tvPublishTip,
      @NonNull TextView tvSubmit, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.clImg = clImg;
    this.clNr = clNr;
    this.etContent = etContent;
    this.llImg = llImg;
    this.phone = phone;
    this.rvPic = rvPic;
    this.tvImageCount = tvImageCount;
    this.tvNum = tvNum;
    this.tvPublishTip = tvPublishTip;
    this.tvSubmit = tvSubmit;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout parameters for the root;
    // attachToRoot stays false, and the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at this call, so it is used only together
      // with a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Setting id before each lookup means that, after a break, it holds the id of the first view
    // that could not be found.
    missingId: {
      id = R.id.cl_img;
      ConstraintLayout clImg = ViewBindings.findChildViewById(rootView, id);
      if (clImg == null) {
        break missingId;
      }

      id = R.id.cl_nr;
      ConstraintLayout clNr = ViewBindings.findChildViewById(rootView, id);
      if (clNr == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ll_img;
      LinearLayout llImg = ViewBindings.findChildViewById(rootView, id);
      if (llImg == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.rv_pic;
      RecyclerView rvPic = ViewBindings.findChildViewById(rootView, id);
      if (rvPic == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_publish_tip;
      TextView tvPublishTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTip == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((ConstraintLayout) rootView, clImg, clNr, etContent,
          llImg, phone, rvPic, tvImageCount, tvNum, tvPublishTip, tvSubmit, viewStatus);
    }
    // Example: if et_content is missing, the loop stops there with id equal to R.id.et_content,
    // and the message names that resource even when later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
