/*
 * Loads lists of nearby or matching places for a location picker and publishes each page through
 * the data LiveData. requestData picks a Tencent path: a reverse-geocode POI list around
 * mCurrentLatLng when keyword is blank, otherwise a nearby keyword search. The two getGd methods
 * run the same kind of paged query through the AMap POI search instead and map its items into
 * TencentPoiModel. All four paths share the page counter: a call with clear set restarts at page
 * 1, and each successful result advances it. This lets repeated calls with clear false load
 * following pages.
 */
package cn.brimetec.chat.kit.third.location.ui.presenter;

import android.content.Context;
import android.util.Log;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.third.location.ListDataUiState;
import cn.brimetec.chat.kit.third.location.LocationSelectorConstants;
import cn.brimetec.chat.kit.third.location.data.TencentPoiModel;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectorViewModel extends ViewModel {
    /**
     * Decides the branch in requestData and is the query text for searchPoi; null, empty or
     * whitespace-only means reverse geocoding.
     */
    public final ObservableField<String> keyword = new ObservableField<>();
    /**
     * Every request path posts here on the main-thread setValue; the clear flag inside each
     * ListDataUiState tells the observer whether to replace the list or append to it.
     */
    public final MutableLiveData<ListDataUiState<TencentPoiModel>> data = new MutableLiveData<>();

    /**
     * Next page to request, shared by all four request methods; for example a clear call asks for
     * page 1 and leaves it at 2, so a following clear-false call fetches page 2.
     */
    private int page = 1;

    /**
     * Required by the Tencent paths, which return without posting anything while it is null; the
     * AMap methods take their centre as a parameter instead.
     */
    public LatLng mCurrentLatLng;

    /**
     * Defaults to clear true, so this overload always restarts paging from page 1.
     */
    public void requestData(TencentSearch tencentSearch) {
        requestData(tencentSearch, true);
    }

    public void requestData(TencentSearch tencentSearch, boolean clear) {
        // Without a position nothing is requested and no state is posted, so an observer waiting
        // for a result gets no update.
        if (mCurrentLatLng == null) {
            return;
        }
        // 如果搜索关键字为空, 则返回当前(原)位置附近的地址, 否则返回关键字搜索结果
        String word = keyword.get();
        // trim makes a keyword of only spaces count as empty, so it falls back to nearby
        // addresses.
        if (word == null || word.trim().isEmpty()) {
            geo2Address(tencentSearch, clear);
        } else {
            searchPoi(tencentSearch, clear);
        }
    }


    /**
     * @param keyWord   搜素的关键词
     * @param region    搜索的地理范围
     * @param poiLatLon 搜索的中心点，为空时不限定周边范围
     */
    public void getGdRequestData(Context context, String keyWord, String region, LatLonPoint poiLatLon, boolean clear) {
        try {
            // A refresh starts at page 1 here, as it does in getGdRequestData2.
            if (clear) {
                page = 1;
            }
            // The empty string is passed as the query's second argument, and region limits the
            // search area; page size and page number below decide which slice comes back.
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", region);
            // 每页最多返回多少条poiItem
            query.setPageSize(20);
            //设置查询页码
            query.setPageNum(page);
            query.setPageNum(page);
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // 解析result获取搜索POI信息
                    if (i == 1000) {
                        // Created before the checks so the empty-result branches can still post an
                        // empty list carrying the clear flag.
                        List<TencentPoiModel> tencentPoiModelList = new ArrayList<>();
                        if (poiResult == null || poiResult.getPois() == null) {
                            ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(clear, tencentPoiModelList);
                            data.setValue(resultData);
                            return;
                        }
                        // 搜索出来的POIs列表
                        List<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems == null || poiItems.isEmpty()) {
                            ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(clear, tencentPoiModelList);
                            data.setValue(resultData);
                            return;
                        }
                        for (PoiItem poiItem : poiItems) {
                            TencentPoiModel tencentPoiModel = new TencentPoiModel();
                            // Parts are joined with no separator, so province, city, district and
                            // snippet run together in one string.
                            tencentPoiModel.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                            tencentPoiModel.setTitle(poiItem.getTitle());
                            tencentPoiModel.setLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                            tencentPoiModelList.add(tencentPoiModel);
                        }
                        ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(clear, tencentPoiModelList);
                        // page advances only on a non-empty success; empty results and failures
                        // leave it unchanged, so the next call repeats the same page.
                        page++;
                        data.setValue(resultData);
                    } else {
                        // Any other status code shows a toast only: no state is posted and page is
                        // not touched.
                        ToastUtils.showShort("周边搜索失败");
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // 设置搜索的中心点以及搜索的范围
            if (poiLatLon != null) {
                // Limits results to a circle of radius 2000 around poiLatLon; with no centre the
                // query is bounded only by region.
                PoiSearch.SearchBound mSearchBound = new PoiSearch.SearchBound(poiLatLon, 2000, true);
                poiSearch.setBound(mSearchBound);
            }
            // 发送poi搜索请求
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            // Exceptions thrown while building or sending the query are printed and swallowed, so
            // data receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * @param keyWord   搜素的关键词
     * @param region    搜索的地理范围
     * @param poiLatLon 搜索的中心点，为空时不限定周边范围
     */
    public void getGdRequestData2(Context context, String keyWord, String region, LatLonPoint poiLatLon, boolean clear) {
        // Same flow as getGdRequestData, but it sorts by distance, builds the address with the
        // business area, and posts nothing on an empty list.
        try {
            if (clear) {
                page = 1;
            }
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", region);
            // 每页最多返回多少条poiItem
            query.setPageSize(20);
            //设置查询页码
            query.setPageNum(page);
            query.setDistanceSort(true);
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // 解析result获取搜索POI信息
                    if (i == 1000 && poiResult != null && poiResult.getPois() != null) {
                        List<PoiItem> datas = poiResult.getPois();
                        // An empty page returns without posting, so observers see no update and
                        // page stays as it was.
                        if (datas == null || datas.isEmpty()) {
                            return;
                        }
                        List<TencentPoiModel> tencentPoiModelList = new ArrayList<>();
                        for (PoiItem item : datas) {
                            TencentPoiModel tencentPoiModel = new TencentPoiModel();
                            tencentPoiModel.setAddress(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getBusinessArea());
                            tencentPoiModel.setTitle(item.getTitle());
                            tencentPoiModel.setLatLng(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                            tencentPoiModelList.add(tencentPoiModel);
                        }
                        ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(clear, tencentPoiModelList);
                        page++;
                        data.setValue(resultData);
                    } else {
                        // Also reached when the status code matches but the result or its POI list
                        // is null.
                        ToastUtils.showShort("周边搜索失败");
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // 设置搜索的中心点以及搜索的范围
            if (poiLatLon != null) {
                PoiSearch.SearchBound mSearchBound = new PoiSearch.SearchBound(poiLatLon, 2000, true);
                poiSearch.setBound(mSearchBound);
            }
            // 发送poi搜索请求
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 搜索 POI 【查询周边建筑】
     */
    private void searchPoi(TencentSearch tencentSearch, boolean clear) {
        if (mCurrentLatLng == null) {
            return;
        }
        if (clear) {
            page = 1;
        }
        // Searches within 10000 of mCurrentLatLng; autoExtend lets the SDK widen the area when
        // that yields too little.
        SearchParam.Nearby nearbySearchParam = new SearchParam.Nearby(mCurrentLatLng, 10000);
        nearbySearchParam.autoExtend(true);
        SearchParam searchParam = new SearchParam(keyword.get(), nearbySearchParam);
        // Page size comes from LocationSelectorConstants.PAGE_MAX_COUNT, and pageIndex uses the
        // shared counter, so consecutive clear-false calls walk through result pages.
        searchParam.pageIndex(page).pageSize(LocationSelectorConstants.PAGE_MAX_COUNT).orderby(true);
        tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                try {
                    Gson gson = new Gson();
                    // The SDK object is serialized to JSON and parsed back as TencentPoiModel, so
                    // fields are matched by their JSON names; a failed cast or parse lands in the
                    // catch below.
                    SearchResultObject searchResult = (SearchResultObject) baseObject;
                    String poiStr = gson.toJson(searchResult.data);
                    List<TencentPoiModel> tencentPoiModels = gson.fromJson(poiStr, new TypeToken<List<TencentPoiModel>>() {
                    }.getType());
                    ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(clear, tencentPoiModels);
                    page++;
                    data.setValue(resultData);
                } catch (Exception e) {
                    // A parse problem is reported the same way as a network failure, and page is
                    // not advanced.
                    processGetDataListException(clear);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Posts the error state before logging, so the UI is updated even if logging
                // changes.
                processGetDataListException(clear);
                Log.e("tencentSearch.search", "code: " + i + ", message: " + s);
            }
        });
    }

    /**
     * 逆地址解析
     */
    private void geo2Address(TencentSearch tencentSearch, boolean clear) {
        if (mCurrentLatLng == null) {
            return;
        }
        if (clear) {
            page = 1;
        }
        // getPoi(true) requests the surrounding POI list along with the address, and that list is
        // what gets published.
        Geo2AddressParam poi = new Geo2AddressParam(mCurrentLatLng).getPoi(true);
        // Radius 4000 around mCurrentLatLng, with the same page counter and page size as the
        // keyword search; the policy value is passed as given.
        poi.setPoiOptions(new Geo2AddressParam.PoiOptions()
                .setRadius(4000)
                .setPageIndex(page)
                .setPageSize(LocationSelectorConstants.PAGE_MAX_COUNT)
                .setPolicy(5)
        );
        tencentSearch.geo2address(poi, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                try {
                    Gson gson = new Gson();
                    Geo2AddressResultObject searchResult = (Geo2AddressResultObject) baseObject;
                    // Only result.pois is converted; the resolved address of the point itself is
                    // not published.
                    String poiStr = gson.toJson(searchResult.result.pois);
                    List<TencentPoiModel> tencentPoiModels = gson.fromJson(poiStr, new TypeToken<List<TencentPoiModel>>() {
                    }.getType());
                    ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(clear, tencentPoiModels);
                    page++;
                    data.setValue(resultData);
                } catch (Exception e) {
                    processGetDataListException(clear);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                processGetDataListException(clear);
                Log.e("tencentSearch.geo2address", "code: " + i + ", message: " + s);
            }
        });
    }

    private void processGetDataListException(boolean clear) {
        // Unlike the success paths, this uses the three-argument constructor with false first and
        // an empty list, while still passing clear through.
        ListDataUiState<TencentPoiModel> resultData = new ListDataUiState<>(false, clear, new ArrayList<>());
        data.setValue(resultData);
    }

    // ========================================== Set/Get Methods ==========================================
    public ObservableField<String> getKeyword() {
        return keyword;
    }

    public MutableLiveData<ListDataUiState<TencentPoiModel>> getData() {
        return data;
    }

    /**
     * Only updates the observable; callers must call requestData afterwards to fetch results for
     * the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword.set(keyword);
    }

    public LatLng getCurrentLatLng() {
        return mCurrentLatLng;
    }

    /**
     * Changing the position does not reset page, so the next call should pass clear true to start
     * from page 1.
     */
    public void setCurrentLatLng(LatLng currentLatLng) {
        mCurrentLatLng = currentLatLng;
    }
}
