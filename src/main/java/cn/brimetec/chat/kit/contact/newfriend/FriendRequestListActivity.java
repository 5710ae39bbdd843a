/*
 * Shows the new friend request list by placing a FriendRequestListFragment into the layout's
 * container frame, under the base toolbar titled with the new_friend string. The toolbar's right
 * text view opens SearchUserActivity, and ImmersionBar fits the status bar placeholder view.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.gyf.immersionbar.ImmersionBar;

public class FriendRequestListActivity extends BaseActivity {

    private View viewStatus;

    @Override
    protected void initVariables() {
        afterViews();
    }

    /**
     * Uses replace rather than add, so each call swaps in a fresh fragment and the container holds
     * one list; it is called from both initVariables and initViews.
     */
    protected void afterViews() {

        Fragment fragment = new FriendRequestListFragment();
        FragmentManager ft = getSupportFragmentManager();
        ft.beginTransaction()
                .replace(R.id.containerFrameLayout, fragment)
                .commit();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        // Tapping the toolbar's right text view opens the user search screen through addContact.
        toolbarRightTv.setOnClickListener(view ->{
            addContact();
        });
        // ImmersionBar uses viewStatus as the status bar placeholder and turns on dark status bar
        // font.
        ImmersionBar.with(this).statusBarView(viewStatus)
                .statusBarDarkFont(true, 1f)
                .init();
        afterViews();
    }

    void addContact() {
        startActivity(new Intent(this, SearchUserActivity.class));
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.new_friend);
    }

    @Override
    protected String getToolbarRightText() {
        return "";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_friend_request;
    }

    @Override
    protected View getContentView() {
        return null;
    }
}
