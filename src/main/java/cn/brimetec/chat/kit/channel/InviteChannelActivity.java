/*
 * Collects a short, optional reason and sends either a channel-subscribe request or a group-join
 * request, chosen by the "type" extra. initViews runs bindViews, afterViews and bindEvents in that
 * order. Views must be found before afterViews relabels them for type 1 and before bindEvents
 * attaches the send-button click and the character counter. The send click goes to invite, which
 * picks an HttpService call by type, shows a toast with the outcome, and closes the screen only
 * when the server reports success.
 */
package cn.brimetec.chat.kit.channel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class InviteChannelActivity extends BaseActivity {
    private Button btnSend;
    EditText introTextView;
    private TextView tvNum;
    int sendNum;

    private TextView joinTip;

    /**
     * The channel to subscribe to, read from the "channel" Parcelable extra; only the type 0 path
     * uses it.
     */
    private cn.wildfirechat.model.ChannelInfo userInfo;

    /**
     * 0 (the default) subscribes to userInfo's channel and 1 applies to join the group in groupId;
     * any other value makes invite send nothing.
     */
    private int type;

    private String groupId;
    private View viewStatus;

    protected void bindEvents() {
        findViewById(R.id.btn_send).setOnClickListener(view -> invite());
        introTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the field's current length out of 30; for example, typing 12 characters
                // shows "12/30字". This only displays the count and does not trim the text.
                tvNum.setText(introTextView.length() + "/30字");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void bindViews() {
        introTextView = (EditText) findViewById(R.id.introTextView);
        viewStatus = findViewById(R.id.view_status);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btnSend = findViewById(R.id.btn_send);
        joinTip = findViewById(R.id.joinTip);
    }

    protected void afterViews() {
        userInfo = getIntent().getParcelableExtra("channel");
        type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getStringExtra("groupId");

        // Type 1 replaces the subscribe wording of the button, title, prompt and hint with
        // group-join wording.
        if (type == 1) {
            btnSend.setText("申请加群");
            mTvToolbarTitle.setText("群验证");
            joinTip.setText("申请加群原因（选填）");
            introTextView.setHint("请输入加群原因");

        } else {
            // A subscribe request needs a channel, so a missing "channel" extra closes the screen
            // instead of showing an unusable form.
            if (userInfo == null) {
                finish();
            }
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.apply_channel_activity;
    }

    @Override
    protected void initViews() {
        bindViews();
        afterViews();
        bindEvents();
    }

    void clear() {
        introTextView.setText("");
    }

    void invite() {
        if (type == 0) {

            // Sends the channel id together with whatever reason was typed, which may be an empty
            // string.
            HttpService.Instance().setChannelSubscribe(userInfo.channelId, 1, introTextView.getText().toString(), new SimpleCallback<StatusResult>() {
                @Override
                public void onUiSuccess(StatusResult result) {

                    // A call can succeed at the network level and still be rejected, so isSuccess
                    // decides the outcome. On rejection the screen stays open so the user can send
                    // again.
                    if (result.isSuccess()) {
                        ToastUtils.showShort("已申请订阅");
                        finish();
                    } else {
                        ToastUtils.showShort("申请订阅失败");

                    }

                }

                @Override
                public void onUiFailure(int code, String msg) {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to the toast.
                    ToastUtils.showShort(msg + "");
                }
            });
        } else if (type == 1) {
            // The group-join API takes a member list; here it holds only the current user's id, so
            // the request applies on the user's own behalf.
            List<String> list = new ArrayList<>();
            String userId = ChatManager.Instance().getUserId();
            list.add(userId);
            HttpService.Instance().addMemberGroup(groupId, list, introTextView.getText().toString(), new SimpleCallback<StatusResult>() {
                @Override
                public void onUiSuccess(StatusResult result) {
                    if (result.isSuccess()) {
                        ToastUtils.showShort("成功提交申请");
                        finish();
                    } else {
                        ToastUtils.showShort("申请提交失败");

                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg + "");

                }
            });
        }

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status-bar styling when the activity is already closing, for example after
        // afterViews finished it because the channel was missing.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f).init();
    }

    @Override
    protected String getToolbarTitleText() {
        return "申请订阅频道";
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }
}
