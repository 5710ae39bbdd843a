/*
 * Shows two request lists under two tabs and offers a toolbar action that clears the application
 * list on the server. Both tabs use ChannelRequestListFragment and differ only in the "type"
 * argument, 4 for the first tab and 3 for the second. initViews reuses fragments the manager
 * already holds under the tags "tab1" and "tab2", or creates and adds them. It then wires the tabs
 * and the toolbar, and ends by showing the first tab. Switching tabs hides both fragments and then
 * shows one, each in its own committed transaction, and recolors the two tab labels.
 */
package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.channel.ChannelRequestListFragment;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class GroupRequestListActivity extends BaseActivity {
    /**
     * Shared by initViews and selectFragment; selectFragment replaces transaction with a new one
     * on every tab switch.
     */
    FragmentManager manager;
    FragmentTransaction transaction;
    TextView tab1,tab2;
    private View viewStatus;
    private ChannelRequestListFragment fragment;
    private ChannelRequestListFragment fragment2;

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_channel_request;
    }

    /**
     * Runs last in initViews, after the add transaction is committed, so the first tab is shown
     * once both fragments exist.
     */
    protected void afterViews() {
        selectFragment(R.id.tab1);
    }

    @Override
    protected String getToolbarTitleText() {
        return "群请求";
    }

    @Override
    protected String getToolbarRightText() {
        return "清空";
    }
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected void initVariables() {

    }
    @Override
    protected void initViews(){
        manager = getSupportFragmentManager();
        // This first transaction adds both fragments to the same container, unless the manager
        // restored them. Later tab switches only hide and show them, so each keeps its own state.
        transaction = manager.beginTransaction();
        viewStatus = findViewById(R.id.view_status);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        // These tags must match the ones passed to transaction.add below, or restored fragments
        // would be duplicated.
        fragment = (ChannelRequestListFragment) manager.findFragmentByTag("tab1");
        fragment2 = (ChannelRequestListFragment) manager.findFragmentByTag("tab2");
        if (fragment == null) {
            fragment = new ChannelRequestListFragment();
            Bundle bundle = new Bundle();
            // Each fragment reads its list kind from this argument, so the two tabs load different
            // requests from the same class.
            bundle.putInt("type", 4);
            fragment.setArguments(bundle);
            transaction.add(R.id.containerFrameLayout,fragment, "tab1");
        }
        if (fragment2 == null) {
            fragment2 = new ChannelRequestListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 3);
            fragment2.setArguments(bundle2);
            transaction.add(R.id.containerFrameLayout,fragment2, "tab2");
        }
        transaction.commit();
        // toolbarRightTv belongs to the base toolbar, which shouldUseBaseToolbar enables; it shows
        // the right-hand text and triggers cleanApply.
        toolbarRightTv.setVisibility(View.VISIBLE);
        toolbarRightTv.setOnClickListener(v -> cleanApply());
        // Each tab click hides both fragments and then shows only the chosen one, so at most one
        // list is visible.
        tab1.setOnClickListener(view -> {
            goneFragment();
            selectFragment(R.id.tab1);
        });
        tab2.setOnClickListener(view -> {
            goneFragment();
            selectFragment(R.id.tab2);
        });
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f)
                .init();
        afterViews();
    }
    /**
     * Opens the user search screen.
     */
    void addContact() {
        startActivity(new Intent(this, SearchUserActivity.class));
    }

    /**
     * Shows the fragment for the given tab id and marks that tab's label with the active color. An
     * id matching neither tab commits an empty transaction, which leaves both lists hidden.
     */
    private void selectFragment(int i) {
        goneFragment();
        transaction = manager.beginTransaction();
        if (i == R.id.tab1) {
            transaction.show(fragment);
            tab1.setTextColor(getResources().getColor(R.color.color_text));
            tab2.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (i == R.id.tab2) {
            transaction.show(fragment2);
            tab2.setTextColor(getResources().getColor(R.color.color_text));
            tab1.setTextColor(getResources().getColor(R.color.color_666666));
        }
        transaction.commit();
    }
    /**
     * The null checks let this run before either fragment has been created.
     */
    private void goneFragment() {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }

        if (fragment2 != null) {
            fragmentTransaction.hide(fragment2);
        }


        fragmentTransaction.commit();
    }
    /**
     * On a successful status the screen closes after a toast; any other status or a network
     * failure only shows the message. Concatenating with "" turns a null message into the text
     * "null".
     */
    private void cleanApply() {
        HttpService.Instance().clearTheApplicationList(new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (statusResult.isSuccess()) {
                    ToastUtils.showShort("清空成功");
                    finish();
                } else {
                    ToastUtils.showShort("" + statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort("" + msg);
            }
        });
    }
}
