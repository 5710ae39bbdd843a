/*
 * Pairs a module with the items it found, both cast to Object so that the adapter can hold results
 * from every module in one list.
 */
package cn.brimetec.chat.kit.search;

import java.util.List;

/**
 * What one module found.
 */
public class SearchResult {
    public final SearchableModule<Object> module;
    public final List<Object> items;

    @SuppressWarnings("unchecked")
    public SearchResult(SearchableModule<?> module, List<?> items) {
        this.module = (SearchableModule<Object>) module;
        this.items = (List<Object>) items;
    }
}
