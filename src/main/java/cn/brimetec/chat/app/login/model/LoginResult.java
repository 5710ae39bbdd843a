package cn.brimetec.chat.app.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in account: the IM user id and the token ChatManager.connect takes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult {
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("token")
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
