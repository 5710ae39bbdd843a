/*
 * Fragment that shows search results and, before any search, a description panel with entry
 * buttons for link, note, image and video, file and date searches in the current conversation. Its
 * host activity configures it through arguments and setConversation, then calls search, searchType
 * or reset. These calls go to a fragment-scoped SearchViewModel whose result LiveData feeds
 * onSearchResult, which renders results with a lazily created SearchResultAdapter. When the
 * msgType argument is "1", creating the view itself starts the first search through
 * SearchLinkMsgActivity.activity.
 */
package cn.brimetec.chat.kit.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.common.Constants;
import cn.brimetec.chat.kit.conversation.file.FileRecordActivity;
import cn.wildfirechat.model.Conversation;

import java.util.List;

public class SearchUserFragment extends Fragment {
    public static final String HIDE_SEARCH_DESC_VIEW = "hideSearchDescView";
    public static final String SEARCH_TIP = "searchTip";
    public static final String MSG_TYPE = "msgType";
    RecyclerView recyclerView;
    LinearLayout emptyLinearLayout;
    LinearLayout descLinearLayout;
    TextView searchTipTextView;
    /**
     * Set only through setConversation and copied into the intents started by the entry buttons.
     * It stays null when the host never calls that method.
     */
    private Conversation conversation;
    private Observer<SearchResult> searchResultObserver = this::onSearchResult;
    private SearchResultAdapter adapter;
    private SearchViewModel searchViewModel;
    private SearchImageViewModel searchImageViewModel;
    private InputMethodManager inputManager;
    private boolean hideSearchDescView = false;
    private String searchTip;
    private String msgType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are optional. Without them the description panel stays visible, no tip is set
        // and no automatic search runs.
        if (bundle != null) {
            hideSearchDescView = bundle.getBoolean(HIDE_SEARCH_DESC_VIEW);
            searchTip = bundle.getString(SEARCH_TIP);
            msgType = bundle.getString(MSG_TYPE);
        }
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_user_fragment, container, false);
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // observeForever is not bound to a lifecycle, so onDestroyView removes the observer again.
        // Each newly created view registers it afresh.
        searchViewModel.getResultLiveData().observeForever(searchResultObserver);
        bindViews(view);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        descLinearLayout.setVisibility(hideSearchDescView ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(searchTip)) {
            searchTipTextView.setText(searchTip);
        }
        // 搜索链接
        if (!TextUtils.isEmpty(msgType) && msgType.equals("1")) {
            if (SearchLinkMsgActivity.activity != null) {
                SearchLinkMsgActivity.activity.search("");
            }
        }

        return view;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyLinearLayout = view.findViewById(R.id.emptyLinearLayout);
        descLinearLayout = view.findViewById(R.id.descLinearLayout);
        searchTipTextView = view.findViewById(R.id.searchTipTextView);
        // 搜索链接
        view.findViewById(R.id.tv_link).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchLinkMsgActivity.class);
            intent.putExtra("conversation", conversation);
            startActivity(intent);

        });

        // 搜索笔记
        view.findViewById(R.id.tv_album).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchLinkMsgActivity.class);
            intent.putExtra("conversation", conversation);
            intent.putExtra("note", true);
            startActivity(intent);

        });

        // 搜索图片和视频
        view.findViewById(R.id.tv_image).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchImageVideoActivity.class);
            intent.putExtra("conversation", conversation);
            startActivity(intent);

        });

        // 搜索文件
        view.findViewById(R.id.tv_file).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FileRecordActivity.class);
            intent.putExtra("conversation", conversation);
            startActivity(intent);
        });

        // 搜索日期
        view.findViewById(R.id.tv_date).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChatMsgFundCalendarActivity.class);
            intent.putExtra("conversation", conversation);
            startActivity(intent);
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchViewModel.getResultLiveData().removeObserver(searchResultObserver);
    }

    public void search(String keyword, List<SearchableModule> modules) {
        // Needs the view to exist, since descLinearLayout is set in bindViews. The keyword is
        // stored through Constants.setMessageKeyword before the query runs.
        Constants.setMessageKeyword(keyword);
        // The adapter is null until the first non-null result arrives, so before that there is
        // nothing to reset.
        if (adapter != null) {
            adapter.reset();
        }
        descLinearLayout.setVisibility(View.GONE);
        searchViewModel.search(keyword, modules);
    }

    public void searchType(String keyword, SearchableModule modules, List<Integer> types) {
        Constants.setMessageKeyword(keyword);
        if (adapter != null) {
            adapter.reset();
        }
        descLinearLayout.setVisibility(View.GONE);
        // Same steps as search, but it passes a single module and a list of content types to the
        // view model.
        searchViewModel.searchType(keyword, modules, types);
    }

    public void reset() {
        if (adapter != null) {
            adapter.reset();
        }
        // Returns to the pre-search state: the description is shown and both result views are
        // hidden.
        descLinearLayout.setVisibility(View.VISIBLE);
        emptyLinearLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void onSearchResult(SearchResult result) {
        // A null result is shown as the empty-state view, not as an empty list.
        if (result == null) {
            recyclerView.setVisibility(View.GONE);
            emptyLinearLayout.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyLinearLayout.setVisibility(View.GONE);

        // The adapter and layout manager are created once and reused. After reset() clears the
        // adapter, later results go to that same adapter.
        if (adapter == null) {
            adapter = new SearchResultAdapter(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        adapter.submitSearResult(result);
    }
}
