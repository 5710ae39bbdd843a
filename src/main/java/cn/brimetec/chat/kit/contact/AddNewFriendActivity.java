/*
 * Lets the user find another user either by typed text or by scanning a QR code, and shows the
 * user's own ID and QR code. Typed input goes through searchAccount, which sends digit-only input
 * of exactly 11 characters to a mobile search and other input of at least six characters to a name
 * search, both through ContactViewModel; the first hit opens ChatFriendActivity with a source tag.
 * The scan row asks for camera permission and starts ScanQRCodeActivity with request code 100.
 * onActivityResult passes the scanned text to onScanPcQrCode, which splits it into a type prefix
 * and an id and opens ChatFriendActivity through showUser only for a user code.
 */
package cn.brimetec.chat.kit.contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.qrcode.QRCodeActivity;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.uikit.permission.PermissionKit;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class AddNewFriendActivity extends BaseActivity {
    private TextView tvId;
    private EditText etSearch;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AddNewFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_new_friend_activity;
    }

    @Override
    protected void initVariables() {
    }

    View viewStatus;

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        tvId = findViewById(R.id.tv_id);
        etSearch = findViewById(R.id.et_search);
        contactView = new ViewModelProvider(this).get(ContactViewModel.class);
        // Loads the signed-in user's own info; the label, the QR code and the own-account checks
        // in searchAccount all rely on it.
        userInfo = ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), true);
        if (userInfo != null) {
            // The name field is shown as the ID, and the name search in searchAccount compares
            // against the same field.
            tvId.setText("我的ID：" + userInfo.name);
        }
        findViewById(R.id.iv_qrcode).setOnClickListener(v -> {
            Intent intent;
            String userId;
            // Builds the same user prefix plus uid that onScanPcQrCode recognises as a user code.
            userId = "wildfirechat://user/" + userInfo.uid;
            intent = QRCodeActivity.buildQRCodeIntent(
                    AddNewFriendActivity.this,
                    "我的二维码",
                    userInfo.portrait,
                    userId,
                    userInfo.displayName,
                    "1"
            );
            startActivity(intent);
        });

        findViewById(R.id.tv_search).setOnClickListener(v -> searchAccount());
        findViewById(R.id.rl_scan).setOnClickListener(v -> {
            PermissionKit.PermissionReqTuple[] tuples = PermissionKit
                    .buildRequestPermissionTuples(
                            AddNewFriendActivity.this,
                            new String[]{Manifest.permission.CAMERA}
                    );
            // Asks for the camera permission first; the callback starts the scanner with request
            // code 100, which onActivityResult handles.
            PermissionKit.checkThenRequestPermission(
                    AddNewFriendActivity.this,
                    getSupportFragmentManager(),
                    tuples,
                    granted -> startActivityForResult(new Intent(AddNewFriendActivity.this, ScanQRCodeActivity.class), 100)
            );
        });
    }

    ContactViewModel contactView;
    UserInfo userInfo;

    private void searchAccount() {
        String name = etSearch.getText().toString();

        // Any input shorter than six characters is rejected before its type is checked; for
        // example "12345" shows this toast.
        if (name.length() < 6) {
            ToastUtils.showShort("请输入大于6位ID");
            return;
        }
        // Digit-only input is treated as a mobile number and must be exactly 11 digits; "1234567"
        // has 7 digits and is rejected here, while "alice01" skips to the name search.
        if (isNumeric(name)) {
            if (name.length() != 11) {
                ToastUtils.showShort("请输入11位手机号");
                return;
            } else {
                // Searching for one's own mobile number stops here instead of running a search.
                if (userInfo != null &&
                        !TextUtils.isEmpty(userInfo.mobile) &&
                        userInfo.mobile.equals(name)) {
                    ToastUtils.showShort("手机号为当前账号");
                    return;
                }
                // Closes the keyboard before the search result arrives.
                hideKeyboard(etSearch);
                // The observer is tied to this activity's lifecycle and is removed when it is
                // destroyed. Only the first match is opened, with "searchPhone" passed as the
                // source tag.
                contactView.searchUser(name, ChatManager.SearchUserType.Mobile, 0)
                        .observe(this, new Observer<List<UserInfo>>() {
                            @Override
                            public void onChanged(List<UserInfo> userInfos) {
                                if (userInfos != null && !userInfos.isEmpty()) {
                                    String s = "searchPhone";
                                    ChatFriendActivity.launch(AddNewFriendActivity.this, userInfos.get(0),s);
                                } else {
                                    ToastUtils.showShort("未搜索到用户");
                                }
                            }
                        });
            }
        } else {
            // Searching for one's own name stops here, matching what the screen shows as "my ID".
            if (userInfo != null && userInfo.name.equals(name)) {
                ToastUtils.showShort("当前ID为当前账号");
                return;
            }
            hideKeyboard(etSearch);
            // Same flow as the mobile search, but by name and with "searchAccount" as the source
            // tag.
            contactView.searchUser(name, ChatManager.SearchUserType.Name, 0)
                    .observe(this, new Observer<List<UserInfo>>() {
                        @Override
                        public void onChanged(List<UserInfo> userInfos) {
                            if (userInfos != null && !userInfos.isEmpty()) {
                                String s = "searchAccount";
                                ChatFriendActivity.launch(AddNewFriendActivity.this, userInfos.get(0),s);
                            } else {
                                ToastUtils.showShort("未搜索到用户");
                            }
                        }
                    });
        }
    }

    /**
     * matches() requires the whole string to be digits, so "123a" and the empty string both return
     * false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("\\d+");
        return pattern.matcher(str).matches();
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.add_friend);
    }

    @Override
    protected View getContentView() {
        return null;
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
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    // 设置状态栏
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing() || viewStatus == null) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results go straight to the superclass.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {

            // Request code 100 is the scanner started from the scan row.
            case 100:
                String result = data.getStringExtra("SCAN_RESULT");
                onScanPcQrCode(result);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Splits the scanned text at its last '/': type is everything up to and including that slash,
     * and id runs from after it to the first '?' or the end. For "a/b/c?x=1", type is "a/b/" and
     * id is "c"; text with no '/' gives an empty type and falls to the default toast.
     */
    private void onScanPcQrCode(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Strips a fixed prefix so a wrapped code is reduced to its bare form before it is split.
        result = result.replace("https://im.example?", "");
        String type = result.substring(0, result.lastIndexOf('/') + 1);
        String id;
        // A '?' at index 0 is treated the same as having no '?'.
        int d = result.indexOf('?');
        if (d > 0) {
            id = result.substring(result.lastIndexOf('/') + 1, d);
        } else {
            id = result.substring(result.lastIndexOf('/') + 1, result.length());
        }

        Uri uri = Uri.parse(result);
        Set<String> paramNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        for (String name : paramNames) {
            params.put(name, uri.getQueryParameter(name));
        }
        // Only the user prefix leads anywhere; every other type shows a toast asking for a user QR
        // code.
        switch (type) {
            case "wildfirechat://user/":
                showUser(id);
                break;

            default:
                ToastUtils.showShort("请扫描用户二维码");
                return;
        }

    }

    /**
     * Looks up the user through the app-wide UserViewModel; if no info comes back, nothing is
     * opened.
     */
    private void showUser(String userId) {
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        UserInfo userInfo = userViewModel.getUserInfo(userId, true);
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ChatFriendActivity.class);
        // Unlike searchAccount, this passes the UserInfo directly under the "userInfo" extra,
        // without a source tag.
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }

    /**
     * Clears focus and hides the soft keyboard through the field's window token; if the input
     * service is unavailable it does nothing.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            editText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }
}
