/*
 * Lets the current user pick a nickname colour from a list fetched from the server, preview it,
 * and save it. initViews reads the applied colour from the cached credit record, sets up the list
 * and calls getNicknameColor. When the list arrives, the first entry whose colour string equals
 * the applied one is preselected. Item taps move selectedPosition and refresh the preview through
 * setCheckColor. The use button saves only when the stored level is "dignity" and an item is
 * selected, otherwise a dialog points to VipCenterActivity. A successful save updates the
 * in-memory colour, a preference copy and the cached credit record.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.adapter.NickNameColorAdapter;
import cn.brimetec.chat.app.bean.NicknameColorBean;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityNicknameColorBinding;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class NicknameColorActivity extends BaseActivity {

    private List<NicknameColorBean> colors;
    private NickNameColorAdapter adapter;
    /**
     * Index into colors of the chosen entry; -1 means nothing is chosen yet, and the use button
     * checks for this before saving.
     */
    private int selectedPosition = -1;
    private UserInfo userInfo;
    /**
     * Colour string currently applied to the user. It stays null when the credit record is missing
     * or has none, and then no entry is preselected, because equals against null is false.
     */
    private String nickNameColor;
    ActivityNicknameColorBinding binding;
    String str;
    UserCreditInfo userCredit;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NicknameColorActivity.class);
        context.startActivity(intent);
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
    protected void initViews() {
        userCredit = UserCreditInfoSingle.getInstance().getDbUserCredit(ChatManager.Instance().getUserId());
        if (userCredit != null && !TextUtils.isEmpty(userCredit.getNicknameColor())) {
            nickNameColor = userCredit.getNicknameColor();
        }
        // colors is not reassigned after this point; getNicknameColor refills this same list with
        // clear and addAll and then notifies the adapter.
        colors = new ArrayList<>();

        adapter = new NickNameColorAdapter(this, colors);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        getNicknameColor();

        // The adapter highlight, selectedPosition and the preview are updated together, so the use
        // button saves the entry being previewed.
        adapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                adapter.setSelectedPosition(position);
                selectedPosition = position;
                setCheckColor(colors.get(selectedPosition));
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        // Read once while the views are set up, so a level stored later while this screen is open
        // is not seen by the use button.
        String localLevel = SpUtils.getInstance().getString(this, "localLevel", "");

        binding.tvUse.setOnClickListener(view -> {
            // Only the stored level "dignity" may save; any other value, including the empty
            // default, opens the upgrade dialog.
            if ("dignity".equals(localLevel)) {
                if (selectedPosition >= 0) {
                    setNickNameColor(colors.get(selectedPosition));
                } else {
                    ToastUtils.showShort("请选择颜色");
                }
            } else {
                tipDialog();
            }
        });
    }

    /**
     * Shows the use button and previews the entry's title and colour. Color.parseColor throws
     * IllegalArgumentException unless the string is in a form it accepts, such as "#RRGGBB".
     */
    private void setCheckColor(NicknameColorBean bean) {
        binding.tvUse.setVisibility(View.VISIBLE);
        binding.tvColor.setText(bean.getTitle());
        binding.tvColor.setTextColor(Color.parseColor(bean.getColor()));
        binding.nickname.setTextColor(Color.parseColor(bean.getColor()));
    }

    private void getNicknameColor() {
        AppService.Instance().getNicknameColor(new SimpleCallback<List<NicknameColorBean>>() {
            @Override
            public void onUiSuccess(List<NicknameColorBean> beans) {
                // The list is cleared before the null check, so a null response leaves it empty.
                colors.clear();
                if (beans != null) {
                    colors.addAll(beans);

                    adapter.notifyDataSetChanged();

                    // Example: with applied colour "#FF0000" and entries "#00FF00", "#FF0000", the
                    // loop selects index 1, previews it and stops.
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).getColor().equals(nickNameColor)) {
                            adapter.setSelectedPosition(i);
                            selectedPosition = i;
                            setCheckColor(colors.get(selectedPosition));
                            break;
                        }
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Sends the chosen colour to the server behind a loading dialog, and both callbacks dismiss
     * that dialog first.
     */
    private void setNickNameColor(NicknameColorBean bean) {

        MLoadingDialog.show(this, "修改中...");
        AppService.Instance().setNicknameColor(bean.getColor(), new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                MLoadingDialog.cancelAllLoadingDialog();
                // A reply can arrive through the success callback yet report failure in its
                // status. In that case its message is shown and no local state changes.
                if (statusResult.isSuccess()) {
                    // Local state changes only after the server accepts: first this field, then
                    // the "localNicknameColor" preference, then the cached credit record.
                    nickNameColor = bean.getColor();
                    SpUtils.getInstance().save(NicknameColorActivity.this, "localNicknameColor", nickNameColor);
                    ToastUtils.showShort("设置成功");
                    if (userCredit != null) {
                        // saveCreditInfo takes a list, so the single cached record is wrapped. It
                        // is the same object, so setting the colour after adding it still reaches
                        // the record that is saved.
                        List<UserCreditInfo> list = new ArrayList<>();
                        list.add(userCredit);
                        userCredit.setNicknameColor(nickNameColor);
                        UserCreditInfoSingle.getInstance().saveCreditInfo(list);
                    }
                } else {
                    ToastUtils.showShort(statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return "炫彩昵称";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Confirm opens VipCenterActivity and finishes this screen; the cancel listener does nothing
     * further.
     */
    private void tipDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("提示")
                .setContent("该功能需要超级会员才能使用。")
                .setConfirmText("去开通")
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(
                        () -> {
                        })
                .setConfirmClickListener(() -> {
                    Intent intent = new Intent(NicknameColorActivity.this, VipCenterActivity.class);
                    startActivity(intent);
                    finish();
                });
        BaseDialog baseDialog = builder.create();

        baseDialog.show();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected int getContentViewLayoutID() {
        // Creates the binding and returns 0 rather than a layout id; the root is handed over
        // through getContentView. Every later use of binding, including the status-bar view in
        // initImmersionBar, needs this to have run first.
        binding = ActivityNicknameColorBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }
}
