/*
 * Shows and sends the messages of one conversation. onCreateView wires everything in order: the
 * adapter, the send and plus buttons, the screenshot observer, the group-send draft and the
 * multi-message action bar. It then connects three sources of messages: the history from
 * ConversationViewModel, each new message from MessageViewModel, and messages received from
 * ChatManager. All three merge into ConversationMessageAdapter, which drops repeats by message
 * uid. The receive listener is added in onCreateView and removed in onDestroyView, so it lives
 * exactly as long as the view. sendText either sends to this conversation or, in group-send mode,
 * fans the text out through groupSend and groupSent, which store the record and close the screen.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.album.PhotoAlbumBean;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.multimsg.CannelMessageAction;
import cn.brimetec.chat.kit.conversation.multimsg.ForwardMessageAction;
import cn.brimetec.chat.kit.conversation.multimsg.MultiMessageAction;
import cn.brimetec.chat.kit.filterkeyword.SensitiveWordEngine;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;
import cn.brimetec.chat.kit.storage.GroupSendDb;
import cn.brimetec.chat.kit.storage.GroupSendDbImp;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.NoteMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.SendMessageCallback;

/**
 * The messages of one conversation (arguments "conversation", "toFocusMessageId"), newest at the
 * bottom, and an input that sends text (not one with a sensitive word) and has the "+" menu. New
 * messages, sent or received, are added as they come; showing the conversation, or a message
 * arriving in it, marks it read. Screenshots taken meanwhile are told. In
 * multi-select the input gives way to the bar of multi-message actions. With "groupSendUsers" the
 * text goes to each of those users instead (see groupSend); the input starts with the content of
 * the group-send record "groupSendId".
 */
