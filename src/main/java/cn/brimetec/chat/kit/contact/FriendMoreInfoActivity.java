/*
 * Shows extra details about a friend that arrive as a serialized FriendInfo put in the intent by
 * launch: the friend's register time, how the friend was added, and the counts of shared groups,
 * friends and channels. Each count row can be tapped to open a list screen. The group count is
 * first taken from FriendInfo. It is then replaced, together with its click handler, when the chat
 * SDK's asynchronous common-groups query succeeds. All of this happens in initViews, so a null
 * "info" extra leaves every row as the layout defines it.
 */
package cn.brimetec.chat.kit.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.FriendInfo;
import cn.brimetec.chat.kit.channel.TogetherChannelListActivity;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.StringListCallback;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FriendMoreInfoActivity extends BaseActivity {
    View viewStatus;
    private TextView tv_add_type;
    private TextView tvTime;
    private TextView tv_group;
    private TextView tvFriend;
    private TextView tvChannel;
    private String userId;
    private FriendInfo friendInfo;
    private RelativeLayout rlGroup;

    /**
     * The extra keys "userId" and "info" must match the ones read back in initVariables and
     * initViews.
     */
    public static void launch(Context context, String userId, FriendInfo uiUserInfo) {
        Intent intent = new Intent(context, FriendMoreInfoActivity.class);
        intent.putExtra("userId", userId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", uiUserInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friend_more_info;
    }

    @Override
    protected void initVariables() {
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        tv_add_type = findViewById(R.id.tv_add_type);
        tvTime = findViewById(R.id.tv_time);
        tv_group = findViewById(R.id.tv_group);
        rlGroup = findViewById(R.id.rl_group);
        tvFriend = findViewById(R.id.tv_friend);
        tvChannel = findViewById(R.id.tv_channel);
        // getSerializableExtra returns null when the extra is absent, and then the whole block
        // below is skipped.
        friendInfo = (FriendInfo) getIntent().getSerializableExtra("info");
        if (friendInfo != null) {
            tvTime.setText(TimeUtils.getYMTime(friendInfo.getRegisterTime()));
            // The add-method row is made visible only when the add time is present and positive,
            // so a null time or 0 leaves that row untouched.
            if (friendInfo.getAddFriendTime() != null && friendInfo.getAddFriendTime() > 0) {
                findViewById(R.id.rl_2).setVisibility(View.VISIBLE);
                tv_add_type.setText(addFriendType(friendInfo.getAddMethod()));

            }

            if (friendInfo.getTogetherGroup() != null) {
                // The count is the list size followed by a unit character, so three shared groups
                // show as "3个".
                tv_group.setText(friendInfo.getTogetherGroup().size()+"个");
                // The listener is attached only when the list has groups, so a zero count row does
                // nothing on tap.
                if (friendInfo.getTogetherGroup().size() > 0) {
                    rlGroup.setOnClickListener(view -> {
                        Intent intent = new Intent(this, GroupListActivity.class);
                        intent.putExtra("friendId",friendInfo.getFriendId());
                        startActivity(intent);
                    });
                }
            }

            if (friendInfo.getTogetherFriend() != null) {
                tvFriend.setText(friendInfo.getTogetherFriend().size()+"个");
                // Unlike the group row, this listener is attached even when the list is empty, and
                // the list extra is then simply left out. Type 2 is used here and type 1 for
                // channels, and both open the same TogetherChannelListActivity.
                findViewById(R.id.rl_friend).setOnClickListener(view -> {
                    List<String> list = friendInfo.getTogetherFriend();
                    Intent intent = new Intent(this, TogetherChannelListActivity.class);
                    intent.putExtra("type",2);
                    // putStringArrayListExtra takes an ArrayList, which is why the List is cast.
                    if (list != null && list.size() > 0) intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    startActivity(intent);
                });
            }

            if (friendInfo.getTogetherChanel() != null) {
                tvChannel.setText(friendInfo.getTogetherChanel().size()+"个");
                findViewById(R.id.rl_channel).setOnClickListener(view -> {
                    List<String> list = friendInfo.getTogetherChanel();
                    Intent intent = new Intent(this, TogetherChannelListActivity.class);
                    intent.putExtra("type",1);
                    if (list != null && list.size() > 0) intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    startActivity(intent);
                });

                // Requests channel info for every shared channel id. The return values are not
                // kept by this screen.
                getMyChannelList(friendInfo.getTogetherChanel());
            }

            // Runs after the FriendInfo-based values are set. On success it overwrites the group
            // count and listener with the server result. On failure the earlier values stay as
            // they are.
            ChatManager.Instance().getCommonGroups(friendInfo.getFriendId(), new StringListCallback() {
                @Override
                public void onSuccess(List<String> strings) {
                    if (strings != null) {
                        tv_group.setText(strings.size()+"个");
                        // A listener set earlier from FriendInfo is not cleared when the server
                        // reports zero groups.
                        if (strings.size() > 0) {
                            rlGroup.setOnClickListener(view -> {
                                // FriendMoreInfoActivity.this is needed because a bare this inside
                                // the anonymous callback refers to the callback.
                                Intent intent = new Intent(FriendMoreInfoActivity.this, GroupListActivity.class);
                                intent.putExtra("friendId",friendInfo.getFriendId());
                                startActivity(intent);
                            });
                        }
                    }
                }

                @Override
                public void onFail(int i) {

                }
            });
        }

    }

    /**
     * Maps the add-method code to a display label by exact, case-sensitive string match. Null,
     * empty and unmatched codes all fall through to "其他", while "qr", for example, yields the scan
     * label.
     */
    private String addFriendType(String addMethod) {
        if (TextUtils.isEmpty(addMethod)) {
            return "其他";
        } else if (addMethod.equals("qr")) {
            return "扫码方式添加";
        } else if (addMethod.equals("searchPhone")) {
            return "搜索手机号";
        } else if (addMethod.equals("searchAccount")) {
            return "搜索星舟号";
        } else if (addMethod.equals("shareBusinessCards")) {
            return "分享名片";
        } else if (addMethod.equals("addThroughGroupChat")) {
            return "通过群聊添加";
        } else if (addMethod.equals("other ")) {
            return "其他";
        }
        return "其他";
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.more_information);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status-bar setup when the activity is finishing or viewStatus has not been looked
        // up yet.
        if (!this.isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2F).init();
        }

    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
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
    protected View getContentView() {
        return null;
    }

    private void getMyChannelList(List<String> channelIds) {
        // A null or empty list makes no requests.
        if (channelIds != null && !channelIds.isEmpty()) {
            for (String channelId : channelIds) {
                ChatManager.Instance().getChannelInfo(channelId, true);
            }
        }
    }
}
