/*
 * Wraps the inflated login_acitivity layout, holding typed, final references to its
 * ConstraintLayout root and to twenty-eight views found under it, so callers never repeat the id
 * lookups. Instances come only from bind, either called directly on an existing view tree or
 * through the inflate overloads, which inflate the layout and then pass its root to bind. bind
 * looks up every required id in a fixed order and throws an exception naming the first one it
 * cannot find, so a binding it returns never holds a null view. The object keeps no other state
 * and never queries the tree again after construction.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

public final class LoginAcitivityBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; it is private and reachable only through
     * getRoot, while the located views below are public final fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is assigned once by the constructor from a lookup in bind, so it keeps
     * pointing at the same view object for the life of this binding even if the tree changes
     * later.
     */
    @NonNull
    public final EditText authCodeEditText;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final TextView fastLogin;

    @NonNull
    public final ImageView ivLine1;

    @NonNull
    public final ImageView ivLine2;

    @NonNull
    public final ImageView ivLoginBg;

    @NonNull
    public final ImageView ivLookPass;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final LinearLayout llCode;

    @NonNull
    public final LinearLayout llPass;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final LinearLayout llXy;

    @NonNull
    public final TextView login;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final ConstraintLayout loginLayout;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final EditText phoneNumberEditText;

    @NonNull
    public final TextView requestAuthCodeButton;

    @NonNull
    public final RelativeLayout rlOther;

    @NonNull
    public final LinearLayout tab1;

    @NonNull
    public final LinearLayout tab2;

    @NonNull
    public final ImageView topImg;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvForgot;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final View viewStatus;

    /**
     * Private, so bind is the only way to create a binding; it just stores views that bind has
     * already checked, which is why the NonNull annotations hold for every argument.
     */
    private LoginAcitivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText authCodeEditText, @NonNull CheckBox cbAgreement,
            @NonNull TextView fastLogin, @NonNull ImageView ivLine1, @NonNull ImageView ivLine2,
            @NonNull ImageView ivLoginBg, @NonNull ImageView ivLookPass, @NonNull View line1,
            @NonNull View line2, @NonNull LinearLayout llCode, @NonNull LinearLayout llPass,
            @NonNull LinearLayout llTab, @NonNull LinearLayout llXy, @NonNull TextView login,
            @NonNull Button loginButton, @NonNull ConstraintLayout loginLayout,
            @NonNull EditText passwordEditText, @NonNull EditText phoneNumberEditText,
            @NonNull TextView requestAuthCodeButton, @NonNull RelativeLayout rlOther,
            @NonNull LinearLayout tab1, @NonNull LinearLayout tab2, @NonNull ImageView topImg,
            @NonNull TextView tvAgreement, @NonNull TextView tvForgot, @NonNull TextView tvRegister,
            @NonNull TextView tvTip, @NonNull View viewStatus) {
        this.rootView = rootView;
        this.authCodeEditText = authCodeEditText;
        this.cbAgreement = cbAgreement;
        this.fastLogin = fastLogin;
        this.ivLine1 = ivLine1;
        this.ivLine2 = ivLine2;
        this.ivLoginBg = ivLoginBg;
        this.ivLookPass = ivLookPass;
        this.line1 = line1;
        this.line2 = line2;
        this.llCode = llCode;
        this.llPass = llPass;
        this.llTab = llTab;
        this.llXy = llXy;
        this.login = login;
        this.loginButton = loginButton;
        this.loginLayout = loginLayout;
        this.passwordEditText = passwordEditText;
        this.phoneNumberEditText = phoneNumberEditText;
        this.requestAuthCodeButton = requestAuthCodeButton;
        this.rlOther = rlOther;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.topImg = topImg;
        this.tvAgreement = tvAgreement;
        this.tvForgot = tvForgot;
        this.tvRegister = tvRegister;
        this.tvTip = tvTip;
        this.viewStatus = viewStatus;
    }

    /**
     * Returns the same view object that was passed to bind, typed as ConstraintLayout; after the
     * inflate overloads it is the top view of the inflated layout, attached to a parent only when
     * attachToParent was true.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the returned root has no parent and no
     * container to read its layout_ attributes against; the caller must add getRoot to a container
     * itself.
     */
    @NonNull
    public static LoginAcitivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent,
     * parent.addView throws a NullPointerException after inflation has already run.
     */
    @NonNull
    public static LoginAcitivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when the caller asks to attach. Passing parent
        // still lets LayoutInflater build layout params for that parent type, and attaching by
        // hand below keeps the returned view as the layout's own top view rather than the parent.
        View root = inflater.inflate(R.layout.login_acitivity, parent, false);
        if (attachToParent) {
            // Adds the root as the last child of parent, using the layout params created during
            // inflation.
            parent.addView(root);
        }
        // Binding runs after any attach, so if an id is missing the exception is thrown while the
        // inflated view is already inside parent.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one built by inflate, provided rootView is a
     * ConstraintLayout and every id below exists under it; otherwise it throws instead of
     * returning a partial binding.
     */
    @NonNull
    public static LoginAcitivityBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; when a lookup fails, control leaves the block
        // with this still set to the failing id, and the error message after the block depends on
        // that.
        int id;
        // Labeled block: every break missingId skips the return and falls through to the throw, so
        // the only normal exit is a fully populated binding.
        missingId: {
            id = R.id.authCodeEditText;
            // findChildViewById searches beneath rootView and gives null when no view has this id;
            // if a view of another class carries the id, this assignment throws ClassCastException
            // instead.
            EditText authCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (authCodeEditText == null) {
                break missingId;
            }

            // Lookups run in this fixed order and stop at the first miss. For example, if
            // authCodeEditText is found but cb_agreement is absent, id stays R.id.cb_agreement and
            // none of the later ids are tried.
            id = R.id.cb_agreement;
            CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.fast_login;
            TextView fastLogin = ViewBindings.findChildViewById(rootView, id);
            if (fastLogin == null) {
                break missingId;
            }

            id = R.id.iv_line_1;
            ImageView ivLine1 = ViewBindings.findChildViewById(rootView, id);
            if (ivLine1 == null) {
                break missingId;
            }

            id = R.id.iv_line_2;
            ImageView ivLine2 = ViewBindings.findChildViewById(rootView, id);
            if (ivLine2 == null) {
                break missingId;
            }

            id = R.id.iv_login_bg;
            ImageView ivLoginBg = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginBg == null) {
                break missingId;
            }

            id = R.id.iv_look_pass;
            ImageView ivLookPass = ViewBindings.findChildViewById(rootView, id);
            if (ivLookPass == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.ll_code;
            LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
            if (llCode == null) {
                break missingId;
            }

            id = R.id.ll_pass;
            LinearLayout llPass = ViewBindings.findChildViewById(rootView, id);
            if (llPass == null) {
                break missingId;
            }

            id = R.id.ll_tab;
            LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
            if (llTab == null) {
                break missingId;
            }

            id = R.id.ll_xy;
            LinearLayout llXy = ViewBindings.findChildViewById(rootView, id);
            if (llXy == null) {
                break missingId;
            }

            id = R.id.login;
            TextView login = ViewBindings.findChildViewById(rootView, id);
            if (login == null) {
                break missingId;
            }

            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_layout;
            ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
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

            id = R.id.requestAuthCodeButton;
            TextView requestAuthCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (requestAuthCodeButton == null) {
                break missingId;
            }

            id = R.id.rl_other;
            RelativeLayout rlOther = ViewBindings.findChildViewById(rootView, id);
            if (rlOther == null) {
                break missingId;
            }

            id = R.id.tab1;
            LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
            if (tab1 == null) {
                break missingId;
            }

            id = R.id.tab2;
            LinearLayout tab2 = ViewBindings.findChildViewById(rootView, id);
            if (tab2 == null) {
                break missingId;
            }

            id = R.id.top_img;
            ImageView topImg = ViewBindings.findChildViewById(rootView, id);
            if (topImg == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_forgot;
            TextView tvForgot = ViewBindings.findChildViewById(rootView, id);
            if (tvForgot == null) {
                break missingId;
            }

            id = R.id.tv_register;
            TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvRegister == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.view_status;
            View viewStatus = ViewBindings.findChildViewById(rootView, id);
            if (viewStatus == null) {
                break missingId;
            }

            // Reached only when all twenty-eight lookups succeeded. The cast to ConstraintLayout
            // still throws ClassCastException if the caller bound a tree whose root is another
            // type.
            return new LoginAcitivityBinding((ConstraintLayout) rootView, authCodeEditText,
                    cbAgreement, fastLogin, ivLine1, ivLine2, ivLoginBg, ivLookPass, line1, line2,
                    llCode, llPass, llTab, llXy, login, loginButton, loginLayout, passwordEditText,
                    phoneNumberEditText, requestAuthCodeButton, rlOther, tab1, tab2, topImg,
                    tvAgreement, tvForgot, tvRegister, tvTip, viewStatus);
        }
        // Turns the failing id into its resource name, of the form package:id/entry, so the
        // message shows which view is missing rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException reports the missing required view; in the earlier example the
        // message would end with the resource name for cb_agreement.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
