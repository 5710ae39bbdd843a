/*
 * Gives typed access to the thirty views of the activity_vip_center layout that the code relies
 * on: images, payment rows, two lists, text fields and a checkbox. The inflate overloads create
 * the tree from that layout and hand its root to bind. bind resolves every child by id in a fixed
 * order and either builds an instance or throws naming the first absent id. After that the
 * instance only holds references; it keeps no other state and does no further lookups.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.kit.widget.NonScrollableRecyclerView;
import cn.wildfirechat.chat.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityVipCenterBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; every other field is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final TextView exchange;

  @NonNull
  public final ImageView ivLeve;

  @NonNull
  public final ImageView ivSelectWx;

  @NonNull
  public final ImageView ivSelectZfb;

  @NonNull
  public final ImageView ivSvip;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView ivWelfare;

  @NonNull
  public final ImageView ivWx;

  @NonNull
  public final ImageView ivZfb;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final LinearLayout llSelectPay;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final LinearLayout llXy;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerMoney;

  /**
   * Declared as NonScrollableRecyclerView, unlike recyclerMoney which is a plain RecyclerView, so
   * the layout element behind recycler_tq must be that class.
   */
  @NonNull
  public final NonScrollableRecyclerView recyclerTq;

  @NonNull
  public final RelativeLayout rlWxPay;

  @NonNull
  public final RelativeLayout rlZfbPay;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final TextView tvVipTip;

  @NonNull
  public final View viewStatus;

  @NonNull
  public final ImageView vipPrivilege;

  @NonNull
  public final TextView vipTime;

  /**
   * Private, so instances come only from bind. Many parameters share a type, such as TextView or
   * ImageView, so the argument order used in bind must match this list exactly or views end up in
   * the wrong fields without any compile error.
   */
  private ActivityVipCenterBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avatar, @NonNull CheckBox cbAgreement,
      @NonNull ConstraintLayout clTop, @NonNull TextView exchange, @NonNull ImageView ivLeve,
      @NonNull ImageView ivSelectWx, @NonNull ImageView ivSelectZfb, @NonNull ImageView ivSvip,
      @NonNull ImageView ivVip, @NonNull TextView ivWelfare, @NonNull ImageView ivWx,
      @NonNull ImageView ivZfb, @NonNull View line1, @NonNull LinearLayout llPay,
      @NonNull LinearLayout llSelectPay, @NonNull LinearLayout llVip, @NonNull LinearLayout llXy,
      @NonNull TextView name, @NonNull RecyclerView recyclerMoney,
      @NonNull NonScrollableRecyclerView recyclerTq, @NonNull RelativeLayout rlWxPay,
      @NonNull RelativeLayout rlZfbPay, @NonNull TextView tvAgreement, @NonNull TextView tvId,
      @NonNull TextView tvPayMoney, @NonNull TextView tvVip, @NonNull TextView tvVipTip,
      @NonNull View viewStatus, @NonNull ImageView vipPrivilege, @NonNull TextView vipTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cbAgreement = cbAgreement;
    this.clTop = clTop;
    this.exchange = exchange;
    this.ivLeve = ivLeve;
    this.ivSelectWx = ivSelectWx;
    this.ivSelectZfb = ivSelectZfb;
    this.ivSvip = ivSvip;
    this.ivVip = ivVip;
    this.ivWelfare = ivWelfare;
    this.ivWx = ivWx;
    this.ivZfb = ivZfb;
    this.line1 = line1;
    this.llPay = llPay;
    this.llSelectPay = llSelectPay;
    this.llVip = llVip;
    this.llXy = llXy;
    this.name = name;
    this.recyclerMoney = recyclerMoney;
    this.recyclerTq = recyclerTq;
    this.rlWxPay = rlWxPay;
    this.rlZfbPay = rlZfbPay;
    this.tvAgreement = tvAgreement;
    this.tvId = tvId;
    this.tvPayMoney = tvPayMoney;
    this.tvVip = tvVip;
    this.tvVipTip = tvVipTip;
    this.viewStatus = viewStatus;
    this.vipPrivilege = vipPrivilege;
    this.vipTime = vipTime;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes produce no layout params until the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent; the
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
    if (attachToParent) {
      // Attaching is done manually, so a non-null parent is required whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // Each failed lookup breaks out of this block with id holding the id just tried. The checks
    // run in alphabetical order of id name, so when several views are missing the first in that
    // order is reported.
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so the cast happens at this assignment. A layout element
      // with this id that is not a RoundedImageView fails here with ClassCastException, not with
      // the missing-view error.
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.exchange;
      TextView exchange = ViewBindings.findChildViewById(rootView, id);
      if (exchange == null) {
        break missingId;
      }

      id = R.id.iv_leve;
      ImageView ivLeve = ViewBindings.findChildViewById(rootView, id);
      if (ivLeve == null) {
        break missingId;
      }

      id = R.id.iv_select_wx;
      ImageView ivSelectWx = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectWx == null) {
        break missingId;
      }

      id = R.id.iv_select_zfb;
      ImageView ivSelectZfb = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectZfb == null) {
        break missingId;
      }

      id = R.id.iv_svip;
      ImageView ivSvip = ViewBindings.findChildViewById(rootView, id);
      if (ivSvip == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_welfare;
      // Looked up as a TextView, so the layout element with id iv_welfare must be a TextView or
      // subclass, whatever its name suggests.
      TextView ivWelfare = ViewBindings.findChildViewById(rootView, id);
      if (ivWelfare == null) {
        break missingId;
      }

      id = R.id.iv_wx;
      ImageView ivWx = ViewBindings.findChildViewById(rootView, id);
      if (ivWx == null) {
        break missingId;
      }

      id = R.id.iv_zfb;
      ImageView ivZfb = ViewBindings.findChildViewById(rootView, id);
      if (ivZfb == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.ll_pay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      id = R.id.ll_select_pay;
      LinearLayout llSelectPay = ViewBindings.findChildViewById(rootView, id);
      if (llSelectPay == null) {
        break missingId;
      }

      id = R.id.ll_vip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.id.ll_xy;
      LinearLayout llXy = ViewBindings.findChildViewById(rootView, id);
      if (llXy == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler_money;
      RecyclerView recyclerMoney = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMoney == null) {
        break missingId;
      }

      id = R.id.recycler_tq;
      // The layout must declare this exact widget class; a plain RecyclerView under recycler_tq
      // would fail the cast at this assignment.
      NonScrollableRecyclerView recyclerTq = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTq == null) {
        break missingId;
      }

      id = R.id.rl_wx_pay;
      RelativeLayout rlWxPay = ViewBindings.findChildViewById(rootView, id);
      if (rlWxPay == null) {
        break missingId;
      }

      id = R.id.rl_zfb_pay;
      RelativeLayout rlZfbPay = ViewBindings.findChildViewById(rootView, id);
      if (rlZfbPay == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_pay_money;
      TextView tvPayMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMoney == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.tv_vip_tip;
      TextView tvVipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTip == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.vip_privilege;
      ImageView vipPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivilege == null) {
        break missingId;
      }

      id = R.id.vip_time;
      TextView vipTime = ViewBindings.findChildViewById(rootView, id);
      if (vipTime == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root that is not a LinearLayout,
      // e.g. a view from a different layout. Arguments follow the constructor's parameter order
      // one for one.
      return new ActivityVipCenterBinding((LinearLayout) rootView, avatar, cbAgreement, clTop,
          exchange, ivLeve, ivSelectWx, ivSelectZfb, ivSvip, ivVip, ivWelfare, ivWx, ivZfb, line1,
          llPay, llSelectPay, llVip, llXy, name, recyclerMoney, recyclerTq, rlWxPay, rlZfbPay,
          tvAgreement, tvId, tvPayMoney, tvVip, tvVipTip, viewStatus, vipPrivilege, vipTime);
    }
    // Example: if every lookup through iv_welfare succeeds but iv_wx is absent, id equals
    // R.id.iv_wx here. getResourceName turns it into package:id/iv_wx for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The absence is reported as a NullPointerException, so a caller that wants to catch it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
