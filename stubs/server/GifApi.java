// Server stand-in (stubs/server) for the outside GIF search service that HttpService calls
// (searchHotGif, searchGif, searchHotTag): a small catalogue of GIFs kept here, each with its
// search words and a popularity. Its pictures are small one-colour GIFs (and PNG previews) made
// here and served under /1.0/gif/. Replies have the service's own form {"data": [...]}, not the
// app server's envelope.
package server;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GifApi {
    private static final Gson GSON = new Gson();
    private static final int SIZE = 120;
    private final List<Gif> gifs = new ArrayList<>();

    private static class Gif {
        final int color;
        final int hot;
        final String[] words;

        Gif(int color, int hot, String... words) {
            this.color = color;
            this.hot = hot;
            this.words = words;
        }
    }

    public GifApi() {
        // most popular first
        gifs.add(new Gif(0x2A72FA, 98, "点赞", "厉害", "棒"));
        gifs.add(new Gif(0xFFB300, 95, "开心", "哈哈", "笑"));
        gifs.add(new Gif(0xFF7043, 90, "哈哈", "大笑"));
        gifs.add(new Gif(0xE53935, 85, "加油", "努力"));
        gifs.add(new Gif(0x3949AB, 80, "晚安", "睡觉"));
        gifs.add(new Gif(0xFDD835, 78, "早安", "早上好"));
        gifs.add(new Gif(0x43A047, 75, "谢谢", "感谢"));
        gifs.add(new Gif(0x8E24AA, 70, "生气", "哼"));
        gifs.add(new Gif(0x00ACC1, 66, "哭", "难过"));
        gifs.add(new Gif(0xD81B60, 64, "爱你", "比心"));
        gifs.add(new Gif(0x7CB342, 60, "开心", "跳舞"));
        gifs.add(new Gif(0x6D4C41, 55, "再见", "拜拜"));
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/1.0/hot", this::hot);
        routes.put("/1.0/search", this::search);
        routes.put("/1.0/tags", this::tags);
        routes.put("/1.0/gif/", this::picture);
    }

    /**
     * {offset, limit} → that part of all GIFs, most popular first.
     */
    private Object hot(Request request) {
        return page(request, gifs);
    }

    /**
     * {keyword, offset, limit} → that part of the GIFs with a search word holding the keyword (or
     * held by it), most popular first.
     */
    private Object search(Request request) throws ApiException {
        String keyword = request.required("keyword", "缺少keyword");
        List<Gif> found = new ArrayList<>();
        for (Gif gif : gifs) {
            for (String word : gif.words) {
                if (word.contains(keyword) || keyword.contains(word)) {
                    found.add(gif);
                    break;
                }
            }
        }
        return page(request, found);
    }

    /**
     * → the search words, the most popular first (a word's popularity: that of its GIFs together).
     */
    private Object tags(Request request) {
        Map<String, Integer> popularity = new LinkedHashMap<>();
        for (Gif gif : gifs) {
            for (String word : gif.words) {
                popularity.merge(word, gif.hot, Integer::sum);
            }
        }
        List<String> words = new ArrayList<>(popularity.keySet());
        words.sort((a, b) -> popularity.get(b) - popularity.get(a));
        return reply(words);
    }

    /**
     * GET /1.0/gif/N.gif (the GIF) or N.png (its preview).
     */
    private Object picture(Request request) throws ApiException {
        String name = request.path().substring("/1.0/gif/".length());
        int dot = name.lastIndexOf('.');
        Gif gif = null;
        try {
            gif = gifs.get(Integer.parseInt(name.substring(0, Math.max(dot, 0))));
        } catch (RuntimeException e) {
            // not one of ours
        }
        String format = name.substring(dot + 1);
        if (gif == null || !(format.equals("gif") || format.equals("png"))) {
            throw new ApiException(ApiException.NOT_FOUND, "文件不存在");
        }
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, gif.color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private Object page(Request request, List<Gif> list) {
        int offset = request.has("offset") ? Integer.parseInt(request.str("offset")) : 0;
        int limit = request.has("limit") ? Integer.parseInt(request.str("limit")) : list.size();
        List<Gif> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> b.hot - a.hot);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Gif gif : sorted.subList(Math.min(offset, sorted.size()), Math.min(offset + limit, sorted.size()))) {
            String base = request.baseUrl() + "/1.0/gif/" + gifs.indexOf(gif);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("originUrl", base + ".gif");
            item.put("thumbUrl", base + ".png");
            item.put("width", SIZE);
            item.put("height", SIZE);
            data.add(item);
        }
        return reply(data);
    }

    /**
     * The reply as the service sends it, passed through as it is.
     */
    private static byte[] reply(Object data) {
        return GSON.toJson(Collections.singletonMap("data", data)).getBytes(StandardCharsets.UTF_8);
    }
}
