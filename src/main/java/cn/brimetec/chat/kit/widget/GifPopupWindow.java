/*
 * A bottom popup for choosing GIFs. It shows a paged hot list with a header grid of up to 15 hot
 * tags, plus a second grid of keyword search results that is shown over it. onCreate builds both
 * grids and then requests the tags and the first hot page. Scrolling either grid to the bottom
 * asks for the next page of `size` items at offset page * size. A search can start from the search
 * button, the keyboard search key or a tap on a tag, and each of these resets the search page to
 * 0. Tapping a GIF passes it to the select listener, and the adapters' own click callback opens a
 * collect bubble next to the item.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GifBean;
import cn.brimetec.chat.kit.gif.GifCollectAttachPopup;
import cn.brimetec.chat.kit.gif.GifListAdapter;
import cn.brimetec.chat.kit.gif.GifTagAdapter;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.utils.HttpService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.List;

public class GifPopupWindow extends BottomPopupView {

    /**
     * Zero-based index of the next hot page. The request offset is page * size, so page 2 starts
     * at item 200.
     */
    private int page = 0;
    /**
     * Page size. It is sent as the request count and is also the threshold for a full page; a
     * reply with fewer items stops further paging.
     */
    private int size = 100;
    /**
     * Zero-based search page. A value of 0 marks a new search, which replaces the shown results
     * and starts a new generation.
     */
    private int searchPage = 0;
    /**
     * Backing list of the hot adapter, handed to it in initView; searchList below backs the search
     * adapter in the same way.
     */
    private List<GifBean.DataDTO> dataDTOList = new ArrayList<>();
    private List<GifBean.DataDTO> searchList = new ArrayList<>();
    /**
     * Paging guards. Each is set true when a next-page request starts and reset only when a full
     * page arrives. A short or empty page leaves it set, so reaching the bottom fetches nothing
     * more. A failed hot page clears it and steps the page back so it can be retried.
     */
    private boolean hotLoading;
    private boolean keywordLoading;
    /**
     * Keyword of the latest page-0 search, reused when fetching later pages. It stays null until
     * the first search, so bottom scrolling on the search grid does nothing before then.
     */
    private String searchKeyword;
    /**
     * Incremented on each page-0 search. A reply is used only if this counter still matches the
     * value captured when its request was sent.
     */
    private int searchGeneration;
    private Context context;
    /**
     * Hot tags shown in the header grid. searchHotTag fills the list, capped at 15 entries.
     */
    private List<String> tagList = new ArrayList<>();
    private GifTagAdapter gifTagAdapter;

    /**
     * Passed on to each collect bubble and may be null.
     */
    private GifCollectAttachPopup.CollectGifListener collectGifListener;
    /**
     * Receives the GIF tapped in either grid; taps are ignored while it is null.
     */
    private SelectGifOnClickListener selectGifOnClickListener;
    RecyclerView hotTag;
    EditText input;
    RecyclerView recyclerView;
    RecyclerView searchRecycler;
    GifListAdapter adapter;
    GifListAdapter searchAdapter;


    public GifPopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setCollectGifListener(GifCollectAttachPopup.CollectGifListener collectGifListener) {
        this.collectGifListener = collectGifListener;
    }

    public void setSelectGifOnClickListener(SelectGifOnClickListener selectGifOnClickListener) {
        this.selectGifOnClickListener = selectGifOnClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.gif_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    /**
     * Wires up views, adapters and listeners, then starts the tag request and the first hot page
     * request. It looks up views in the inflated layout, so it runs from onCreate.
     */
    private void initView() {

        // The tag grid is inflated on its own and later added as a header of the hot adapter, so
        // the tags scroll away together with the hot list.
        View tagView = LayoutInflater.from(context).inflate(R.layout.git_tag_view, null);
        hotTag = tagView.findViewById(R.id.hotTag);
        gifTagAdapter = new GifTagAdapter(context, tagList);
        hotTag.setLayoutManager(new GridLayoutManager(context, 5));
        hotTag.setAdapter(gifTagAdapter);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        input = findViewById(R.id.et_name);
        recyclerView = findViewById(R.id.recyclerView);
        searchRecycler = findViewById(R.id.recyclerView2);
        adapter = new GifListAdapter(dataDTOList, context);
        // Empty input only shows a toast. Otherwise the keyboard is hidden and the text is
        // searched from page 0, and keywordLoading is cleared so the new search can page even if
        // the previous one had stopped.
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            if (TextUtils.isEmpty(input.getText().toString())) {
                ToastUtils.showShort("请输入关键字");
                return;
            }
            hidekeyboard(input);
            searchPage = 0;
            keywordLoading = false;
            getGifList(input.getText().toString());
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        searchAdapter = new GifListAdapter(searchList, context);
        searchRecycler.setLayoutManager(new GridLayoutManager(context,4));

        // load the next page of hot gifs when scrolled to the bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled can fire many times at that point, so hotLoading lets only one
                // request through.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!hotLoading) {
                        hotLoading = true;
                        page++;
                        getGifHotList();
                    }
                }
            }

        });

        // load the next page of search results when scrolled to the bottom
        searchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    if (!keywordLoading && searchKeyword != null) {
                        keywordLoading = true;
                        searchPage++;
                        // Paging follows the keyword of the last submitted search, not the
                        // current text of the field.
                        getGifList(searchKeyword);
                    }
                }
            }

        });


        recyclerView.setAdapter(adapter);
        searchRecycler.setAdapter(searchAdapter);
        adapter.addHeaderView(tagView);
        // Only taps on the view with id gif are routed to the child-click listener below.
        adapter.addChildClickViewIds(R.id.gif);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.gif && selectGifOnClickListener != null) {
                    GifBean.DataDTO dataDTO = (GifBean.DataDTO) adapter.getData().get(position);
                    selectGifOnClickListener.click(dataDTO);
                }
            }
        });
        // A separate adapter callback, apart from the child click, opens the collect bubble for
        // the item.
        adapter.setClickListener((dataDTO, v) -> {
            showCollectGif(v, dataDTO, -1);
        });

        searchAdapter.addChildClickViewIds(R.id.gif);
        searchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.gif && selectGifOnClickListener != null) {
                    GifBean.DataDTO dataDTO = (GifBean.DataDTO) adapter.getData().get(position);
                    selectGifOnClickListener.click(dataDTO);
                }
            }
        });
        searchAdapter.setClickListener((dataDTO, v) -> {
            showCollectGif(v, dataDTO, -1);
        });
        // Mirrors the search button for the keyboard search key. Returning true consumes the
        // action, including the empty-input case, while other actions fall through to default
        // handling.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(input.getText().toString())) {
                    ToastUtils.showShort("请输入关键字");
                    return true;
                }
                hidekeyboard(input);
                searchPage = 0;
                keywordLoading = false;
                getGifList(input.getText().toString());
                return true;
            }
            return false;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the search grid and empties its results, uncovering the
                // hot list; any non-empty text shows the grid again.
                if (TextUtils.isEmpty(input.getText().toString())) {
                    searchRecycler.setVisibility(View.INVISIBLE);
                    searchAdapter.cleanData();
                } else {
                    searchRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The two requests are independent, and each fills its own adapter whenever its reply
        // arrives.
        searchHotTag();
        getGifHotList();
        gifTagAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, BaseViewHolder holder) {
                // setText fires the text watcher, which already makes the search grid visible; the
                // tag text then runs as a fresh page-0 search.
                input.setText(gifTagAdapter.getDatas().get(pos));
                searchPage = 0;
                keywordLoading = false;
                searchRecycler.setVisibility(View.VISIBLE);
                getGifList(input.getText().toString());
            }

            @Override
            public void onItemLongClick(int pos) {

            }
        });
    }


    /**
     * Requests one page of results for keyword at offset searchPage * size. A page-0 call starts a
     * new search by bumping the generation and storing the keyword. For example, searching cat and
     * then dog before the cat reply arrives leaves the generation at 2, so the cat reply, captured
     * as 1, is dropped.
     */
    private void getGifList(String keyword) {
        if (searchPage == 0) {
            searchGeneration++;
            searchKeyword = keyword;
        }
        final int generation = searchGeneration;
        HttpService.Instance().searchGif(keyword, searchPage * size, size, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String data) {
                if (generation != searchGeneration) {
                    return;
                }
                searchData(data);
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    /**
     * Requests hot page `page` at offset page * size and hands a successful reply to gsonData.
     */
    private void getGifHotList() {
        HttpService.Instance().searchHotGif(page * size, size, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String data) {
                LogUtil.e("表情包---", data);
                gsonData(data);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // Only a scroll-triggered request sets hotLoading. If that request fails, page
                // steps back (for example from 3 to 2), so the next bottom scroll asks for the
                // same page again. A failure of the initial load leaves page at 0.
                if (hotLoading) {
                    page--;
                    hotLoading = false;
                }

            }
        });
    }

    /**
     * Fetches the hot tag names, reading the reply's data field as a string array.
     */
    private void searchHotTag() {
        HttpService.Instance().searchHotTag(new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String data) {
                LogUtil.e("表情包---", data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    String json = jsonObject.getString("data");
                    List<String> list = JSON.parseArray(json, String.class);
                    if (list != null && !list.isEmpty()) {
                        // Only the first 15 tags are kept, so a reply with 20 names adds tags 0 to
                        // 14.
                        if (list.size() > 15) {
                            tagList.addAll(list.subList(0, 15));
                        } else {
                            tagList.addAll(list);
                        }
                        gifTagAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    /**
     * Parses the data array of a hot reply and appends it to the hot list. Only a page of at least
     * size items clears hotLoading, so a 40-item reply to a scroll request leaves the guard set
     * and ends hot paging.
     */
    private void gsonData(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            String json = jsonObject.getString("data");
            List<GifBean.DataDTO> list = JSON.parseArray(json, GifBean.DataDTO.class);
            if (list != null && !list.isEmpty()) {
                if (list.size() >= size) {
                    hotLoading = false;
                }
                adapter.addData(list);
            }

        }

    }

    /**
     * Parses the data array of a search reply. A full page clears keywordLoading, so the next
     * bottom scroll fetches searchPage + 1.
     */
    private void searchData(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            String json = jsonObject.getString("data");
            List<GifBean.DataDTO> list = JSON.parseArray(json, GifBean.DataDTO.class);
            if (list != null && !list.isEmpty()) {
                if (list.size() >= size) {
                    keywordLoading = false;
                }
                // Page 0 replaces the shown results and later pages append. An empty or missing
                // list clears the results on page 0 and changes nothing on later pages.
                if (searchPage == 0) {
                    searchAdapter.restData(list);
                } else {
                    searchAdapter.addData(list);
                }
            } else if (searchPage == 0) {
                searchAdapter.cleanData();
            }

        }

    }

    /**
     * Hides the soft keyboard for the window that holds v. HIDE_NOT_ALWAYS keeps it open if it was
     * shown with SHOW_FORCED.
     */
    protected void hidekeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Opens a collect bubble anchored to the tapped view, placed to its right and centred
     * horizontally, with no shadow backdrop and with touches passing through. The bubble is
     * destroyed on dismiss, so each tap builds a new one.
     */
    private void showCollectGif(View v, GifBean.DataDTO dataDTO, int position) {
        GifCollectAttachPopup attachPopup = new GifCollectAttachPopup(getContext(), dataDTO, position);
        attachPopup.setCollectGifListener(collectGifListener);
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isTouchThrough(true)
                .isDestroyOnDismiss(true)
                .atView(v)
                .popupPosition(PopupPosition.Right)
                .isCenterHorizontal(true)
                .hasShadowBg(false)
                .asCustom(attachPopup)
                .show();
    }

    public interface ItemOnClickListener {
        void onClick(int position);
    }

    /**
     * Callback for a GIF tapped in either grid.
     */
    public interface SelectGifOnClickListener {
        void click(GifBean.DataDTO dataDTO);
    }
}
