// Server stand-in (stubs/server): one call as the routes see it: the JSON body (POST) or the
// query parameters (GET), the caller, and cookies to set on the reply.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Request {
    public static final String SESSION_COOKIE = "authToken";
    private static final int SESSION_MAX_AGE = 30 * 24 * 3600;

    private final HttpExchange exchange;
    private final Store store;
    private final JsonObject params;
    final List<String> setCookies = new ArrayList<>();

    Request(HttpExchange exchange, Store store) throws IOException, ApiException {
        this.exchange = exchange;
        this.store = store;
        this.params = readParams(exchange);
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /**
     * The server's address as the caller reached it, e.g. "http://127.0.0.1:8080".
     */
    public String baseUrl() {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    public JsonObject params() {
        return params;
    }

    /**
     * The parameter as a trimmed string, or null when absent or empty.
     */
    public String str(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        String text = value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
        return text.isEmpty() ? null : text;
    }

    public String required(String name, String message) throws ApiException {
        String value = str(name);
        if (value == null) {
            throw new ApiException(ApiException.BAD_REQUEST, message);
        }
        return value;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public boolean has(String name) {
        return params.has(name) && !params.get(name).isJsonNull();
    }

    /**
     * The calling account: the IM stand-in sends X-IM-User and X-IM-Token, the app its session
     * cookie.
     */
    public Account user() throws ApiException {
        String imUser = exchange.getRequestHeaders().getFirst("X-IM-User");
        String imToken = exchange.getRequestHeaders().getFirst("X-IM-Token");
        Account account;
        if (imUser != null) {
            account = store.accountById(imUser);
            if (account != null && !account.token.equals(imToken)) {
                account = null;
            }
        } else {
            account = store.accountByToken(cookie(SESSION_COOKIE));
        }
        if (account == null) {
            throw new ApiException(ApiException.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        return account;
    }

    /**
     * Signs the app in as the account (the session cookie).
     */
    public void startSession(Account account) {
        setCookies.add(SESSION_COOKIE + "=" + account.token + "; Path=/; Max-Age=" + SESSION_MAX_AGE + "; HttpOnly");
    }

    private String cookie(String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static JsonObject readParams(HttpExchange exchange) throws IOException, ApiException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(decode(kv[0]), kv.length == 2 ? decode(kv[1]) : "");
            }
        }
        String body = readBody(exchange.getRequestBody());
        if (!body.trim().isEmpty()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(body);
            } catch (RuntimeException e) {
                throw new ApiException(ApiException.BAD_REQUEST, "请求格式错误");
            }
            if (!json.isJsonObject()) {
                throw new ApiException(ApiException.BAD_REQUEST, "请求格式错误");
            }
            for (String key : json.getAsJsonObject().keySet()) {
                params.add(key, json.getAsJsonObject().get(key));
            }
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
