/*
 * Collects a name and an ID card number, checks them on the device and sends them through
 * HttpService.authentication. The screen closes only when the server reports success. initViews
 * looks up the views and links the confirm button to submit. initImmersionBar gives the status bar
 * dark text, using viewStatus as its backing view.
 */
package cn.brimetec.chat.kit.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class RealNameActivity extends BaseActivity {
    private EditText name;
    private EditText cardNo;
    private Button confirmButton;
    private View viewStatus;
    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.realname_activity;
    }

    protected void afterViews() {

    }

    @Override
    protected String getToolbarTitleText() {
        return "实名认证";
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected void initVariables() {

    }
    @Override
    protected void initViews(){
        viewStatus = findViewById(R.id.view_status);
        name = findViewById(R.id.name);
        cardNo = findViewById(R.id.cardNo);
        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(v -> {
            submit();
        });
        afterViews();
    }

    /**
     * Input is not trimmed, so spaces count. An empty name stops here. A card number of 15
     * characters is rejected, while 16 or 18 pass, because only length is checked and not content.
     */
    private void submit() {
        String strName = name.getText().toString();
        String strCardNo = cardNo.getText().toString();
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if(strCardNo.length()<16){
            ToastUtils.showShort("请输入大于16位的身份证号");
            return;
        }
        // The request runs asynchronously; the button stays enabled, so repeated taps send
        // repeated requests.
        HttpService.Instance().authentication(strName,strCardNo,new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if(statusResult.isSuccess()){
                    ToastUtils.showShort("提交成功");
                    finish();
                }else {
                    ToastUtils.showShort(""+statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // Unlike the status branch above, the failure message is passed without a ""
                // prefix.
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips styling the status bar when the activity is already closing, after the base class
        // has done its own setup.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f)
                .init();
    }
}
