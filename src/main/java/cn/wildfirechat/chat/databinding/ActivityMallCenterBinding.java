/*
 * Binds the activity_mall_center layout, whose root is a LinearLayout, to five typed child views:
 * a RecyclerView, three TextViews and a plain View. inflate creates the view tree and calls bind,
 * which looks up each child by id and builds the binding only once all five are found.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ActivityMallCenterBinding implements ViewBinding {
  /**
   * Private root, handed out by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor after a successful lookup, so this and every other public field
   * are non-null.
   */
  @NonNull
  public final RecyclerView recyclerVouchers;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvVoucherTotal;

  @NonNull
  public final View viewStatus;

  /**
   * Only bind constructs instances, and only after all five lookups have succeeded.
   */
  private ActivityMallCenterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerVouchers, @NonNull TextView tvEmpty,
      @NonNull TextView tvLoading, @NonNull TextView tvVoucherTotal, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.recyclerVouchers = recyclerVouchers;
    this.tvEmpty = tvEmpty;
    this.tvLoading = tvLoading;
    this.tvVoucherTotal = tvVoucherTotal;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMallCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMallCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters without attaching; the addView below attaches
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mall_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMallCenterBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recycler_vouchers;
      RecyclerView recyclerVouchers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVouchers == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_voucher_total;
      TextView tvVoucherTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherTotal == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new ActivityMallCenterBinding((LinearLayout) rootView, recyclerVouchers, tvEmpty,
          tvLoading, tvVoucherTotal, viewStatus);
    }
    // Example: if tv_loading is missing, id still holds R.id.tv_loading after the break, so the
    // message names that view rather than any later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
