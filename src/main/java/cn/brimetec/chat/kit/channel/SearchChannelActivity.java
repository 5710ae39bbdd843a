/*
 * The keyboard's search action sends the trimmed keyword to ChatManager.searchChannel. The
 * channels found replace the adapter's list, and a tap on one opens ChannelInfoActivity by
 * channelId. An empty result and a failure show the same toast, but only a successful search
 * changes the list.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SearchChannelCallback;

/**
 * Searches channels by name or id; a found channel opens its profile.
 */
public class SearchChannelActivity extends BaseActivity {
    EditText searchEditText;
    private ChannelListAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.search_channel_activity;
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
        searchEditText = findViewById(R.id.searchEditText);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new ChannelListAdapter();
        adapter.setOnChannelClickListener((channelInfo, position) -> {
            Intent intent = new Intent(this, ChannelInfoActivity.class);
            // Only the id is passed, so the profile screen loads its own fresh copy.
            intent.putExtra("channelId", channelInfo.channelId);
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled. Returning false leaves other editor actions to
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchEditText.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void search(String keyword) {
        // A blank keyword, after trimming, sends nothing and keeps the previous results on screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ChatManager.Instance().searchChannel(keyword, new SearchChannelCallback() {
            @Override
            public void onSuccess(List<ChannelInfo> channelInfos) {
                // An empty result still reaches the adapter below and clears the old rows.
                if (channelInfos.isEmpty()) {
                    ToastUtils.showShort(R.string.channel_search_empty);
                }
                // The found channels replace what was shown, and every row is redrawn.
                adapter.setFollowedChannels(channelInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode) {
                // On failure the previous results stay on screen.
                ToastUtils.showShort(R.string.channel_search_empty);
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.channel_search_title);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
