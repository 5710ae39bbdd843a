/*
 * An abstract search screen. afterViews places a SearchUserFragment in the container, has the
 * subclass fill the module list through initSearchModule, and sends every query change from the
 * SearchView to search. A query that is not empty after trimming goes to the fragment together
 * with all the modules; an empty one resets the fragment's results and hides its description area.
 */
package cn.brimetec.chat.kit.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseNoToolbarActivity;
import cn.brimetec.chat.kit.widget.SearchView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A search screen: a search box over the results of what the subclass's modules find, section by
 * section, as the text changes.
 */
public abstract class SearchActivity extends WfcBaseNoToolbarActivity {
    /**
     * Filled once by the subclass in initSearchModule and reused for every query.
     */
    private final List<SearchableModule> modules = new ArrayList<>();
    private SearchUserFragment searchFragment;

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_user_msg;
    }

    @Override
    protected void afterViews() {
        SearchView searchView = findViewById(R.id.search_view);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        searchFragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        // Starts the fragment with its search description area hidden.
        bundle.putBoolean(SearchUserFragment.HIDE_SEARCH_DESC_VIEW, true);
        searchFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.containerFrameLayout, searchFragment)
            .commit();
        // The modules are gathered before the query listener is attached, so the very first query
        // already sees them.
        initSearchModule(modules);
        searchView.setOnQueryTextListener(this::search);
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.view_status))
            .statusBarDarkFont(true, 1.0f)
            .init();
    }

    private void search(String keyword) {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and resets the
        // results.
        keyword = keyword.trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword, modules);
        } else {
            searchFragment.reset();
            searchFragment.descLinearLayout.setVisibility(View.GONE);
        }
    }

    protected abstract void initSearchModule(List<SearchableModule> modules);
}
