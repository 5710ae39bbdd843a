/*
 * Searches one conversation either for link messages or, when the "note" extra is true, for note
 * messages, and shows the results in a SearchUserFragment. afterViews publishes this instance in
 * the static activity field, binds the search box, commits the fragment and fills the module list.
 * The fragment calls back into search when its view is created. In link mode search runs a fixed
 * "http" search across the modules; in note mode it runs a note-type search with the typed keyword
 * on the first module.
 */
package cn.brimetec.chat.kit.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseNoToolbarActivity;
import cn.brimetec.chat.kit.search.module.ConversationMessageSearchModule;
import cn.brimetec.chat.kit.widget.SearchView;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchLinkMsgActivity extends WfcBaseNoToolbarActivity {
    /**
     * Set in afterViews and cleared by the cancel button or when destroyed. SearchUserFragment uses it to start
     * the first search when its view is created.
     */
    public static SearchLinkMsgActivity activity;
    SearchView searchView;
    private Conversation conversation;
    /**
     * Read from the intent in contentLayout. It chooses between link mode and note mode in both
     * bindEvents and search.
     */
    private boolean isNote;
    private View viewStatus;
    private List<SearchableModule> modules = new ArrayList<>();
    private SearchUserFragment searchFragment;

    public void onCancelClick() {
        activity = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not unpublish a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void bindEvents() {
        viewStatus = findViewById(R.id.view_status);
        // In link mode the box shows a fixed label and cannot be edited; in note mode it accepts
        // typed keywords.
        if (!isNote) {
            searchView.setQuery(getString(R.string.search_link));
            searchView.setEtEnabled(false);
        }else {
            searchView.setHint("搜索笔记");
            searchView.setEtEnabled(true);

        }
        findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick());
    }

    private void bindViews() {
        searchView = findViewById(R.id.search_view);
    }

    @Override
    protected int contentLayout() {
        isNote = getIntent().getBooleanExtra("note", false);
        return R.layout.activity_search_user_msg;
    }

    @Override
    protected void beforeViews() {
        conversation = getIntent().getParcelableExtra("conversation");
    }

    @Override
    protected void afterViews() {
        // Set before the fragment is committed, so the fragment finds this instance when its view
        // is created and starts the first search.
        activity = this;
        bindViews();
        bindEvents();
        initSearchView();
        initSearchFragment();
        String keyword = getIntent().getStringExtra("keyword");
        // The preset keyword is applied in a later main-thread message, after afterViews has
        // returned.
        ChatManager.Instance().getMainHandler().post(() -> {
            if (!TextUtils.isEmpty(keyword)) {
                searchView.setQuery(keyword);
            }
        });

        if (hideSearchDescView()) {
            searchView.clearFocus();
            hideInputMethod();
        }

        if (isFinishing()) {
            return;
        }

        searchView.setShowCancel(false);
        ImmersionBar.with(this)
            .statusBarView(viewStatus)
            .statusBarDarkFont(true, 1.0f)
            .init();
    }

    private void initSearchView() {
        searchView.setOnQueryTextListener(this::search);
    }

    protected void initSearchFragment() {
        searchFragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SearchUserFragment.HIDE_SEARCH_DESC_VIEW, hideSearchDescView());
        bundle.putString(SearchUserFragment.SEARCH_TIP, searchTip());
        bundle.putString(SearchUserFragment.MSG_TYPE, "1");
        searchFragment.setArguments(bundle);

        // commit() is asynchronous, so the modules added just below are in place before the
        // fragment's view is created and calls search.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.containerFrameLayout, searchFragment)
            .commit();
        initSearchModule(modules);
    }

    public void search(String keyword) {
        if (isNote) {

            List<Integer> types = new ArrayList<>();
            types.add(MessageContentType.MESSAGE_CONTENT_TYPE_NOTE);
            // modules.get(0) relies on initSearchModule having added the conversation message
            // module as the first entry.
            searchFragment.searchType(keyword, modules.get(0), types);

        } else {
            // In link mode the keyword argument is not used: every call searches the modules for
            // "http". That is why the fragment can start it with an empty string.
            if (!TextUtils.isEmpty("http")) {
                searchFragment.search("http", modules);
            } else {
                searchFragment.reset();
            }

        }

    }

    /**
     * Subclasses may override this hook to change the modules. Here the single module is built
     * from the conversation taken from the intent.
     */
    protected void initSearchModule(List<SearchableModule> modules) {
        modules.add(new ConversationMessageSearchModule(conversation));
    }

    /**
     * Returning true would clear focus and hide the keyboard in afterViews, and would also hide
     * the fragment's description panel.
     */
    protected boolean hideSearchDescView() {
        return false;
    }

    protected String searchTip() {
        return null;
    }
}
