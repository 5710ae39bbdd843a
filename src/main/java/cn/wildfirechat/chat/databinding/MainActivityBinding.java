/*
 * Binds the main_activity layout, whose LinearLayout root holds five views located by id: a bottom
 * navigation bar, a ViewPager2, a MagicIndicator, a content LinearLayout and a TextView. The
 * inflate overloads build the tree and delegate to bind. bind locates the five views in a fixed
 * order and either builds the binding or throws with the resource name of the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import cn.wildfirechat.chat.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MainActivityBinding implements ViewBinding {
    /**
     * The root passed to bind, kept as LinearLayout and exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    @NonNull
    public final LinearLayout contentLinearLayout;

    @NonNull
    public final ViewPager2 contentViewPager;

    @NonNull
    public final MagicIndicator mainMagicIndicator;

    @NonNull
    public final TextView startingTextView;

    /**
     * Private; bind supplies the arguments only after all five lookups have returned non-null
     * views.
     */
    private MainActivityBinding(@NonNull LinearLayout rootView,
            @NonNull BottomNavigationView bottomNavigationView,
            @NonNull LinearLayout contentLinearLayout, @NonNull ViewPager2 contentViewPager,
            @NonNull MagicIndicator mainMagicIndicator, @NonNull TextView startingTextView) {
        this.rootView = rootView;
        this.bottomNavigationView = bottomNavigationView;
        this.contentLinearLayout = contentLinearLayout;
        this.contentViewPager = contentViewPager;
        this.mainMagicIndicator = mainMagicIndicator;
        this.startingTextView = startingTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because parent.addView is called on it.
     */
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the layout's top view is returned; when a parent is given
        // it only supplies layout params.
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a LinearLayout containing all five ids; it throws rather than
     * return a binding with a missing view.
     */
    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out here with id still naming the view that was not found.
        missingId: {
            id = R.id.bottomNavigationView;
            // Assigning to the declared type throws ClassCastException if a view of another class
            // carries this id.
            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.contentLinearLayout;
            LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLinearLayout == null) {
                break missingId;
            }

            id = R.id.contentViewPager;
            ViewPager2 contentViewPager = ViewBindings.findChildViewById(rootView, id);
            if (contentViewPager == null) {
                break missingId;
            }

            id = R.id.main_magic_indicator;
            MagicIndicator mainMagicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (mainMagicIndicator == null) {
                break missingId;
            }

            id = R.id.startingTextView;
            TextView startingTextView = ViewBindings.findChildViewById(rootView, id);
            if (startingTextView == null) {
                break missingId;
            }

            // The cast to LinearLayout fails with ClassCastException if the bound tree has a
            // different root type.
            return new MainActivityBinding((LinearLayout) rootView, bottomNavigationView,
                    contentLinearLayout, contentViewPager, mainMagicIndicator, startingTextView);
        }
        // For example, if main_magic_indicator is absent, the first three lookups pass and the
        // exception message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
