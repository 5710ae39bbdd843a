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
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.NoteMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.SendMessageCallback;

/**
 * The messages of one conversation (arguments "conversation", "toFocusMessageId"), newest at the
 * bottom, and an input that sends text (not one with a sensitive word) and has the "+" menu. New
 * messages, sent or received, are added as they come. Screenshots taken meanwhile are told. In
 * multi-select the input gives way to the bar of multi-message actions.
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
    private Conversation conversation;
    private RecyclerView recyclerView;
    private EditText editText;
    private ConversationMessageAdapter adapter;
    private ConversationViewModel conversationViewModel;
    private MessageViewModel messageViewModel;
    private View inputContainerLayout;
    private LinearLayout multiMessageActionContainerLinearLayout;
    private final List<MultiMessageAction> multiMessageActions = Arrays.asList(new ForwardMessageAction(), new CannelMessageAction());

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
        view.findViewById(R.id.plusButton).setOnClickListener(new ConversationPlusPanel(this, conversation)::show);
        getViewLifecycleOwner().getLifecycle().addObserver(new ScreenshotNotice(requireActivity(), conversation));
        inputContainerLayout = view.findViewById(R.id.inputContainerLayout);
        multiMessageActionContainerLinearLayout = view.findViewById(R.id.multiMessageActionContainerLinearLayout);
        for (MultiMessageAction action : multiMessageActions) {
            if (!action.filter(conversation)) {
                action.onBind(this, conversation);
                addMultiMessageAction(inflater, action);
            }
        }

        conversationViewModel = WfcUIKit.getAppScopeViewModel(ConversationViewModel.class);
        messageViewModel = WfcUIKit.getAppScopeViewModel(MessageViewModel.class);
        conversationViewModel.getMessages(conversation).observe(getViewLifecycleOwner(), messages -> {
            adapter.setMessages(messages);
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
            if (message != sentBefore && conversation.equals(message.message.conversation)) {
                addMessage(message);
            }
        });
        Conversation clearedBefore = conversationViewModel.clearMessageLiveData().getValue();
        conversationViewModel.clearMessageLiveData().observe(getViewLifecycleOwner(), cleared -> {
            if (cleared != clearedBefore && conversation.equals(cleared)) {
                adapter.setMessages(Collections.emptyList());
            }
        });
        ChatManager.Instance().addOnReceiveMessageListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        for (Message message : messages) {
            if (conversation.equals(message.conversation)) {
                addMessage(new UiMessage(message));
            }
        }
    }

    private void addMultiMessageAction(LayoutInflater inflater, MultiMessageAction action) {
        View button = inflater.inflate(R.layout.conversation_multi_message_action, multiMessageActionContainerLinearLayout, false);
        ((ImageView) button.findViewById(R.id.iconImageView)).setImageResource(action.iconResId());
        ((TextView) button.findViewById(R.id.titleTextView)).setText(action.title(getContext()));
        button.setOnClickListener(v -> {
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
        boolean multi = !adapter.isMultiMessageMode();
        if (multi && message != null) {
            message.isChecked = true;
        }
        adapter.setMultiMessageMode(multi);
        multiMessageActionContainerLinearLayout.setVisibility(multi ? View.VISIBLE : View.GONE);
        inputContainerLayout.setVisibility(multi ? View.GONE : View.VISIBLE);
    }

    private void addMessage(UiMessage message) {
        if (adapter.addMessage(message)) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTE && resultCode == Activity.RESULT_OK && data != null) {
            PhotoAlbumBean note = data.getParcelableExtra("bean");
            messageViewModel.sendMessage(conversation, null, new NoteMessageContent(note.getHyAlbumTitle(),
                note.getHyAlbumIntroduction(), note.getHyFileThumbnail(), note.getFolderId()));
        } else if (requestCode == REQUEST_CHANNEL_CARD && resultCode == Activity.RESULT_OK && data != null) {
            ChannelInfo channel = data.getParcelableExtra("bean");
            CardMessageContent card = new CardMessageContent(3, channel.channelId, channel.name, channel.portrait, ChatManager.Instance().getUserId());
            card.setName(channel.name);
            messageViewModel.sendMessage(conversation, null, card);
        }
    }

    private void sendText() {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Set<String> sensitiveWords = SensitiveWordEngine.getInstance().getMatchedKeywords(text);
        if (!sensitiveWords.isEmpty()) {
            ToastUtils.showShort("消息包含敏感词：" + TextUtils.join("、", sensitiveWords));
            return;
        }
        editText.setText("");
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
}
