/*
 * Shared constants for the location selector: the POI page size and the request and result keys.
 */
package cn.brimetec.chat.kit.third.location;

public class LocationSelectorConstants {

    /**
     * 每页加载POI最大数量
     */
    public static final int PAGE_MAX_COUNT = 10;


    public static final String REQUEST_KEY = "LOCATION_SELECTOR_REQUEST_KEY";
    public static final String RESULT_KEY = "LOCATION_SELECTOR_RESULT_KEY";
}
