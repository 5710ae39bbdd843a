/*
 * Searches the messages of one conversation by typed keyword and shows the results in a
 * SearchUserFragment. afterViews binds the search box, commits the fragment with the conversation
 * set on it, and fills the module list. Each query goes to search, which trims the keyword and
 * either forwards it with the modules or resets the fragment to its description panel. Subclasses
 * can change the modules, the tip and whether the description panel is hidden through the
 * protected hooks.
 */
package cn.brimetec.chat.kit.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseNoToolbarActivity;
import cn.brimetec.chat.kit.search.module.ConversationMessageSearchModule;
import cn.brimetec.chat.kit.widget.SearchView;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchUserMsgActivity extends WfcBaseNoToolbarActivity {
    SearchView searchView;
    private Conversation conversation;
    private View viewStatus;
    private List<SearchableModule> modules = new ArrayList<>();
    private SearchUserFragment searchFragment;

    public void onCancelClick() {
        finish();
    }

    private void bindEvents() {
        viewStatus = findViewById(R.id.view_status);
        findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick());
    }

    private void bindViews() {
        searchView = findViewById(R.id.search_view);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_user_msg;
    }

    @Override
    protected void beforeViews() {
        conversation = getIntent().getParcelableExtra("conversation");
    }

    @Override
    protected void afterViews() {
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
            // With the panel hidden, the box loses focus and the keyboard is closed. The default
            // hook returns false, so this step does not run here.
            searchView.clearFocus();
            hideInputMethod();
        }

        if (isFinishing()) {
            return;
        }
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
        bundle.putParcelable("conversationInfo", conversation);

        searchFragment.setArguments(bundle);
        // setConversation gives the fragment's entry buttons their conversation extra. Without it
        // they start their activities with a null conversation.
        searchFragment.setConversation(conversation);

        getSupportFragmentManager().beginTransaction()
            .replace(R.id.containerFrameLayout, searchFragment)
            .commit();
        initSearchModule(modules);
    }

    void search(String keyword) {
        // Whitespace-only input trims to empty and is treated like a cleared box, which returns
        // the fragment to its description panel. The keyword must not be null, since trim() is
        // called on it.
        keyword = keyword.trim();
        if (!TextUtils.isEmpty(keyword)) {

            searchFragment.search(keyword, modules);

        } else {
            searchFragment.reset();
        }
    }

    /**
     * The single default module is built from the conversation taken from the intent.
     */
    protected void initSearchModule(List<SearchableModule> modules) {
        modules.add(new ConversationMessageSearchModule(conversation));
    }

    protected boolean hideSearchDescView() {
        return false;
    }

    protected String searchTip() {
        return null;
    }
}
