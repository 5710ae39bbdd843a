/*
 * Holds group-upgrade quota values: a member type and four counts. Jackson maps each one through
 * an explicit JsonProperty name, and the counts stay null when absent.
 */
package cn.brimetec.chat.kit.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored rather than raising an error during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupUpdateNum {
    /**
     * Each JsonProperty name fixes the JSON key, so renaming a Java field or its accessors keeps
     * the wire format unchanged.
     */
    @JsonProperty("memberType")
    private String memberType;
    /**
     * The three maxUpgrade fields are separate boxed limits; any one can be null on its own when
     * the payload omits it.
     */
    @JsonProperty("maxUpgradeDefault")
    private Integer maxUpgradeDefault;
    @JsonProperty("maxUpgradeOrdinary")
    private Integer maxUpgradeOrdinary;
    @JsonProperty("maxUpgradeSuper")
    private Integer maxUpgradeSuper;
    /**
     * Boxed, so a null remaining means the value was not sent, while 0 means it was sent as zero.
     */
    @JsonProperty("remaining")
    private Integer remaining;

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public Integer getMaxUpgradeDefault() {
        return maxUpgradeDefault;
    }

    public void setMaxUpgradeDefault(Integer maxUpgradeDefault) {
        this.maxUpgradeDefault = maxUpgradeDefault;
    }

    public Integer getMaxUpgradeOrdinary() {
        return maxUpgradeOrdinary;
    }

    public void setMaxUpgradeOrdinary(Integer maxUpgradeOrdinary) {
        this.maxUpgradeOrdinary = maxUpgradeOrdinary;
    }

    public Integer getMaxUpgradeSuper() {
        return maxUpgradeSuper;
    }

    public void setMaxUpgradeSuper(Integer maxUpgradeSuper) {
        this.maxUpgradeSuper = maxUpgradeSuper;
    }

    public Integer getRemaining() {
        return remaining;
    }

    public void setRemaining(Integer remaining) {
        this.remaining = remaining;
    }
}
