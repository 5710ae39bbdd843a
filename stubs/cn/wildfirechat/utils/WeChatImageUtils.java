// Stand-in for the IM SDK's image size helper (the SDK is not served).
package cn.wildfirechat.utils;

public class WeChatImageUtils {
    private static final int MAX = 400;
    private static final int MIN = 100;

    /**
     * The size to show a picture of the given size in a chat: the long side at most MAX pixels,
     * the short side at least MIN, the proportions kept in between; MAX square when unknown.
     */
    public static int[] getImageSizeByOrgSizeToWeChat(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{MAX, MAX};
        }
        double scale = Math.min(1.0, (double) MAX / Math.max(width, height));
        int w = Math.max(MIN, (int) Math.round(width * scale));
        int h = Math.max(MIN, (int) Math.round(height * scale));
        return new int[]{Math.min(w, MAX), Math.min(h, MAX)};
    }
}
