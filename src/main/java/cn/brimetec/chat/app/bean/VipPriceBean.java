/*
 * One plan from the member centre reply, decoded by Jackson into boxed fields that stay null when
 * absent. It implements MultiItemEntity so the plan lists can use it directly as an adapter item.
 * type and select are not annotated; screens set them through their setters after decoding.
 */
package cn.brimetec.chat.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * One VIP plan of the member centre (/vip/center): its price, its voucher price in 鱼币 and the
 * limits it gives. type (0 ordinary, 1 dignity) and select are set by the screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipPriceBean implements MultiItemEntity {
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("packageName")
    private String packageName;
    @JsonProperty("payment")
    private Integer payment;
    /**
     * BigDecimal keeps the price exact, so 19.90 stays 19.90 rather than a binary approximation.
     */
    @JsonProperty("payPrice")
    private BigDecimal payPrice;
    @JsonProperty("maxFriends")
    private Integer maxFriends;
    @JsonProperty("maxGroups")
    private Integer maxGroups;
    @JsonProperty("upgradeCount")
    private Integer upgradeCount;
    @JsonProperty("maxChannel")
    private Integer maxChannel;
    @JsonProperty("maxMassSending")
    private Integer maxMassSending;
    @JsonProperty("maxMessageAssistant")
    private Integer maxMessageAssistant;
    /**
     * Defaults to 0 after decoding until a screen sets it, so a plan reads as ordinary until then.
     */
    private int type;
    /**
     * Starts false; the screens flip it to mark the plan the user picked.
     */
    private boolean select;

    /**
     * The adapters have one layout, view type 1, for every plan.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public Integer getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getPayment() {
        return payment;
    }

    public BigDecimal getPayPrice() {
        return payPrice;
    }

    public Integer getMaxFriends() {
        return maxFriends;
    }

    public Integer getMaxGroups() {
        return maxGroups;
    }

    public Integer getUpgradeCount() {
        return upgradeCount;
    }

    public Integer getMaxChannel() {
        return maxChannel;
    }

    public Integer getMaxMassSending() {
        return maxMassSending;
    }

    public Integer getMaxMessageAssistant() {
        return maxMessageAssistant;
    }

    public int getType() {
        return type;
    }

    /**
     * Called by the screens after decoding.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
