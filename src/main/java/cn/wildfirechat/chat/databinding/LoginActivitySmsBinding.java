/*
 * Gives typed access to the login_activity_sms layout: a LinearLayout root and eight views found
 * by id beneath it. Both inflate overloads inflate the layout and delegate to bind. bind checks
 * each id in a fixed order and returns a fully populated binding, or throws an exception naming
 * the first id it cannot resolve, so callers never receive null fields.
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

public final class LoginActivitySmsBinding implements ViewBinding {
    /**
     * The view given to bind, stored as LinearLayout so getRoot can return it with that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox agreementCheckBox;

    @NonNull
    public final EditText authCodeEditText;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final TextView passwordLoginTextView;

    @NonNull
    public final EditText phoneNumberEditText;

    @NonNull
    public final TextView privacyAgreementTextView;

    @NonNull
    public final TextView requestAuthCodeButton;

    @NonNull
    public final TextView userAgreementTextView;

    /**
     * Reachable only from bind after all eight lookups succeed, so no argument is ever null.
     */
    private LoginActivitySmsBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox agreementCheckBox, @NonNull EditText authCodeEditText,
            @NonNull Button loginButton, @NonNull TextView passwordLoginTextView,
            @NonNull EditText phoneNumberEditText, @NonNull TextView privacyAgreementTextView,
            @NonNull TextView requestAuthCodeButton, @NonNull TextView userAgreementTextView) {
        this.rootView = rootView;
        this.agreementCheckBox = agreementCheckBox;
        this.authCodeEditText = authCodeEditText;
        this.loginButton = loginButton;
        this.passwordLoginTextView = passwordLoginTextView;
        this.phoneNumberEditText = phoneNumberEditText;
        this.privacyAgreementTextView = privacyAgreementTextView;
        this.requestAuthCodeButton = requestAuthCodeButton;
        this.userAgreementTextView = userAgreementTextView;
    }

    /**
     * Returns the same object that bind received; the binding never replaces or re-inflates it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attach; the returned root must be added to a
     * container by the caller.
     */
    @NonNull
    public static LoginActivitySmsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is allowed only with attachToParent false, since a true value leads to
     * parent.addView on it.
     */
    @NonNull
    public static LoginActivitySmsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached so the top view is returned instead of parent; a given parent
        // only shapes the layout params.
        View root = inflater.inflate(R.layout.login_activity_sms, parent, false);
        if (attachToParent) {
            // Attached by hand as the last child of parent, before bind runs, so a failing bind
            // leaves the view already added.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated by other means, as long as the root is a LinearLayout
     * containing every id listed below.
     */
    @NonNull
    public static LoginActivitySmsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block leaves id set to the lookup that failed and skips
        // straight to the throw.
        missingId: {
            id = R.id.agreementCheckBox;
            CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreementCheckBox == null) {
                break missingId;
            }

            id = R.id.authCodeEditText;
            // If this id belongs to a view that is not an EditText, the assignment throws
            // ClassCastException.
            EditText authCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (authCodeEditText == null) {
                break missingId;
            }

            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.passwordLoginTextView;
            TextView passwordLoginTextView = ViewBindings.findChildViewById(rootView, id);
            if (passwordLoginTextView == null) {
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

            id = R.id.requestAuthCodeButton;
            TextView requestAuthCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (requestAuthCodeButton == null) {
                break missingId;
            }

            id = R.id.userAgreementTextView;
            TextView userAgreementTextView = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementTextView == null) {
                break missingId;
            }

            // Only reached after every lookup succeeded; a root that is not a LinearLayout still
            // fails here with ClassCastException.
            return new LoginActivitySmsBinding((LinearLayout) rootView, agreementCheckBox,
                    authCodeEditText, loginButton, passwordLoginTextView, phoneNumberEditText,
                    privacyAgreementTextView, requestAuthCodeButton, userAgreementTextView);
        }
        // For example, if phoneNumberEditText is missing, the first four lookups pass, id stays
        // R.id.phoneNumberEditText, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
