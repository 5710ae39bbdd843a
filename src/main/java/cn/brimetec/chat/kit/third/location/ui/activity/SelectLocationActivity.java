/*
 * Lets the user pick a place on a Tencent map and returns it to the caller together with a square
 * snapshot of the map. The map asks this activity for a location through activate(); the first
 * good fix places a marker and an accuracy circle, centres the camera and asks
 * LocationSelectorViewModel for nearby places. The createObserver() observer feeds the results
 * into the adapter. A typed keyword, or a finger lifted from the map with no keyword, sets new
 * search inputs on the view model and reloads the list. Tapping an item moves the camera there,
 * and the select button snapshots the map and sends the active item back through setResult.
 */
package cn.brimetec.chat.kit.third.location.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.location.ListDataUiState;
import cn.brimetec.chat.kit.third.location.LocationSelectorConstants;
import cn.brimetec.chat.kit.third.location.data.LocationData;
import cn.brimetec.chat.kit.third.location.data.TencentPoiModel;
import cn.brimetec.chat.kit.third.location.ui.adapter.LocationSelectorAddressAdapter;
import cn.brimetec.chat.kit.third.location.ui.presenter.LocationSelectorViewModel;
import cn.brimetec.chat.kit.utils.AESUtil;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.Util;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

/**
 * Acts as its own location source, location listener and camera listener, so the map SDK and the
 * location SDK both call back into this class; mAdapter, mViewModel, mTencentMap and the marker
 * fields are the state those callbacks share.
 */
public class SelectLocationActivity extends AppCompatActivity implements LocationSource, TencentLocationListener, TencentMap.OnCameraChangeListener {
    // 地图mapView的父布局
    private RelativeLayout flMapContainer;

    // 地图区域，通过BottomSheetBehavior回调方法动态控制marginBottom的大小
    private ConstraintLayout clMapArea;

    // 腾讯地图mapView
    private MapView mMapView;
    // 定位蓝点样式对象
    private MyLocationStyle mLocationStyle;
    // 用于模糊搜索的，keyword有更新会触发dataList的更新
    private EditText etKeyword;

    // 地图中心位置图标
    private ImageView ivCenterPos;

    /**
     * 用来展示列表的mAdapter
     */
    private LocationSelectorAddressAdapter mAdapter;

    // 装载mAdapter的recyclerView
    private RecyclerView rvAddressList;

    // 负责加载dataList，根据模糊搜索关键字keyword的更新而触发dataList的更新
    private LocationSelectorViewModel mViewModel;

    // 底部地址列表的bottom sheet
    private LinearLayout viewBottomSheet;

    // 随bottom sheet拖动而折叠的图标
    private ImageView ivCollapse;
    // ivCollapse的高度
    private int mIvCollapseHeight;

    /**
     * Only set by initBottomSheet(), and processLayoutParams() reads its peek height, so that
     * method needs initBottomSheet() to have run first.
     */
    private BottomSheetBehavior<LinearLayout> mBottomSheetBehavior;
    /**
     * Refreshed from the sheet view on every onSlide() call before the margin is worked out.
     */
    private int mBottomSheetHeight;

    // 是否为首次定位
    private boolean mIsFirstLocate = true;

    // 检索，检索地点
    private TencentSearch mTencentSearch;

    /**
     * Accuracy circle created lazily on the first good fix, then re-centred by both location and
     * camera callbacks.
     */
    private Circle accuracy;

    /**
     * Address of the last tapped list item; with the active position it lets a repeat tap on the
     * same item return early.
     */
    private String mSelectAddress;

    private String mSelectLng;

    private String mSelectLat;

    /**
     * Position marker created on the first good fix; onCameraChange moves it to the map centre
     * while no keyword is typed.
     */
    private Marker myLocation;
    private TencentLocationManager mLocationManager;   //定位SDK的核心类
    private TencentLocationRequest mLocationRequest;  //定位SDK的定位参数
    private TencentMap mTencentMap;
    /**
     * Listener handed over by the map in activate(); onLocationChanged only acts while it is
     * non-null, and deactivate() clears it.
     */
    private LocationSource.OnLocationChangedListener mLocationChangedListener;

