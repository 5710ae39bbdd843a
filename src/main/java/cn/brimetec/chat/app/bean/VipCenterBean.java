/*
 * Holds three lists of VIP price entries, one each for the dignity, basic and ordinary tiers; any
 * list may be null when it was never set.
 */
package cn.brimetec.chat.app.bean;

import java.util.List;

public class VipCenterBean {

    private List<VipPriceBean> dignity;
    private List<VipPriceBean> basic;
    private List<VipPriceBean> ordinary;

    public List<VipPriceBean> getDignity() {
        return dignity;
    }

    public void setDignity(List<VipPriceBean> dignity) {
        this.dignity = dignity;
    }

    public List<VipPriceBean> getBasic() {
        return basic;
    }

    public void setBasic(List<VipPriceBean> basic) {
        this.basic = basic;
    }

    public List<VipPriceBean> getOrdinary() {
        return ordinary;
    }

    public void setOrdinary(List<VipPriceBean> ordinary) {
        this.ordinary = ordinary;
    }
}
