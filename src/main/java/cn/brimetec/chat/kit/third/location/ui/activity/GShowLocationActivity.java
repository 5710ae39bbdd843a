/*
 * Shows one fixed location on an AMap map and lets the user start navigation to it in an external
 * map app. onCreate looks up the views and starts the MapView. initData2 then reads the Lat, Long,
 * title and address extras, centers the camera on that point and drops a pin. The MapView must
 * hear of each lifecycle step, so onResume, onPause, onSaveInstanceState and onDestroy forward to
 * it. Tapping the navigation icon runs permission, which on newer Android versions needs the
 * package-query permission before selectMap shows a bottom popup offering three map apps.
 */
package cn.brimetec.chat.kit.third.location.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.location.ui.base.BaseActivity2;
import cn.brimetec.chat.kit.third.location.ui.presenter.MyLocationAtPresenter;
import cn.brimetec.chat.kit.third.location.ui.view.IMyLocationAtView;
import cn.brimetec.chat.kit.utils.AESUtil;
import cn.brimetec.chat.kit.utils.MapUtil;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

public class GShowLocationActivity extends BaseActivity2<IMyLocationAtView, MyLocationAtPresenter> implements IMyLocationAtView, SensorEventListener {
    MapView mMapView = null;
    private AMap aMap;
    /**
     * Destination coordinates from the intent; each is 0 when its extra is missing.
     */
    private double mLat;
    private double mLong;

    BottomPopupWindow popupWindow;
    private View viewStatus;
    ImageButton mIbShowLocation;
    RelativeLayout mRlMap;
    /**
     * Origin passed to every navigation call; this class sets these fields only here, to 0.0.
     */
    private Double nowLat = 0.0;
    private Double nowLon = 0.0;
    private TextView name;
    private TextView address;
    private ImageView ivDh;
    private Marker myLocation;


    @Override
    public void initView() {
        try {

            // The key is loaded only while Config.TencentKey is still empty. A non-empty decrypted
            // "mapKey" preference replaces it, and setApiKey then gets whatever value
            // Config.TencentKey holds, which may still be empty.
            if (TextUtils.isEmpty(Config.TencentKey)) {
                // 使用本地保存的加密地图 key
                String mapKey = SpUtils.getInstance().getString(this, "mapKey", "");
                String decrypt = null;
                try {
                    decrypt = AESUtil.decrypt(mapKey);
                    if (!TextUtils.isEmpty(decrypt)) {
                        Config.TencentKey = decrypt;
                    }

                    MapsInitializer.setApiKey(Config.TencentKey);

                } catch (Exception e) {
                    // The wrapped exception is caught by the outer catch and dropped, so bindViews
                    // does not run in that case.
                    throw new RuntimeException(e);
                }

            }

            bindViews();
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView getRvPOI() {
        return null;
    }

    @Override
    protected MyLocationAtPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.map);
        // The MapView needs its onCreate with the saved state before initData2 calls getMap on it.
        mMapView.onCreate(savedInstanceState);

        mRlMap = findViewById(R.id.rlMap);
        viewStatus = findViewById(R.id.view_status);
        mIbShowLocation = findViewById(R.id.ibShowLocation);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        ivDh = findViewById(R.id.iv_dh);
        // The click goes through the permission check rather than straight to selectMap.
        ivDh.setOnClickListener(v -> {
            permission();
        });

        initData2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void initListener() {

    }

    public void initData2() {
        mLat = getIntent().getDoubleExtra("Lat", 0);
        mLong = getIntent().getDoubleExtra("Long", 0);
        String title = getIntent().getStringExtra("title");
        // Appending "" turns a missing title into the text "null" instead of throwing.
        name.setText(title + "");
        address.setText(getIntent().getStringExtra("address"));

        // Reuses the map object once it has been fetched.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 调整到指定定位的缩放大小
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLong), 17));
        // The anchor (0.5, 1.0) puts the icon's bottom-center on the point, so the pin's tip marks
        // the location.
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(mLat, mLong)).title(title).icon(BitmapDescriptorFactory.fromResource(R.mipmap.arm)).anchor(0.5f, 1.0f);
        aMap.addMarker(markerOptions);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.g_location_activity_show_location;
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status bar setup while the activity is finishing or when viewStatus has not been
        // looked up yet.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected String getToolbarTitleText() {
        // Fixed toolbar title meaning "Location display".
        return "位置显示";
    }

    @Override
    protected String getToolbarRightText() {
        return "";
    }

    private void bindViews() {
    }

    private void selectMap() {


        // The popup is built once and reused; isDestroyOnDismiss(false) below keeps it alive
        // between shows.
        if (popupWindow == null) {
            // Positions 1, 2 and 3 each check that the matching app is installed. If it is, the
            // app opens with nowLat/nowLon labelled "我的位置" as the start and the intent point plus
            // the displayed name as the destination. A missing app only shows a toast, and any
            // other position does nothing.
            popupWindow = new BottomPopupWindow(this, "百度地图", "高德地图", "腾讯地图", position->{
                if (position == 1) {
                    if (MapUtil.isBaiduMapInstalled(this)) {
                        MapUtil.openBaiDuNavi(this, nowLat, nowLon, "我的位置", mLat, mLong, name.getText().toString());
                    } else {
                        ToastUtils.showShort("未安装百度地图");
                    }
                } else if (position == 2) {
                    if (MapUtil.isGdMapInstalled(this)) {
                        MapUtil.openGaoDeNavi(this, nowLat, nowLon, "我的位置", mLat, mLong, name.getText().toString());
                    } else {
                        ToastUtils.showShort("未安装高德地图");
                    }
                } else if (position == 3) {
                    // This option checks installation by package name through AppUtils instead of
                    // a MapUtil helper.
                    if (AppUtils.isAppInstalled("com.tencent.map")) {
                        MapUtil.openTencentMap(this, nowLat, nowLon, "我的位置", mLat, mLong, name.getText().toString());
                    } else {
                        ToastUtils.showShort("未安装腾讯地图");
                    }
                }

            });

        }
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow)
                .show();
    }

    /**
     * If the permission is not yet granted, it is requested with code 1025 and the popup is not
     * shown on this tap. Older versions open the popup directly.
     */
    private void permission() {
        // Android 11 及以上需要查询已安装应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.QUERY_ALL_PACKAGES}, 1025);
            } else {
                selectMap();
            }
        } else {
            selectMap();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

}
