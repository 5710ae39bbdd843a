/*
 * Gives typed access to the activity_nickname_color layout: a LinearLayout root holding a
 * RecyclerView, a nested LinearLayout, three TextViews and a plain View. inflate builds the view
 * tree and hands its root to bind. bind finds each child by ID and either returns a fully
 * populated binding or throws, so every public field is non-null on any instance. The fields are
 * final and set once in the private constructor.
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

public final class ActivityNicknameColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llview;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvUse;

  @NonNull
  public final View viewStatus;

  /**
   * Only bind calls this, and it does so after every view has been found.
   */
  private ActivityNicknameColorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llview, @NonNull TextView nickname, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvColor, @NonNull TextView tvUse, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.llview = llview;
    this.nickname = nickname;
    this.recyclerView = recyclerView;
    this.tvColor = tvColor;
    this.tvUse = tvUse;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNicknameColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNicknameColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root. Attaching is then a separate
    // addView call, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_nickname_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNicknameColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order, and each first stores its ID in id. A failed lookup breaks
    // out with id left on that ID. The result of findChildViewById is assigned to the declared
    // type, so a view under this ID of another class, such as a non-RecyclerView under
    // recycler_view, would throw ClassCastException rather than reach the missing-view path.
    missingId: {
      id = R.id.llview;
      LinearLayout llview = ViewBindings.findChildViewById(rootView, id);
      if (llview == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root must be a LinearLayout for the cast to
      // succeed.
      return new ActivityNicknameColorBinding((LinearLayout) rootView, llview, nickname,
          recyclerView, tvColor, tvUse, viewStatus);
    }
    // Converts the failing numeric ID into its resource name so that the message identifies which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
