/*
 * Puts a SearchUserFragment with its search description hidden into the container. It then starts
 * a message search limited to file messages of the conversation from the intent. The search is
 * posted to the chat's main handler so it runs after the fragment transaction committed here.
 */
package cn.brimetec.chat.kit.conversation.file;

import android.os.Bundle;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.search.SearchUserFragment;
import cn.brimetec.chat.kit.search.module.ConversationMessageSearchModule;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import java.util.Collections;

/**
 * The file messages of a conversation (extra "conversation"), newest first; a row opens the
 * conversation at its message.
 */
public class FileRecordActivity extends BaseActivity {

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
        // Null if the extra is missing; it is passed to the search module as it is.
        Conversation conversation = getIntent().getParcelableExtra("conversation");
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        // Set before commit, so the fragment has its arguments when created.
        bundle.putBoolean(SearchUserFragment.HIDE_SEARCH_DESC_VIEW, true);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        // after the fragment's view exists
        ChatManager.Instance().getMainHandler().post(() -> fragment.searchType(null, new ConversationMessageSearchModule(conversation),
            Collections.singletonList(MessageContentType.MESSAGE_CONTENT_TYPE_FILE)));
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.search_file);
    }

    @Override
    protected int getToolbarBackground() {
        // A color resource id, not a color value.
        return android.R.color.white;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
