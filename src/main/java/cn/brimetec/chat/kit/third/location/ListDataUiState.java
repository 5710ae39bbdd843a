/*
 * Holds one page load of a list: flags for success, refresh versus load-more, emptiness, more
 * pages and an empty first load, plus a private copy of the items. The shorter constructors derive
 * the flags from the list and LocationSelectorConstants.PAGE_MAX_COUNT. Only isSuccess can change
 * after construction, through setSuccess.
 */
package cn.brimetec.chat.kit.third.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 列表数据
 *
 * @param <T>
 */
public class ListDataUiState<T> {
    /**
     * This is the only non-final field, and setSuccess changes it, which also changes what equals
     * and hashCode return.
     */
    private boolean isSuccess;
    private final boolean isRefresh;
    private final boolean isEmpty;
    private final boolean hasMore;
    private final boolean isFirstEmpty;
    private final List<T> dataList;

    public ListDataUiState() {
        // These flags are taken as given, not derived from the list: success and refresh are true,
        // while isEmpty, hasMore and isFirstEmpty are false.
        this(true, true, false, false, false, new ArrayList<>());
    }

    /**
     * 高级构造函数，用于手动指定所有状态
     *
     * @param isSuccess     是否成功
     * @param isRefresh     是否为刷新操作
     * @param isEmpty       列表是否为空
     * @param hasMore       是否还有更多数据可供加载
     * @param isFirstEmpty  是否为首次加载就为空（无更多数据）
     * @param dataList      数据列表
     */
    public ListDataUiState(boolean isSuccess, boolean isRefresh, boolean isEmpty, boolean hasMore, boolean isFirstEmpty, List<T> dataList) {
        this.isSuccess = isSuccess;
        this.isRefresh = isRefresh;
        this.isEmpty = isEmpty;
        this.hasMore = hasMore;
        this.isFirstEmpty = isFirstEmpty;
        // Copies the input so later changes to the caller's list do not reach this state; a null
        // list becomes an empty one.
        this.dataList = dataList != null ? new ArrayList<>(dataList) : new ArrayList<>();
    }

    /**
     * 标准构造函数，自动推断所有状态
     *
     * @param isSuccess 是否成功
     * @param isRefresh 是：下拉刷新，否：上拉加载更多
     * @param dataList  数据列表
     */
    public ListDataUiState(boolean isSuccess, boolean isRefresh, List<T> dataList) {
        // A full page is read as a sign of more data: with PAGE_MAX_COUNT at 10, ten items give
        // hasMore true and nine give false. A null or empty list sets isEmpty, and also sets
        // isFirstEmpty when isRefresh is true; for a load-more it stays false.
        this(isSuccess,
                isRefresh,
                dataList == null || dataList.isEmpty(),
                dataList != null && dataList.size() >= LocationSelectorConstants.PAGE_MAX_COUNT,
                isRefresh && (dataList == null || dataList.isEmpty()),
                dataList);
    }

    /**
     * 两个参数的构造函数，自动推断其余状态。
     * 默认 isSuccess 为 true。
     *
     * @param isRefresh 是：下拉刷新，否：上拉加载更多
     * @param dataList  数据列表
     */
    public ListDataUiState(boolean isRefresh, List<T> dataList) {
        // Uses the same derivation as the three-argument constructor, with isSuccess fixed to
        // true.
        this(true, // 默认 isSuccess 为 true
                isRefresh,
                dataList == null || dataList.isEmpty(),
                dataList != null && dataList.size() >= LocationSelectorConstants.PAGE_MAX_COUNT,
                isRefresh && (dataList == null || dataList.isEmpty()),
                dataList);
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isFirstEmpty() {
        return isFirstEmpty;
    }

    public List<T> getDataList() {
        // Returns a fresh copy so callers cannot alter the stored list.
        return new ArrayList<>(dataList);
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListDataUiState<?> that = (ListDataUiState<?>) o;
        // Lists compare element by element in order, so two states holding equal items in the same
        // order are equal.
        return isSuccess == that.isSuccess &&
                isRefresh == that.isRefresh &&
                isEmpty == that.isEmpty &&
                hasMore == that.hasMore &&
                isFirstEmpty == that.isFirstEmpty &&
                Objects.equals(dataList, that.dataList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isSuccess, isRefresh, isEmpty, hasMore, isFirstEmpty, dataList);
    }

    @Override
    public String toString() {
        return "ListDataUiState{" +
                "isSuccess=" + isSuccess +
                ", isRefresh=" + isRefresh +
                ", isEmpty=" + isEmpty +
                ", hasMore=" + hasMore +
                ", isFirstEmpty=" + isFirstEmpty +
                ", dataList=" + dataList +
                '}';
    }
}
