/*
 * Describes one tag row for a multi-type RecyclerView adapter from the
 * BaseRecyclerViewAdapterHelper library. It carries an id, a payment value, keyword text, sort
 * order, a timestamp and a title, and reports a fixed item type.
 */
package cn.brimetec.chat.kit.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * MultiItemEntity lets the adapter pick a layout from getItemType.
 */
public class MsgAssistantTag implements MultiItemEntity {

    /**
     * id : 1
     * payment : 1
     * keyword : TRX、TRC20、ETH、BTC、BNB等虚拟币交易
     * sortNum : 1
     */

    private int id;
    private int payment;
    private String keyword;
    private int sortNum;
    /**
     * Not among the sample keys in the comment above; it is 0 when unset.
     */
    private long timestamp;
    private String hyLabelTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String getHyLabelTitle() {
        return hyLabelTitle;
    }

    public void setHyLabelTitle(String hyLabelTitle) {
        this.hyLabelTitle = hyLabelTitle;
    }

    /**
     * Always returns 1, so every MsgAssistantTag maps to the same registered layout; mixing this
     * tag with other layouts requires that view type to be registered with the adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
