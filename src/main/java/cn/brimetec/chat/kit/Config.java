package cn.brimetec.chat.kit;

import android.os.Environment;

/**
 * App-wide settings. The server stand-in answers the IM SDK too, so MyApp hands APP_SERVER to it.
 */
public class Config {
    /**
     * Scheme, host and port of the app server, e.g. "http://127.0.0.1:8080". When set,
     * OKHttpHelper sends every request there and keeps only the path of the URL the code names;
     * null means the URLs are used as written.
     */
    public static String APP_SERVER;
    /**
     * The map and place-search key; empty until the stored "mapKey" is opened into it.
     */
    public static String TencentKey = "";
    public static final String PHOTO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/wfc/photo";
    /**
     * The longest voice message, in seconds.
     */
    public static final int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 60;
    public static final String VIDEO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/wfc/video";
    public static final String FILE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/wfc/file";
}
