/*
 * Ties the layout main_fragment_me, whose root is a ConstraintLayout, to twenty-four typed child
 * references plus that root. inflate builds the view tree from the resource and forwards its root
 * to bind. bind searches the tree for each id in a fixed order and constructs the binding only
 * when every lookup succeeds; otherwise it throws, naming the first absent id. The children mix
 * platform widgets, OptionItemView rows and a RoundedImageView, and each field's declared class
 * must match the class in the layout, or bind fails at that assignment.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.chat.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class MainFragmentMeBinding implements ViewBinding {
  /**
   * Returned by getRoot() and not exposed as a field; bind fills it by casting the view it was
   * called with, so it is always that exact view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout collection;

  @NonNull
  public final OptionItemView conversationOptionItemView;

  @NonNull
  public final OptionItemView favOptionItemView;

  @NonNull
  public final OptionItemView fileRecordOptionItemView;

  @NonNull
  public final OptionItemView help;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivLeve;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final OptionItemView languageOptionItemView;

  @NonNull
  public final LinearLayout llSelect;

  /**
   * Declared as a ConstraintLayout, so the view with id meLinearLayout must be a ConstraintLayout
   * in the layout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout meLinearLayout;

  @NonNull
  public final RelativeLayout memberCenter;

  @NonNull
  public final LinearLayout moment;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout note;

  @NonNull
  public final OptionItemView notificationOptionItemView;

  /**
   * Typed as the makeramen RoundedImageView, so callers get that class's methods without a cast.
   */
  @NonNull
  public final RoundedImageView portraitImageView;

  @NonNull
  public final RelativeLayout privacy;

  /**
   * A LinearLayout child found by id; it is a different view from rootView, which is the
   * ConstraintLayout passed to bind.
   */
  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final RelativeLayout setting;

  @NonNull
  public final OptionItemView themeOptionItemView;

  @NonNull
  public final ImageView topImg;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvId;

  /**
   * Private, so instances come only from bind after all twenty-four lookups have returned views;
   * none of the final fields is ever null.
   */
  private MainFragmentMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout collection, @NonNull OptionItemView conversationOptionItemView,
      @NonNull OptionItemView favOptionItemView,
      @NonNull OptionItemView fileRecordOptionItemView, @NonNull OptionItemView help,
      @NonNull ImageView ivCopy, @NonNull ImageView ivLeve, @NonNull ImageView ivQrcode,
      @NonNull OptionItemView languageOptionItemView, @NonNull LinearLayout llSelect,
      @NonNull ConstraintLayout meLinearLayout, @NonNull RelativeLayout memberCenter,
      @NonNull LinearLayout moment, @NonNull TextView nameTextView, @NonNull LinearLayout note,
      @NonNull OptionItemView notificationOptionItemView,
      @NonNull RoundedImageView portraitImageView, @NonNull RelativeLayout privacy,
      @NonNull LinearLayout rootLinearLayout, @NonNull RelativeLayout setting,
      @NonNull OptionItemView themeOptionItemView, @NonNull ImageView topImg,
      @NonNull TextView tvEdit, @NonNull TextView tvId) {
    this.rootView = rootView;
    this.collection = collection;
    this.conversationOptionItemView = conversationOptionItemView;
    this.favOptionItemView = favOptionItemView;
    this.fileRecordOptionItemView = fileRecordOptionItemView;
    this.help = help;
    this.ivCopy = ivCopy;
    this.ivLeve = ivLeve;
    this.ivQrcode = ivQrcode;
    this.languageOptionItemView = languageOptionItemView;
    this.llSelect = llSelect;
    this.meLinearLayout = meLinearLayout;
    this.memberCenter = memberCenter;
    this.moment = moment;
    this.nameTextView = nameTextView;
    this.note = note;
    this.notificationOptionItemView = notificationOptionItemView;
    this.portraitImageView = portraitImageView;
    this.privacy = privacy;
    this.rootLinearLayout = rootLinearLayout;
    this.setting = setting;
    this.themeOptionItemView = themeOptionItemView;
    this.topImg = topImg;
    this.tvEdit = tvEdit;
    this.tvId = tvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; attachment is decided by attachToParent below,
    // which needs a non-null parent when true, and bind always gets the inflated root.
    View root = inflater.inflate(R.layout.main_fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentMeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss; if both help and tv_id were absent,
    // the exception would name help, since tv_id is searched last and never reached.
    missingId: {
      id = R.id.collection;
      LinearLayout collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.conversationOptionItemView;
      // A null result means no view with this id exists under rootView; the binding itself never
      // holds a null reference.
      OptionItemView conversationOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (conversationOptionItemView == null) {
        break missingId;
      }

      id = R.id.favOptionItemView;
      OptionItemView favOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (favOptionItemView == null) {
        break missingId;
      }

      id = R.id.fileRecordOptionItemView;
      OptionItemView fileRecordOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (fileRecordOptionItemView == null) {
        break missingId;
      }

      id = R.id.help;
      OptionItemView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_leve;
      ImageView ivLeve = ViewBindings.findChildViewById(rootView, id);
      if (ivLeve == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.languageOptionItemView;
      OptionItemView languageOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (languageOptionItemView == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.meLinearLayout;
      // The generic lookup infers ConstraintLayout here from the variable type; a different view
      // class under meLinearLayout throws ClassCastException at this assignment.
      ConstraintLayout meLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (meLinearLayout == null) {
        break missingId;
      }

      id = R.id.member_center;
      RelativeLayout memberCenter = ViewBindings.findChildViewById(rootView, id);
      if (memberCenter == null) {
        break missingId;
      }

      id = R.id.moment;
      LinearLayout moment = ViewBindings.findChildViewById(rootView, id);
      if (moment == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.note;
      LinearLayout note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.notificationOptionItemView;
      OptionItemView notificationOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (notificationOptionItemView == null) {
        break missingId;
      }

      id = R.id.portraitImageView;
      // The same inference yields RoundedImageView; a plain ImageView under portraitImageView
      // would fail the cast here rather than return null.
      RoundedImageView portraitImageView = ViewBindings.findChildViewById(rootView, id);
      if (portraitImageView == null) {
        break missingId;
      }

      id = R.id.privacy;
      RelativeLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rootLinearLayout;
      LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      id = R.id.setting;
      RelativeLayout setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.themeOptionItemView;
      OptionItemView themeOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (themeOptionItemView == null) {
        break missingId;
      }

      id = R.id.top_img;
      ImageView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException when bind is given a view
      // of another type, such as one of the children found above.
      return new MainFragmentMeBinding((ConstraintLayout) rootView, collection,
          conversationOptionItemView, favOptionItemView, fileRecordOptionItemView, help, ivCopy,
          ivLeve, ivQrcode, languageOptionItemView, llSelect, meLinearLayout, memberCenter, moment,
          nameTextView, note, notificationOptionItemView, portraitImageView, privacy,
          rootLinearLayout, setting, themeOptionItemView, topImg, tvEdit, tvId);
    }
    // Reached only via break; id still holds the failed lookup, so getResourceName gives its full
    // name, for example one ending in id/tv_id when only the last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore surfaces as a NullPointerException whose text carries the resource
    // name rather than the raw int.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
