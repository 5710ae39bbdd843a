/*
 * Hosts a DiscoverHomeFragment in the containerFrameLayout of message_assistant_activity, opting
 * out of the base toolbar and of event binding.
 */
package cn.brimetec.chat.kit.discover;

import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

public class MsgAssistantActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.message_assistant_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        DiscoverHomeFragment fragment = new DiscoverHomeFragment();
        // Using replace removes any fragment already in the container, so repeated calls leave one
        // fragment rather than stacking copies.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return false;
    }


    @Override
    protected void initVariables() {

    }
}
