package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * One conversation (extras "conversation" and, to scroll to a message, "toFocusMessageId") under
 * a title bar with its name; a channel's has the entry to its profile.
 */
public class ConversationActivity extends BaseActivity {
    /**
     * The open conversation screen, if any.
     */
    public static ConversationActivity activity;
    private Conversation conversation;

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line) {
        return buildConversationIntent(context, type, target, line, 0);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line,
                                                 long toFocusMessageId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(type, target, line));
        intent.putExtra("toFocusMessageId", toFocusMessageId);
        return intent;
    }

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
        conversation = getIntent().getParcelableExtra("conversation");
    }

    @Override
    protected void initViews() {
        activity = this;
        if (getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout) == null) {
            ConversationFragment fragment = new ConversationFragment();
            Bundle args = new Bundle();
            args.putParcelable("conversation", conversation);
            args.putLong("toFocusMessageId", getIntent().getLongExtra("toFocusMessageId", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        }
        mToolbarRightIcon.setOnClickListener(v -> startActivity(new Intent(this, ChannelInfoActivity.class)
            .putExtra("channelId", conversation.target)));
    }


    @Override
    protected int getToolbarRightIcon() {
        return conversation.type == Conversation.ConversationType.Channel ? R.mipmap.chat_more : 0;
    }

    @Override
    protected String getToolbarTitleText() {
        if (conversation.type == Conversation.ConversationType.Channel) {
            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(conversation.target, false);
            return channelInfo != null ? channelInfo.name : conversation.target;
        }
        if (conversation.type == Conversation.ConversationType.Single) {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(conversation.target, false);
            if (userInfo != null) {
                return userInfo.friendAlias != null ? userInfo.friendAlias : userInfo.displayName;
            }
        }
        return conversation.target;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
