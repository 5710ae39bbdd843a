// Server stand-in (stubs/server) for the app server and the IM server, which are not rebuilt: one
// small HTTP server on a loopback port with its state in memory (Store). Every answer is the
// envelope {"code":0,"message":"success","result":...}; a refused call has a non-zero code and a
// message for the user. Endpoints are grouped by area (AccountApi, ImApi, StandInApi), each adding
// its paths to the route map; a later area adds a class and one line in start().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final String TAG = "[StandInServer]";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static int lastPort;
    private static final Map<String, Route> routes = new HashMap<>();

    private StandInServer() {
    }

    /**
     * Starts a fresh server (empty store) on 127.0.0.1; port 0 takes a free one. Stops a running
     * one first. Returns the port.
     */
    public static synchronized int start(int port) {
        stop();
        store = new Store();
        routes.clear();
        new AccountApi(store).addRoutes(routes);
        new ImApi(store).addRoutes(routes);
        new PrivacyApi(store).addRoutes(routes);
        new MessageApi(store).addRoutes(routes);
        new GroupApi(store).addRoutes(routes);
        new MsgGroupApi(store).addRoutes(routes);
        new ConversationApi(store).addRoutes(routes);
        new StandInApi(store).addRoutes(routes);
        new FriendApi(store).addRoutes(routes);
        new VipApi(store).addRoutes(routes);
        new ProfileApi(store).addRoutes(routes);
        new AlbumApi(store).addRoutes(routes);
        new CreditApi(store).addRoutes(routes);
        new SeatApi(store).addRoutes(routes);
        new KeywordApi().addRoutes(routes);
        new MomentApi(store).addRoutes(routes);
        new GifStickerApi().addRoutes(routes);
        new FavoriteApi(store).addRoutes(routes);
        new ChannelApi(store).addRoutes(routes);
        new GifApi().addRoutes(routes);
        new VersionApi().addRoutes(routes);
        return listen(port);
    }

    /**
     * Starts the stopped server again on its port with all it held, as after an outage.
     */
    public static synchronized int resume() {
        return listen(lastPort);
    }

    private static int listen(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "StandInServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", StandInServer::dispatch);
        server.start();
        int boundPort = server.getAddress().getPort();
        lastPort = boundPort;
        System.out.println(TAG + " listening on http://127.0.0.1:" + boundPort);
        return boundPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            System.out.println(TAG + " stopped");
        }
    }

    /**
     * java server.StandInServer [port]: runs until killed and prints the port.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(port);
        new CountDownLatch(1).await();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // A route ending in "/" takes the paths under it.
        Route route = routes.containsKey(path) ? routes.get(path) : routes.get(path.substring(0, path.lastIndexOf('/') + 1));
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                throw new ApiException(ApiException.NOT_FOUND, "接口不存在: " + path);
            }
            Request request = new Request(exchange, store);
            Object result;
            synchronized (store) {
                result = route.handle(request);
            }
            for (String cookie : request.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            if (result instanceof byte[]) {
                // a file, sent as it is
                sendBody(exchange, 200, URLConnection.guessContentTypeFromName(path), (byte[]) result);
                return;
            }
            reply.put("code", 0);
            reply.put("message", "success");
            reply.put("result", result);
        } catch (ApiException e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply.put("code", 500);
            reply.put("message", "服务器内部错误");
        }
        System.out.println(TAG + " " + exchange.getRequestMethod() + " " + path + " → " + reply.get("code")
            + ("success".equals(reply.get("message")) ? "" : " " + reply.get("message")));
        sendBody(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBody(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType != null ? contentType : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
