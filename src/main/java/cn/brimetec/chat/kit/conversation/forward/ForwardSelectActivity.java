/*
 * Lets the user pick up to forty chats and forwards the messages from the launching intent to each
 * of them. Two ForwardConversationFragment pages in a ViewPager2 (single chats and groups) report
 * checkbox changes through onConversation, which edits the shared conversations list.
 * SelectContactActivity instead reaches this screen through the static activity field: it writes
 * check changes into copyList with setConversationData, and saveConversationData swaps copyList
 * into conversations when it finishes. The toolbar button calls forward with the first selected
 * chat, which opens a prompt dialog. Confirming either forwards through ForwardViewModel or, when
 * shareImage is nonzero, sends the first message directly and lets sendMsg handle the rest.
 */
package cn.brimetec.chat.kit.conversation.forward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversation.pick.ForwardConversationFragment;
import cn.brimetec.chat.kit.conversationlist.HomeFragmentPagerAdapter;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.WfcTextUtils;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.wildfirechat.message.CompositeMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择一个或多个会话，转发
 */
public class ForwardSelectActivity extends BaseActivity implements ForwardConversationFragment.OnConversationListener {
    /**
     * Set in initViews and cleared in onDestroy, so pickers that check it for null stop calling in
     * once this screen is gone.
     */
    public static ForwardSelectActivity activity;
    HomeFragmentPagerAdapter adapter;
    ForwardConversationFragment fragment, fragment2;
    private List<Fragment> fragmentList;
    private int tabIndex;
    private View viewStates;
    ViewPager2 contentViewPager;
    private ImageView ivLine1, ivLine2, ivLine3, ivMsg, ivGroup, ivSeat;
    private EditText editText;

