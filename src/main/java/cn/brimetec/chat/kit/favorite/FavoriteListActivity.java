/*
 * Hosts FavoriteListFragment in the shared fragment container layout, under the favorites title.
 */
package cn.brimetec.chat.kit.favorite;

import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

/**
 * The user's favorites.
 */
public class FavoriteListActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        // The fragment is added only when the container is empty, so a fragment restored after the
        // activity is re-created is kept and does not load the list a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, new FavoriteListFragment()).commit();
        }
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.me_fav);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
