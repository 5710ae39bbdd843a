/*
 * Runs a channel administration screen. It loads a channel either from a parcelable ChannelInfo
 * extra or by id through ChannelViewModel, fills the portrait, name and description views, and
 * wires each row to a server call or to another screen. Local settings held in channelExtraBean
 * (verification flag, QR version, manager id) are serialized to JSON and written back as the
 * channel's extra field by setOpenVerify, while the verification, management-switch and QR-version
 * settings also go to HttpService endpoints. Both switches flip at once on click and are flipped
 * back when the server rejects the change. bindViews must run before init, and onResume refreshes
 * the blacklist count on every return.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.ChannelAdminBean;
import cn.brimetec.chat.kit.bean.ChannelExtraBean;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.conversation.ConversationViewModel;
import cn.brimetec.chat.kit.conversation.forward.ForwardPromptView;
import cn.brimetec.chat.kit.events.ChannelCloseEvent;
import cn.brimetec.chat.kit.group.GroupSetInfo;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.qrcode.QRCodeActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.JsonUitl;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.notification.ChannelCleanMsgNotificationContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.ModifyChannelInfoType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.SendMessageCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gyf.immersionbar.ImmersionBar;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 频道管理
 * **/
public class ChannelManagerActivity extends BaseActivity {
    /**
     * Passed to ImagePicker in portraitClick and matched in onActivityResult. It must stay
     * distinct from the literal 100 that onActivityResult uses for a picked user card.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 110;
    private ConversationViewModel conversationViewModel;
    EditText channelDescTextView;
    Button followChannelButton;
    SwitchMaterial numSwitchButton;
    OptionItemView allUser;
    OptionItemView clean;
    OptionItemView blacklist;
    OptionItemView manageUser;
    SwitchMaterial silentSwitchButton;
    ImageView portraitImageView;
    EditText channelTextView;
    View viewStatus;
    /**
     * Read from the "conversationInfo" extra in bindViews and used only by cleanSendMsg, which
     * clears that conversation's messages after the clear notification is sent.
     */
    private ConversationInfo conversationInfo;
    private ChannelViewModel channelViewModel;
    /**
     * Starts as an empty bean in bindViews. init replaces it when the channel's extra JSON is
     * non-empty, and selectChannelInfo later overwrites its version with the server's QR code
     * version.
     */
    private ChannelExtraBean channelExtraBean;
    /**
     * Set only for non-owners, from isListenedChannel in init. It picks the direction of the
     * listenChannel call and the wording of the progress and result messages in
     * followChannelButtonClick.
     */
    private boolean isFollowed = false;
    private MessageViewModel messageViewModel;
    /**
     * Filled only when no ChannelInfo extra was passed. onResume falls back to it while
     * channelInfo is still null.
     */
    String channelId;
    private cn.wildfirechat.model.ChannelInfo channelInfo;
    /**
     * Becomes 2 only in init's lookup-by-id branch when the owner is the current user, and 1 when
     * getPrims hears "admin" from the server. It is forwarded unchanged to
     * GroupSubscribeUserActivity.
     */
    private int manager=0;//是否是频母版——1管理员 0 不是 2群主
    /**
     * Stays at 5 unless selectChannelInfo finds authentication or the management switch enabled,
     * in which case it takes the server's maxChannelAdmin. It is forwarded as the "maxManager"
     * extra.
     */
    private int maxManager=5;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.channel_nanager_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Views must be bound first, because init writes to them and replaces the channelExtraBean
        // that bindViews creates.
        bindViews();
        init();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Uses the loaded channel's id when there is one, otherwise the raw id from the intent, so
        // the blacklist count is refetched each time the screen returns to the foreground.
        selectData(channelInfo != null ? channelInfo.channelId : channelId);
    }


    private void bindViews() {
        // May be null if the caller did not supply it. It is only dereferenced later, inside
        // cleanSendMsg's success callback.
        conversationInfo = getIntent().getParcelableExtra("conversationInfo");
        channelExtraBean = new ChannelExtraBean();
        // Hidden here and shown again by init only when the current user owns the channel.
        toolbarRightTv.setVisibility(View.GONE);
        portraitImageView = findViewById(R.id.portraitImageView);
        channelTextView = findViewById(R.id.channelNameTextView);
        channelDescTextView = findViewById(R.id.channelDescTextView);
        followChannelButton = findViewById(R.id.followChannelButton);
        numSwitchButton = findViewById(R.id.numSwitchButton);
        allUser = findViewById(R.id.allUser);
        clean = findViewById(R.id.clean);
        blacklist = findViewById(R.id.blacklist);
        manageUser = findViewById(R.id.manageUser);
        silentSwitchButton = findViewById(R.id.silentSwitchButton);
        viewStatus = findViewById(R.id.view_status);
        conversationViewModel = WfcUIKit.getAppScopeViewModel(ConversationViewModel.class);
        followChannelButton.setOnClickListener(v -> {
            // This button opens the dissolve confirmation, not the follow toggle.
            destoryChannelTip();
        });
        silentSwitchButton.setOnClickListener(v -> {//鉴权设置
            // The switch has already toggled by the time the click fires, so isChecked reflects
            // the new wanted state. The flag is stored in the bean, the whole bean is written as
            // the channel extra, and then the authentication endpoint is called; that endpoint's
            // callbacks undo both on failure.
            if (silentSwitchButton.isChecked()){
                channelExtraBean.setOpenVerify(1);
            }else {
                channelExtraBean.setOpenVerify(0);
            }
            setOpenVerify();
            openChannelAuthenticate(channelInfo.channelId,channelExtraBean.getOpenVerify());
        });
        numSwitchButton.setOnClickListener(v -> {
            // Maps the new checked state to 1 (on) or 0 (off) for the management-switch endpoint,
            // which reverts the switch if the request fails.
            int status = numSwitchButton.isChecked()?1:0;
            setManagementSwitch(channelInfo.channelId,status);
        });
        findViewById(R.id.tv_change_link).setOnClickListener(v -> {//更新频道链接版本号
            // The current millisecond count becomes the QR version; for example 123456789 becomes
            // the string "123456789". It is stored in the bean, which feeds showChannelQRCode and
            // sendCard, then sent to the server, and the bean is written back into the channel
            // extra.
            long version = System.currentTimeMillis();
            channelExtraBean.setVersion(version+"");
            setChannelCodeVersion(channelInfo.channelId,version);
            setOpenVerify();
        });
        findViewById(R.id.blacklist).setOnClickListener(v->{//黑名单
            Intent intent = new Intent(this,ChannelManagerListActivity.class);
            intent.putExtra("channelId",channelInfo.channelId);
            intent.putExtra("blacklist",true);
            startActivity(intent);
        });
        findViewById(R.id.clean).setOnClickListener(v->{//清空
            clearMessage();
        });
        findViewById(R.id.allUser).setOnClickListener(v->{//所有用户
            Intent intent = new Intent(this,GroupSubscribeUserActivity.class);
            intent.putExtra("channel",channelInfo.channelId);
            intent.putExtra("manager",manager);
            intent.putExtra("maxManager",maxManager);
            startActivity(intent);
        });
        manageUser.setOnClickListener(v -> {//管理用户
            Intent intent = new Intent(this,ChannelManagerListActivity.class);
            intent.putExtra("channelId",channelInfo.channelId);
            // Joins the owner id and the bean's manager id with a comma; owner "u1" and manager
            // "u2" give "u1,u2".
            intent.putExtra("userId",channelInfo.owner+","+channelExtraBean.getManagerId());
            startActivity(intent);
        });
        findViewById(R.id.tv_share).setOnClickListener(v -> {//频道二维码
            showChannelQRCode();
        });
        // The name is saved only when the field loses focus and is non-empty, so clearing the
        // field never sends an empty name. dispatchTouchEvent and onBackPressed move focus away to
        // trigger this save.
        channelTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    if (!TextUtils.isEmpty(channelTextView.getText().toString())){
                        channelViewModel.updateChannel(channelInfo.channelId, ModifyChannelInfoType.Modify_Channel_Name, channelTextView.getText().toString());
                    }
                }
            }
        });
        channelDescTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    // Skips the placeholder text that init shows for an empty description, so the
                    // placeholder is never saved as a real description.
                    if (!TextUtils.isEmpty(channelDescTextView.getText().toString()) && !getString(R.string.channel_empty_desc).equals(channelDescTextView.getText().toString())){
                        channelViewModel.updateChannel(channelInfo.channelId, ModifyChannelInfoType.Modify_Channel_Desc, channelDescTextView.getText().toString());
                    }
                }
            }
        });

        portraitImageView.setOnClickListener(v->{
            portraitClick();
        });


    }
    /**
     * Asks the server for the current user's permission on this channel. Only the value "admin"
     * changes manager, to 1; any other value, a null body or a failure leaves it as it was. init
     * calls this only for non-owners.
     */
    private void getPrims() {
        HttpService.Instance().iHaveTheCurrentChannelPermission(channelInfo.channelId, new SimpleCallback<ChannelAdminBean>() {
            @Override
            public void onUiSuccess(ChannelAdminBean channelBean) {
                if (channelBean!=null){
                    if ("admin".equals(channelBean.getPermission())){
                        manager=1;
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });

    }

    void portraitClick(){
        // The chosen image comes back through onActivityResult under REQUEST_CODE_PICK_IMAGE.
        ImagePicker.picker().pick(this, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        Intent intent = getIntent();
        // A ChannelInfo extra takes priority; the "channelId" extra is used only when it is
        // absent.
        channelInfo = intent.getParcelableExtra("channelInfo");
        channelViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        if (channelInfo == null) {
            channelId = intent.getStringExtra("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                // Only the lookup-by-id branch sets manager to 2 and fetches the server-side
                // settings. Callers that pass a ChannelInfo keep manager at 0, and the switches
                // are not preset from the server.
                channelInfo = channelViewModel.getChannelInfo(channelId, true);
                if (channelInfo.owner.equals(ChatManager.Instance().getUserId())) {
                    manager = 2;
                }
                selectChannelInfo(channelInfo.channelId);
                if (!TextUtils.isEmpty(channelInfo.extra)){
                    channelExtraBean = JsonUitl.stringToObject(channelInfo.extra,ChannelExtraBean.class);
                }
            }
        } else {
            // In this branch an owner only gets the dissolve button revealed; the same check runs
            // again below for both branches.
            if (channelInfo.owner.equals(ChatManager.Instance().getUserId())) {
                followChannelButton.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(channelInfo.extra)){
                channelExtraBean = JsonUitl.stringToObject(channelInfo.extra,ChannelExtraBean.class);
            }
        }
        // Reached when neither extra produced a channel, for example when the id extra is empty.
        // Returning stops the view binding below from dereferencing null.
        if (channelInfo == null) {
            finish();
            return;
        }

        Glide.with(this).load(channelInfo.portrait).apply(new RequestOptions().placeholder(R.mipmap.app_logo)).into(portraitImageView);

        channelTextView.setText(channelInfo.name);
        // An empty description shows the placeholder string, which the description focus listener
        // then refuses to save.
        channelDescTextView.setText(TextUtils.isEmpty(channelInfo.desc) ? getString(R.string.channel_empty_desc) : channelInfo.desc);
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // Owners see the dissolve button and the toolbar text. Non-owners instead get their follow
        // state and an asynchronous permission check.
        if (channelInfo.owner.equals(userViewModel.getUserId())) {
            followChannelButton.setVisibility(View.VISIBLE);
            toolbarRightTv.setVisibility(View.VISIBLE);
        } else {
            isFollowed = channelViewModel.isListenedChannel(channelInfo.channelId);
            getPrims();
        }
    }

    void followChannelButtonClick() {
        // The label is chosen before the call, so both the progress text and the result toast
        // describe the state at the moment of the tap.
        String follow = getString(isFollowed ? R.string.channel_following : R.string.channel_not_following);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content(getString(R.string.channel_following_status, follow))
            .progress(true, 100)
            .cancelable(false)
            .build();
        dialog.show();

        // Asks for the opposite of the current follow state. The progress dialog cannot be
        // cancelled and closes only when the LiveData reports a result; on success the screen
        // finishes, and on failure it stays open.
        channelViewModel.listenChannel(channelInfo.channelId, !isFollowed)
            .observe(this, operateResult -> {
                dialog.dismiss();
                if (operateResult.isSuccess()) {
                    Toast.makeText(this, getString(R.string.channel_following_success, follow), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.channel_following_failed, follow), Toast.LENGTH_SHORT).show();
                }
            });
    }
    /**
     * Confirmation dialog: cancelling does nothing, and only confirming calls destoryChannel.
     */
    private void destoryChannelTip(){
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("解散提示")
                .setContent("您确定解散当前频道吗？")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                    destoryChannel();
                });
        BaseDialog baseDialog = builder.create();
        baseDialog.show();
    }
    private void destoryChannel(){
        // On success the local channel conversation is removed, a ChannelCloseEvent is posted on
        // the default EventBus for other subscribers, and the screen finishes. On failure the
        // screen stays open with a toast.
        ChatManager.Instance().destoryChannel(channelInfo.channelId, new GeneralCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort("解散成功");
                ChatManager.Instance().removeConversation(new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0), true);
                EventBus.getDefault().post(new ChannelCloseEvent());
                finish();
            }

            @Override
            public void onFail(int i) {
                ToastUtils.showShort("解散失败");
            }
        });

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected int getToolbarBackground() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status-bar styling once the activity is already finishing; init calls finish when
        // no channel could be loaded.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
            .statusBarView(viewStatus)
            .statusBarDarkFont(true, 0.2f)
            .init();

    }

    private void setOpenVerify(){//当前频道鉴权
        // Writes the whole bean as JSON into the channel extra, replacing the previous extra. Both
        // callbacks are empty, so the result of this write is not shown to the user.
        ChatManager.Instance().modifyChannelInfo(channelInfo.channelId, ModifyChannelInfoType.Modify_Channel_Extra, JsonUitl.objectToString(channelExtraBean), new GeneralCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
            }
        });

    }
    void clearMessage() {
        // Item position 0 means the local conversation and 1 the remote one; the position is
        // passed straight through to cleanSendMsg.
        new MaterialDialog.Builder(this)
            .items(getString(R.string.clear_local_conversation), getString(R.string.clear_remote_conversation))
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    cleanSendMsg(position);
                }
            })
            .show();
    }
    private void cleanSendMsg(int position){
        // A clear notification is sent to the channel first, with notifyType as the position
        // string "0" or "1". Messages are cleared, locally or remotely, and the channel
        // conversation is removed only after the send succeeds. On failure nothing is cleared and
        // a toast shows the error code.
        ChannelCleanMsgNotificationContent channelCleanMsgNotificationContent = new ChannelCleanMsgNotificationContent();
        channelCleanMsgNotificationContent.operateUser = ChatManager.Instance().getUserId();
        channelCleanMsgNotificationContent.notifyType = position+"";
        Conversation conversation = new Conversation(Conversation.ConversationType.Channel,channelInfo.channelId,0);
        messageViewModel.sendMessage(conversation,null,channelCleanMsgNotificationContent,new SendMessageCallback(){
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                LogUtil.e("onSuccess------"+messageUid);
                if (position ==0){
                    conversationViewModel.clearConversationMessage(conversationInfo.conversation);
                }else {
                    conversationViewModel.clearRemoteConversationMessage(conversationInfo.conversation);
                }
                ChatManager.Instance().removeConversation(new Conversation(Conversation.ConversationType.Channel,channelInfo.channelId,0), true);
            }
            @Override
            public void onFail(int errorCode) {
                LogUtil.e("onFail------"+errorCode);
                ToastUtils.showShort("清空内容失败"+errorCode);
            }
            @Override
            public void onPrepare(long messageId, long savedTime) {
                LogUtil.e("onPrepare------"+savedTime);
            }
        });
    }

    void showChannelQRCode(){
        String version = "";
        if (channelExtraBean!=null){
            version = channelExtraBean.getVersion();
        }
        String qrCode = "wildfirechat://channel/" + channelInfo.channelId+"?from="+ChatManager.Instance().getUserId()+"&version="+version;
        Intent intent = QRCodeActivity.buildQRCodeIntent(this, this.getString(R.string.channel_qr_code_title), channelInfo.portrait, qrCode, channelInfo.name,"2");
        startActivity(intent);
    }
    /**
     * Shows a preview of the picked user, using the friend alias when one is set and the display
     * name otherwise. Confirming sends a channel card carrying {"version": the bean's version} in
     * its extra to a single chat with that user, then any note typed in the preview as a separate
     * text message.
     */
    private void sendCard(UserInfo userInfo) {
        ForwardPromptView cardView = new ForwardPromptView(this);
        ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), false);
        String extra = getString(R.string.user_card_channel) + channelInfo.name;
        cardView.bind(TextUtils.isEmpty(userInfo.friendAlias)?userInfo.displayName : userInfo.friendAlias, userInfo.portrait, extra);
        //发送名片
        new MaterialDialog
                .Builder(this)
                .customView(cardView,false)
                .negativeText(R.string.user_card_cancel)
                .positiveText(R.string.user_card_send)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        CardMessageContent cardMessageContent = new CardMessageContent(3, channelInfo.channelId,channelInfo.name,channelInfo.portrait, ChatManager.Instance().getUserId());
                        cardMessageContent.setName(channelInfo.name);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("version",channelExtraBean.getVersion());
                        cardMessageContent.extra = jsonObject.toString();
                        // The card goes to a one-to-one conversation with the picked user, not to
                        // the channel.
                        Conversation conversation = new Conversation(Conversation.ConversationType.Single, userInfo.uid,0);
                        messageViewModel.sendMessage(conversation,null,cardMessageContent,new SendMessageCallback(){
                            @Override
                            public void onSuccess(long messageUid, long timestamp) {
                                ToastUtils.showShort(R.string.send_success);
                            }
                            @Override
                            public void onFail(int errorCode) {
                                ToastUtils.showShort(R.string.send_fail);
                            }
                            @Override
                            public void onPrepare(long messageId, long savedTime) {
                            }
                        });
                        if (!TextUtils.isEmpty(cardView.getEditText())){
                            TextMessageContent textMessageContent =  new TextMessageContent(cardView.getEditText());
                            messageViewModel.sendMessage(conversation,null,textMessageContent);
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK is passed to the superclass without further handling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of picking a user; a non-null userInfo leads to the card-sending dialog.
                case 100:
                    UserInfo userInfo = data.getParcelableExtra("userInfo");
                    if (userInfo != null) {
                        sendCard(userInfo);
                    }
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                     // Only the first picked item's path is used. It is shown in the portrait view
                     // right away, before the upload started by updateImage has finished.
                     ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    String uri = images.get(0).path;
                    Glide.with(this).load(uri).apply(new RequestOptions().placeholder(R.mipmap.avatar_def).centerCrop()).into(portraitImageView);
                    updateImage(uri);
                }
                break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * The server settings preset the switches: authenticate == 1 checks the verification switch
     * and management switch == 1 checks the count switch, and either case loads maxManager from
     * the same field. The bean's version is always replaced when a body arrives. On failure
     * nothing changes, so both switches stay unchecked.
     */
    private void selectChannelInfo(String channelId){
        HttpService.Instance().selectChannelInfo(channelId, new SimpleCallback<GroupSetInfo>() {
            @Override
            public void onUiSuccess(GroupSetInfo groupSetInfo) {
                if (groupSetInfo!=null){
                    if (groupSetInfo.getAuthenticate()==1){
                        maxManager = groupSetInfo.getMaxChannelAdmin();
                        silentSwitchButton.setChecked(true);
                    }
                }
                if (groupSetInfo!=null&& groupSetInfo.getManagementSwitch() ==1){
                    maxManager = groupSetInfo.getMaxChannelAdmin();
                    numSwitchButton.setChecked(true);
                }
                if (groupSetInfo!=null){
                    channelExtraBean.setVersion(groupSetInfo.getQrCodeVersion());
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }
    /**
     * If the server answers non-success or the request fails, the switch is flipped back, the flag
     * is recomputed from the restored state, and the extra is rewritten. Example: turning it on
     * saves flag 1; a rejection turns the switch off and saves 0 again.
     */
    private void openChannelAuthenticate(String channelId,int status){//设置鉴权接口
        HttpService.Instance().setChannelAuthenticate(channelId, status, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (statusResult.isSuccess()){
                    ToastUtils.showShort("设置成功");
                }else {
                    silentSwitchButton.setChecked(!silentSwitchButton.isChecked());
                    channelExtraBean.setOpenVerify(silentSwitchButton.isChecked()?1:0);
                    setOpenVerify();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                silentSwitchButton.setChecked(!silentSwitchButton.isChecked());
                channelExtraBean.setOpenVerify(silentSwitchButton.isChecked()?1:0);
                setOpenVerify();
            }
        });
    }
    /**
     * The version travels as a string. The bean already holds the new version before this answers,
     * and a failure only shows the server message in a toast.
     */
    private void setChannelCodeVersion(String channelId,long code){
        HttpService.Instance().setChannelCodeVersion(channelId, code+"", new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (statusResult.isSuccess()){
                    ToastUtils.showShort("设置成功");
                }else {
                    ToastUtils.showShort(statusResult.getMessage()+"");
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg+"");
            }
        });
    }
    /**
     * On rejection or failure only the switch is flipped back; unlike verification, no channel
     * extra is written.
     */
    private void setManagementSwitch(String channelId,int status){//开启指定管理员数量
        HttpService.Instance().setManagementSwitch(channelId, status, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (statusResult.isSuccess()){
                    ToastUtils.showShort("设置成功");
                }else {
                    numSwitchButton.setChecked(!numSwitchButton.isChecked());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                numSwitchButton.setChecked(!numSwitchButton.isChecked());
            }
        });
    }
    /**
     * Shows the number of entries returned as the blacklist count; three entries show "3人", and an
     * empty or null list shows "0人". A failure leaves the previous text in place.
     */
    private void selectData(String channelId){
        HttpService.Instance().selectChannelManager(channelId, 1, new SimpleCallback<List<SubscribeUserBean>>() {
            @Override
            public void onUiSuccess(List<SubscribeUserBean> userBean) {
                if (userBean!=null&&!userBean.isEmpty()){
                    blacklist.setDesc(userBean.size()+"人");
                }else {
                    blacklist.setDesc("0人");
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    private void updateImage(String image) {
        //此处必须得做非空判断，防止出现取消选择图片则返回null的情况
    if (!TextUtils.isEmpty(image)) {
            channelViewModel.updateChannelImg(channelInfo.channelId,image).observe(this, new Observer<OperateResult<String>>() {
                @Override
                public void onChanged(OperateResult<String> stringOperateResult) {
                    if (stringOperateResult.isSuccess()){
                        ToastUtils.showShort("图片更新成功");
                    }else {
                        ToastUtils.showShort("图片更新失败");
                    }
                }
            });

        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down while an EditText has focus and the helper says the keyboard should
        // hide, focus moves first to the description and then to the name. Each move makes the
        // other field lose focus: with the name focused, it is saved first, then the description.
        // With the description focused, only the second move saves it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                if (isShouldHideKeyboard(v, ev)) {
                    //失去焦点
                    channelDescTextView.requestFocus();
                    channelTextView.requestFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Clearing focus fires the focus listeners, so unsaved name or description edits are sent
        // before the activity closes.
        if (channelDescTextView.hasFocus()){
            channelDescTextView.clearFocus();
        }
        if (channelTextView.hasFocus()){
            channelTextView.clearFocus();
        }
        super.onBackPressed();
    }
}
