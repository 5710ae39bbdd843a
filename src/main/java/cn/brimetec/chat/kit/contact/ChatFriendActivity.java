/*
 * Shows another user's profile page, built from a UserInfo parcel plus optional group id, group
 * member, add type and "manger" intent extras. initViews reads the extras, checks local friend and
 * blacklist state, and requests the group settings. Each onResume then refreshes the user, binds
 * the views, loads moment thumbnails, queries friend settings over HTTP and colours the name from
 * cached or fetched credit data. Asynchronous callbacks store friendInfo, groupSetInfo and
 * hmdValue in fields that the add button and the toolbar menu read later, so those controls act on
 * whatever the latest response stored. The "send card" menu entry starts a contact picker with
 * request code 100, and onActivityResult turns its result into a card message.
 */
package cn.brimetec.chat.kit.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.RemarksAndStarActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.FriendInfo;
import cn.brimetec.chat.kit.contact.adapter.MomentPicItemAdapter;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;
import cn.brimetec.chat.kit.contact.newfriend.InviteFriendActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.forward.ForwardPromptView;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.group.GroupSetInfo;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.PermissionsUtils;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.brimetec.chat.moment.FeedListActivity;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.moment.MomentClient;
import cn.wildfirechat.moment.model.Feed;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.uikit.menu.Display;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile activity for a single user, optionally opened from inside a group; most behaviour hangs
 * off the fields below rather than being passed between methods.
 */
public class ChatFriendActivity extends BaseActivity {
    private ImageView head;
    private ImageView sex;
    private ImageView tvLeve;
    private ImageView descImg;
    private ImageView topImg;
    private TextView name;
    private TextView tvId;
    private TextView nickname;
    private TextView tvDesc;
    private TextView tvMobile;
    private ImageView ivSex;
    private TextView tvStatus;
    private TextView groupName;
    private TextView tvAddFriend;
    private RecyclerView momentRecycler;
    /**
     * The profile's user, taken from the intent; onResume and invite can later replace it with a
     * refreshed copy.
     */
    private UserInfo userInfo;
    /**
     * Non-empty only when the caller put a "groupId" extra; it switches on the group-name row and
     * hides the ID text for non-friends.
     */
    private String groupId;
    private GroupMember groupMember;
    private PopupWindow mWindow;
    private PopupWindow cellPop;
    private String addType;
    private int oneNum;
    private UserViewModel userViewModel;
    ContactViewModel contactViewModel;
    /**
     * Intent int that defaults to 0; any value above 0 keeps "add friend" available when the group
     * hides its members.
     */
    private int manger;
    /**
     * Stays null until the friend-setting request succeeds, so the add button and the remarks and
     * more-info pages may receive null.
     */
    private FriendInfo friendInfo;
    /**
     * Seeded from the SDK's local friend check in initViews and set to true after a successful
     * invite; the menu and bindView branch on it.
     */
    boolean isFriend;
    /**
     * Blacklist flag read once in initViews and flipped only by a successful setHmd call; it picks
     * the blacklist menu label and action.
     */
    private boolean hmdValue;
    private MessageViewModel messageViewModel;
    private MomentPicItemAdapter adapter;
    private List<AddPicItem> feedList;
    /**
     * Puts only "addType" and "userInfo" in the intent, so pages opened this way have no groupId,
     * no groupMember and a manger of 0.
     */
    public static void launch(Context context, UserInfo userInfo, String addType) {
        Intent intent = new Intent(context, ChatFriendActivity.class);
        intent.putExtra("addType", addType);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_friend;
    }

    @Override
    protected void initVariables() {

    }

