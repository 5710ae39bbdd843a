package cn.brimetec.chat.app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A nickname colour the server offers: "#RRGGBB" and its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NicknameColorBean {
    @JsonProperty("color")
    private String color;
    @JsonProperty("title")
    private String title;

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
