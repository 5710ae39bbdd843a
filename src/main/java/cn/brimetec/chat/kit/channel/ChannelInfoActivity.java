/*
 * Each onResume rebuilds the whole screen through show(). It reloads the channel from the server,
 * then sets the three buttons from three facts: whether the signed-in user owns the channel,
 * whether they listen to it, and, for a non-follower, whether the link's version is stale. show()
 * leaves channelInfo and listened behind for the click handlers, so follow, enter and manage all
 * act on the last loaded copy. A follow tap either hands off to InviteChannelActivity or toggles
 * the subscription, and calls show() again once it succeeds.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.ChannelAdminBean;
import cn.brimetec.chat.kit.bean.ChannelExtraBean;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.JsonUitl;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * A channel's profile (extra "channelId", from a QR link with "version" ({"version":…}), or
 * "channelInfo"): portrait, name and description; following it (through an application when the
 * channel asks for verification) or no longer; its conversation; for its owner and admins the
 * entry to its management. A link whose version is not the channel's current one can't be
 * followed.
 */
public class ChannelInfoActivity extends BaseActivity {
    private ChannelViewModel channelViewModel;
    /**
     * The copy loaded by the latest show(). The click listeners read its channelId when tapped, so
     * they depend on show() having set it.
     */
    private ChannelInfo channelInfo;
    /**
     * Whether the user listened to the channel at the latest show(); follow() asks for the
     * opposite.
     */
    private boolean listened;
    ImageView portraitImageView;
    TextView channelNameTextView;
    TextView channelDescTextView;
    Button followButton;
    Button enterButton;
    Button manageButton;
    View viewStatus;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.channel_info_activity;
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
        viewStatus = findViewById(R.id.view_status);
        portraitImageView = findViewById(R.id.portraitImageView);
        channelNameTextView = findViewById(R.id.channelNameTextView);
        channelDescTextView = findViewById(R.id.channelDescTextView);
        followButton = findViewById(R.id.followButton);
        enterButton = findViewById(R.id.enterButton);
        manageButton = findViewById(R.id.manageButton);
        channelViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        followButton.setOnClickListener(v -> follow());
        // channelInfo is read when the button is tapped, not when the listener is made, so this
        // uses the copy from the latest show().
        enterButton.setOnClickListener(v -> startActivity(ConversationActivity.buildConversationIntent(this,
            Conversation.ConversationType.Channel, channelInfo.channelId, 0)));
        manageButton.setOnClickListener(v -> {
            ConversationInfo conversationInfo = new ConversationInfo();
            // The manager screen gets both the id and a ConversationInfo. That ConversationInfo is
            // built here around the channel conversation, not loaded.
            conversationInfo.conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0);
            Intent intent = new Intent(this, ChannelManagerActivity.class);
            intent.putExtra("channelId", channelInfo.channelId);
            intent.putExtra("conversationInfo", conversationInfo);
            startActivity(intent);
        });
    }

    /**
     * Shown afresh each time, as following, managing and dissolving change it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        show();
    }

    private void show() {
        // A parcelled ChannelInfo takes precedence over the plain id extra. Only its channelId is
        // used, because the profile is fetched afresh below.
        ChannelInfo given = getIntent().getParcelableExtra("channelInfo");
        String channelId = given != null ? given.channelId : getIntent().getStringExtra("channelId");
        // true asks the server for a fresh copy, so changes made on the manage screen show up on
        // return.
        channelInfo = channelViewModel.getChannelInfo(channelId, true);
        if (channelInfo == null) {
            ToastUtils.showShort(R.string.channel_not_exist);
            finish();
            return;
        }
        Glide.with(this).load(channelInfo.portrait).placeholder(R.mipmap.app_logo).error(R.mipmap.app_logo).into(portraitImageView);
        channelNameTextView.setText(channelInfo.name);
        channelDescTextView.setText(TextUtils.isEmpty(channelInfo.desc) ? getString(R.string.channel_empty_desc) : channelInfo.desc);
        boolean owner = channelInfo.owner.equals(ChatManager.Instance().getUserId());
        listened = channelViewModel.isListenedChannel(channelId);
        followButton.setText(listened ? R.string.channel_following : R.string.channel_not_following);
        // A worked trace. For the owner, follow is hidden and enter and manage are shown. For a
        // follower, follow (which now unfollows) and enter are shown. For a non-follower arriving
        // by a stale link, all three are hidden. linkExpired runs only when not listened, because
        // of the short-circuit, so followers never see its toast.
        followButton.setVisibility(owner || (!listened && linkExpired()) ? View.GONE : View.VISIBLE);
        enterButton.setVisibility(owner || listened ? View.VISIBLE : View.GONE);
        manageButton.setVisibility(owner ? View.VISIBLE : View.GONE);
        // For a follower, the server decides whether they are an admin, and the button changes
        // only when the reply arrives. On failure it stays hidden, as set above.
        if (!owner && listened) {
            HttpService.Instance().iHaveTheCurrentChannelPermission(channelId, new SimpleCallback<ChannelAdminBean>() {
                @Override
                public void onUiSuccess(ChannelAdminBean bean) {
                    manageButton.setVisibility(bean != null && "admin".equals(bean.getPermission()) ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onUiFailure(int code, String msg) {
                }
            });
        }
    }

    /**
     * Opened from a QR link whose version the channel has since changed.
     */
    private boolean linkExpired() {
        // The version extra is itself JSON for ChannelExtraBean and is parsed the same way as the
        // channel's extra.
        String link = getIntent().getStringExtra("version");
        // With no link version, or no extra on the channel, there is nothing to compare, so the
        // link counts as valid.
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(channelInfo.extra)) {
            return false;
        }
        String current = JsonUitl.stringToObject(channelInfo.extra, ChannelExtraBean.class).getVersion();
        // A channel with no current version accepts any link. For example, current "2" against
        // link "1" counts as expired, while equal versions count as valid.
        if (TextUtils.isEmpty(current) || current.equals(JsonUitl.stringToObject(link, ChannelExtraBean.class).getVersion())) {
            return false;
        }
        // The toast is a side effect of the check, so it appears on every show() for a
        // non-follower holding a stale link.
        ToastUtils.showShort(R.string.channel_link_expired);
        return true;
    }

    /**
     * A channel that asks for verification takes an application with a reason instead.
     */
    private void follow() {
        // Only following goes through an application. Unfollowing a verifying channel takes the
        // direct path below.
        if (!listened && !TextUtils.isEmpty(channelInfo.extra)
            && JsonUitl.stringToObject(channelInfo.extra, ChannelExtraBean.class).getOpenVerify() == 1) {
            Intent intent = new Intent(this, InviteChannelActivity.class);
            intent.putExtra("channel", channelInfo);
            startActivity(intent);
            return;
        }
        // follow is the label of the state before the call and fills both the success and the
        // failure message.
        String follow = getString(listened ? R.string.channel_following : R.string.channel_not_following);
        // Each tap gets a fresh LiveData, observed with this activity as owner. The show() after
        // success reloads the listen state and the buttons.
        channelViewModel.listenChannel(channelInfo.channelId, !listened).observe(this, result -> {
            if (result.isSuccess()) {
                ToastUtils.showShort(getString(R.string.channel_following_success, follow));
                show();
            } else {
                ToastUtils.showShort(getString(R.string.channel_following_failed, follow));
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.channel_info_title);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_status stands in for the status bar, which gets dark text.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }
}
