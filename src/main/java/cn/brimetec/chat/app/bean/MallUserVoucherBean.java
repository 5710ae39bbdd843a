/*
 * Reply of getMallUserVoucherInfo, read by Jackson into private fields; fields the server adds are
 * ignored, and any missing field stays null because every field is boxed or a list.
 */
package cn.brimetec.chat.app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The user's member vouchers: the total and the count per plan (goodsId = VipPriceBean id).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MallUserVoucherBean {
    @JsonProperty("totalCount")
    private Integer totalCount;
    @JsonProperty("details")
    private List<VoucherDetail> details;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<VoucherDetail> getDetails() {
        return details;
    }

    /**
     * One entry per plan; goodsId and count are null when the server leaves them out.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VoucherDetail {
        @JsonProperty("goodsId")
        private Integer goodsId;
        @JsonProperty("count")
        private Integer count;

        public Integer getGoodsId() {
            return goodsId;
        }

        public Integer getCount() {
            return count;
        }
    }
}
