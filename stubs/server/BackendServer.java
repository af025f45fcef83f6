package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend HTTP server (not available). Listens on loopback only and keeps
 * all data in memory ({@link ServerState}). Paths are looked up in a route table; each handler gets
 * the parsed {@link Request} and returns the JSON answer: the envelope {"isSucceed":"1","msg":..}
 * plus data fields, isSucceed other than "1" meaning failure. Handled paths answer HTTP 200, others
 * 404; uploads are served at GET /files/&lt;name&gt;.
 */
public final class BackendServer {

    /** One path's logic. */
    public interface Handler {
        JsonObject handle(Request request) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final ServerState state = new ServerState();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer() {
        MessageHandlers.register(this);
        AppHandlers.register(this);
        AppHandlers.registerChat(this);
        AppHandlers.registerMain(this);
        AppHandlers.registerVip(this);
    }

    public ServerState state() {
        return state;
    }

    /** Adds or replaces the handler of a path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Success envelope. */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("isSucceed", "1");
        o.addProperty("msg", msg);
        return o;
    }

    /** Failure envelope with the given code (not "1"). */
    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("isSucceed", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Starts on loopback; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler != null) {
                JsonObject answer;
                int status = 200;
                try {
                    answer = handler.handle(Request.parse(ex));
                } catch (Exception e) {
                    status = 500;
                    answer = fail("-500", String.valueOf(e));
                }
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request.FilePart file = path.startsWith("/files/") ? state.file(path.substring(7)) : null;
            if (file != null && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, file.contentType != null ? file.contentType : "application/octet-stream", file.data);
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        GSON.toJson(fail("-404", "no such path: " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Args: [port] [--delay seconds]. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            if ("--delay".equals(args[i]) && i + 1 < args.length) {
                server.state.setPollDelay(Long.parseLong(args[++i]));
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        server.start(port);
        System.out.println("listening on " + server.baseUrl());
    }
}
