/*
 * Builds a single TextView in code and fills it from one MomentClient.getFeeds call that asks for
 * one feed, then checks that the result is the feed requested. The name shown comes from
 * senderName, which FeedListActivity also uses for its rows.
 */
package cn.brimetec.chat.moment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.moment.MomentClient;
import cn.wildfirechat.moment.model.Feed;
import cn.wildfirechat.remote.ChatManager;

import java.util.List;

/**
 * One moment (extra "feedId"): who posted it, when, and its text.
 */
public class FeedDetailActivity extends BaseActivity {
    private TextView textView;

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getContentView() {
        textView = new TextView(this);
        textView.setPadding(48, 48, 48, 48);
        textView.setTextSize(16);
        return textView;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        // A missing extra gives 0.
        long feedId = getIntent().getLongExtra("feedId", 0);
        // the newest feed older than feedId + 1: this one, if it is still there
        MomentClient.getInstance().getFeeds(feedId + 1, 1, null, new MomentClient.GetFeedsCallback() {
            @Override
            public void onSuccess(List<Feed> feeds) {
                // When the requested feed is gone, the result may hold an older one, so the id
                // must match. Example: for id 42, a result of 40 means 42 no longer exists.
                if (!feeds.isEmpty() && feeds.get(0).feedId == feedId) {
                    Feed feed = feeds.get(0);
                    // Layout: name, two spaces, time, a blank line, then the feed text.
                    textView.setText(senderName(feed.sender) + "  " + TimeUtils.getMsgFormatTime(feed.serverTime) + "\n\n" + feed.text);
                } else {
                    // Also shown for an empty result: the message says the moment has been
                    // deleted.
                    textView.setText("该动态已删除");
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Shows a load-failed message with the error code.
                textView.setText("加载失败 (" + errorCode + ")");
            }
        });
    }

    /**
     * The poster as the user knows them: the friend alias, else the display name.
     */
    static String senderName(String userId) {
        UserInfo sender = ChatManager.Instance().getUserInfo(userId, false);
        // With no user info found, this falls back to the raw user id; an empty alias counts as
        // none.
        return sender == null ? userId
            : !TextUtils.isEmpty(sender.friendAlias) ? sender.friendAlias : sender.displayName;
    }

    @Override
    protected String getToolbarTitleText() {
        return "动态详情";
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
