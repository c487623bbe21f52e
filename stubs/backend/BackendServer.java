package backend;

import com.belribex.lolicam.ApiClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend (all the https://*.example hosts and ApiClient's server): a JDK
 * HttpServer on 127.0.0.1 that records every request and answers each path from the data file
 * of the same name in stubs/backend/data (path + ".json", e.g. /bind -> bind.json; a path
 * without a file gets 404). Adding an endpoint is adding its data file.
 * A data file that holds "select" answers from the request parameter it names: the entry of
 * "answers" under that parameter's value ("" when it is absent), else "default". A string entry
 * is sent as its text, anything else as JSON.
 */
public class BackendServer {
    public static final Path DATA = Paths.get("stubs", "backend", "data");

    /** What was sent to the server, oldest first. */
    public static final List<Record> requests = new CopyOnWriteArrayList<>();

    public static class Record {
        public String path;
        public Map<String, String> params;
    }

    private static String url;

    /**
     * Starts the server once and points ApiClient at it; returns its address.
     */
    public static synchronized String start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::answer);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        ApiClient.server = url;
        return url;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Record record = new Record();
        record.path = exchange.getRequestURI().getPath();
        record.params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), record.params);
        readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), record.params);
        requests.add(record);

        Path file = DATA.resolve(record.path.substring(1) + ".json");
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonElement data = JsonParser.parseString(Files.readString(file));
        if (data.isJsonObject() && data.getAsJsonObject().has("select")) {
            JsonObject table = data.getAsJsonObject();
            String value = record.params.getOrDefault(table.get("select").getAsString(), "");
            JsonObject answers = table.getAsJsonObject("answers");
            data = answers.has(value) ? answers.get(value) : table.get("default");
        }
        byte[] body = (data.isJsonPrimitive() ? data.getAsString() : data.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
