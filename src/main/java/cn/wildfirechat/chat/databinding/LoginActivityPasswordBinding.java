/*
 * Gives typed access to the login_activity_password layout: a LinearLayout root plus eight views
 * looked up by id. The inflate overloads build the tree and pass its root to bind. bind resolves
 * the ids one by one in a fixed order and either returns a binding whose every field is non-null
 * or throws an exception naming the first id it could not find.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class LoginActivityPasswordBinding implements ViewBinding {
    /**
     * The root view passed to bind, kept as LinearLayout so getRoot can return that type without
     * callers casting it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox agreementCheckBox;

    @NonNull
    public final TextView authCodeLoginTextView;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final EditText phoneNumberEditText;

    @NonNull
    public final TextView privacyAgreementTextView;

    @NonNull
    public final TextView registerTextView;

    @NonNull
    public final TextView userAgreementTextView;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so all nine arguments are
     * non-null.
     */
    private LoginActivityPasswordBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox agreementCheckBox, @NonNull TextView authCodeLoginTextView,
            @NonNull Button loginButton, @NonNull EditText passwordEditText,
            @NonNull EditText phoneNumberEditText, @NonNull TextView privacyAgreementTextView,
            @NonNull TextView registerTextView, @NonNull TextView userAgreementTextView) {
        this.rootView = rootView;
        this.agreementCheckBox = agreementCheckBox;
        this.authCodeLoginTextView = authCodeLoginTextView;
        this.loginButton = loginButton;
        this.passwordEditText = passwordEditText;
        this.phoneNumberEditText = phoneNumberEditText;
        this.privacyAgreementTextView = privacyAgreementTextView;
        this.registerTextView = registerTextView;
        this.userAgreementTextView = userAgreementTextView;
    }

    /**
     * Returns the exact view passed to bind; it is inside a parent only if the caller attached it
     * or bound an already attached tree.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attach; the caller must place
     * getRoot into a container.
     */
    @NonNull
    public static LoginActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true needs a non-null parent, because parent.addView is then called on
     * it.
     */
    @NonNull
    public static LoginActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the return value is the layout's top view; parent, when
        // given, only supplies layout params.
        View root = inflater.inflate(R.layout.login_activity_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree inflated elsewhere, provided its root is a LinearLayout and all eight ids are
     * present under it.
     */
    @NonNull
    public static LoginActivityPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's id,
        // which skips the construction below.
        missingId: {
            id = R.id.agreementCheckBox;
            // A view of the wrong class under this id makes the assignment throw
            // ClassCastException rather than yield null.
            CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreementCheckBox == null) {
                break missingId;
            }

            id = R.id.authCodeLoginTextView;
            TextView authCodeLoginTextView = ViewBindings.findChildViewById(rootView, id);
            if (authCodeLoginTextView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.passwordEditText;
            EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.phoneNumberEditText;
            EditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberEditText == null) {
                break missingId;
            }

            id = R.id.privacyAgreementTextView;
            TextView privacyAgreementTextView = ViewBindings.findChildViewById(rootView, id);
            if (privacyAgreementTextView == null) {
                break missingId;
            }

            id = R.id.registerTextView;
            TextView registerTextView = ViewBindings.findChildViewById(rootView, id);
            if (registerTextView == null) {
                break missingId;
            }

            id = R.id.userAgreementTextView;
            TextView userAgreementTextView = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementTextView == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here even though every child was found.
            return new LoginActivityPasswordBinding((LinearLayout) rootView, agreementCheckBox,
                    authCodeLoginTextView, loginButton, passwordEditText, phoneNumberEditText,
                    privacyAgreementTextView, registerTextView, userAgreementTextView);
        }
        // For example, a tree without registerTextView passes the first six lookups, stops at
        // registerTextView, and puts that view's resource name in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