    /**
     * Reads all intent extras and finds the views; binding happens later in onResume because the
     * user data is refreshed there first.
     */
    @Override
    protected void initViews() {
        // 初始化 ViewModel
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        // App-scope view model, so the user cache is shared with other screens rather than tied to
        // this activity.
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // The toolbar's right icon opens the more-actions popup anchored to the icon itself.
        mToolbarRightIcon.setOnClickListener(view -> {
            showPopMore(mToolbarRightIcon);
        });

        userInfo = getIntent().getParcelableExtra("userInfo");
        // Friend state comes from the SDK's local data at creation time and is not re-read on
        // resume.
        isFriend=ChatManager.Instance().isMyFriend(userInfo.uid);
        groupId = getIntent().getStringExtra("groupId");
        addType = getIntent().getStringExtra("addType");
        // Defaults to 0 when the extra is absent, which means the restricted branches apply for
        // hidden-member groups.
        manger = getIntent().getIntExtra("manger", 0);
        // The group member extra is read only in group context; getGroupInfo is asked to refresh
        // with true so group data is pulled for this group.
        if (!TextUtils.isEmpty(groupId)) {
            groupMember = getIntent().getParcelableExtra("groupMember");
            ChatManager.Instance().getGroupInfo(groupId, true);
        }
        contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        if (userInfo == null) {
            finish();
        }
        head = (ImageView) findViewById(R.id.avatar);
        sex = findViewById(R.id.iv_sex);
        name = findViewById(R.id.name);
        tvId = findViewById(R.id.tv_id);
        tvLeve = findViewById(R.id.tv_leve);
        tvMobile = findViewById(R.id.tv_mobile);
        tvStatus = findViewById(R.id.tv_status);
        nickname = findViewById(R.id.tv_nickname);
        tvDesc = findViewById(R.id.tv_desc);
        groupName = findViewById(R.id.group_name);
        tvAddFriend = findViewById(R.id.tv_add_friend);
        momentRecycler = findViewById(R.id.momentRecycler);
        descImg=findViewById(R.id.iv_desc_img);
        topImg=findViewById(R.id.top_img);

        // The placeholder shows while loading and the default avatar replaces it if the load
        // fails.
        Glide.with(this).load(userInfo.portrait).error(R.mipmap.avatar_def).placeholder(R.mipmap.app_logo).into(head);

        // The blacklist state is taken from the contact view model's local answer for this uid.
        hmdValue = contactViewModel.isBlacklisted(userInfo.uid);
        // Called with the raw groupId, even when it is null or empty, and its response may
        // restrict the add button.
        getGroupSetting(groupId);
    }

