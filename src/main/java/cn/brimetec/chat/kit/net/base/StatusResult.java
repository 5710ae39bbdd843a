package cn.brimetec.chat.kit.net.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reply envelope itself ({"code":0,"message":"success","result":...}), for calls whose reply
 * carries no data. code 0 means success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusResult {
    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }
}
