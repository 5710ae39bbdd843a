// Stand-in for the IM SDK's picture size helper (the SDK is not served): the size a chat row shows
// a picture or video frame at, for its original size.
package cn.wildfirechat.utils;

public class WeChatImageUtils {
    private static final int MAX_SIDE = 400;
    private static final int MIN_SIDE = 120;

    /**
     * {width, height}: the longer side at most 400 px, the shorter at least 120 px, in proportion
     * as far as both allow. Example: 1600 x 900 gives 400 x 225; 2000 x 200 gives 400 x 120.
     */
    public static int[] getImageSizeByOrgSizeToWeChat(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{MIN_SIDE, MIN_SIDE};
        }
        double scale = Math.min(1.0, (double) MAX_SIDE / Math.max(width, height));
        int w = Math.max(MIN_SIDE, (int) Math.round(width * scale));
        int h = Math.max(MIN_SIDE, (int) Math.round(height * scale));
        return new int[]{Math.min(w, MAX_SIDE), Math.min(h, MAX_SIDE)};
    }
}
