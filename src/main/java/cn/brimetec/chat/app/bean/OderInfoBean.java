/*
 * Reply of goOrder and qrCodePay. Jackson fills the private fields through their @JsonProperty
 * names and ignores unknown keys. Every field is a String with only a getter, so whatever the
 * server omits reads back as null.
 */
package cn.brimetec.chat.app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An order made for a VIP plan. Alipay: payData (the order string for PayTask) and orderNumber;
 * WeChat: the pay request fields and orderId; a QR-code order also has codeUrl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OderInfoBean {
    /**
     * For an Alipay order this is the payData the class note describes; it is passed on as
     * received.
     */
    @JsonProperty("payData")
    private String payData;
    @JsonProperty("codeUrl")
    private String codeUrl;
    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("orderNumber")
    private String orderNumber;
    /**
     * appid through timestamp keep the server's lower-case key names both in the JSON and in Java.
     */
    @JsonProperty("appid")
    private String appid;
    @JsonProperty("partnerid")
    private String partnerid;
    @JsonProperty("prepayid")
    private String prepayid;
    @JsonProperty("noncestr")
    private String noncestr;
    @JsonProperty("sign")
    private String sign;
    @JsonProperty("timestamp")
    private String timestamp;

    public String getPayData() {
        return payData;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
