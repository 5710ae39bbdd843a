// Server stand-in (stubs/server): the app's releases. The app asks for the latest one at start
// (VersionBean); whoever runs the server publishes a release with its APK, which is then served
// for download.
package server;

import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VersionApi {
    private final Map<String, byte[]> apks = new HashMap<>();
    private Map<String, Object> latest;

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/version/check", this::check);
        routes.put("/app/download/", this::download);
        routes.put("/standin/version", this::publish);
    }

    /**
     * → the latest release {newVersion, versionDescription, mandatory, apkUrl}, null before the
     * first.
     */
    private Object check(Request request) {
        return latest;
    }

    /**
     * {newVersion, versionDescription, mandatory, apk (base64)}: publishes the release.
     */
    private Object publish(Request request) throws ApiException {
        String version = request.required("newVersion", "缺少newVersion");
        byte[] apk;
        try {
            apk = Base64.getDecoder().decode(request.required("apk", "缺少apk"));
        } catch (IllegalArgumentException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "文件格式错误");
        }
        String name = "HUOYU_" + version + ".apk";
        apks.put(name, apk);
        latest = new LinkedHashMap<>();
        latest.put("newVersion", version);
        latest.put("versionDescription", request.str("versionDescription"));
        latest.put("mandatory", request.has("mandatory") && request.params().get("mandatory").getAsBoolean());
        latest.put("apkUrl", request.baseUrl() + "/app/download/" + name);
        return latest;
    }

    /**
     * GET /app/download/NAME → the release's APK.
     */
    private Object download(Request request) throws ApiException {
        byte[] apk = apks.get(request.path().substring("/app/download/".length()));
        if (apk == null) {
            throw new ApiException(ApiException.NOT_FOUND, "文件不存在");
        }
        return apk;
    }
}
