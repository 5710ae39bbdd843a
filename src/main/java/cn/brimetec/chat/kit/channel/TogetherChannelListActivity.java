/*
 * Shows either the shared channels (type 1) or the shared friends (type 2) for the ids passed in
 * the "list" extra. initViews passes that list unchanged as the fragment's "list" argument, puts
 * the fragment into the container, and writes the count into the toolbar title. The base title is
 * a single space, so the visible title comes only from initViews. Any other type leaves the
 * container empty and the title blank.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.TogetherFriendListFragment;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class TogetherChannelListActivity extends BaseActivity {
    private ArrayList<String> list;
    private int type;

    private View viewStatus;

    private TogetherChannelListFragment fragment;

    void addContact() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initViews() {
        list = getIntent().getStringArrayListExtra("list");
        type = getIntent().getIntExtra("type", 0);
        viewStatus = findViewById(R.id.view_status);
        if (type == 1) {
            fragment = new cn.brimetec.chat.kit.channel.TogetherChannelListFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", list);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerFrameLayout, fragment)
                    .commit();

            // For channels the title is set only when the list is present; the friends branch
            // instead shows a count of 0.
            if (list != null) {
                mTvToolbarTitle.setText("共同频道(" + list.size() + ")");
            }
        } else if (type == 2) {
            TogetherFriendListFragment fragment = new TogetherFriendListFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", list);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerFrameLayout, fragment)
                    .commit();

            // With no common friends the caller leaves "list" out.
            mTvToolbarTitle.setText("共同好友(" + (list != null ? list.size() : 0) + ")");

        }

        toolbarRightTv.setOnClickListener((view) -> addContact());

        toolbarRightTv.setOnClickListener((view) -> {

        });

        // Status-bar styling is applied here, directly in initViews, with full-strength dark
        // icons.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f).init();

    }

    @Override
    protected String getToolbarTitleText() {
        return " ";
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

}
