/* The back-end stand-in: a small HTTP server (JDK HttpServer + Gson) that answers the app's calls
 * from tables seeded from stubs/server/data/*.json. R.string.base_url points the app at it
 * (http://localhost:18080/). Each *Api class of this package registers the paths of one area. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The port in R.string.base_url. */
    public static final int PORT = 18080;

    /** Answers one request: a JSON tree, any object Gson can write, a String sent as is, or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply with its own HTTP status. */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    public final Tables tables = new Tables();
    private final Map<String, Handler> routes = new HashMap<>();
    private Handler bare;
    private HttpServer http;

    /** Starts the stand-in once per JVM and returns it; later calls return the running one. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.listen(PORT);
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on http://localhost:" + PORT + "/");
    }

    StandInServer() {
        tables.load();
        registerAreas();
    }

    /** Path relative to the base URL, e.g. "wsdl_batik/client/index.php/material/list". */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Posts to the bare base URL ("<base_url>&token=..."), which carry no path of their own. */
    public void onBare(Handler handler) {
        Handler before = bare;
        bare = before == null ? handler : request -> {
            Object answer = handler.handle(request);
            return answer != null ? answer : before.handle(request);
        };
    }

    /** Back to the seeded tables, with no one signed in. */
    public synchronized void reset() {
        tables.load();
    }

    private void registerAreas() {
        try {
            URL here = StandInServer.class.getResource("StandInServer.class");
            File dir = new File(here.toURI()).getParentFile();
            for (String name : dir.list()) {
                if (name.endsWith("Api.class")) {
                    Class<?> area = Class.forName("backend." + name.substring(0, name.length() - 6));
                    Method register = area.getDeclaredMethod("register", StandInServer.class);
                    register.setAccessible(true);
                    register.invoke(null, this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot register the areas", e);
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 50);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Request request = new Request(exchange, tables);
            Handler handler = request.path.isEmpty() && bare != null ? bare : routes.get(request.path);
            Object answer;
            if (handler == null) {
                answer = new Reply(404, "no such path: " + request.path);
            } else {
                synchronized (this) {
                    answer = handler.handle(request);
                }
            }
            if (answer instanceof Reply) {
                status = ((Reply) answer).status;
                answer = ((Reply) answer).body;
            }
            body = answer instanceof String ? (String) answer
                    : answer instanceof JsonElement ? GSON.toJson((JsonElement) answer) : GSON.toJson(answer);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
            e.printStackTrace();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
