// Stand-in for the LQREmoji library (not served): only the sticker item type this app parses from
// the sticker list endpoint.
package com.lqr.emoji;

public class EmotionRecyclerAdapter {

    private EmotionRecyclerAdapter() {
    }

    /** One saved sticker: the fields the sticker add endpoint stores. */
    public static class EmotionItem {
        public long id;
        public String originUrl;
        public String thumbUrl;
        public int width;
        public int height;
    }
}
