/*
 * Activity that lets the user pick a place on a map and returns it to the caller as a LocationData
 * carrying coordinates, title, address and a square map snapshot. onCreate resolves the map key
 * and binds views, then posts initDatas, which builds the adapter, the view-model observer and the
 * listeners before starting a location request. The first location fix seeds the shared points and
 * city codes and asks the view model for nearby places. Later camera moves (with an empty keyword)
 * are reverse-geocoded into a city code that drives further nearby searches, and typed keywords
 * run debounced searches. Results reach the list through the view-model observer, and tv_select
 * snapshots the map and finishes with the active row.
 */
package cn.brimetec.chat.kit.third.location.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Activity's own camera, geocode and POI callbacks; the map's camera changes are routed to the
 * anonymous listener installed in initListener, while screenshots come back to this class.
 */
public class GSelectLocationActivity extends AppCompatActivity implements
    AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
    PoiSearch.OnPoiSearchListener , AMap.OnMapScreenShotListener {

  //<editor-fold desc="基础组件">
  private RelativeLayout flMapContainer;
  private MapView mMapView;
  private ConstraintLayout clMapArea;
  private EditText etKeyword;
  private ImageView ivCenterPos;
  private ImageView ivCollapse;
  private RecyclerView rvAddressList;
  private LinearLayout viewBottomSheet;
  private View vTitleBar;
  private BottomSheetBehavior<LinearLayout> mBottomSheetBehavior;
  //</editor-fold>
  private int mBottomSheetHeight;
  private ObjectAnimator mTransAnimator;
  private LocationSelectorViewModel mViewModel;
  private LocationSelectorAddressAdapter mAdapter;

  //<editor-fold desc="高德地图相关">
  private UiSettings mUiSettings;
  private AMap aMap;
  //<editor-fold desc = " geo搜索">
  private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;
  private GeocodeSearch geocoderSearch;
  //canvas marker
  private Marker mMarker;
  //</editor-fold>
  //<editor-fold desc=" 定位">
  //定位图标 marker
  private Marker mLocationGpsMarker;
  private AMapLocation location;
  private LatLonPoint currentPoint; // 当前的经纬度

  private AMapLocationClient locationClient = null;
  //设置定位参数
  private AMapLocationClientOption locationOption = new AMapLocationClientOption();
  private AMapLocationListener mAMapLocationListener;
  /**
   * Zoom used by moveMapCamera; it starts at 16 and follows the user's zoom whenever a camera move
   * ends with an empty keyword.
   */
  private float zoom = 16;


  //</editor-fold>
  //</editor-fold>
  //<editor-fold desc="附近位置搜索">
  private boolean isSearchData = false; // 是否允许搜索附近位置
  /**
   * Title of the row last tapped; together with the active position it lets a repeat tap on the
   * same row skip re-centring the map.
   */
  private String mSelectAddress; // 选择的位置名称 用于判断是否是同一个位置
  private Marker mSelectByListMarker;  // 点选marker
  private LatLonPoint curLatLonPoint; // 当前选择的经纬度
  String curCityCode;//查询当前城市码，根据这个去搜索附近位置
  private String nowCity;//当前定位的城市码

  /**
   * Coordinates of the tapped row, stored but not read elsewhere in this class.
   */
  LatLng selectlatLng;
  private int searchNowPageNum;
  private int searchAllPageNum;
  private boolean selectPosition;
  //</editor-fold>
  //<editor-fold desc="地图shot相关">
  private PoiSearch poiSearch;
  /**
   * Set once a snapshot has been handed to sendLocation, so further screenshot callbacks cannot
   * send a second result.
   */
  private boolean sendLocation;
  //</editor-fold>
  private Handler handler =  new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };
  /**
   * Picks the search shape from the current inputs: with an empty keyword it searches near the
   * device fix (currentPoint) in curCityCode; with a keyword but no city code it searches the
   * keyword around currentPoint; otherwise it searches the keyword inside curCityCode with no
   * point. The trailing true is the flag that loadMoreData sets to false when the list asks for
   * more rows.
   */
  Runnable searchRunnable = new Runnable() {
    @Override
    public void run() {
      if (TextUtils.isEmpty(etKeyword.getText().toString())) {
        mViewModel.getGdRequestData(GSelectLocationActivity.this,
            etKeyword.getText().toString(), curCityCode, currentPoint, true);
      } else if (TextUtils.isEmpty(curCityCode)) {
        mViewModel.getGdRequestData(GSelectLocationActivity.this,
            etKeyword.getText().toString(), null, currentPoint, true);
      } else {
        mViewModel.getGdRequestData(GSelectLocationActivity.this,
            etKeyword.getText().toString(), curCityCode, null, true);
      }
    }
  };
  /**
   * Keyword watcher; onTextChanged clears selectPosition on every edit, so afterTextChanged then
   * does its work.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      selectPosition = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
      try {
        if (!selectPosition) {
          // Forces the active row to 0 and then to -1, leaving no row selected, so tv_select
          // refuses to send until the user taps a result.
          if (mAdapter.getActivePosition() != 0) {
            mAdapter.setActivePosition(0);
          }
          mAdapter.setActivePosition(-1);
          String keyword = etKeyword.getText().toString().trim();
          if (!TextUtils.isEmpty(keyword)) {
            mAdapter.setActivePosition(-1);
          } else {
            // 关键字清空后回到当前定位
            curCityCode = nowCity;
            moveMapCamera(currentPoint.getLatitude(), currentPoint.getLongitude());
          }
          mViewModel.setKeyword(keyword);
          // 延迟搜索，避免输入过程中频繁请求
          handler.removeCallbacks(searchRunnable);
          handler.postDelayed(searchRunnable, 500);
        }
      } catch (Exception e) {
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When no key is configured, the encrypted "mapKey" preference is decrypted into Config; a
    // decrypt failure is rethrown unchecked, and an empty result leaves the key unset.
    if(TextUtils.isEmpty(Config.TencentKey)) {
      String encryptKey = SpUtils.getInstance().getString(this,"mapKey","");
      try {
        String key = AESUtil.decrypt(encryptKey);
        if(!TextUtils.isEmpty(key)){
          Config.TencentKey = key;
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    // The key is handed to the map SDK before setContentView inflates the MapView.
    MapsInitializer.setApiKey(Config.TencentKey);
    setContentView(R.layout.fragment_location_selector);
    flMapContainer = findViewById(R.id.fl_map_container);
    mMapView = findViewById(R.id.map);
    clMapArea = findViewById(R.id.cl_map_area);
    etKeyword = findViewById(R.id.et_keyword);
    ivCenterPos = findViewById(R.id.iv_center_pos);
    ivCollapse = findViewById(R.id.iv_collapse);
    rvAddressList = findViewById(R.id.rv_address_list);
    viewBottomSheet = findViewById(R.id.view_bottom_sheet);
    vTitleBar = findViewById(R.id.v_title_bar);
    mMapView.setVisibility(View.VISIBLE);
    findViewById(R.id.rl_back).setOnClickListener(view -> finish());
    findViewById(R.id.tv_select).setOnClickListener(view -> {
      // Accepts only an active position inside the loaded rows; for example, after typing the
      // position is -1, so a toast is shown and no snapshot is taken.
      if (mAdapter.getActivePosition() < 0 || mAdapter.getActivePosition() >= mAdapter.getData().size()) {
        ToastUtils.showShort("请选择地址");
        return;
      }
      generateMapThumbnail();
    });
    findViewById(R.id.iv_collapse).setOnClickListener(view -> {
    });
    mViewModel = new ViewModelProvider(this).get(LocationSelectorViewModel.class);
    // Map and list setup run 50 ms later on a new main-thread Handler; until then aMap, mAdapter
    // and the listeners are still null.
    new Handler().postDelayed(() -> initDatas(savedInstanceState),50);
    etKeyword.addTextChangedListener(mTextWatcher);
    KeyboardUtils.registerSoftInputChangedListener(getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
      @Override
      public void onSoftInputChanged(int height) {

      }
    });
  }


  /**
   * Requests an asynchronous snapshot; the bitmap arrives in onMapScreenShot(Bitmap), which crops
   * it and calls sendLocation.
   */
  private void generateMapThumbnail() {
    aMap.getMapScreenShot(this);
  }

  /**
   * Next-page request using the same three branches as searchRunnable, with false as the trailing
   * flag. In the keyword-without-city branch it searches around curLatLonPoint, the last camera
   * target, rather than the device fix.
   */
  private void loadMoreData() {
    if (TextUtils.isEmpty(etKeyword.getText().toString())) {
      mViewModel.getGdRequestData(GSelectLocationActivity.this,
          etKeyword.getText().toString(), curCityCode, currentPoint, false);
    } else if (TextUtils.isEmpty(curCityCode)) {
      mViewModel.getGdRequestData(GSelectLocationActivity.this,
          etKeyword.getText().toString(), null, curLatLonPoint, false);
    } else {
      mViewModel.getGdRequestData(GSelectLocationActivity.this,
          etKeyword.getText().toString(), curCityCode, null, false);
    }
  }

  @Override
  protected void onDestroy() {
    // Location updates are stopped before the client is destroyed, then the MapView is released to
    // match the onCreate it received in initDatas.
    super.onDestroy();
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    etKeyword.removeTextChangedListener(mTextWatcher);
    stopLocation();
    if (locationClient != null) locationClient.onDestroy();
    mMapView.onDestroy();
  }

  /**
   * Sets the map area's bottom margin; clMapArea must sit in a CoordinatorLayout, or the cast
   * fails.
   */
  private void setClMapAreaMargin(int bottomMargin) {
    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
        clMapArea.getLayoutParams();
    layoutParams.bottomMargin = bottomMargin;
    clMapArea.requestLayout();
  }

  /**
   * Bounces the centre pin 18 dp upward and back over one second.
   */
  private void playIvCenterPosAnim() {
    ObjectAnimator animator = ObjectAnimator.ofFloat(ivCenterPos, "translationY",
        0f, -Util.dp2px(this, 18f), 0f);
    animator.setDuration(1000);
    animator.setInterpolator(new BounceInterpolator());
    animator.setTarget(ivCenterPos);
    animator.start();
  }


  private void initAdapter() {


    // The adapter has to exist before createObserver and the location callback use it, which
    // initDatas ensures by calling initAdapter first.
    mAdapter = new LocationSelectorAddressAdapter();
    rvAddressList.setLayoutManager(new LinearLayoutManager(this));
    rvAddressList.setAdapter(mAdapter);
    LayoutInflater.from(this)
        .inflate(R.layout.loading_location_map, null);

    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      TencentPoiModel tencentPoiModel = mAdapter.getItem(position);
      // Tapping the selected row whose title was the last tapped one does nothing. A row without
      // coordinates is shown at 0,0.
      if (mSelectAddress == null || !mSelectAddress.equals(tencentPoiModel.getTitle())
          || mAdapter.getActivePosition() != position) {
        // Both coordinates default to 0 when the row has no LatLng, matching the fallback in
        // sendLocation.
        double showlongitude = 0;
        double showlatitude = 0;
        if (tencentPoiModel.getLatLng() != null) {
          showlongitude = tencentPoiModel.getLatLng().getLongitude();
        }
        if (tencentPoiModel.getLatLng() != null) {
          showlatitude = tencentPoiModel.getLatLng().getLatitude();
        }

        mSelectAddress = tencentPoiModel.getTitle();

        selectlatLng = new LatLng(showlatitude, showlongitude);
        // Clearing isSearchData makes the camera listener skip the move that follows, so the list
        // the user is choosing from is not replaced by a new nearby search; the end of that move
        // sets the flag back to true.
        isSearchData = false;
        moveMapCamera(showlatitude, showlongitude);
        mAdapter.setActivePosition(position);
      }
    });
    mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMoreData();
      }
    });
    // A preload number of 0 asks for the next page only once the last row is reached.
    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
    mAdapter.getLoadMoreModule().setPreLoadNumber(0);
  }

  /**
   * Animates to a point at fixed zoom 14 over one second, unlike moveMapCamera, which uses the
   * zoom field.
   */
  private void moveMapToPosition(LatLng latLng) {
    if (aMap != null) {
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
      aMap.animateCamera(cameraUpdate, 1000, null);
    }
  }


  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {
    // Reverse-geocodes the new camera target when searching is armed; otherwise it only re-arms
    // the flag, so a single programmatic move is skipped.
    if (cameraPosition != null && isSearchData) {
      curLatLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
      try {
        getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude);
      } catch (AMapException e) {
        // A failing geocode setup is rethrown unchecked.
        throw new RuntimeException(e);
      }
    }

    if (!isSearchData) {
      isSearchData = true;
    }
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {

  }

  private void searchAddressAndPoi(LatLonPoint latLonPoint) {
    // Reverse-geocode query with a 3000 m radius in "autonavi" coordinates, sent through the
    // geocoderSearch field.
    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, "autonavi");
    geocoderSearch.getFromLocationAsyn(query);
  }

  public void createObserver() {
    // Applies each page state to the list. A first page that comes back empty shows an empty list
    // and disables loading more. A refresh replaces the rows and stops paging when fewer than
    // PAGE_MAX_COUNT arrive. A further page is appended and ends paging when empty. On failure
    // only a load-more is marked as failed, so a failed refresh keeps the old rows.
    mViewModel.getData().observe(this, new Observer<ListDataUiState<TencentPoiModel>>() {
      @Override
      public void onChanged(ListDataUiState<TencentPoiModel> uiState) {
        if (uiState.isSuccess()) {
          if (uiState.isFirstEmpty()) {
            mAdapter.getLoadMoreModule().loadMoreEnd(true);
            mAdapter.setList(uiState.getDataList());
            return;
          }
          if (uiState.isRefresh()) {
            mAdapter.setList(uiState.getDataList());
            if (uiState.getDataList().size() < LocationSelectorConstants.PAGE_MAX_COUNT) {
              mAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
          } else {
            mAdapter.addData(uiState.getDataList());
            if (uiState.getDataList().isEmpty()) {
              mAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
              mAdapter.getLoadMoreModule().loadMoreComplete();
            }
          }
        } else {
          if (!uiState.isRefresh()) {
            mAdapter.getLoadMoreModule().loadMoreFail();
          }
        }
      }
    });
  }

  /**
   * Builds the result from the active row and the cropped snapshot. Coordinates fall back to 0
   * without a LatLng, and the caller reads the LocationData from the "location" extra after
   * RESULT_OK.
   */
  public void sendLocation(Bitmap mapView) {
    if (mAdapter != null && mAdapter.getData().size() > 0) {
      // Uses the active row. The tv_select handler refuses to screenshot while it is outside the list.
      TencentPoiModel tencentPoiModel = mAdapter.getData()
          .get(mAdapter.getActivePosition());
      double lat = tencentPoiModel.getLatLng() != null ? tencentPoiModel.getLatLng().getLatitude() : 0;
      double lng = tencentPoiModel.getLatLng() != null ? tencentPoiModel.getLatLng().getLongitude() : 0;
      Intent intent = new Intent();
      intent.putExtra("location", new LocationData(lat, lng, tencentPoiModel.getTitle(), mapView,
          tencentPoiModel.getAddress()));
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }


  //<editor-fold desc="地址获取监听">
  //<editor-fold desc="逆地理编码">
  @Override
  public void onRegeocodeSearched(RegeocodeResult reGeocodeResult, int rCode) {
    // 1000 is the map service's success code; on success the area's city code replaces curCityCode
    // and a nearby search with an empty keyword starts at curLatLonPoint.
    if (rCode == 1000) {
      if (reGeocodeResult != null && reGeocodeResult.getRegeocodeAddress() != null) {
        reGeocodeResult.getRegeocodeAddress().getFormatAddress();
        //获取城市
        curCityCode = reGeocodeResult.getRegeocodeAddress().getCityCode();
        mViewModel.getGdRequestData(GSelectLocationActivity.this,
            "", curCityCode, curLatLonPoint, true);
      }else {
        ToastUtils.showShort("地址解析失败");
      }
    }else {
      ToastUtils.showShort("地址解析失败");
    }
  }

  @Override
  public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    // On success the city comes from the original query rather than the result, and it drives a
    // nearby search at curLatLonPoint.
    if (i == 1000){
      if (geocodeResult != null) {
        //获取城市
        curCityCode = geocodeResult.getGeocodeQuery().getCity();
        mViewModel.getGdRequestData(GSelectLocationActivity.this,
            "", curCityCode, curLatLonPoint, true);
      }else {
        ToastUtils.showShort("地址解析失败");
      }
    }else {
      ToastUtils.showShort("地址解析失败");
    }
  }
  //</editor-fold>

  //<editor-fold desc="附近位置搜索">
  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  @Override
  public void onPoiSearched(PoiResult poiResult, int i) {
    // Only reports failure; results from this callback are not added to the list.
    if (i != 1000 || poiResult == null || poiResult.getPois() == null) {
      ToastUtils.showShort("周边搜索失败");
    }
  }
  //</editor-fold>
  private void initListener() {
    //<editor-fold desc="地图监听">
    aMap.setOnCameraChangeListener(
        new AMap.OnCameraChangeListener() {
          @Override
          public void onCameraChange(CameraPosition cameraPosition) {
            // While the user drags with an empty keyword, the selection marker follows the camera
            // target; until the first fix has stored a location, nothing moves.
            if (location != null&&cameraPosition != null && isSearchData) {
              if (TextUtils.isEmpty(etKeyword.getText().toString())) {
                refleshSelectByListMark(cameraPosition.target.latitude, cameraPosition.target.longitude);
              }
            }
          }

          @Override
          public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // A drag that ends with an empty keyword records the zoom and target, then
            // reverse-geocodes the target so the list shows places near the new centre. With a
            // keyword typed, the list keeps the search results.
            if (location != null&&cameraPosition != null && isSearchData) {
              if (TextUtils.isEmpty(etKeyword.getText().toString())) {
                zoom = cameraPosition.zoom;
                curLatLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                try {
                  getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude);
                } catch (AMapException e) {
                  throw new RuntimeException(e);
                }
              }
            }
            // Re-arms searching after a skipped programmatic move, so the next user drag is
            // searched.
            if (!isSearchData) {
              isSearchData = true;
            }
          }
        });
    aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        // Arms searching on any map tap, even if a programmatic move is still pending.
        isSearchData = true;
      }
    });
    //</editor-fold>
    //<editor-fold desc="获取地址信息">

    mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
      @Override
      public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 means success. The result's city code updates curCityCode and starts a nearby
        // search at curLatLonPoint, the target recorded just before the query was sent. Other
        // codes are ignored silently.
        if (rCode == 1000) {//返回1000为ok
          if (result != null) {
            //获取城市
            curCityCode = result.getRegeocodeAddress().getCityCode();
            String cityCode = result.getRegeocodeAddress().getCityCode();
            mViewModel.getGdRequestData(GSelectLocationActivity.this,
                "", cityCode, curLatLonPoint, true);
          }
        }
      }

      @Override
      public void onGeocodeSearched(GeocodeResult result, int rCode) {
      }
    };
    //</editor-fold>
    //<editor-fold desc="定位回调">
    // 异步获取定位结果
    mAMapLocationListener = new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
          try {
            // Updates stop on the first non-null callback, even a failed one, so the continuous
            // 2000 ms option yields one fix per startLocation.
            stopLocation();
            // Error code 0 means a usable fix; any other code is only logged, and the list stays
            // empty.
            if (amapLocation.getErrorCode() == 0) {
              //成功获取到定位信息
              GSelectLocationActivity.this.location = amapLocation;
              doWhenLocationSucess();
            }else {
              Log.e("AmapError","location Error, ErrCode:"
                  + amapLocation.getErrorCode() + ", errInfo:"
                  + amapLocation.getErrorInfo());
            }
          }catch (Exception e){
            e.printStackTrace();
          }

        }

      }
    };
    //</editor-fold>
  }

  private void initDatas(Bundle savedInstanceState) {
    mMapView.onCreate(savedInstanceState);
    // The map object is taken only after the MapView has received onCreate.
    if (aMap == null) {
      aMap = mMapView.getMap();
    }
    mUiSettings = aMap.getUiSettings();
    mUiSettings.setZoomControlsEnabled(false);//不显示默认的放大缩小按钮
    mUiSettings.setMyLocationButtonEnabled(true); //显示默认的定位按钮
    mUiSettings.setScaleControlsEnabled(true);//显示比例尺控件
    // The blue location layer stays off; the device fix is shown only through the selection marker
    // placed by moveMapCamera.
    aMap.setMyLocationEnabled(false);// 不显示定位图层


    // Prepared 80-pixel bounce of the centre pin over 800 ms, played by startTransAnimator.
    mTransAnimator = ObjectAnimator
        .ofFloat(ivCenterPos, "translationY", 0f, -80f, 0f)
        .setDuration(800);

    // Order matters: the adapter before the observer that fills it, and the listeners before
    // startLocation registers mAMapLocationListener.
    initAdapter();
    createObserver();
    initListener();
    startLocation();
  }


  //定位初始化
  private void initLocation() throws Exception {
    // The client is built once, with the application context, and reused by later startLocation
    // calls.
    if (locationClient == null) {
      locationClient = new AMapLocationClient(getApplicationContext());
      //设置定位参数
      locationClient.setLocationOption(getDefaultOption());
      // 设置定位监听
      locationClient.setLocationListener(mAMapLocationListener);
    }
  }

  /**
   * 默认的定位参数
   */
  private AMapLocationClientOption getDefaultOption() {
    // Replaces the field with a fresh option on each call; continuous updates every 2000 ms, with
    // address lookup, Wi-Fi scan and mock locations allowed.
    locationOption = new AMapLocationClientOption();
    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
    locationOption.setGpsFirst(false);//设置是否gps优先
    locationOption.setHttpTimeOut(30000);//设置网络请求超时时间
    locationOption.setInterval(2000);//设置定位间隔
    locationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
    locationOption.setOnceLocation(false);//设置是否单次定位
    locationOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
    // This protocol setting is static and applies to every location client in the process.
    AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//设置网络请求的协议
    locationOption.setSensorEnable(false);//设置是否使用传感器
    locationOption.setWifiScan(true); //设置是否开启wifi扫描
    locationOption.setMockEnable(true);//设置是否允许模拟位置
    return locationOption;
  }

  /**
   * 开始定位
   */
  public void startLocation() {
    try {
      //初始化定位
      initLocation();
      //启动定位
      locationClient.startLocation();
    } catch (Exception e) {
      // Client creation and start failures are rethrown unchecked.
      throw new RuntimeException(e);
    }

  }

  private void stopLocation() {
    if (locationClient != null) locationClient.stopLocation();
  }

  /**
   * 定位成功之后 将定位到的结果回显
   */
  private void doWhenLocationSucess() throws AMapException {
    isSearchData = false;  //过滤掉镜头移动触发的第一次位置搜索
    // The adapter and view model take the fix in the other map SDK's LatLng type, so it is
    // converted here.
    mAdapter.setNowLat(
        new com.tencent.tencentmap.mapsdk.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
    mViewModel.setCurrentLatLng(
        new com.tencent.tencentmap.mapsdk.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
    // Selects the first row by default, so tv_select works right after the first list arrives.
    if (mAdapter.getActivePosition() != 0) {
      mAdapter.setActivePosition(0);
    }
    // currentPoint keeps the device fix, while curLatLonPoint follows later camera targets;
    // nowCity keeps the fix's city code so clearing the keyword can restore curCityCode.
    currentPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
    curLatLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
    curCityCode = location.getCityCode();
    nowCity = location.getCityCode();
    mViewModel.getGdRequestData(GSelectLocationActivity.this,
        "", location.getCityCode(), curLatLonPoint, true);

    //根据经纬度移动镜头
    moveMapCamera(location.getLatitude(), location.getLongitude());
  }

  /**
   * 标记gps定位点
   */
  private void refleshLocationMark(double latitude, double longitude) {
    // The marker is added once and only repositioned afterwards; the map is reloaded after each
    // move.
    if (mLocationGpsMarker == null) {
      mLocationGpsMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
          .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
              .decodeResource(getResources(), R.mipmap.location_blue)))
          .draggable(true));
    }
    mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
    aMap.reloadMap();
  }


  /**
   * 点选 选取到的位置将用此marker显示
   */
  private void refleshSelectByListMark(double latitude, double longitude) {
    // Lazily created marker for the chosen point, repositioned on each call and made visible if it
    // was hidden.
    if (mSelectByListMarker == null) {
      mSelectByListMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
          .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.arm)))
          .draggable(true));
    }
    mSelectByListMarker.setPosition(new LatLng(latitude, longitude));
    if (!mSelectByListMarker.isVisible()) mSelectByListMarker.setVisible(true);
  }

  /**
   * marker 动画播放
   */
  private void startTransAnimator() {
    // Skips starting while a bounce is already running, so repeated calls do not restart it.
    if (mTransAnimator != null && !mTransAnimator.isRunning()) {
      mTransAnimator.start();
    }
  }

  private void moveMapCamera(double latitude, double longitude) {
    // The camera animates at the current zoom field, while the marker jumps to the target at once;
    // without a map only the marker call runs, and that call needs aMap too.
    if (aMap != null) {
      aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
    }
    refleshSelectByListMark(latitude, longitude);
  }

  /**
   * canvas 绘制小旗子样式
   */
  private void refleshMark(double latitude, double longitude) {
    if (mMarker == null) {
      mMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
          .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.arm)))
          .draggable(true));
    }
    mMarker.setPosition(new LatLng(latitude, longitude));
    aMap.reloadMap();
  }

  //<editor-fold desc="生命周期">
  @Override
  public void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  //</editor-fold>
  @Override
  public void onMapScreenShot(Bitmap bitmap) {
    // Crops a centred square no larger than 600 px. For a 1080x1920 shot, the side is
    // min(1080,1920)=1080, capped to 600, and the offsets are (1080-600)/2=240 and
    // (1920-600)/2=660.
    if (bitmap != null && !sendLocation) {
      int minWH = Math.min(bitmap.getWidth(), bitmap.getHeight());
      if (minWH > 600) minWH = 600;
      Bitmap mapView = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - minWH) / 2,
          (bitmap.getHeight() - minWH) / 2, minWH, minWH);
      if (mapView != null) {
        sendLocation = true;
        sendLocation(mapView);
      }
    }
  }

  @Override
  public void onMapScreenShot(Bitmap bitmap, int status) {

  }

  private void getAddressInfoByLatLong(double lat,double lng) throws AMapException {

    // A new search object per call; its result arrives asynchronously through
    // mOnGeocodeSearchListener, which is attached right after the query is sent.
    GeocodeSearch geocodeSearch = new GeocodeSearch(this);
    // 生成位置点
    LatLonPoint latLonPoint = new LatLonPoint(lat, lng);

    // 创建逆地理编码查询对象
    RegeocodeQuery query = new RegeocodeQuery(latLonPoint,  3000,
        "autonavi");

    // 执行逆地理编码查询
    geocodeSearch.getFromLocationAsyn(query);

    // 设置逆地理编码回调监听器
    geocodeSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
  }
}