    /**
     * Runs on every onResume and after a successful invite, so listeners are re-registered and
     * moments are reloaded each time it is called.
     */
    private void bindView() {
        // A friend alias takes the main title, with the display name moved to the nickname line;
        // without an alias the nickname line is removed.
        if (!TextUtils.isEmpty(userInfo.friendAlias)) {
            name.setText(userInfo.friendAlias);
            nickname.setText("昵称：" + userInfo.displayName);
            nickname.setVisibility(View.VISIBLE);
        } else {
            name.setText(userInfo.displayName);
            nickname.setVisibility(View.GONE);
        }
        // Gender 1 shows the blue icon and 2 the pink one; any other value hides the icon while
        // keeping its space in the layout.
        if (userInfo.gender == 1) {
            sex.setImageResource(R.mipmap.sex_blue_icon);
            sex.setVisibility(View.VISIBLE);
        } else if (userInfo.gender == 2) {
            sex.setImageResource(R.mipmap.sex_pink_icon);
            sex.setVisibility(View.VISIBLE);
        } else {
            sex.setVisibility(View.INVISIBLE);
        }
        // Friends get the moments, remarks and extra-info rows plus the copy icon, while the add
        // button is hidden.
        if(isFriend){
            findViewById(R.id.rl_1).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_2).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_view).setVisibility(View.VISIBLE);
            tvAddFriend.setVisibility(View.GONE);
            findViewById(R.id.iv_copy).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.iv_copy).setVisibility(View.GONE);
            // When the profile is the current user, the add button is hidden.
            if(userInfo.uid.equals(ChatManager.Instance().getUserId())){
                tvAddFriend.setVisibility(View.GONE);
                tvId.setVisibility(View.VISIBLE);
            }else {
                tvAddFriend.setVisibility(View.VISIBLE);
            }

            // This runs after the own-profile branch, so in group context the ID text ends up
            // INVISIBLE even for the current user.
            if (!TextUtils.isEmpty(groupId)) {
                tvId.setVisibility(View.INVISIBLE);
            } else {
                tvId.setVisibility(View.VISIBLE);
            }
        }
        // In group context the row shows the member's group alias when present and falls back to
        // the display name.
        if (!TextUtils.isEmpty(groupId)) {
            findViewById(R.id.rl_6).setVisibility(View.VISIBLE);
            if (groupMember != null && !TextUtils.isEmpty(groupMember.alias)) {
                groupName.setText(groupMember.alias);
            } else {
                groupName.setText(userInfo.displayName);
            }
        }
        // With friendInfo loaded and requiresVerification equal to 0, the friend is added directly
        // over HTTP and then invite() runs; a null value, any other value, or no friendInfo yet
        // opens InviteFriendActivity instead.
        tvAddFriend.setOnClickListener(view -> {
            if(friendInfo!=null) {
                if (friendInfo.getRequiresVerification() != null && friendInfo.getRequiresVerification() == 0) {
                    HttpService.Instance().addFriendMethod(friendInfo.getUserId(), addType, null);
                    invite();
                } else {
                    goAddFriend();
                }
            }else {
                goAddFriend();
            }

        });
        // The ID label always shows userInfo.name, whatever its visibility above.
        tvId.setText("云鹊号：" + userInfo.name);
        // Both the moments row and the thumbnail list open the feed list for this user.
        findViewById(R.id.rl_1).setOnClickListener(view -> {
            moment();
        });
        findViewById(R.id.momentRecycler).setOnClickListener(view -> {
            moment();
        });
        // Only a non-empty contact text opens the call/copy sheet, and the sheet is posted 100 ms
        // later rather than shown inside the click.
        tvMobile.setOnClickListener(view -> {
            if(!TextUtils.isEmpty(tvMobile.getText().toString())){
                tvMobile.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cellPop();
                    }
                },100);
            }
        });
        // The remarks row and the description row open the same page with the uid and the current
        // friendInfo.
        findViewById(R.id.rl_2).setOnClickListener(view -> {
            RemarksAndStarActivity.launch(ChatFriendActivity.this, userInfo.uid, friendInfo);
        });
        findViewById(R.id.rl_4).setOnClickListener(view -> {
            RemarksAndStarActivity.launch(ChatFriendActivity.this, userInfo.uid, friendInfo);
        });
        findViewById(R.id.rl_3).setOnClickListener(view -> {

        });
        findViewById(R.id.rl_5).setOnClickListener(view -> {
            FriendMoreInfoActivity.launch(ChatFriendActivity.this, userInfo.uid, friendInfo);
        });
        // Copies userInfo.name, the same value shown after the ID label, to the system clipboard.
        findViewById(R.id.iv_copy).setOnClickListener(view -> {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text label", userInfo.name);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort("复制成功！");
        });
        findViewById(R.id.tv_chat).setOnClickListener(view -> {
            chat();
        });
        // The explanation dialog is shown first, then PermissionsUtils receives it together with a
        // callback that opens the call-type sheet anchored to the call button.
        findViewById(R.id.tv_cell).setOnClickListener(view -> {
            requestPermissionDialog = new PermissionTip();
            requestPermissionDialog.title = "存储、录音、相机权限使用说明";
            requestPermissionDialog.desc = "用于给朋友打语音、视频通话场景";
            requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
            PermissionsUtils.setCamera(this, requestPermissionDialog,() -> {
                showPopCell(findViewById(R.id.tv_cell));
            });
        });
        // Tapping the avatar previews the portrait only when a portrait URL exists.
        head.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(userInfo.portrait)) {
                PreviewImageVideoActivity.previewImage(this, userInfo.portrait);
            }
        });
