/*
 * Sends app-server requests on one shared OkHttp client and turns the replies into typed callback
 * results. post and get build the request, resolve rewrites the URL, and enqueue runs it. The
 * reply goes through onEnvelope or onPlainBody, which take the wanted type from the callback's
 * class with resultType and read it with the shared Gson. succeed and fail hand the outcome to the
 * main thread. The client, the Gson instance and the cookie jar are static, so every caller shares
 * one session.
 */
package cn.brimetec.chat.kit.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.brimetec.chat.kit.BaseApp;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.net.base.StatusResult;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the app server.
 * <p>
 * post: the params go as a JSON body; the reply is the envelope
 * {"code":0,"message":"success","result":...}. code 0 gives onUiSuccess with T read from "result"
 * (a StatusResult is read from the envelope itself, Void gives null); any other code gives
 * onUiFailure(code, message).
 * <p>
 * get: the params go as query parameters; the whole reply body is T (a String callback gets the
 * body as it is).
 * <p>
 * When {@link Config#APP_SERVER} is set, scheme, host and port of every URL are replaced by it and
 * the path is kept. Cookies the server sets (the sign-in session) are kept and sent back;
 * persistent ones survive a restart. Callbacks run on the main thread.
 */
public class OKHttpHelper {
    private static final String TAG = "OKHttpHelper";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String COOKIE_PREFS = "okhttp_cookies";

    /**
     * Reads and writes the bean fields under the names their @JsonProperty declares (else the
     * field name).
     */
    private static final Gson gson = new GsonBuilder()
        .setFieldNamingStrategy(OKHttpHelper::jsonName)
        .create();

    /**
     * Static and set on the client, so clearCookies affects every later request.
     */
    private static final SessionCookieJar cookieJar = new SessionCookieJar();
    /**
     * Built lazily on the first request, by client().
     */
    private static OkHttpClient client;

    public static <T> void post(String url, Map<String, ?> params, SimpleCallback<T> callback) {
        HttpUrl httpUrl = resolve(url);
        // An unparsable URL fails with code -1 on the main thread without touching the network.
        if (httpUrl == null) {
            fail(callback, -1, "无效的地址: " + url);
            return;
        }
        // Null params still send an object body, "{}". The map's values are written with the same
        // Gson that reads replies.
        String body = gson.toJson(params != null ? params : new HashMap<>());
        Request request = new Request.Builder()
            .url(httpUrl)
            .post(RequestBody.create(JSON, body))
            .build();
        enqueue(request, callback, true);
    }

    public static <T> void get(String url, Map<String, ?> params, SimpleCallback<T> callback) {
        HttpUrl httpUrl = resolve(url);
        if (httpUrl == null) {
            fail(callback, -1, "无效的地址: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are dropped and the rest turned to text: {id=7, q=null} gives only
                // id=7 in the query.
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, callback, false);
    }

    /**
     * Forgets the sign-in session (logout).
     */
    public static void clearCookies() {
        cookieJar.clear();
    }

    /**
     * Synchronized so that two first requests on different threads build a single client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        }
        return client;
    }

    /**
     * The URL as written, or with scheme, host and port taken from Config.APP_SERVER.
     */
    private static HttpUrl resolve(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // With no APP_SERVER the input is returned as is; an invalid URL gives null.
        if (httpUrl == null || TextUtils.isEmpty(Config.APP_SERVER)) {
            return httpUrl;
        }
        HttpUrl server = HttpUrl.parse(Config.APP_SERVER);
        if (server == null) {
            Log.e(TAG, "Config.APP_SERVER is not a URL: " + Config.APP_SERVER);
            // A malformed APP_SERVER is only logged, and requests go to the URL as written.
            return httpUrl;
        }
        // Only scheme, host and port are copied, so any path or query in APP_SERVER is ignored. An
        // APP_SERVER without a port gives its scheme's default, for example 443 for https.
        return httpUrl.newBuilder()
            .scheme(server.scheme())
            .host(server.host())
            .port(server.port())
            .build();
    }

    private static <T> void enqueue(Request request, SimpleCallback<T> callback, boolean envelope) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, request.method() + " " + request.url() + " failed: " + e);
                fail(callback, -1, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String body;
                // The body is read in full and closed here even when there is no callback.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    Log.e(TAG, request.method() + " " + request.url() + " failed: " + e);
                    fail(callback, -1, "网络连接失败，请稍后重试");
                    return;
                }
                if (callback == null) {
                    return;
                }
                // Envelope replies skip the HTTP status check: an error status with a JSON
                // envelope reports the envelope's code, not the status.
                if (envelope) {
                    onEnvelope(request, response.code(), body, callback);
                } else if (!response.isSuccessful()) {
                    // Plain replies with a non-2xx status fail with the HTTP status as the code.
                    fail(callback, response.code(), "服务器错误(" + response.code() + ")");
                } else {
                    onPlainBody(request, body, callback);
                }
            }
        });
    }

    private static <T> void onEnvelope(Request request, int httpCode, String body, SimpleCallback<T> callback) {
        JsonObject reply;
        try {
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            // A body that is not JSON, or JSON that is not an object, counts as having no
            // envelope.
            reply = null;
        }
        if (reply == null || !reply.has("code")) {
            Log.e(TAG, request.url() + " answered " + httpCode + " without an envelope");
            // For example, a 502 HTML page fails with 502, while a 200 reply lacking "code" fails
            // with -2.
            fail(callback, httpCode == 200 ? -2 : httpCode, "服务器错误(" + httpCode + ")");
            return;
        }
        int code = reply.get("code").getAsInt();
        // A missing or JSON-null message becomes "".
        String message = reply.has("message") && !reply.get("message").isJsonNull()
            ? reply.get("message").getAsString() : "";
        // Any non-zero code fails with the server's own code and message, before any result is
        // read.
        if (code != 0) {
            fail(callback, code, message);
            return;
        }
        Type type = resultType(callback);
        T result;
        try {
            // StatusResult is read from the whole envelope, so its fields can pick up code and
            // message.
            if (type == StatusResult.class) {
                result = gson.fromJson(reply, type);
            } else {
                result = parse(reply.get("result"), type);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, request.url() + ": can't read the result as " + type, e);
            fail(callback, -2, "数据解析失败");
            return;
        }
        succeed(callback, result);
    }

    private static <T> void onPlainBody(Request request, String body, SimpleCallback<T> callback) {
        Type type = resultType(callback);
        T result;
        try {
            // A String callback gets the raw body even if it is not JSON; any other T needs the
            // body to parse as JSON.
            result = type == String.class ? cast(body) : parse(JsonParser.parseString(body), type);
        } catch (RuntimeException e) {
            Log.e(TAG, request.url() + ": can't read the reply as " + type, e);
            fail(callback, -2, "数据解析失败");
            return;
        }
        succeed(callback, result);
    }

    private static <T> T parse(JsonElement json, Type type) {
        // Absent or JSON-null values and a Void callback give null, so onUiSuccess receives null
        // for them.
        if (json == null || json.isJsonNull() || type == Void.class) {
            return null;
        }
        // A String callback asking for an object or array gets its JSON text, so {"a":1} becomes
        // the string {"a":1}. A JSON string primitive is unwrapped by Gson.
        if (type == String.class && !json.isJsonPrimitive()) {
            return cast(json.toString());
        }
        return gson.fromJson(json, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }

    /**
     * T of the callback's class, e.g. List&lt;Bean&gt; for new SimpleCallback&lt;List&lt;Bean&gt;&gt;() {}.
     */
    private static Type resultType(SimpleCallback<?> callback) {
        // Walks from the callback's class up to SimpleCallback and takes the type argument of the
        // first parameterized superclass whose raw type is SimpleCallback.
        Class<?> cls = callback.getClass();
        while (cls != null && cls != SimpleCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                && ((ParameterizedType) superType).getRawType() == SimpleCallback.class) {
                Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable or other non-class argument yields Object. With class Cb<X>
                // extends SimpleCallback<X>, an anonymous new Cb<Foo>(){} walks to Cb, finds
                // SimpleCallback<X>, and gets Object.class, not Foo.
                return type instanceof Class || type instanceof ParameterizedType ? type : Object.class;
            }
            cls = cls.getSuperclass();
        }
        // Reached when no class between the callback's class and SimpleCallback names the type
        // argument, for example a raw anonymous subclass.
        return Object.class;
    }

    private static String jsonName(Field field) {
        JsonProperty property = field.getAnnotation(JsonProperty.class);
        // An empty @JsonProperty value falls back to the field name.
        return property != null && !TextUtils.isEmpty(property.value()) ? property.value() : field.getName();
    }

    private static <T> void succeed(SimpleCallback<T> callback, T result) {
        if (callback != null) {
            // A new main-looper Handler is made per call; a null callback posts nothing.
            new Handler(Looper.getMainLooper()).post(() -> callback.onUiSuccess(result));
        }
    }

    private static void fail(SimpleCallback<?> callback, int code, String msg) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onUiFailure(code, msg));
        }
    }

    /**
     * Keeps the cookies per host in memory; persistent ones are also written to the preferences
     * file "okhttp_cookies" and read back on the first request after a restart.
     */
    private static class SessionCookieJar implements CookieJar {
        /**
         * Keyed by host name only, so cookies for different ports of one host share a list.
         */
        private final Map<String, List<Cookie>> cookies = new HashMap<>();
        /**
         * Set once the preferences have been read, or by clear. While no Context exists it stays
         * false, so a later call retries.
         */
        private boolean loaded;

        @Override
        public synchronized void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> newCookies) {
            load();
            List<Cookie> hostCookies = cookies.get(url.host());
            if (hostCookies == null) {
                hostCookies = new ArrayList<>();
                cookies.put(url.host(), hostCookies);
            }
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = hostCookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // A cookie with the same name, domain and path replaces the old one.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Only unexpired cookies are added, so a replacement that has already expired just
                // deletes the old cookie, which is how a server clears one.
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    hostCookies.add(cookie);
                }
            }
            // The host's stored set is rewritten with its persistent cookies only; session cookies
            // live in memory until the process ends.
            store(url.host(), hostCookies);
        }

        @NonNull
        @Override
        public synchronized List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            load();
            List<Cookie> result = new ArrayList<>();
            List<Cookie> hostCookies = cookies.get(url.host());
            if (hostCookies != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : hostCookies) {
                    // Expired cookies are skipped here too, as are those that Cookie.matches
                    // rejects for this URL's domain, path or scheme.
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }

        synchronized void clear() {
            cookies.clear();
            // loaded is set so the now-empty preferences are not read again; every host's cookies
            // are removed, both in memory and on disk.
            loaded = true;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().clear().apply();
            }
        }

        private void load() {
            if (loaded) {
                return;
            }
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            loaded = true;
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (!(entry.getValue() instanceof Set)) {
                    continue;
                }
                // Each key is a host; a plain http URL on it is only the origin that Cookie.parse
                // needs to read the stored header back.
                HttpUrl hostUrl = new HttpUrl.Builder().scheme("http").host(entry.getKey()).build();
                List<Cookie> hostCookies = new ArrayList<>();
                for (Object header : (Set<?>) entry.getValue()) {
                    Cookie cookie = Cookie.parse(hostUrl, String.valueOf(header));
                    // Stored lines that no longer parse are dropped silently.
                    if (cookie != null) {
                        hostCookies.add(cookie);
                    }
                }
                // A host already in memory keeps its in-memory list.
                if (!cookies.containsKey(entry.getKey())) {
                    cookies.put(entry.getKey(), hostCookies);
                }
            }
        }

        private void store(String host, List<Cookie> hostCookies) {
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            Set<String> persistent = new HashSet<>();
            for (Cookie cookie : hostCookies) {
                if (cookie.persistent()) {
                    // Cookie.toString gives the Set-Cookie form that load parses back.
                    persistent.add(cookie.toString());
                }
            }
            prefs.edit().putStringSet(host, persistent).apply();
        }

        private SharedPreferences prefs() {
            Context context = BaseApp.getContext();
            // Null while BaseApp has no Context, in which case nothing is read or stored.
            return context != null ? context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE) : null;
        }
    }
}
