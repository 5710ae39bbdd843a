/*
 * Hosts one ConversationFragment and builds the title bar around it from the intent. The static
 * builders pack the conversation, the message to focus and the group-send extras into an intent.
 * initVariables reads the conversation back, and initViews copies every extra into the fragment's
 * arguments and wires the right icon. The title is worked out from the local group, channel or
 * user info. Both the title and the icon's click read the conversation that initVariables stored.
 * The static activity field points at the screen last set up and is cleared only by that same
 * screen.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.brimetec.chat.kit.search.SearchUserMsgActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * One conversation (extras "conversation" and, to scroll to a message, "toFocusMessageId") under
 * a title bar with its name; a group's or a channel's has the entry to its info, a user's the one
 * to the search in the conversation. In group-send mode ("groupSendUsers") what is typed goes to
 * each of the users.
 */
public class ConversationActivity extends BaseActivity {
    /**
     * The open conversation screen, if any.
     */
    public static ConversationActivity activity;
    /**
     * Read from the "conversation" extra in initVariables; it is null if the intent lacks that
     * extra.
     */
    private Conversation conversation;

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line) {
        // A focus id of 0 means there is no message to focus, so the fragment scrolls to the
        // newest message.
        return buildConversationIntent(context, type, target, line, 0);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line,
                                                 long toFocusMessageId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        // The fragment gets this same parcel back through its arguments, under the same key.
        intent.putExtra("conversation", new Conversation(type, target, line));
        intent.putExtra("toFocusMessageId", toFocusMessageId);
        return intent;
    }

    /**
     * The group-send screen: the message goes to each user in a chat of its own, and is kept as
     * the group-send record groupSendId (a new record when null) titled title.
     */
    public static Intent buildConversationGroupSendIntent(Context context, String target, String type, ArrayList<UserInfo> users,
                                                          String title, Long groupSendId) {
        Intent intent = buildConversationIntent(context, Conversation.ConversationType.Single, target, 0);
        intent.putParcelableArrayListExtra("groupSendUsers", users);
        intent.putExtra("groupSendTitle", title);
        // groupSendId may be null. It is stored as a Serializable Long, which is how the fragment
        // reads it back.
        intent.putExtra("groupSendId", groupSendId);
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
        // After a recreation the fragment manager restores the fragment on its own. A new one is
        // therefore made only when the container is empty; otherwise two would be stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout) == null) {
            ConversationFragment fragment = new ConversationFragment();
            Bundle args = new Bundle();
            args.putParcelable("conversation", conversation);
            // The intent extras are copied one by one because the fragment reads only its
            // arguments. Absent extras go in as null, and a missing focus id goes in as 0.
            args.putLong("toFocusMessageId", getIntent().getLongExtra("toFocusMessageId", 0));
            args.putParcelableArrayList("groupSendUsers", getIntent().getParcelableArrayListExtra("groupSendUsers"));
            args.putString("groupSendTitle", getIntent().getStringExtra("groupSendTitle"));
            args.putSerializable("groupSendId", getIntent().getSerializableExtra("groupSendId"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        }
        // A group opens its info by group id and a channel opens its info by channel id. Every
        // other type, single included, opens the message search with the whole conversation.
        mToolbarRightIcon.setOnClickListener(v -> startActivity(conversation.type == Conversation.ConversationType.Group
            ? new Intent(this, GroupInfoActivity.class).putExtra("groupId", conversation.target)
            : conversation.type == Conversation.ConversationType.Channel
            ? new Intent(this, ChannelInfoActivity.class).putExtra("channelId", conversation.target)
            : new Intent(this, SearchUserMsgActivity.class).putExtra("conversation", conversation)));
    }

    @Override
    protected int getToolbarRightIcon() {
        // In group-send mode 0 is returned instead of the more icon.
        return getIntent().hasExtra("groupSendUsers") ? 0 : R.mipmap.chat_more;
    }

    @Override
    protected String getToolbarTitleText() {
        // Group send is checked first. Its title is the one it was given, or the fixed default
        // text when none was passed.
        if (getIntent().hasExtra("groupSendUsers")) {
            String title = getIntent().getStringExtra("groupSendTitle");
            return title != null ? title : "群发消息";
        }
        if (conversation.type == Conversation.ConversationType.Group) {
            GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(conversation.target, false);
            // Falls back to the raw id when no local group info is available; the channel branch
            // below does the same.
            return groupInfo != null ? groupInfo.name : conversation.target;
        }
        if (conversation.type == Conversation.ConversationType.Channel) {
            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(conversation.target, false);
            return channelInfo != null ? channelInfo.name : conversation.target;
        }
        if (conversation.type == Conversation.ConversationType.Single) {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(conversation.target, false);
            if (userInfo != null) {
                // A friend alias, when set and non-empty, wins over the display name.
                return !TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.friendAlias : userInfo.displayName;
            }
        }
        // Reached by a single chat with no user info, and by any other conversation type.
        return conversation.target;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Another instance may have replaced the static reference meanwhile. Clearing it only when
        // it still points here keeps the newer screen reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
