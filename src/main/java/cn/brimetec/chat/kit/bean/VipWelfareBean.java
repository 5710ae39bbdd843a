/*
 * Describes one VIP welfare event for Jackson to fill: counts, a use value and a status at the top
 * level. Its entry conditions and reward sit in two nested static classes. Each nested object is
 * parsed from its own JSON object and is null when that key is absent, so callers must null-check
 * before reaching into it.
 */
package cn.brimetec.chat.kit.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are dropped here and again in each nested class, which carries its own annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipWelfareBean {
    @JsonProperty("eventId")
    private Integer eventId;
    /**
     * Separate from EventCriteriaJsonDTO.friendCount below; this one sits at the top level, while
     * the other sits inside eventCriteriaJson.
     */
    @JsonProperty("friendCount")
    private Integer friendCount;
    @JsonProperty("groupCount")
    private Integer groupCount;
    /**
     * Boxed Integer bound to the JSON key "use", which is also the getter and setter name.
     */
    @JsonProperty("use")
    private Integer use;
    @JsonProperty("eventStatus")
    private Integer eventStatus;
    /**
     * Filled from a nested JSON object under this key, not from a string, despite the Json suffix.
     */
    @JsonProperty("eventCriteriaJson")
    private EventCriteriaJsonDTO eventCriteriaJson;
    /**
     * Parsed like eventCriteriaJson, into an EventRewardJsonDTO instance or null.
     */
    @JsonProperty("eventRewardJson")
    private EventRewardJsonDTO eventRewardJson;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(Integer friendCount) {
        this.friendCount = friendCount;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public Integer getUse() {
        return use;
    }

    public void setUse(Integer use) {
        this.use = use;
    }

    public Integer getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(Integer eventStatus) {
        this.eventStatus = eventStatus;
    }

    public EventCriteriaJsonDTO getEventCriteriaJson() {
        return eventCriteriaJson;
    }

    public void setEventCriteriaJson(EventCriteriaJsonDTO eventCriteriaJson) {
        this.eventCriteriaJson = eventCriteriaJson;
    }

    public EventRewardJsonDTO getEventRewardJson() {
        return eventRewardJson;
    }

    public void setEventRewardJson(EventRewardJsonDTO eventRewardJson) {
        this.eventRewardJson = eventRewardJson;
    }

    /**
     * Static, so Jackson can build it without an enclosing VipWelfareBean instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EventCriteriaJsonDTO {
        @JsonProperty("friendCount")
        private Integer friendCount;
        @JsonProperty("groupMemberCount")
        private Integer groupMemberCount;

        public Integer getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(Integer friendCount) {
            this.friendCount = friendCount;
        }

        public Integer getGroupMemberCount() {
            return groupMemberCount;
        }

        public void setGroupMemberCount(Integer groupMemberCount) {
            this.groupMemberCount = groupMemberCount;
        }
    }
    /**
     * Static like the criteria class; its duration and packageId are boxed and may be null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EventRewardJsonDTO {
        @JsonProperty("packageId")
        private Integer packageId;
        @JsonProperty("type")
        private String type;
        @JsonProperty("duration")
        private Integer duration;

        public Integer getPackageId() {
            return packageId;
        }

        public void setPackageId(Integer packageId) {
            this.packageId = packageId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }
    }
}
