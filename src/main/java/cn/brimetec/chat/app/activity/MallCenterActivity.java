/*
 * Shows a shop screen with the user's voucher count at the top and a two-column grid of VIP and
 * SVIP packages below. On start it hides the grid behind a loading label and sends two independent
 * requests: one for the package catalogue, which fills the grid, and one for the user's voucher
 * counts, which fill the header and give per-goods counts to the adapter. Tapping an item's use
 * action calls the redeem endpoint and, on success, fetches the voucher counts again. The
 * catalogue is always refilled into the same list object that was given to the adapter's
 * constructor, followed by notifyDataSetChanged.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.adapter.MallVoucherAdapter;
import cn.brimetec.chat.app.bean.MallUserVoucherBean;
import cn.brimetec.chat.app.bean.VipCenterBean;
import cn.brimetec.chat.app.bean.VipPriceBean;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.wildfirechat.chat.R;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城中心页：
 * 顶部展示当前用户会员券数量，
 * 下方2列网格展示 VIP/SVIP 套餐商品。
 */
public class MallCenterActivity extends BaseActivity {

    private RecyclerView recyclerVouchers;
    private TextView tvVoucherTotal;
    private TextView tvLoading;
    private TextView tvEmpty;

    private MallVoucherAdapter adapter;
    /**
     * Created once and never reassigned, only cleared and refilled by buildVoucherList, so it
     * stays the list the adapter was built with.
     */
    private List<VipPriceBean> voucherList = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MallCenterActivity.class));
    }

    @Override
    protected void initViews() {
        tvVoucherTotal = findViewById(R.id.tv_voucher_total);
        tvLoading = findViewById(R.id.tv_loading);
        tvEmpty = findViewById(R.id.tv_empty);
        recyclerVouchers = findViewById(R.id.recycler_vouchers);

        // Must run before loadData, because buildVoucherList calls adapter.notifyDataSetChanged
        // without a null check.
        setupRecyclerView();

        loadData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mall_center;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected String getToolbarTitleText() {
        return "商城中心";
    }

    @Override
    protected String getToolbarRightText() {
        return "会员券规则>";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarBackground() {
        return cn.brimetec.chat.kit.R.color.mall_header_blue;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initImmersionBar() {
        // The layout's status placeholder view is passed to ImmersionBar, which sizes it for the
        // status bar, and dark status-bar text is requested.
        View statusBarView = findViewById(R.id.view_status);
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    /**
     * 配置 RecyclerView 为 2 列网格。
     */
    private void setupRecyclerView() {
        adapter = new MallVoucherAdapter(voucherList);
        // The adapter hands back the tapped package bean, which still carries the type set in
        // buildVoucherList.
        adapter.setOnUseClickListener(voucher -> onUseVoucher(voucher));

        // A span count of 2 puts two packages in each row, so for example 5 packages fill 3 rows
        // and the last row has one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerVouchers.setLayoutManager(layoutManager);
        recyclerVouchers.setAdapter(adapter);
    }

    /**
     * 同时拉取商品列表和用户会员券数量。
     */
    private void loadData() {
        // Only the catalogue callbacks hide the loading label, so it stays visible until that
        // request answers, whatever happens to the voucher-count request.
        showLoading(true);
        loadVoucherProducts();
        loadUserVoucherInfo();
    }

    /**
     * 拉取所有 VIP/SVIP 商品。
     */
    private void loadVoucherProducts() {
        AppService.Instance().getVipCenterData(new SimpleCallback<VipCenterBean>() {
            @Override
            public void onUiSuccess(VipCenterBean centerBean) {
                showLoading(false);
                buildVoucherList(centerBean);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                showLoading(false);
                // Order matters here: showLoading(false) makes the grid visible, then
                // showEmpty(true) hides it again behind the empty label.
                showEmpty(true);
            }
        });
    }

    /**
     * 拉取用户当前可用会员券信息。
     */
    private void loadUserVoucherInfo() {
        AppService.Instance().getMallUserVoucherInfo(new SimpleCallback<MallUserVoucherBean>() {
            @Override
            public void onUiSuccess(MallUserVoucherBean result) {
                // A null result leaves the header text and the adapter's current counts unchanged.
                if (result == null) {
                    return;
                }

                tvVoucherTotal.setText(String.valueOf(result.getTotalCount()));

                // Maps goods ID to owned count; if two details share a goods ID, the later one
                // overwrites the earlier. When there are no details, an empty map is still sent to
                // the adapter.
                Map<Integer, Integer> countMap = new HashMap<>();
                if (result.getDetails() != null) {
                    for (MallUserVoucherBean.VoucherDetail detail : result.getDetails()) {
                        countMap.put(detail.getGoodsId(), detail.getCount());
                    }
                }
                if (adapter != null) {
                    adapter.setOwnCountMap(countMap);
                }
            }

            // Failure is ignored, so the header keeps whatever it showed before.
            @Override
            public void onUiFailure(int code, String msg) {
            }
        });
    }

    /**
     * 将 VipCenterBean 中的 VIP/SVIP 商品合并为一个列表。
     * 普通会员（type=0）排前，SVIP（type=1）排后。
     */
    private void buildVoucherList(VipCenterBean centerBean) {
        // Clearing first stops a second load from appending duplicates.
        voucherList.clear();

        if (centerBean.getOrdinary() != null) {
            for (VipPriceBean bean : centerBean.getOrdinary()) {
                // The type is written onto the bean itself, 0 for ordinary and 1 for dignity, and
                // onUseVoucher later reads it back for its label. With 2 ordinary and 3 dignity
                // items, positions 0 and 1 are type 0 and positions 2 to 4 are type 1.
                bean.setType(0);
                voucherList.add(bean);
            }
        }
        if (centerBean.getDignity() != null) {
            for (VipPriceBean bean : centerBean.getDignity()) {
                bean.setType(1);
                voucherList.add(bean);
            }
        }

        // An empty result skips the adapter refresh; the grid is hidden in that case anyway.
        if (voucherList.isEmpty()) {
            showEmpty(true);
        } else {
            // Shows the grid again in case an earlier failure or empty load had hidden it.
            showEmpty(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 调用兑换接口，兑换该商品对应的会员券。
     */
    private void onUseVoucher(VipPriceBean voucher) {
        if (voucher == null) {
            return;
        }
        // Type 1 gives "SVIP券" and any other type gives "VIP券". A package named "月卡" with type 1
        // yields "月卡 SVIP券", and a null package name yields " SVIP券" with a leading space.
        String levelName = voucher.getType() == 1 ? "SVIP券" : "VIP券";
        String packageName = voucher.getPackageName() != null ? voucher.getPackageName() : "";
        String displayName = packageName + " " + levelName;

        // Redeems by the package ID. On success only the voucher counts are reloaded; the
        // catalogue is not fetched again.
        AppService.Instance().useVoucher(voucher.getId(),
                new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult statusResult) {
                        ToastUtils.showShort("【" + displayName + "】兑换成功！");
                        //刷新会员券数量
                        loadUserVoucherInfo();
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        // Shows the server's message when there is one, otherwise a fixed fallback
                        // text.
                        Toast.makeText(MallCenterActivity.this,
                                msg != null ? msg : "兑换失败，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Both this method and showEmpty set the grid's visibility, so whichever runs last decides
     * whether the grid is shown.
     */
    private void showLoading(boolean loading) {
        tvLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        recyclerVouchers.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void showEmpty(boolean empty) {
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerVouchers.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