    /**
     * 监听模糊搜索关键字的变化，从而触发dataList的更新
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Each edit runs onTextChanged before afterTextChanged, so the flag set by an item
              // tap is cleared before the check below.
              selectPosition = false;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!selectPosition) {
                // mAdapter is created by initAdapter() further down in onCreate, after this
                // watcher is added; it is only read here once the user edits the text.
                if(mAdapter.getActivePosition() != 0) mAdapter.setActivePosition(0);
                final String keyword = etKeyword.getText().toString().trim();
                if(!TextUtils.isEmpty(keyword)) {
                    // A non-empty keyword leaves no item active, so the select button refuses
                    // until the user taps a result; an empty keyword keeps item 0 active.
                    mAdapter.setActivePosition(-1);
                }
                // An empty string is passed through as well, so clearing the box reloads the list
                // without a keyword; true asks for a refresh rather than the next page.
                mViewModel.setKeyword(keyword);
                // 刷新dataList数据源
                mViewModel.requestData(mTencentSearch, true);
            }
        }
    };

    private CameraPosition mapCameraPosition;    // 地图当前的相机位置

    private boolean selectPosition;   // 表示是否选择出位置了，也是阻止keyword刷新的开关

    /**
     * 上一次相机变化的时间戳
     */
    private long mLastCameraChangeTimestamp;

    private View vTitleBar;
    /**
     * Bound to the main thread's looper because it is created during construction of the activity;
     * the map touch handler posts its delayed reload here.
     */
    private Handler handler = new Handler();

    /**
     * The map key must be set on these options before initMap() builds the TextureMapView from
     * them.
     */
    TencentMapOptions mTencentMapOptions = new TencentMapOptions();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 地图key为空时，从本地存储读取并解密
        if (TextUtils.isEmpty(Config.TencentKey)) {
            // Only read when Config.TencentKey is empty; the stored value under "mapKey" is
            // decrypted and written back to the shared Config field, so later screens skip this
            // step.
            String mapKey = SpUtils.getInstance().getString(this, "mapKey", "");
            try {
                String decrypt = AESUtil.decrypt(mapKey);
                if (!TextUtils.isEmpty(decrypt)) {
                    Config.TencentKey = decrypt;
                }
            } catch (Exception e) {
                // A decryption failure ends onCreate with an unchecked exception; an empty decrypt
                // result just leaves the key empty.
                throw new RuntimeException(e);
            }
        }
        mTencentMapOptions.setMapKey(Config.TencentKey);

        setContentView(R.layout.fragment_location_selector);

        flMapContainer = findViewById(R.id.fl_map_container);
        clMapArea = findViewById(R.id.cl_map_area);
        etKeyword = findViewById(R.id.et_keyword);
        ivCenterPos = findViewById(R.id.iv_center_pos);
        ivCollapse = findViewById(R.id.iv_collapse);
        rvAddressList = findViewById(R.id.rv_address_list);
        viewBottomSheet = findViewById(R.id.view_bottom_sheet);
        vTitleBar = findViewById(R.id.v_title_bar);

