/*
 * Sends a friend request to the user passed in the "userInfo" extra, with the message typed in the
 * text field. The field is prefilled with a greeting carrying my display name when my own user
 * info is available. The toolbar's right-hand text sends the request, and the screen closes once
 * sending succeeds.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.EditText;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Sends a friend request to the "userInfo" extra with the message typed here; userInfo.extra says
 * how the user was found and is kept with the friendship.
 */
public class InviteFriendActivity extends BaseActivity {
    private UserInfo userInfo;
    private EditText introTextView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.invite_friend_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
        // invite reads uid from this value, so the launching intent must supply the extra.
        userInfo = getIntent().getParcelableExtra("userInfo");
    }

    @Override
    protected void initViews() {
        introTextView = findViewById(R.id.introTextView);
        // Without my own user info the greeting is skipped and the field keeps its layout text.
        UserInfo me = ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), false);
        if (me != null) {
            introTextView.setText(getString(R.string.invite_hello, me.displayName));
        }
        toolbarRightTv.setOnClickListener(v -> invite());
    }

    private void invite() {
        // userInfo.extra is passed along with the request together with the typed message.
        ChatManager.Instance().sendFriendRequest(userInfo.uid, introTextView.getText().toString(), userInfo.extra, new GeneralCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(R.string.invite_sent);
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                // The failure toast includes the error code; the screen stays open so the user can
                // try again.
                ToastUtils.showShort(getString(R.string.invite_error, errorCode));
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.add_friend);
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.user_card_send);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