// 加载数据
        getMoment();
    }

    /**
     * Passes the whole UserInfo so the feed list can show this user's feeds.
     */
    void moment() {
        Intent intent = new Intent(this, FeedListActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }

    /**
     * The friend-setting request is started before bindView, so its response arrives later and
     * overwrites the status, level, description and contact views.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectFriendInfo();
        if (userInfo != null) {
            // A refreshed copy is taken only when it carries a non-empty mobile; otherwise the
            // intent or previous copy is kept.
            UserInfo userInfo1 = userViewModel.getUserInfo(userInfo.uid, true);
            if (null != userInfo1 && !TextUtils.isEmpty(userInfo1.mobile)) {
                userInfo = userInfo1;
            }
            bindView();
            setNameColor();
        }
    }

    /**
     * Uses the credit cache first: for "dignity" an empty nickname colour falls back to #E6AA32,
     * for "ordinary" the name becomes rgb(230, 60, 60), and other types keep the current colour.
     */
    private void setNameColor() {
        UserCreditInfo userCredit = UserCreditInfoSingle.getInstance().getUserCredit(userInfo.uid);
        if (userCredit != null) {
            String nicknameColor = TextUtils.isEmpty(userCredit.getNicknameColor()) ? "#E6AA32" : userCredit.getNicknameColor();
            if (userCredit.getMemberType().equals("dignity")) {
                name.setTextColor(Color.parseColor(nicknameColor));
            } else if (userCredit.getMemberType().equals("ordinary")) {
                name.setTextColor(Color.rgb(230, 60, 60));
            } // 普通
        } else {
            // On a cache miss the credit info is fetched, and that callback both fills the cache
            // and colours the name.
            getCreditInfo();
        }
    }
    /**
     * "basic" hides the badge while keeping its space, "ordinary" and "dignity" show their badge
     * images, and any other value leaves the badge unchanged.
     */
    private void setLeveVip(String memberType) {
        if(memberType.equals("basic")){
            tvLeve.setVisibility(View.INVISIBLE);
        }else if( memberType.equals("ordinary")){
            tvLeve.setVisibility(View.VISIBLE);
            tvLeve.setImageResource(R.mipmap.svip_leve_1);
        }else if( memberType.equals("dignity")){
            tvLeve.setVisibility(View.VISIBLE);
            tvLeve.setImageResource(R.mipmap.chat_level_1);
        }
    }

    /**
     * Fetches this user's friend settings and fills the status, level badge, description, contact
     * and cover image from the reply.
     */
    private void selectFriendInfo() {
        try {
            // Calls the two-argument overload below, which posts the uid to the HTTP endpoint.
            selectFriendInfo(userInfo.uid, new SimpleCallback<FriendInfo>() {
                @Override
                public void onUiSuccess(FriendInfo friendInfo) {
                    ChatFriendActivity.this.friendInfo = friendInfo;
                    // The online flag only switches the status text between the online and offline
                    // strings.
                    if (friendInfo.isOnline()) {
                        tvStatus.setText("在线");
                    } else {
                        tvStatus.setText("离线");
                    }

                    if (!TextUtils.isEmpty(friendInfo.getMemberType())) {
                        setLeveVip(friendInfo.getMemberType());
                    }
                    // The description row and its picture appear only when a text description
                    // exists; a picture without text is never shown.
                    if (!TextUtils.isEmpty(friendInfo.getDescription())){
                        tvDesc.setText(friendInfo.getDescription());
                        findViewById(R.id.rl_4).setVisibility(View.VISIBLE);


                        if(!TextUtils.isEmpty(friendInfo.getPictureDescription())){
                            descImg.setVisibility(View.VISIBLE);
                            // Glide.with refuses an activity that is already destroyed, so loading
                            // is skipped if the reply arrives after the page has closed.
                            final ChatFriendActivity activity = ChatFriendActivity.this;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                Glide.with(activity)
                                        .load(friendInfo.getPictureDescription().split(",")[0])
                                        .error(R.mipmap.default_image)
                                        .placeholder(R.mipmap.default_image)
                                        .into(descImg);
                            }
                        }else {
                            descImg.setVisibility(View.GONE);
                        }
                    }
                    // A non-empty contact shows the contact row with the number that cellPop later
                    // dials or copies.
                    if (!TextUtils.isEmpty(friendInfo.getContact())){
                        findViewById(R.id.rl_3).setVisibility(View.VISIBLE);
                        tvMobile.setText(friendInfo.getContact());
                    }else {
                        findViewById(R.id.rl_3).setVisibility(View.GONE);
                    }

                    // The cover image and its preview click are set only when a photo-wall URL
                    // exists; otherwise the layout's default cover stays and has no click.
                    if (!TextUtils.isEmpty(ChatFriendActivity.this.friendInfo.getPhotoWall())) {
                        if (!ChatFriendActivity.this.isFinishing() && !isDestroyed()) {
                            Glide.with(ChatFriendActivity.this)
                                    .load(ChatFriendActivity.this.friendInfo.getPhotoWall())
                                    .error(R.mipmap.chat_friend_bg)
                                    .placeholder(R.mipmap.chat_friend_bg)
                                    .into(topImg);
                        }
                        topImg.setOnClickListener(view -> {
                            PreviewImageVideoActivity.previewImage(ChatFriendActivity.this, ChatFriendActivity.this.friendInfo.getPhotoWall());
                        });
                    }
                }

                // Failures are ignored, leaving friendInfo at its previous value, which is null on
                // first load.
                @Override
                public void onUiFailure(int code, String msg) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * When a conversation screen is recorded as open, both it and this page finish, so the newly
     * started conversation replaces them; otherwise this page stays on the back stack.
     */
    void chat() {
        if (ConversationActivity.activity != null) {
            ConversationActivity.activity.finish();
            finish();
        }
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0));
        startActivity(intent);
    }


    @Override
    protected String getToolbarTitleText() {
        return "好友资料";
    }

    @Override
    protected int getToolbarBackground() {
        return R.color.transparent;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    /**
     * Returns false, so this activity does not ask the base class to bind events.
     */
    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    /**
     * Skips toolbar setup when the activity is already finishing; otherwise the toolbar is padded
     * below the status bar and the status bar uses dark icons.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getToolbarRightIcon() {
        return R.mipmap.chat_more;
    }

    /**
     * Builds a fresh popup on each tap, with entries chosen from the current isFriend,
     * groupSetInfo, manger and hmdValue.
     */
    private void showPopMore(ImageView anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //右侧留白的距离
        int xoff = Display.dip2px(this, -74);
        View popView = LayoutInflater.from(this).inflate(R.layout.friend_info_rigth_view, null);
        // Created non-focusable and then made focusable together with outside-touchable, which
        // lets a tap outside the popup dismiss it.
        mWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mWindow.setClippingEnabled(false);
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        TextView deleteView = popView.findViewById(R.id.tv_delete);
        TextView hmdView = popView.findViewById(R.id.tv_hmd);

        // One entry serves two roles: it deletes a friend, and for non-friends it opens the
        // add-friend flow.
        deleteView.setOnClickListener(view -> {
            mWindow.dismiss();
            if (isFriend)
                deleteFriend();
            else
                goAddFriend();
        });
        // Sending this user's card is offered only to friends.
        if (isFriend) {
            popView.findViewById(R.id.tv_send_card).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tj_line).setVisibility(View.VISIBLE);
        } else {
            // groupSetInfo starts as an empty object but becomes null if the server returns null,
            // and then the plain add-friend label is used.
            if (groupSetInfo != null) {
                // When the group hides members, a caller with manger above 0 can still add the
                // user; everyone else gets a greyed, disabled entry.
                if (groupSetInfo.getHiddenMembers() == 1) {
                    if (manger > 0) {
                        deleteView.setText(getString(R.string.add_friend));
                    } else {
                        deleteView.setText("已保护成员");
                        deleteView.setTextColor(Color.GRAY);
                        deleteView.setFocusable(false);
                        deleteView.setEnabled(false);
                    }
                } else {
                    deleteView.setText(getString(R.string.add_friend));
                }
            } else {
                deleteView.setText(getString(R.string.add_friend));
            }
        }
        // With the user blacklisted, the same entry reads as removal and its click runs the
        // removal dialog.
        if (hmdValue) {
            hmdView.setText("移除黑名单");
        }
        popView.findViewById(R.id.tv_hmd).setOnClickListener(view -> {
            mWindow.dismiss();
            if (!hmdValue) {
                blockFriend();
            } else {
                noBlockFriend();
            }
        });

        // Opens the contact picker in selection mode "2"; the chosen contact comes back through
        // onActivityResult under request code 100.
        popView.findViewById(R.id.tv_send_card).setOnClickListener(view -> {
            mWindow.dismiss();
            Intent intent = new Intent(ChatFriendActivity.this, ContactsNewActivity.class);
            intent.putExtra("select", "2");
            startActivityForResult(intent, 100);
        });

        popView.findViewById(R.id.tv_complaint).setOnClickListener(view -> {
            mWindow.dismiss();
            // Reports this user with the "USER" target type.
            ReportActivity.launch(this, userInfo.uid, "USER");
        });

        // Drops the popup below the anchor, raised by 12 dp.
        mWindow.showAsDropDown(anchor, xoff, Display.dip2px(this, -12));
    }

    BottomPopupWindow popupWindow;
    PermissionTip requestPermissionDialog;
    /**
     * The sheet's callback passes false to singleCall when which is 1 and true for any other
     * choice, always calling this profile's uid.
     */
    private void showPopCell(View view) {
        popupWindow = new BottomPopupWindow(this, "视频通话", "语音通话", null, which -> {
            String text = tvMobile.getText().toString();
            if (which == 1) {
                WfcUIKit.singleCall(this, userInfo.uid, false);
            } else {
                WfcUIKit.singleCall(this, userInfo.uid, true);
            }
        });
        // The sheet is destroyed on dismiss, so each tap builds a new BottomPopupWindow.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(popupWindow)
                .show();
    }
    /**
     * After confirmation the user is first removed from favourites if starred, and then deleted as
     * a friend through the view model.
     */
    private void deleteFriend() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle(getString(R.string.sure_friend_lift))
                .setContent(getString(R.string.delete_friend_no_msg))
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(() -> {
                    if (contactViewModel.isFav(userInfo.uid))
                        contactViewModel.setFav(userInfo.uid, false);
                    contactViewModel.deleteFriend(userInfo.uid).observe(ChatFriendActivity.this, result -> {
                        if (result.isSuccess()) {
                            ToastUtils.showShort(R.string.delete_success);
                            // On success the single conversation with this user is removed, with
                            // true passed to removeConversation.
                            ChatManager.Instance().removeConversation(new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0), true);
                            // Returns to the main screen through an implicit intent whose action
                            // is the package name plus ".main".
                            startActivity(new Intent(getPackageName() + ".main"));
                        } else {
                            ToastUtils.showShort(R.string.delete_fail);
                        }
                    });
                });
        builder.create().show();
    }

    /**
     * Confirmation wrapper; only the confirm button calls setHmd(true).
     */
    private void blockFriend() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("确定拉黑对方吗？")
                .setContent("拉黑对方后，对方无法正常发送消息及添加好友！")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(() -> {
                    setHmd(true);
                });
        builder.create().show();
    }

    /**
     * Confirmation wrapper for removal; only the confirm button calls setHmd(false).
     */
    private void noBlockFriend() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("确定将对方移除黑名单吗？")
                .setContent("移除黑名单后，对方能正常发送消息！")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(() -> {
                    setHmd(false);
                });
        builder.create().show();
    }

    /**
     * hmdValue changes only after the server confirms success, so a failed call leaves the menu
     * label as it was.
     */
    private void setHmd(boolean isBlock) {
        contactViewModel.setBlacklist(userInfo.uid, isBlock)
                .observe(ChatFriendActivity.this, result -> {
                    if (result.isSuccess()) {
                        if (isBlock) {
                            ToastUtils.showShort(getString(R.string.add_to_blacklist));
                            hmdValue = true;
                        } else {
                            ToastUtils.showShort(getString(R.string.remove_from_blacklist));
                            hmdValue = false;
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.operation_failed));
                    }
                });
    }

    /**
     * Posts the friend id as "friendId" to the friend-setting endpoint, and the callback receives
     * the parsed FriendInfo.
     */
    private void selectFriendInfo(String friendId, SimpleCallback<FriendInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", friendId);
        OKHttpHelper.post("https://im.yunque.example/app/user/friend/setting/get", params, callback);
    }

    /**
     * Requests feeds with the arguments 0 and 10 for this uid and turns them into a horizontal
     * strip of thumbnails.
     */
    private void getMoment() {
        if(userInfo==null){
            return;
        }
        MomentClient.getInstance().getFeeds(
                0,
                10,
                userInfo.uid,
                new MomentClient.GetFeedsCallback() {
                    @Override
                    public void onSuccess(List<Feed> feeds) {
                        // The list is rebuilt on every success; only feeds with media add an item,
                        // using the first media's thumbnail, so three feeds with one text-only
                        // give two thumbnails.
                        feedList=new ArrayList<>();
                        if (null != feeds && !feeds.isEmpty()) {
                            for (Feed feed : feeds) {
                                if (null!=feed.medias&&!feed.medias.isEmpty()) {
                                    AddPicItem addPicItem=new AddPicItem(1);
                                    addPicItem.setPic(feed.medias.get(0).thumbUrl);
                                    feedList.add(addPicItem);
                                }
                            }
                            // The adapter and layout manager are set only when at least one
                            // thumbnail exists; an empty result leaves the previous adapter in
                            // place.
                            if(!feedList.isEmpty()){
                                adapter=new MomentPicItemAdapter(feedList);
                                LinearLayoutManager layoutManager=new LinearLayoutManager(ChatFriendActivity.this, LinearLayoutManager.HORIZONTAL,false);
                                momentRecycler.setLayoutManager(layoutManager);
                                momentRecycler.setAdapter(adapter);
                                // Any thumbnail opens the same feed list, whatever the position.
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                                        moment();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // A failure is only logged, leaving any earlier thumbnails as they were.
                        LogUtil.e("moment-----fail");
                    }
                });
    }
    /**
     * The add type travels to InviteFriendActivity inside userInfo.extra, overwriting whatever
     * extra the user object held.
     */
    private void goAddFriend() {
        Intent intent = new Intent(this, InviteFriendActivity.class);
        userInfo.extra = addType;
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }

    /**
     * The parameter is the recipient chosen in the picker, while this.userInfo is the person whose
     * card is sent.
     */
    public void sendCard(UserInfo userInfo) {
        ForwardPromptView forwardPromptView = new ForwardPromptView(this);
        Conversation conversation = new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0);
        List<String> toUsers = new ArrayList<>();
        toUsers.add(userInfo.uid);
        // The prompt shows the recipient's name and portrait, with a description naming the
        // profile user.
        String desc = getString(R.string.user_card_personal) + this.userInfo.displayName;
        forwardPromptView.bind(userInfo.displayName, userInfo.portrait, desc);
        new MaterialDialog.Builder(this)
                .customView(forwardPromptView, false)
                .negativeText(R.string.user_card_cancel)
                .positiveText(R.string.user_card_send)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The card is built from the profile user's uid, display name and
                        // portrait, with the current user as the sender argument, and setName adds
                        // the account name.
                        CardMessageContent cardMessageContent = new CardMessageContent(0, ChatFriendActivity.this.userInfo.uid, ChatFriendActivity.this.userInfo.displayName, ChatFriendActivity.this.userInfo.portrait, ChatManager.Instance().getUserId());
                        cardMessageContent.setName(ChatFriendActivity.this.userInfo.name);
                        messageViewModel.sendMessage(conversation, toUsers, cardMessageContent);
                        // Any text typed in the prompt is sent as a separate text message after
                        // the card.
                        if (!TextUtils.isEmpty(forwardPromptView.getEditText())) {
                            TextMessageContent textMessageContent = new TextMessageContent(forwardPromptView.getEditText());
                            messageViewModel.sendMessage(conversation, toUsers, textMessageContent);
                        }
                        ToastUtils.showShort(getString(R.string.sent));
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * A non-OK result goes straight to super, so a cancelled picker sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case 100:
                // Under OK the result intent is expected to carry the picked contact as
                // "userInfo"; a missing contact is ignored.
                UserInfo userInfo = data.getParcelableExtra("userInfo");
                if (userInfo != null) {
                    sendCard(userInfo);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * A result of 0 counts as success; any other value is shown inside the invite_error message.
     */
    void invite() {
        ContactViewModel contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        contactViewModel.invite(userInfo.uid, "").observe(this, integer -> {
            if (integer == 0) {
                ToastUtils.showShort("添加成功！");
                // After a successful add the page switches to the friend layout without reopening.
                isFriend=true;
                selectFriendInfo();
                // The user is reloaded from ChatManager with refresh true and, unlike in onResume,
                // replaces userInfo without the mobile check.
                userInfo = ChatManager.Instance().getUserInfo(userInfo.uid, true);

                bindView();
            } else {
                ToastUtils.showShort(getString(R.string.invite_error, integer));
            }
        });
    }

    /**
     * Choice 1 opens the dialer pre-filled with the contact text through ACTION_DIAL; any other
     * choice copies the text.
     */
    private void cellPop(){
        popupWindow = new BottomPopupWindow(this, "拨打电话", "复制", null, which -> {
            String text = tvMobile.getText().toString();
            if (which == 1) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text)));
            } else {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text label", text);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("复制成功");
            }
        });
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(popupWindow)
                .show();
    }

    /**
     * Starts as an empty object so showPopMore can read it before the group-setting response
     * arrives.
     */
    private GroupSetInfo groupSetInfo = new GroupSetInfo();

    /**
     * When the group hides its members and manger is not above 0, the ID is hidden and the add
     * button is greyed, relabelled and disabled.
     */
    private void getGroupSetting(String groupId) {
        HttpService.Instance().getGroupSetting(groupId, new SimpleCallback<GroupSetInfo>() {
            @Override
            public void onUiSuccess(GroupSetInfo groupSetInfo) {
                ChatFriendActivity.this.groupSetInfo = groupSetInfo;
                if (groupSetInfo != null) {
                    if (groupSetInfo.getHiddenMembers() == 1) {
                        // Callers with manger above 0 keep the normal add button.
                        if (manger > 0) {

                        } else {
                            tvId.setVisibility(View.INVISIBLE);
                            tvAddFriend.setBackgroundResource(R.drawable.chat_friend_gray_bg);
                            tvAddFriend.setText("该群已隐藏群成员");
                            tvAddFriend.setFocusable(false);
                            tvAddFriend.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }
    /**
     * Requests credit info for this uid alone, caches the whole reply, and colours the name from
     * the first element.
     */
    private void getCreditInfo(){
        List<String> userIds=new ArrayList<>();
        userIds.add(userInfo.uid);
        HttpService.Instance().getUserCreditInfo(userIds, new SimpleCallback<List<UserCreditInfo>>() {
            @Override
            public void onUiSuccess(List<UserCreditInfo> userCreditInfos) {
                if(null!=userCreditInfos&&!userCreditInfos.isEmpty()){
                    UserCreditInfoSingle.getInstance().saveCreditInfo(userCreditInfos);
                    // An empty nickname colour falls back to #E6AA32, which the "basic" and
                    // "dignity" levels use.
                    String nicknameColor=TextUtils.isEmpty(userCreditInfos.get(0).getNicknameColor())?"#E6AA32":userCreditInfos.get(0).getNicknameColor();
                    // Branches on getLevel here, while the cached path in setNameColor branches on
                    // getMemberType; "ordinary" gives rgb(230, 60, 60) in both.
                    if(userCreditInfos.get(0).getLevel().equals("basic")){
                        name.setTextColor(Color.parseColor(nicknameColor));
                    }else if(userCreditInfos.get(0).getLevel().equals("ordinary")){
                        name.setTextColor(Color.rgb(230,60,60));
                    }else if(userCreditInfos.get(0).getLevel().equals("dignity")){
                        name.setTextColor(Color.parseColor(nicknameColor));
                    }
                }
            }

            // Failures are ignored, so the name keeps its layout colour and the next resume will
            // try the fetch again.
            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }
}
