/*
 * Looks up reputation figures for a contact. The user chooses a contact in one of two ways: open
 * ContactsNewActivity with request code 100, or type text and press Enter. Enter filters the
 * cached friend list from ContactViewModel and shows the matches in a dropdown PopupWindow.
 * Picking a match, or returning from the picker, calls queryInfo. That fills the name, id and
 * avatar, then asks HttpService for registration time and complaint counts. The static activity
 * field is set in initVariables and cleared in onDestroy.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.bean.LikeFriend;
import cn.brimetec.chat.kit.bean.ReputationBean;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.ContactsNewActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.uikit.menu.Display;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ReputationQueryActivity extends BaseActivity {
    View viewStatus;
    private TextView name;
    private EditText input;
    /**
     * Shared with the adapter; queryKeyword edits this list in place, so the adapter sees the new
     * matches without being replaced.
     */
    List<LikeFriend> likeFriends = new ArrayList<>();
    ReputationQueryFriendAdapter adapter;
    private ContactViewModel contactViewModel;
    PopupWindow mWindow;
    /**
     * Latest contacts from the ViewModel; null until the first emission, and keyword searches
     * match nothing until then.
     */
    List<UIUserInfo> friendList;
    private TextView time;
    private TextView month;
    private TextView month3;
    private RoundedImageView roundedImageView;
    private LinearLayout llView;
    private TextView id2;
    public static ReputationQueryActivity activity;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, ReputationQueryActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reputation_query;
    }

    @Override
    protected void initVariables() {
        activity = this;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        time = findViewById(R.id.register_time);
        month = findViewById(R.id.complaint_month);
        month3 = findViewById(R.id.complaint_month3);
        roundedImageView = findViewById(R.id.avatar);
        llView = findViewById(R.id.ll_view);
        input = findViewById(R.id.et_input);
        name = findViewById(R.id.name);
        id2 = findViewById(R.id.tv_id);
        // The picker's result comes back in onActivityResult under request code 100.
        findViewById(R.id.rl_view).setOnClickListener(v -> {
            Intent intent1 = new Intent(this, ContactsNewActivity.class);
            intent1.putExtra("select", "1");
            startActivityForResult(intent1, 100);
        });
        // The adapter wraps likeFriends now but is only attached to a RecyclerView when the
        // dropdown is first built.
        adapter = new ReputationQueryFriendAdapter(likeFriends);
        contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        // Registered before reloadContact below, so the reloaded contact list is captured here.
        contactViewModel.contactListLiveData().observe(this, uiUserInfos -> this.friendList = uiUserInfos);
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    queryKeyword();
                }
                // Returning false lets the EditText go on handling the key normally.
                return false;
            }
        });
        mToolbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help page for this feature in the in-app web view.
                WfcWebViewActivity.loadUrl(ReputationQueryActivity.this, "使用说明", "https://chat-app.example/function_Introduction.html?type=creditInquiry");
            }
        });
        // Triggers the contact refresh whose result the observer above stores in friendList.
        contactViewModel.reloadContact();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from pointing at a destroyed activity.
        activity = null;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.reputation_query);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarRightIcon() {
        return R.mipmap.xy_yw_icon;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        if (viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    private void queryKeyword() {
        // An empty query only shows a toast and leaves the previous matches untouched.
        String content = input.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("输入搜索内容");
            return;
        }
        // Matches are rebuilt from scratch on every query.
        likeFriends.clear();
        if (friendList != null) {
            for (UIUserInfo userInfo : friendList) {
                UserInfo u = userInfo.getUserInfo();
                // Matching uses case-sensitive substring checks. A hit on name or display name
                // labels the entry with the alias if set, else the display name; otherwise only
                // the alias is checked. For example, "Li" on display name "Li Ming" with alias
                // "Boss" yields an entry labelled "Boss".
                if (u.name.contains(content) || u.displayName.contains(content)) {
                    if (TextUtils.isEmpty(u.friendAlias)) {
                        likeFriends.add(new LikeFriend(userInfo.getUserInfo().name, userInfo.getUserInfo().displayName, userInfo.getUserInfo().portrait, userInfo));
                    } else {
                        likeFriends.add(new LikeFriend(userInfo.getUserInfo().name, userInfo.getUserInfo().friendAlias, userInfo.getUserInfo().portrait, userInfo));
                    }
                } else if (!TextUtils.isEmpty(u.friendAlias) && u.friendAlias.contains(content)){
                    likeFriends.add(new LikeFriend(userInfo.getUserInfo().name, userInfo.getUserInfo().friendAlias , userInfo.getUserInfo().portrait, userInfo));
                }
            }
        }
        // With no matches the dropdown is not opened.
        if(likeFriends.size() > 0){
            selectView(llView);
        }
    }

    /**
     * Name, id and avatar are filled immediately from the local UserInfo, while the figures wait
     * for the server; on failure they keep their previous values and a toast is shown.
     */
    public void queryInfo(UserInfo userInfo) {
        name.setText(userInfo.displayName);
        id2.setText(userInfo.name);
        Glide.with(this).load(userInfo.portrait).into(roundedImageView);
        HttpService.Instance().queryReputation(userInfo.uid, new SimpleCallback<ReputationBean>() {
            @Override
            public void onUiSuccess(ReputationBean reputationBean) {
                if (reputationBean != null) {
                    String t = TimeUtils.getYMTime(reputationBean.getRegistrationTime());
                    time.setText(t);
                    // Concatenating with "" passes a string to setText; an int argument would be
                    // taken as a string resource id.
                    month.setText(reputationBean.getOneMonth() + "");
                    month3.setText(reputationBean.getThreeMonth() + "");
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(R.string.query_fail);
            }
        });
    }

    private void selectView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = Display.dip2px(ReputationQueryActivity.this, -24);
        // The dropdown is built once and reused; later searches only refresh the adapter because
        // likeFriends changed in place.
        if (mWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.like_friend_keyword, null);
            mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mWindow.setClippingEnabled(true);
            mWindow.setOutsideTouchable(true);
            // Being focusable and outside-touchable lets a tap outside the dropdown dismiss it.
            mWindow.setFocusable(true);
            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    mWindow.dismiss();
                    input.setText("");
                    // The qualified field is needed because the callback's adapter parameter
                    // shadows it; the input is cleared so the old keyword does not linger.
                    queryInfo(ReputationQueryActivity.this.adapter.getData().get(position).getUserInfo().getUserInfo());
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // The dropdown is shown below llView, shifted 24dp left and 1dp up so it overlaps the
        // anchor slightly.
        mWindow.showAsDropDown(view, x, Display.dip2px(ReputationQueryActivity.this, -1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 100 is handled here; everything else goes to
        // the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // A missing userInfo extra leaves the screen unchanged.
                    UserInfo userInfo = data.getParcelableExtra("userInfo");
                    if (userInfo != null) {
                        queryInfo(userInfo);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