        findViewById(R.id.rl_back).setOnClickListener(v->finish());
        // An active position below zero means no item is chosen, for example after typing a
        // keyword, so a toast is shown and no snapshot is taken.
        findViewById(R.id.tv_select).setOnClickListener(v->{
            if(mAdapter.getActivePosition() < 0) {
                ToastUtils.showShort("请选择地址");
                return;
            }
            // The snapshot arrives asynchronously; sendLocation() runs from the callback, so the
            // result is only returned once the bitmap exists.
            mTencentMap.snapshot(new TencentMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if(bitmap != null) {
                        // 边长取宽高较小值，且不超过600
                        int minLength = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        int targetSize = 600;
                        // Worked example: a 1080x1920 snapshot gives min 1080, capped to 600, so
                        // xOffset is (1080-600)/2 = 240 and yOffset is (1920-600)/2 = 660; a
                        // 500x800 one keeps 500 with offsets 0 and 150.
                        if(minLength > 600) minLength = targetSize;
                        // 计算裁剪区域（center crop）
                        int xOffset = (bitmap.getWidth() - minLength) / 2;
                        int yOffset = (bitmap.getHeight() - minLength) / 2;

                        // 裁剪出中心正方形区域
                        Bitmap croppedBitmap = Bitmap.createBitmap(
                                bitmap,
                                xOffset,
                                yOffset,
                                minLength,
                                minLength
                        );
                        // The crop is always square and never larger than 600 pixels a side.
                        sendLocation(croppedBitmap);
                    } else {
                        Log.e("MapSnapshot", "获取地图截图失败");
                    }
                }
            });
        });
        findViewById(R.id.iv_collapse).setOnClickListener(v->{

        });
        // The observer is registered before initMap(), so any results requested by the location
        // callback have a listener waiting.
        mViewModel = new ViewModelProvider(this).get(LocationSelectorViewModel.class);
        createObserver();

        // initMap() creates the search client and the map; the watcher and the adapter are wired
        // up after it.
        initMap();

        etKeyword.addTextChangedListener(mTextWatcher);

        initAdapter();
        KeyboardUtils.registerSoftInputChangedListener(getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
            }
        });
    }

    private void loadMoreData() {
        // 加载下一页dataList数据
        mViewModel.requestData(mTencentSearch, false);
    }

    private void initBottomSheet() {
        // The callbacks below hide the keyboard when the sheet is dragged or collapsed and resize
        // the map area while it slides.
        mBottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View view, int i) {
                // Only dragging and collapsing act; expanding or settling keeps the keyboard and
                // focus as they are.
                switch (i) {
                    // 拖动或折叠时收起键盘并清除搜索框焦点
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        KeyboardUtils.hideSoftInput(view);
                        etKeyword.clearFocus();
                        break;
                    default:
                }
            }

            @Override
            public void onSlide(View view, float v) {
                // The height is captured here because processLayoutParams() measures the travel
                // between peek height and full height from it.
                mBottomSheetHeight = view.getHeight();
                processLayoutParams(v);
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // initLocation() must run first: it creates mTencentSearch and the location manager that
        // activate() later uses once setLocationSource hands this activity to the map.
        initLocation();
        // The view is built from mTencentMapOptions, which already carries the key set in
        // onCreate.
        mMapView = new TextureMapView(this, mTencentMapOptions);
        flMapContainer.addView(mMapView);
        // Reloads nearby places when the finger lifts from the map, but only while the keyword box
        // is empty.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.e("XXXXXXXXXXXXXX", "cccccccc");
                        // 手指抬起后，按地图中心位置刷新地址列表
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 200 ms after the finger lifts and reads the centre recorded
                                // by onCameraChange, falling back to the map's own camera if no
                                // change was seen yet.
                                final String keyword = etKeyword.getText().toString();
                                if(TextUtils.isEmpty(keyword)) {
                                    if(mapCameraPosition == null) {
                                        mapCameraPosition = mTencentMap.getCameraPosition();
                                    }
                                    // Clearing the keyword turns the request into a search around
                                    // the map centre, and item 0 becomes active again for the new
                                    // list.
                                    mViewModel.setKeyword(null);
                                    mAdapter.setNowLat(mapCameraPosition.target);
                                    mViewModel.setCurrentLatLng(new LatLng(mapCameraPosition.target.getLatitude(), mapCameraPosition.target.getLongitude()));
                                    if(mAdapter.getActivePosition() != 0) mAdapter.setActivePosition(0);
                                    mViewModel.requestData(mTencentSearch, true);
                                }
                            }
                        }, 200);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    default:
                        break;
                }
                // Returning false leaves the event to the map, so panning and zooming still work.
                return false;
            }
        });
        // mTencentMap stays null if getMap() returns null; later handlers such as the snapshot and
        // item tap call it without a check.
        if (mMapView != null) {
            mTencentMap = mMapView.getMap();
            if (mTencentMap != null) {
                // 设置定位源
                mTencentMap.setLocationSource(this);

                // 设置logo的位置
                mTencentMap.getUiSettings().setLogoPosition(1,
                        new int[]{Util.dp2px(this, 16), Util.dp2px(this, 8)});

                // Tilt and rotation are turned off, so the camera keeps a flat, north-up view like
                // the CameraPosition objects built elsewhere with tilt and bearing 0.
                mTencentMap.getUiSettings().setTiltGesturesEnabled(false);

                mTencentMap.getUiSettings().setRotateGesturesEnabled(false);

                // From here camera moves reach onCameraChange and onCameraChangeFinished.
                mTencentMap.setOnCameraChangeListener(this);
            }
        }
    }

    private void setLocMarkerStyle() {
        // Builds a style for the blue location dot from the scaled drawable.
        mLocationStyle = new MyLocationStyle();
        //获取设置的蓝点图标bitmap
        mLocationStyle.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.ic_locate_map_current_pos)));
        //设置定位类型
        mLocationStyle.myLocationType(2);
    }

    /**
     * Decodes a drawable resource and rescales it to 55x55 pixels whatever its shape.
     */
    private Bitmap getBitmap(int res) {
        // 原始
        Bitmap origin = BitmapFactory.decodeResource(this.getResources(),
                res);
        int w = origin.getWidth();
        int h = origin.getHeight();
        // 目标尺寸55x55
        float newWidth = 55;
        float newHeight = 55;
        // 计算缩放比例
        float scaleWidth = newWidth / w;
        // Worked example: a 110x110 image scales by 0.5 on both axes; a 55x110 one scales by 1.0
        // and 0.5, so its aspect ratio is lost.
        float scaleHeight = newHeight / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // 得到新的图片
        matrix.postScale(scaleWidth, scaleHeight);
        // The filter flag smooths the scaled pixels; the result is a new bitmap, separate from
        // origin.
        return Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors setup: keyboard listener, text watcher, location updates and the map
        // view, each guarded against nulls left by deactivate() or a failed map.
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        etKeyword.removeTextChangedListener(mTextWatcher);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * 根据bottomSheet的slideOffset调整地图区域的margin和折叠图标的高度
     */
    private void processLayoutParams(float slideOffset) {
        final LinearInterpolator interpolator = new LinearInterpolator();
        final int defaultMapAreaMarginBottom = Util.dp2px(this, 8);
        // Worked example: sheet height 800 px and peek height 300 px give 500 px of travel; at
        // slideOffset 0.5 the margin is 8dp plus 250 px.
        final int toolbarMinusPeekHeight = mBottomSheetHeight - mBottomSheetBehavior.getPeekHeight();
        // 使clMapArea的margin跟随着bottomSheet的拉取而改变
        setClMapAreaMargin(defaultMapAreaMarginBottom +
                Math.round(interpolator.getInterpolation(slideOffset) * toolbarMinusPeekHeight));
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCollapse.getLayoutParams();
        // The collapse icon grows linearly with the offset, reaching mIvCollapseHeight when the
        // sheet is fully expanded.
        layoutParams.height = (int) (mIvCollapseHeight * slideOffset);
        ivCollapse.requestLayout();
    }

    private void setClMapAreaMargin(int marginBottom) {
        // The cast holds only while clMapArea sits directly inside a CoordinatorLayout in the
        // layout file.
        CoordinatorLayout.LayoutParams  layoutParams = (CoordinatorLayout.LayoutParams) clMapArea.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        clMapArea.requestLayout();
    }


    /**
     * 中心位置图标的跳动动画，用于引导用户找到中心经纬度位置
     */
    private void playIvCenterPosAnim() {
        // Moves the icon up by 18dp and back to rest over one second; the bounce interpolator
        // makes it settle with small hops.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(ivCenterPos, "translationY", 0F
                ,-Util.dp2px(this, 18), 0F);
        translateAnim.setDuration(1000);
        translateAnim.setInterpolator(new BounceInterpolator());
        translateAnim.setTarget(ivCenterPos);
        translateAnim.start();
    }

    private void initAdapter() {
        // Created after the text watcher and the map, so every listener that reads mAdapter must
        // only fire once onCreate has returned.
        mAdapter = new LocationSelectorAddressAdapter();

        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        rvAddressList.setAdapter(mAdapter);

        LayoutInflater.from(this).inflate(
                R.layout.loading_location_map,
                null
        );

        // 点击列表项：移动地图到该地点并选中该项
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions come from the adapter's current list, so an item is read from the data
            // shown at the time of the tap.
            final TencentPoiModel item = mAdapter.getItem(position);
            // Tapping the already selected item whose address matches the last tapped one does
            // nothing, so the camera does not move again.
            if(mSelectAddress != null && mSelectAddress.equals(item.getAddress()) && mAdapter.getActivePosition() == position) {
                return;
            }
            // A tapped place moves the camera to it at zoom 15 and stores its address and
            // coordinates as strings, e.g. 116.397 becomes "116.397".
            mLastCameraChangeTimestamp = System.currentTimeMillis();
            // A place without coordinates falls back to 0, so the camera would move to latitude 0,
            // longitude 0.
            double poiLng = item.getLatLng() != null ? item.getLatLng().getLongitude() : 0;
            double poiLat = item.getLatLng() != null ? item.getLatLng().getLatitude() : 0;
            mSelectAddress = item.getAddress();
            mSelectLng = String.valueOf(poiLng);
            mSelectLat = String.valueOf(poiLat);
            final LatLng endLatLng = new LatLng(poiLat, poiLng);
            // Zoom 15 matches the first-fix move in onLocationChanged, so both paths show the same
            // scale.
            final CameraPosition targetCameraPosition = new CameraPosition(endLatLng, 15, 0, 0);
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(targetCameraPosition);
            mTencentMap.moveCamera(cameraUpdate);
            if(myLocation != null) {
                myLocation.setPosition(endLatLng);
            }
            // Set after the camera move so the tap is marked as a chosen place; the active
            // position then decides what sendLocation() returns.
            selectPosition = true;
            mAdapter.setActivePosition(position);
        });

        // 上拉加载更多
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        // Pre-load number 0 means the next page is only requested when the last item becomes
        // visible.
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().setPreLoadNumber(0);
    }

    /**
     * 初始化腾讯定位和地点检索服务
     */
    private void initLocation() {
        // The manager is a shared instance, while the request and search client are created new
        // each time this runs.
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationRequest = TencentLocationRequest.create();
        // Updates are requested every 3000 ms, but onLocationChanged removes them after the first
        // good fix.
        mLocationRequest.setInterval(3000);

        // 检索，检索地点（按照关键字）
        mTencentSearch = new TencentSearch(this, Config.TencentKey, "");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // 没有搜索关键字时，记录相机位置并让定位标记跟随地图中心
        if(TextUtils.isEmpty(etKeyword.getText().toString())) {
            // While a keyword is typed, camera moves are ignored so the search results are not
            // replaced by a nearby-place list.
            final long currentTimeMillis = System.currentTimeMillis();
            Log.e("aaaaaaaaaaaaaaa", "------" + currentTimeMillis);
            mLastCameraChangeTimestamp = currentTimeMillis;
            // Stored for the delayed touch handler, which reloads places around this position.
            mapCameraPosition = cameraPosition;
            if(myLocation != null) {
                // Keeps the position marker pinned to the map centre as the user pans.
                myLocation.setPosition(mTencentMap.getCameraPosition().target);
            }
            final double nowLat = cameraPosition.target.getLatitude();
            final double nowLon = cameraPosition.target.getLongitude();
            final LatLng currentLatLng = mViewModel.getCurrentLatLng();
            if(currentLatLng != null) {
                final double exactLat = currentLatLng.getLatitude();
                final double exactLon =currentLatLng.getLongitude();
            }
        }

    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        // 更新accuracy
        if(accuracy != null) {
            // Keeps the accuracy circle centred on where the camera came to rest.
            accuracy.setCenter(cameraPosition.target);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a successful fix with a live map listener is used; errors and fixes after
        // deactivate() are dropped.
        if (error == TencentLocation.ERROR_OK && mLocationChangedListener != null && tencentLocation != null) {
            Location location = new Location(tencentLocation.getProvider());
            LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            //设置经纬度以及精度
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            // Marker and circle are added once; later fixes only move them and change the circle
            // radius.
            if (myLocation == null) {
                myLocation = mTencentMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.arm))
                        .anchor(0.5f, 0.8f));
            }
            if (accuracy == null) {
                accuracy = mTencentMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(tencentLocation.getAccuracy())
                        .fillColor(0x440000ff)
                        .strokeWidth(0f));
            }
            // The map listener gets the fix as a platform Location so its blue dot follows the
            // same point.
            myLocation.setPosition(latLng);
            accuracy.setCenter(latLng);
            accuracy.setRadius(tencentLocation.getAccuracy());
            mLocationChangedListener.onLocationChanged(location);
            // Only the first fix moves the camera; otherwise each fix would undo the user's
            // panning.
            if (mIsFirstLocate) {
                mIsFirstLocate = false;
                if (mTencentMap != null) {
                    //首次定位时移动地图到当前位置，后面的数字是缩放级别
                    final CameraPosition targetCameraPosition = new CameraPosition(latLng, 15, 0, 0);
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(targetCameraPosition);
                    mTencentMap.moveCamera(cameraUpdate);
                }
            }
            // Updates stop here, so after the first good fix the list changes only through
            // panning, typing or tapping.
            mLocationManager.removeUpdates(this);
            // Both the adapter and the view model get the fix, so the next request searches around
            // it, and item 0 becomes active for the new list.
            mAdapter.setNowLat(latLng);
            mViewModel.setCurrentLatLng(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            if(mAdapter.getActivePosition() != 0) mAdapter.setActivePosition(0);
            mViewModel.requestData(mTencentSearch, true);
        }
    }

    @Override // 定位状态发生变化
    public void onStatusUpdate(String name, int status, String desc) {
        Log.v("State changed", name + "===" + desc);
    }

    /*************地图定位接口************/
    @Override // 激活定位
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map after setLocationSource; the listener must be stored before updates
        // start so onLocationChanged can pass fixes on.
        mLocationChangedListener = listener;
        if (mLocationManager != null) {
            // Callbacks are delivered on the looper of the calling thread.
            int error = mLocationManager.requestLocationUpdates(mLocationRequest, this, Looper.myLooper());
            // Codes 1 to 3 each show a toast naming the problem; 0 and any other code start
            // updates silently.
            switch (error) {
                case 1:
                    ToastUtils.showShort("设备缺少使用腾讯定位服务需要的基本条件");
                    break;
                case 2:
                    ToastUtils.showShort("manifest 中配置的 key 不正确");
                    break;
                case 3:
                    ToastUtils.showShort("自动加载libtencentloc.so失败");
                    break;
                case 0:
                default:
                    break;
            }
        }
    }

    @Override // 停止定位
    public void deactivate() {
        // Clears the manager, request and listener, so a later activate() requests no updates and
        // onDestroy has nothing to remove.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        mLocationManager = null;
        mLocationRequest = null;
        mLocationChangedListener = null;
    }

    public void createObserver() {
        // Bound to this activity's lifecycle, so results only reach the adapter while the activity
        // is active.
        mViewModel.getData().observe(this, uiState -> {
            if (uiState.isSuccess()) {
                // An empty first page clears the list and ends paging.
                if (uiState.isFirstEmpty()) {
                    //加载成功并且是第一页并且集合为空
                    mAdapter.setList(null);
                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else if (uiState.isRefresh()){
                    //加载成功且是刷新，替换列表数据，不足10条则没有更多数据
                    mAdapter.setList(uiState.getDataList());
                    // Fewer results than PAGE_MAX_COUNT on a refresh means there is no next page,
                    // so paging ends at once.
                    if (uiState.getDataList().size() < LocationSelectorConstants.PAGE_MAX_COUNT) {
                        mAdapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                } else {
                    // Later pages are appended; an empty page ends paging, anything else allows
                    // another load.
                    mAdapter.addData(uiState.getDataList());
                    if (uiState.getDataList().isEmpty()) {
                        //   如果加载到的集合为空，就显示没有更多数据
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        // 有更多，需要再次加载
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }

            } else {
                // A failed refresh leaves the current list untouched; only a failed next-page load
                // is reported to the load-more footer.
                if (!uiState.isRefresh()) {
                    //加载失败
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

        });
    }

    public void sendLocation(Bitmap bitmap) {
        // Nothing is returned and the activity stays open when the list is empty.
        if(mAdapter != null && mAdapter.getData().size() > 0) {
            // The select button only calls this after checking the active position is not
            // negative.
            TencentPoiModel entry = mAdapter.getData().get(mAdapter.getActivePosition());
            Intent intent = new Intent();
            // A place without coordinates is sent as latitude 0 and longitude 0.
            double lat = entry.getLatLng() != null ? entry.getLatLng().getLatitude() : 0;
            double lng = entry.getLatLng() != null ? entry.getLatLng().getLongitude() : 0;
            intent.putExtra("location", new LocationData(lat, lng, entry.getTitle(), bitmap, entry.getAddress()));
            // The caller reads the LocationData under the "location" extra together with
            // RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