public class ConversationFragment extends Fragment implements OnReceiveMessageListener {
    /**
     * A note picked from the notes list (the "+" menu's 笔记), sent as a note card.
     */
    static final int REQUEST_NOTE = 1;
    /**
     * A channel picked from the channels the user manages (the "+" menu's 频道名片), sent as a
     * channel card.
     */
    static final int REQUEST_CHANNEL_CARD = 2;
    /**
     * Read from the arguments in onCreateView. Every filter on incoming or cleared messages
     * compares against it with equals.
     */
    private Conversation conversation;
    private RecyclerView recyclerView;
    private EditText editText;
    private ConversationMessageAdapter adapter;
    /**
     * Both view models are app-scoped, so their live data outlive this screen and may already hold
     * values from earlier screens.
     */
    private ConversationViewModel conversationViewModel;
    private MessageViewModel messageViewModel;
    private View inputContainerLayout;
    private LinearLayout multiMessageActionContainerLinearLayout;
    /**
     * A fixed set of actions; each one is shown only for conversations its filter does not
     * exclude.
     */
    private final List<MultiMessageAction> multiMessageActions = Arrays.asList(new ForwardMessageAction(), new CannelMessageAction());
    /**
     * Held so that the group-send callbacks, which answer later, finish the activity that started
     * the send.
     */
    private Activity groupSendActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_fragment, container, false);
        conversation = requireArguments().getParcelable("conversation");
        long focusMessageId = requireArguments().getLong("toFocusMessageId");
        recyclerView = view.findViewById(R.id.msgRecyclerView);
        editText = view.findViewById(R.id.editText);
        adapter = new ConversationMessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.sendButton).setOnClickListener(v -> sendText());
        // One panel is made per view, and its constructor hooks the watermark sender to this
        // view's lifecycle.
        view.findViewById(R.id.plusButton).setOnClickListener(new ConversationPlusPanel(this, conversation)::show);
        getViewLifecycleOwner().getLifecycle().addObserver(new ScreenshotNotice(requireActivity(), conversation));
        Long groupSendId = (Long) requireArguments().getSerializable("groupSendId");
        // A record id that no longer exists in the database leaves the input empty, the same as
        // having no id.
        GroupSendInfo groupSendInfo = groupSendId != null ? new GroupSendDbImp().queryBySn(groupSendId) : null;
        if (groupSendInfo != null) {
            editText.setText(groupSendInfo.getContent());
        }
        inputContainerLayout = view.findViewById(R.id.inputContainerLayout);
        multiMessageActionContainerLinearLayout = view.findViewById(R.id.multiMessageActionContainerLinearLayout);
        for (MultiMessageAction action : multiMessageActions) {
            // When filter returns true the action stays off the bar. Shown actions are bound to
            // this fragment and the conversation before their button is added.
            if (!action.filter(conversation)) {
                action.onBind(this, conversation);
                addMultiMessageAction(inflater, action);
            }
        }

        conversationViewModel = WfcUIKit.getAppScopeViewModel(ConversationViewModel.class);
        messageViewModel = WfcUIKit.getAppScopeViewModel(MessageViewModel.class);
        conversationViewModel.getMessages(conversation).observe(getViewLifecycleOwner(), messages -> {
            adapter.setMessages(messages);
            // The default is the last row, the newest message. A non-zero focus id moves it to the
            // matching row, and the loop keeps the last match. For example, 5 messages with the
            // focus at index 2 give 2, no match gives 4, and an empty list gives -1, which
            // Math.max turns into 0.
            int position = messages.size() - 1;
            for (int i = 0; i < messages.size(); i++) {
                if (focusMessageId != 0 && messages.get(i).message.messageId == focusMessageId) {
                    position = i;
                }
            }
            recyclerView.scrollToPosition(Math.max(position, 0));
        });
        // Both live data hold their last value; only what comes after this screen opened counts.
        UiMessage sentBefore = messageViewModel.messageLiveData().getValue();
        messageViewModel.messageLiveData().observe(getViewLifecycleOwner(), message -> {
            // Messages of other conversations are ignored, and the adapter drops a message whose
            // uid it already lists.
            if (message != sentBefore && conversation.equals(message.message.conversation)) {
                addMessage(message);
            }
        });
        Conversation clearedBefore = conversationViewModel.clearMessageLiveData().getValue();
        conversationViewModel.clearMessageLiveData().observe(getViewLifecycleOwner(), cleared -> {
            // Clearing another conversation leaves this list as it is.
            if (cleared != clearedBefore && conversation.equals(cleared)) {
                adapter.setMessages(Collections.emptyList());
            }
        });
        // Paired with the removal in onDestroyView. Each batch this listener gets is filtered by
        // conversation in onReceiveMessage.
        ChatManager.Instance().addOnReceiveMessageListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the conversation read every time the screen comes back to the front, not only on
        // the first show.
        ChatManager.Instance().clearUnreadStatus(conversation);
    }

    @Override
    public void onDestroyView() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        boolean arrived = false;
        for (Message message : messages) {
            // A batch can mix conversations; only messages of this one are added.
            if (conversation.equals(message.conversation)) {
                addMessage(new UiMessage(message));
                arrived = true;
            }
        }
        // Unread status is cleared once per batch, and only when something arrived here. A batch
        // that holds only other chats makes no call.
        if (arrived) {
            ChatManager.Instance().clearUnreadStatus(conversation);
        }
    }

    private void addMultiMessageAction(LayoutInflater inflater, MultiMessageAction action) {
        View button = inflater.inflate(R.layout.conversation_multi_message_action, multiMessageActionContainerLinearLayout, false);
        ((ImageView) button.findViewById(R.id.iconImageView)).setImageResource(action.iconResId());
        ((TextView) button.findViewById(R.id.titleTextView)).setText(action.title(getContext()));
        button.setOnClickListener(v -> {
            // The ticked messages are taken before leaving multi-select. Leaving unticks every
            // message, so the list read afterwards would be empty.
            List<UiMessage> checked = adapter.getCheckedMessages();
            toggleMultiMessageMode(null);
            action.onClick(checked);
        });
        multiMessageActionContainerLinearLayout.addView(button);
    }

    /**
     * Enters multi-select with the message ticked, or leaves it.
     */
    public void toggleMultiMessageMode(UiMessage message) {
        // Each call flips the mode. The message is ticked only when entering, and before the
        // adapter rebinds, so its row shows the tick.
        boolean multi = !adapter.isMultiMessageMode();
        if (multi && message != null) {
            message.isChecked = true;
        }
        adapter.setMultiMessageMode(multi);
        // The action bar and the input swap places, so exactly one of them is visible.
        multiMessageActionContainerLinearLayout.setVisibility(multi ? View.VISIBLE : View.GONE);
        inputContainerLayout.setVisibility(multi ? View.GONE : View.VISIBLE);
    }

    private void addMessage(UiMessage message) {
        // Scrolls to the bottom only when the adapter actually added the message; a repeat leaves
        // the position alone.
        if (adapter.addMessage(message)) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers answer with the chosen item under "bean". A cancel or missing data sends
        // nothing.
        if (requestCode == REQUEST_NOTE && resultCode == Activity.RESULT_OK && data != null) {
            PhotoAlbumBean note = data.getParcelableExtra("bean");
            messageViewModel.sendMessage(conversation, null, new NoteMessageContent(note.getHyAlbumTitle(),
                note.getHyAlbumIntroduction(), note.getHyFileThumbnail(), note.getFolderId()));
        } else if (requestCode == REQUEST_CHANNEL_CARD && resultCode == Activity.RESULT_OK && data != null) {
            ChannelInfo channel = data.getParcelableExtra("bean");
            // The card is built from the channel's id, name and portrait plus the signed-in user's
            // id, and its name is then set again explicitly.
            CardMessageContent card = new CardMessageContent(3, channel.channelId, channel.name, channel.portrait, ChatManager.Instance().getUserId());
            card.setName(channel.name);
            messageViewModel.sendMessage(conversation, null, card);
        }
    }

    private void sendText() {
        // The text is trimmed first, so input of only spaces counts as empty and is neither sent
        // nor cleared.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Set<String> sensitiveWords = SensitiveWordEngine.getInstance().getMatchedKeywords(text);
        // Any match blocks the send and keeps the text in the input so it can be edited. The toast
        // lists the matched words.
        if (!sensitiveWords.isEmpty()) {
            ToastUtils.showShort("消息包含敏感词：" + TextUtils.join("、", sensitiveWords));
            return;
        }
        // The input is cleared before the send and is not restored if the send fails.
        editText.setText("");
        List<UserInfo> groupSendUsers = requireArguments().getParcelableArrayList("groupSendUsers");
        // A non-null users argument switches to group send, and this conversation is then not sent
        // to.
        if (groupSendUsers != null) {
            groupSend(groupSendUsers, text);
            return;
        }
        // A failure is only toasted; success needs no step here.
        messageViewModel.sendMessage(conversation, null, new TextMessageContent(text), new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
            }

            @Override
            public void onFail(int errorCode) {
                ToastUtils.showShort("发送失败");
            }

            @Override
            public void onPrepare(long messageId, long savedTime) {
            }
        });
    }

    /**
     * Sends the text to each user in a chat of its own. Once every send has answered (some may
     * have failed), it is kept as the group-send record ("groupSendId", or a new one titled
     * "groupSendTitle", else by the text), today's group-send count (SP "UID_<date><uid>", which
     * GroupSendActivity checks against the day's limit) goes up by one, and the screen closes.
     */
    private void groupSend(List<UserInfo> users, String text) {
        // uids and names stay in the same order as users, because the record stores them as two
        // parallel joined strings.
        List<String> uids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (UserInfo user : users) {
            uids.add(user.uid);
            names.add(!TextUtils.isEmpty(user.friendAlias) ? user.friendAlias : user.displayName);
        }
        groupSendActivity = requireActivity();
        // These are one-element arrays so the callbacks can change them. left counts the sends
        // still unanswered. For example, with 3 users and one failing send, the counter goes 3, 2,
        // 1, 0, failed becomes true, and groupSent runs once, on the last answer, whichever kind
        // it is. With no users nothing is sent and groupSent is never called.
        int[] left = {users.size()};
        boolean[] failed = {false};
        for (String uid : uids) {
            messageViewModel.sendMessage(new Conversation(Conversation.ConversationType.Single, uid, 0), null,
                new TextMessageContent(text), new SendMessageCallback() {
                    @Override
                    public void onSuccess(long messageUid, long timestamp) {
                        // failed[0] is passed rather than false because an earlier send may have
                        // failed.
                        if (--left[0] == 0) {
                            groupSent(uids, names, text, failed[0]);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        failed[0] = true;
                        if (--left[0] == 0) {
                            groupSent(uids, names, text, true);
                        }
                    }

                    @Override
                    public void onPrepare(long messageId, long savedTime) {
                    }
                });
        }
    }

    private void groupSent(List<String> uids, List<String> names, String text, boolean failed) {
        GroupSendDb<GroupSendInfo> dao = new GroupSendDbImp();
        // The same id lookup as the draft in onCreateView; a missing record is treated as a new
        // one.
        Long id = (Long) requireArguments().getSerializable("groupSendId");
        GroupSendInfo info = id != null ? dao.queryBySn(id) : null;
        String now = TimeUtils.getNowDateTime(null);
        if (info == null) {
            info = new GroupSendInfo();
            String title = requireArguments().getString("groupSendTitle");
            // Title, owner and create time are set only for a new record; an existing record keeps
            // its own.
            info.setTitle(title != null ? title : text);
            info.setUid(ChatManager.Instance().getUserId());
            info.setCreate_time(now);
        }
        // Recipients, names, content, type and update time are overwritten every time, for new and
        // existing records alike.
        info.setToUids(TextUtils.join("、", uids));
        info.setUserName(TextUtils.join("、", names));
        info.setContent(text);
        info.setMsgType(0);
        info.setUpdate_time(now);
        // A record read from the database has an id and is updated; a new one has no id until it
        // is inserted.
        if (info.getId() != null) {
            dao.update(info);
        } else {
            dao.insert(info);
        }
        // The key joins "UID_", the ISO date of the device's current day and the signed-in user
        // id. The count therefore starts over each day and is kept per user.
        String numKey = "UID_" + LocalDate.now().toString() + ChatManager.Instance().getUserId();
        SpUtils.getInstance().save(groupSendActivity, numKey, SpUtils.getInstance().getInt(groupSendActivity, numKey, 0) + 1);
        ToastUtils.showShort(failed ? "部分发送失败" : "群发成功");
        // Closes the activity captured in groupSend, which ends group-send mode.
        groupSendActivity.finish();
    }
}
