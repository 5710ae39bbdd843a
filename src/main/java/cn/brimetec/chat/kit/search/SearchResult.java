package cn.brimetec.chat.kit.search;

import java.util.List;

/**
 * What one module found for a keyword.
 */
public class SearchResult {
    public final SearchableModule<Object> module;
    public final String keyword;
    public final List<Object> items;

    @SuppressWarnings("unchecked")
    public SearchResult(SearchableModule<?> module, String keyword, List<?> items) {
        this.module = (SearchableModule<Object>) module;
        this.keyword = keyword;
        this.items = (List<Object>) items;
    }
}
