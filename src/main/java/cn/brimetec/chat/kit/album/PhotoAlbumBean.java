/*
 * Maps one photo album's JSON record onto fields through Jackson annotations and moves the same
 * data between Android components as a Parcelable. The Parcel constructor and writeToParcel use a
 * shared field order. Each boxed field is preceded by a presence byte so that null survives the
 * round trip. CREATOR is the entry point that Bundle and Intent lookups use to rebuild an
 * instance.
 */
package cn.brimetec.chat.kit.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys that match no annotated field are skipped rather than making deserialization fail, so
 * extra server keys are harmless.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoAlbumBean implements Parcelable {

    /**
     * A primitive, so it reads as 0 when unset and is parcelled with no presence byte, unlike the
     * boxed fields below.
     */
    @JsonProperty("total")
    private int total;
    /**
     * Boxed Integer and Long fields may be null; the parcel code writes a 0 byte for null, or a 1
     * byte followed by the value.
     */
    @JsonProperty("folderId")
    private Integer folderId;
    @JsonProperty("hyAlbumIntroduction")
    private String hyAlbumIntroduction;
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("hyAlbumTitle")
    private String hyAlbumTitle;
    @JsonProperty("hyQrcode")
    private String hyQrcode;
    @JsonProperty("hyQuickClose")
    private Integer hyQuickClose;
    @JsonProperty("hyScreenshot")
    private Integer hyScreenshot;
    @JsonProperty("hyPermission")
    private Integer hyPermission;
    @JsonProperty("sortNum")
    private Integer sortNum;
    @JsonProperty("labelNames")
    private String labelNames;
    @JsonProperty("hyFileThumbnail")
    private String hyFileThumbnail;

    /**
     * The location fields are plain strings, including longitude and latitude, and are parcelled
     * with writeString, which carries null without a flag byte.
     */
    @JsonProperty("locationInformation")
    private String locationInformation;
    @JsonProperty("longitude")
    private String longitude;
    @JsonProperty("latitude")
    private String latitude;
    @JsonProperty("markPositionHead")
    private String markPositionHead;

    public String getMarkPositionHead() {
        return markPositionHead;
    }

    public void setMarkPositionHead(String markPositionHead) {
        this.markPositionHead = markPositionHead;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocationInformation() {
        return locationInformation;
    }

    public void setLocationInformation(String locationInformation) {
        this.locationInformation = locationInformation;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, a null folderId
     * consumes one 0 byte, while folderId 5 consumes a 1 byte then the int 5. Adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    protected PhotoAlbumBean(Parcel in) {
        if (in.readByte() == 0) {
            folderId = null;
        } else {
            folderId = in.readInt();
        }
        hyAlbumIntroduction = in.readString();
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        hyAlbumTitle = in.readString();
        hyQrcode = in.readString();
        if (in.readByte() == 0) {
            hyQuickClose = null;
        } else {
            hyQuickClose = in.readInt();
        }
        if (in.readByte() == 0) {
            hyScreenshot = null;
        } else {
            hyScreenshot = in.readInt();
        }
        if (in.readByte() == 0) {
            hyPermission = null;
        } else {
            hyPermission = in.readInt();
        }
        if (in.readByte() == 0) {
            sortNum = null;
        } else {
            sortNum = in.readInt();
        }
        labelNames = in.readString();
        hyFileThumbnail = in.readString();
        locationInformation = in.readString();
        markPositionHead = in.readString();
        // total comes after markPositionHead and before longitude and latitude, following the
        // write order rather than the declaration order.
        total = in.readInt();
        longitude = in.readString();
        latitude = in.readString();

    }

    /**
     * Each nullable number is guarded by a presence byte, because writeInt and writeLong on a null
     * Integer or Long would throw on unboxing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (folderId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(folderId);
        }
        dest.writeString(hyAlbumIntroduction);
        if (timestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timestamp);
        }
        dest.writeString(hyAlbumTitle);
        dest.writeString(hyQrcode);
        if (hyQuickClose == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hyQuickClose);
        }
        if (hyScreenshot == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hyScreenshot);
        }
        if (hyPermission == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hyPermission);
        }
        if (sortNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sortNum);
        }
        dest.writeString(labelNames);
        dest.writeString(hyFileThumbnail);
        dest.writeString(locationInformation);
        dest.writeString(markPositionHead);
        // This position must stay in step with the matching readInt in the Parcel constructor.
        dest.writeInt(total);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Bundle lookups, such as getParcelableExtra in UpdateAlbumActivity, find this
     * static field by reflection, so it must stay public static final and keep this name.
     */
    public static final Creator<PhotoAlbumBean> CREATOR = new Creator<PhotoAlbumBean>() {
        @Override
        public PhotoAlbumBean createFromParcel(Parcel in) {
            return new PhotoAlbumBean(in);
        }

        @Override
        public PhotoAlbumBean[] newArray(int size) {
            return new PhotoAlbumBean[size];
        }
    };

    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    public String getHyAlbumIntroduction() {
        return hyAlbumIntroduction;
    }

    public void setHyAlbumIntroduction(String hyAlbumIntroduction) {
        this.hyAlbumIntroduction = hyAlbumIntroduction;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHyAlbumTitle() {
        return hyAlbumTitle;
    }

    public void setHyAlbumTitle(String hyAlbumTitle) {
        this.hyAlbumTitle = hyAlbumTitle;
    }

    public String getHyQrcode() {
        return hyQrcode;
    }

    public void setHyQrcode(String hyQrcode) {
        this.hyQrcode = hyQrcode;
    }

    public Integer getHyQuickClose() {
        return hyQuickClose;
    }

    public void setHyQuickClose(Integer hyQuickClose) {
        this.hyQuickClose = hyQuickClose;
    }

    public Integer getHyScreenshot() {
        return hyScreenshot;
    }

    public void setHyScreenshot(Integer hyScreenshot) {
        this.hyScreenshot = hyScreenshot;
    }

    public Integer getHyPermission() {
        return hyPermission;
    }

    public void setHyPermission(Integer hyPermission) {
        this.hyPermission = hyPermission;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public String getHyFileThumbnail() {
        return hyFileThumbnail;
    }

    public void setHyFileThumbnail(String hyFileThumbnail) {
        this.hyFileThumbnail = hyFileThumbnail;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