    private List<Message> messages;
    private ForwardViewModel forwardViewModel;
    private UserViewModel userViewModel;
    private GroupViewModel groupViewModel;
    /**
     * Mirrors conversations.size() after every selection change; the pickers get max - allNum +
     * already-picked-of-that-kind as their limit, e.g. 10 selected with 3 contacts gives a contact
     * limit of 40 - 10 + 3 = 33.
     */
    private int allNum;
    List<String> contactUserList;
    List<String> seatUserList;
    private int max = 40;
    /**
     * Keyed by target and split by kind; they are only written in onConversation.
     */
    private Set<String> setSeatId;
    private Set<String> setContactId;
    private Set<String> setGroupId;
    /**
     * The ordered selection. Element 0 supplies the dialog title and, when shareImage is set, the
     * target of the first direct send.
     */
    private List<Conversation> conversations;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forward;
    }

    @Override
    protected void initViews() {
        // A nonzero value switches the confirm action from ForwardViewModel to direct ChatManager
        // sends; it defaults to 0.
        shareImage=getIntent().getIntExtra("shareImage",0);
        // A list extra takes precedence, and the single "message" extra is only used as a
        // fallback.
        this.messages = getIntent().getParcelableArrayListExtra("messages");
        if (this.messages == null || this.messages.isEmpty()) {
            Message message = getIntent().getParcelableExtra("message");
            if (message != null) {
                this.messages = new ArrayList<>();
                this.messages.add(message);
            }
        }

        if (this.messages == null || this.messages.isEmpty()) {
            // finish() only schedules the close, so the rest of initViews still runs.
            finish();
        }

        forwardViewModel = new ViewModelProvider(this).get(ForwardViewModel.class);
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        activity = this;
        fragmentList = new ArrayList<>();
        setSeatId = new HashSet<>();
        setContactId = new HashSet<>();
        setGroupId = new HashSet<>();
        conversations = new ArrayList<>();
        ivLine1 = findViewById(R.id.iv_line_1);
        ivLine2 = findViewById(R.id.iv_line_2);
        ivLine3 = findViewById(R.id.iv_line_3);
        ivMsg = findViewById(R.id.iv_msg);
        ivGroup = findViewById(R.id.iv_group);
        ivSeat = findViewById(R.id.iv_seat);
        viewStates = findViewById(R.id.view_status);
        editText = findViewById(R.id.editText);
        contentViewPager = findViewById(R.id.contentViewPager);
        // The label shows selected/max and is rewritten on every selection change.
        toolbarRightTv.setText("完成(0/" + max + ")");

        // tabIndex is set before selectTab so the right tab is drawn; swipes update it through
        // onPageSelected.
        findViewById(R.id.ll_single).setOnClickListener((v) -> {
            tabIndex = 0;
            contentViewPager.setCurrentItem(0);
            selectTab();
        });
        findViewById(R.id.ll_group).setOnClickListener((v) -> {
            tabIndex = 1;
            contentViewPager.setCurrentItem(1);
            selectTab();
        });
        //分享群组
        findViewById(R.id.ll_1).setOnClickListener((v) -> {
            Intent intent = new Intent(this, GroupListActivity.class);
            intent.putExtra("more", true);
            // Group targets already selected are passed as preselection, and their count is added
            // back to the limit because the picker counts them again.
            List<String> listGroup = getPutList(2);
            intent.putStringArrayListExtra("list", (ArrayList<String>) listGroup);
            intent.putExtra("max", max - allNum + listGroup.size());
            startActivityForResult(intent, 1);

            // The picker edits a copy of the current selection; conversations changes only when
            // saveConversationData runs.
            copyList.clear();
            copyList.addAll(conversations);
        });
        //分享联系人
        findViewById(R.id.ll_3).setOnClickListener((v) -> {
            List<String> listFriend = getPutList(1);
            Intent intent = new Intent(this, SelectContactActivity.class);
            intent.putExtra("max", max - allNum + listFriend.size());
            intent.putStringArrayListExtra("list", (ArrayList<String>) listFriend);
            startActivityForResult(intent, 3);
            copyList.clear();
            copyList.addAll(conversations);
        });
        //分享客服
        findViewById(R.id.ll_2).setOnClickListener((v) -> {
            // Position 3 collects single-chat targets containing "Seat" or "seat", and shareType 1
            // puts the picker in seat mode.
            List<String> listSeat = getPutList(3);

            Intent intent = new Intent(this, SelectContactActivity.class);
            intent.putExtra("max", max - allNum + listSeat.size());
            intent.putExtra("shareType", 1);
            intent.putStringArrayListExtra("list", (ArrayList<String>) listSeat);
            startActivityForResult(intent, 2);

            copyList.clear();
            copyList.addAll(conversations);
        });

        // The "type" argument (1 contacts, 2 groups) matches the conversationType later passed to
        // onConversation.
        fragment = new ForwardConversationFragment();
        Bundle b1 = new Bundle();
        b1.putInt("type", 1);
        fragment.setArguments(b1);
        fragment.setListener(this);
        fragmentList.add(fragment);

        fragment2 = new ForwardConversationFragment();
        Bundle b2 = new Bundle();
        b2.putInt("type", 2);
        fragment2.setListener(this);
        fragment2.setArguments(b2);
        fragmentList.add(fragment2);

        // Both pages are kept alive, so the searchText calls below reach created fragments.
        contentViewPager.setOffscreenPageLimit(2);
        adapter = new HomeFragmentPagerAdapter(this, fragmentList);
        contentViewPager.setAdapter(adapter);
        contentViewPager.setUserInputEnabled(true);

        contentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabIndex = position;
                selectTab();
            }
        });
        // Only the first selected chat is passed; forward still uses the whole list for its label
        // and for the actual sends.
        toolbarRightTv.setOnClickListener((v) -> {
            if (conversations.size() > 0) {
                forward(conversations.get(0));
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters both pages with the same text.
                String search = editText.getText().toString();
                LogUtil.e("aaaa", search);
                fragment.searchText(search);
                fragment2.searchText(search);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Indexes 0 and 1 show the matching underline and icon. Index 2 highlights the seat icon with
     * every underline hidden.
     */
    private void selectTab() {
        if (tabIndex == 0) {
            ivLine1.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.INVISIBLE);
            ivLine3.setVisibility(View.INVISIBLE);
            ivMsg.setImageResource(R.mipmap.home_msg_tab_yes);
            ivGroup.setImageResource(R.mipmap.home_group_tab_no);
            ivSeat.setImageResource(R.mipmap.home_seat_tab_no);
        }
        if (tabIndex == 1) {
            ivLine2.setVisibility(View.VISIBLE);
            ivLine1.setVisibility(View.INVISIBLE);
            ivLine3.setVisibility(View.INVISIBLE);
            ivMsg.setImageResource(R.mipmap.home_msg_tab_no);
            ivGroup.setImageResource(R.mipmap.home_group_tab_yes);
            ivSeat.setImageResource(R.mipmap.home_seat_tab_no);
        }
        if (tabIndex == 2) {
            ivLine3.setVisibility(View.INVISIBLE);
            ivLine2.setVisibility(View.INVISIBLE);
            ivLine1.setVisibility(View.INVISIBLE);
            ivMsg.setImageResource(R.mipmap.home_msg_tab_no);
            ivGroup.setImageResource(R.mipmap.home_group_tab_no);
            ivSeat.setImageResource(R.mipmap.home_seat_tab_yes);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }

        ImmersionBar.with(this)
            .statusBarView(viewStates)
            .statusBarDarkFont(true, 1.0f)
            .init();
    }

    @Override
    protected String getToolbarRightText() {
        return "选择";
    }

    @Override
    protected int getToolbarRightTvColor() {
        return this.getResources().getColor(R.color.color_text);
    }

    @Override
    protected String getToolbarTitleText() {
        return "选择好友";
    }

    @Override
    public void onConversation(List<Conversation> conversationList, ConversationInfo info, int conversationType) {
        if (conversationType == 1) {
            if (info.isSelect) {
                setContactId.add(info.conversation.target);
                conversations.add(info.conversation);
            } else {
                setContactId.remove(info.conversation.target);
                removeConversation(info.conversation);
            }
        }
        if (conversationType == 2) {
            if (info.isSelect) {
                setGroupId.add(info.conversation.target);
                conversations.add(info.conversation);
            } else {
                setGroupId.remove(info.conversation.target);
                removeConversation(info.conversation);
            }
        }
        if (conversationType == 3) {
            if (info.isSelect) {
                setSeatId.add(info.conversation.target);
                conversations.add(info.conversation);
            } else {
                setSeatId.remove(info.conversation.target);
                removeConversation(info.conversation);
            }
        }
        allNum = conversations.size();
        toolbarRightTv.setText("完成(" + allNum + "/" + max + ")");
    }

    /**
     * Matches on target alone, ignoring conversation type. It removes the first match and breaks
     * at once, which avoids a ConcurrentModificationException from the for-each iterator.
     */
    private void removeConversation(Conversation conversation) {
        for (Conversation con : conversations) {
            if (con.target.equals(conversation.target)) {
                conversations.remove(con);
                break;
            }
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    public int getAllNum() {
        return allNum;
    }

    /**
     * Working copy of the selection. A picker launch seeds it and saveConversationData consumes
     * it.
     */
    private List<Conversation> copyList = new ArrayList<>();
    private int shareImage;

    /**
     * Called by the pickers on each check change. Unchecking removes the first copy entry whose
     * target equals the given target, and the break avoids
     * ConcurrentModificationException.
     */
    public void setConversationData(Conversation conversation, boolean isSelect) {
        if (!isSelect) {
            for (Conversation con : copyList) {
                if (con.target.equals(conversation.target)) {
                    copyList.remove(con);
                    break;
                }
            }
            return;
        }
        copyList.add(conversation);
    }

    /**
     * 1 - 获取联系人， 2- 群组  ，3，客服
     *
     * @param position
     */
    public void saveConversationData(int position) {
        LogUtil.e("copyList---" + copyList.size());
        LogUtil.e("conversations---" + conversations.size());
        conversations.clear();
        conversations.addAll(copyList);
        copyList.clear();
        allNum = conversations.size();
        toolbarRightTv.setText("完成(" + allNum + "/" + max + ")");
        ArrayList<String> listGroup = getPutList(position);
        if (position == 1) {
            fragment.setListGroup(listGroup);
        }
        if (position == 2) {
            fragment2.setListGroup(listGroup);
        }

    }

    /**
     * Position 2 collects group targets, 1 collects single targets without "Seat"/"seat", and any
     * other value collects single targets that contain it. E.g. single targets "u1" and "seat9"
     * give [u1] for 1 and [seat9] for 3.
     */
    private ArrayList<String> getPutList(int position) {
        ArrayList<String> listGroup = new ArrayList<>();
        for (Conversation con : conversations) {
            if (position == 2) {  //群组
                if (con.type == Conversation.ConversationType.Group) {
                    listGroup.add(con.target);
                }
            } else {  //联系人
                if (con.type == Conversation.ConversationType.Single) {
                    //客服分享 position ==3
                    if (position == 1) {
                        if (!con.target.contains("Seat") && !con.target.contains("seat")) {
                            listGroup.add(con.target);
                        }
                    } else if (con.target.contains("Seat") || con.target.contains("seat")) {
                        listGroup.add(con.target);
                    }
                }
            }
        }
        return listGroup;
    }

    /**
     * The title is the user's display name, or the group remark falling back to its name. With
     * more than one selection the count is appended, e.g. three chats give name + "等3聊天". Types
     * other than Single and Group open no dialog.
     */
    public void forward(Conversation conversation) {
        switch (conversation.type) {
            case Single:
                UserInfo targetUser = userViewModel.getUserInfo(conversation.target, false);
                String conversationName = targetUser.displayName;
                if (conversations.size() > 1) {
                    conversationName += "等" + conversations.size() + "聊天";
                    forward(conversationName, targetUser.portrait, conversation);
                } else {
                    forward(conversationName, targetUser.portrait, conversation);
                }
                break;
            case Group:
                GroupInfo groupInfo = groupViewModel.getGroupInfo(conversation.target, false);
                conversationName = !TextUtils.isEmpty(groupInfo.remark) ? groupInfo.remark : groupInfo.name;
                if (conversations.size() > 1) {
                    conversationName += "等" + conversations.size() + "聊天";
                    forward(conversationName, groupInfo.portrait, conversation);
                } else {
                    forward(conversationName, groupInfo.portrait, conversation);
                }

                break;
            default:
                break;
        }

    }

    /**
     * One image or video shows its thumbnail, and one composite message shows the chat-record
     * string with its title. Any other single message shows its digest converted from HTML, and
     * several messages show the batch string with their count.
     */
    private void forward(String conversationName, String conversationPortrait, Conversation conversation) {
        ForwardPromptView view = new ForwardPromptView(this);
        if (messages.size() == 1) {
            Message message = messages.get(0);
            if (message.content instanceof ImageMessageContent) {
                view.bind(conversationName, conversationPortrait, ((ImageMessageContent) message.content).getThumbnail());
            } else if (message.content instanceof VideoMessageContent) {
                view.bind(conversationName, conversationPortrait, ((VideoMessageContent) message.content).getThumbnail());
            } else if (message.content instanceof CompositeMessageContent) {
                view.bind(conversationName, conversationPortrait, getString(R.string.forward_chat_record, ((CompositeMessageContent) message.content).getTitle()));
            } else {
                view.bind(conversationName, conversationPortrait, WfcTextUtils.htmlToText(message.digest()));
            }
        } else {
            view.bind(conversationName, conversationPortrait, getString(R.string.forward_batch_messages, messages.size()));
        }


        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .customView(view, false)
            .negativeText(R.string.forward_cancel)
            .positiveText(R.string.forward_send)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    Message msg = null;
                    // Text typed in the prompt becomes an extra text message appended to messages,
                    // so it is sent after the forwarded ones.
                    if (!TextUtils.isEmpty(view.getEditText())) {
                        TextMessageContent messageContent = new TextMessageContent(view.getEditText());
                        msg = new Message();
                        msg.content = messageContent;
                    }

                    if (msg != null) {
                        messages.add(msg);
                    }
                    final Message typedMsg = msg;

                    // Each selected chat is forwarded all messages. The observer is empty, so
                    // results are ignored, and the toast and finish happen on the last iteration
                    // without waiting for them.
                    if (shareImage == 0) {
                        int i = 0;
                        for (Conversation conversation : conversations) {
                            i++;
                            forwardViewModel.forward(conversation, messages.toArray(new Message[0])).observe(ForwardSelectActivity.this, integerOperateResult -> {

                            });
                            if (i == conversations.size()) {
                                ToastUtils.showShort(getString(R.string.forward_success));
                                finish();
                            }
                        }
                    } else {
                        // The first message goes to the first target only. On success, the stored
                        // copy fetched by its uid replaces it, and sendMsg covers the remaining
                        // messages and targets.
                        Message message = messages.get(0);
                        message.conversation = conversations.get(0);
                        MLoadingDialog.show(ForwardSelectActivity.this, "发送中...");
                        ChatManager.Instance().sendMessage(message, new SendMessageCallback() {
                            @Override
                            public void onSuccess(long messageUid, long timestamp) {
                                Message message = ChatManager.Instance().getMessageByUid(messageUid);
                                messages.remove(0);
                                messages.add(0, message);
                                sendMsg(messages);
                            }

                            @Override
                            public void onFail(int errorCode) {
                                // The typed text message is removed on failure so another confirm
                                // does not append a second copy.
                                if (typedMsg != null) {
                                    messages.remove(typedMsg);
                                }
                                MLoadingDialog.cancelAllLoadingDialog();
                                ToastUtils.showShort(getString(R.string.forward_failed, errorCode));
                            }

                            @Override
                            public void onPrepare(long messageId, long savedTime) {
                            }
                        });
                    }
                }
            })
            .build();
        dialog.show();
    }

    /**
     * Created during construction on the main thread, so posted sends run on its looper.
     */
    private Handler handler = new Handler();

    private void sendMsg(List<Message> messages) {
        // Skips the first message for the first target because it has already been sent there.
        // Every send is posted with the same 100 ms delay, so they run back to back after this
        // method has already called finish.
        for (int i = 0; i < conversations.size(); i++) {
            // E.g. 2 targets and 3 messages post messages 1 and 2 for the first target and
            // messages 0, 1 and 2 for the second, five sends in all.
            for (int j = i == 0 ? 1 : 0; j < messages.size(); j++) {
                Message message = messages.get(j);
                Conversation target = conversations.get(i);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // the same message is reused, so set its target right before each delayed send
                        message.conversation = target;
                        ChatManager.Instance().sendMessage(message, null);
                    }
                }, 100);
            }
        }
        MLoadingDialog.cancelAllLoadingDialog();
        ToastUtils.showShort(getString(R.string.forward_success));
        finish();
    }
}
