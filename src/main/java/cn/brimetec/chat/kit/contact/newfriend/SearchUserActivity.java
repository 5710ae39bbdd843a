package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;

/**
 * Finds a user to add; its search comes with the contacts.
 */
public class SearchUserActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getContentView() {
        return new View(this);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
