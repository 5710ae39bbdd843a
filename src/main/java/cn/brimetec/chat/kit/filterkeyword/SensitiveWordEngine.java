/*
 * Holds one process-wide keyword matcher: keywords are loaded from a UTF-8 asset file, the matcher
 * is then built, and later calls check or list matches in text. Queries made before a successful
 * load throw IllegalStateException from the matcher.
 */
package cn.brimetec.chat.kit.filterkeyword;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

public class SensitiveWordEngine {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed engine to
     * other threads.
     */
    private static volatile SensitiveWordEngine instance;
    private SensitiveWordMatcher matcher;

    private SensitiveWordEngine() {
        matcher = new SensitiveWordMatcher();
    }

    public static SensitiveWordEngine getInstance() {
        if (instance == null) {
            synchronized (SensitiveWordEngine.class) {
                if (instance == null) {
                    instance = new SensitiveWordEngine();
                }
            }
        }
        return instance;
    }

    public void loadFromAssets(Context context, String filename) {
        try (
            InputStream is = context.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))
        ) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    matcher.addKeyword(line);
                }
            }

            matcher.build();
        } catch (Exception e) {
            // Any read error skips build(); a second call after build fails on its first
            // addKeyword and is swallowed here, leaving the existing keyword set in place.
            e.printStackTrace();
        }
    }

    /**
     * 判断文本是否包含敏感词
     */
    public boolean containsSensitiveWord(String text) {
        return matcher.contains(text);
    }

    /**
     * 获取匹配到的所有敏感词
     */
    public Set<String> getMatchedKeywords(String text) {
        return matcher.search(text);
    }
}
