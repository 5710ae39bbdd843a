package cn.brimetec.chat.kit.bean;

/**
 * The GIF search service's reply; its "data" is a list of DataDTO (read with fastjson).
 */
public class GifBean {

    /**
     * One GIF: the animation, a still preview and the animation's size in pixels.
     */
    public static class DataDTO {
        private String originUrl;
        private String thumbUrl;
        private int width;
        private int height;

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
