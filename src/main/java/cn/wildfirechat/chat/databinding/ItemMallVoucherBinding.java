/*
 * Binds the item_mall_voucher layout to typed fields: a FrameLayout root with five TextViews and a
 * LinearLayout. A binding comes from inflate followed by bind, or from bind alone on a view that
 * is already inflated. bind resolves the six children by id in a fixed order and throws on the
 * first missing one, so a returned binding never holds a null field.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class ItemMallVoucherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnUse;

  @NonNull
  public final LinearLayout cardBody;

  @NonNull
  public final TextView tvCrown;

  @NonNull
  public final TextView tvFishCoin;

  @NonNull
  public final TextView tvOwnCount;

  @NonNull
  public final TextView tvVoucherName;

  /**
   * Every argument has already been null-checked by bind, the only caller of this private
   * constructor.
   */
  private ItemMallVoucherBinding(@NonNull FrameLayout rootView, @NonNull TextView btnUse,
      @NonNull LinearLayout cardBody, @NonNull TextView tvCrown, @NonNull TextView tvFishCoin,
      @NonNull TextView tvOwnCount, @NonNull TextView tvVoucherName) {
    this.rootView = rootView;
    this.btnUse = btnUse;
    this.cardBody = cardBody;
    this.tvCrown = tvCrown;
    this.tvFishCoin = tvFishCoin;
    this.tvOwnCount = tvOwnCount;
    this.tvVoucherName = tvVoucherName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMallVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout attributes from the XML are not turned into layout
    // params, so the caller sets them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMallVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mall_voucher, parent, false);
    // parent must be non-null here; it serves both for layout params during inflation and as the
    // container for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMallVoucherBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_use;
      TextView btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.card_body;
      LinearLayout cardBody = ViewBindings.findChildViewById(rootView, id);
      if (cardBody == null) {
        break missingId;
      }

      // A missing tv_crown, tv_fish_coin, tv_own_count or tv_voucher_name stops bind at that
      // point, and later ids are never checked.
      id = R.id.tv_crown;
      TextView tvCrown = ViewBindings.findChildViewById(rootView, id);
      if (tvCrown == null) {
        break missingId;
      }

      id = R.id.tv_fish_coin;
      TextView tvFishCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvFishCoin == null) {
        break missingId;
      }

      id = R.id.tv_own_count;
      TextView tvOwnCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnCount == null) {
        break missingId;
      }

      id = R.id.tv_voucher_name;
      TextView tvVoucherName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherName == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the root cast requires a
      // FrameLayout.
      return new ItemMallVoucherBinding((FrameLayout) rootView, btnUse, cardBody, tvCrown,
          tvFishCoin, tvOwnCount, tvVoucherName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
