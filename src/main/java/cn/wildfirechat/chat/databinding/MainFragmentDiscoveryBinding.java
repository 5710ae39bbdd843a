/*
 * Connects the layout main_fragment_discovery to typed view references. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up six OptionItemView children by
 * id and, only when all are found, hands them with the root to the private constructor. The
 * references are final, so a binding stays tied to the tree it was built from.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.brimetec.chat.kit.widget.OverScrollDecorScrollView;
import cn.wildfirechat.chat.R;

public final class MainFragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  private final OverScrollDecorScrollView rootView;

  @NonNull
  public final OptionItemView channelOptionItemView;

  @NonNull
  public final OptionItemView chatRoomOptionItemView;

  @NonNull
  public final OptionItemView conferenceOptionItemView;

  @NonNull
  public final OptionItemView cookbookOptionItemView;

  @NonNull
  public final OptionItemView momentOptionItemView;

  @NonNull
  public final OptionItemView robotOptionItemView;

  private MainFragmentDiscoveryBinding(@NonNull OverScrollDecorScrollView rootView,
      @NonNull OptionItemView channelOptionItemView,
      @NonNull OptionItemView chatRoomOptionItemView,
      @NonNull OptionItemView conferenceOptionItemView,
      @NonNull OptionItemView cookbookOptionItemView,
      @NonNull OptionItemView momentOptionItemView, @NonNull OptionItemView robotOptionItemView) {
    this.rootView = rootView;
    this.channelOptionItemView = channelOptionItemView;
    this.chatRoomOptionItemView = chatRoomOptionItemView;
    this.conferenceOptionItemView = conferenceOptionItemView;
    this.cookbookOptionItemView = cookbookOptionItemView;
    this.momentOptionItemView = momentOptionItemView;
    this.robotOptionItemView = robotOptionItemView;
  }

  @Override
  @NonNull
  public OverScrollDecorScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so inflate returns the
    // layout's own root rather than parent; parent only supplies layout params, and the root is
    // added by hand below.
    View root = inflater.inflate(R.layout.main_fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentDiscoveryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so on a break id holds the first view not found
    // and later lookups are skipped.
    missingId: {
      id = R.id.channelOptionItemView;
      // The generic lookup casts its result to the declared type, so a view of another class under
      // this id fails with ClassCastException instead of returning null.
      OptionItemView channelOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (channelOptionItemView == null) {
        break missingId;
      }

      id = R.id.chatRoomOptionItemView;
      OptionItemView chatRoomOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (chatRoomOptionItemView == null) {
        break missingId;
      }

      id = R.id.conferenceOptionItemView;
      OptionItemView conferenceOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (conferenceOptionItemView == null) {
        break missingId;
      }

      id = R.id.cookbookOptionItemView;
      OptionItemView cookbookOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (cookbookOptionItemView == null) {
        break missingId;
      }

      id = R.id.momentOptionItemView;
      OptionItemView momentOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (momentOptionItemView == null) {
        break missingId;
      }

      id = R.id.robotOptionItemView;
      OptionItemView robotOptionItemView = ViewBindings.findChildViewById(rootView, id);
      if (robotOptionItemView == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not an OverScrollDecorScrollView, for example
      // if a child view rather than the layout root is passed in.
      return new MainFragmentDiscoveryBinding((OverScrollDecorScrollView) rootView,
          channelOptionItemView, chatRoomOptionItemView, conferenceOptionItemView,
          cookbookOptionItemView, momentOptionItemView, robotOptionItemView);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name, such as one ending in id/robotOptionItemView when only the last
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
