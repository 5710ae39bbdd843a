/*
 * Jackson-bound payload for an app version check, carrying per-platform download links, the new
 * version string with its description, whether the update is mandatory, and the real-name
 * verification flags; unknown JSON keys are skipped instead of failing deserialization.
 */
package cn.brimetec.chat.app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean {

    @JsonProperty("androidDownloadUrl")
    private String androidDownloadUrl;

    @JsonProperty("iosDownloadUrl")
    private String iosDownloadUrl;

    @JsonProperty("newVersion")
    private String newVersion;

    @JsonProperty("versionDescription")
    private String versionDescription;

    /**
     * Boolean wrappers are used so that a key absent from the JSON stays null rather than false,
     * and callers must unbox with a null check.
     */
    @JsonProperty("mandatory")
    private Boolean mandatory;
    @JsonProperty("apkUrl")
    private String apkUrl;
    @JsonProperty("needRealName") // 是否需要实名认证
    private Boolean needRealName;
    @JsonProperty("realNameStatus") // 实名认证状态
    private Boolean realNameStatus;

    /**
     * The getters and setters carry no logic; Jackson binds through the annotated fields, so
     * renaming an accessor does not change the JSON key.
     */
    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * Returns the wrapper, so null is possible when the server omitted the key.
     */
    public Boolean isNeedRealName() {
        return needRealName;
    }

    public void setNeedRealName(Boolean needRealName) {
        this.needRealName = needRealName;
    }

    public Boolean isRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(Boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    /**
     * Null means the server did not say, which is distinct from false.
     */
    public Boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getIosDownloadUrl() {
        return iosDownloadUrl;
    }

    public void setIosDownloadUrl(String iosDownloadUrl) {
        this.iosDownloadUrl = iosDownloadUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }
}
