package cn.brimetec.chat.kit.search;

import androidx.fragment.app.Fragment;

import cn.wildfirechat.remote.ChatManager;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * One kind of thing a search screen looks through (contacts, seats, groups, conversations,
 * channels, the messages of one conversation): it finds the items for a keyword, fills a result
 * row with one and opens it when tapped.
 */
public abstract class SearchableModule<T> {

    /**
     * The title of this module's section of the results.
     */
    public abstract String category();

    /**
     * Finds the items for the keyword and hands them (maybe none) to found, on the main thread.
     */
    public abstract void search(String keyword, Consumer<List<T>> found);

    /**
     * As search, of the given message content types only, where the module has messages.
     */
    public void search(String keyword, List<Integer> types, Consumer<List<T>> found) {
        search(keyword, found);
    }

    public abstract void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, T item);

    public abstract void onClick(Fragment fragment, T item);

    /**
     * Runs the search on the IM work thread and hands its items to found on the main thread.
     */
    protected void inBackground(Supplier<List<T>> search, Consumer<List<T>> found) {
        ChatManager.Instance().getWorkHandler().post(() -> {
            List<T> items = search.get();
            ChatManager.Instance().getMainHandler().post(() -> found.accept(items));
        });
    }
}
