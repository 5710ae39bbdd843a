/*
 * Shows channel requests in two tabs, each a ChannelRequestListFragment stacked in the same
 * container and toggled with hide and show transactions. initViews reuses fragments already
 * registered under their tags, or creates both with their type arguments. It then wires the tab
 * clicks and calls afterViews to show the first tab. selectFragment and goneFragment each commit
 * their own transaction, so fragment and fragment2 must be set before either runs.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;

import com.gyf.immersionbar.ImmersionBar;

public class ChannelRequestListActivity extends BaseActivity {

    FragmentManager manager;
    TextView tab1;
    TextView tab2;
    FragmentTransaction transaction;
    private ChannelRequestListFragment fragment;
    private ChannelRequestListFragment fragment2;

    protected void afterViews() {
        selectFragment(R.id.tab1);
    }


    void addContact() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_channel_request;
    }

    @Override
    protected void initViews() {
        manager = getSupportFragmentManager();
        // This transaction only carries the adds below. When both fragments are found by tag, it
        // commits with nothing in it.
        transaction = manager.beginTransaction();
        viewStatus = findViewById(R.id.view_status);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);

        // After the activity is recreated, the fragment manager may already hold both fragments;
        // looking them up by tag avoids adding duplicates.
        fragment = (ChannelRequestListFragment) manager.findFragmentByTag("requestListTab1");
        fragment2 = (ChannelRequestListFragment) manager.findFragmentByTag("requestListTab2");
        // If either tag is missing, both fragments are created anew: the first tab gets type 2 and
        // the second gets type 1.
        if (fragment == null || fragment2 == null) {
            fragment = new ChannelRequestListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            fragment.setArguments(bundle);
            fragment2 = new ChannelRequestListFragment();

            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 1);
            fragment2.setArguments(bundle2);
            transaction.add(R.id.containerFrameLayout, fragment, "requestListTab1");
            transaction.add(R.id.containerFrameLayout, fragment2, "requestListTab2");
        }
        transaction.commit();
        toolbarRightTv.setOnClickListener(view -> addContact());
        // This listener replaces the one set on the line above, so the right toolbar text calls
        // cleanAll on the first tab's fragment.
        toolbarRightTv.setOnClickListener(view -> fragment.cleanAll());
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
                .statusBarDarkFont(true, 1f)
                .init();

        afterViews();
    }

    private View viewStatus;

    @Override
    protected void initVariables() {

    }

    @Override
    protected String getToolbarTitleText() {
        return "频道请求";
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }


    private void selectFragment(int i) {
        // Hides both tabs in a separately committed transaction, then shows only the chosen one.
        // An id other than the two tabs leaves both hidden and the colors unchanged.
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

    private void goneFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.hide(fragment);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        transaction.commit();
    }

    @Override
    protected View getContentView() {
        return null;
    }
}
