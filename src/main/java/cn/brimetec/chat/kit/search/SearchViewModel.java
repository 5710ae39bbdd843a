package cn.brimetec.chat.kit.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

/**
 * Runs a search through its modules: each module that finds something posts a SearchResult, in
 * the order they answer; null once none has found anything. Answers to an earlier search are
 * dropped.
 */
public class SearchViewModel extends ViewModel {
    private final MutableLiveData<SearchResult> resultLiveData = new MutableLiveData<>();
    private int searchId;

    public LiveData<SearchResult> getResultLiveData() {
        return resultLiveData;
    }

    public void search(String keyword, List<SearchableModule> modules) {
        run(keyword, modules, null);
    }

    /**
     * As search, with one module and only messages of the content types.
     */
    public void searchType(String keyword, SearchableModule module, List<Integer> types) {
        run(keyword, Collections.singletonList(module), types);
    }

    @SuppressWarnings("unchecked")
    private void run(String keyword, List<SearchableModule> modules, List<Integer> types) {
        int id = ++searchId;
        int[] left = {modules.size()};
        boolean[] foundAny = {false};
        for (SearchableModule<Object> module : modules) {
            module.search(keyword, types, found -> {
                if (id != searchId) {
                    return;
                }
                left[0]--;
                if (found != null && !found.isEmpty()) {
                    foundAny[0] = true;
                    resultLiveData.setValue(new SearchResult(module, found));
                } else if (left[0] == 0 && !foundAny[0]) {
                    resultLiveData.setValue(null);
                }
            });
        }
    }
}
