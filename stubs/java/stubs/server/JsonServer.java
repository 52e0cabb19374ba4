// The part that the JSON stand-in servers (AppBackend, VenueBackend) share: an HTTP server on 127.0.0.1
// whose routes read a JSON request body and answer the server's JSON reply.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

abstract class JsonServer {

    protected final HttpServer server;
    protected final Gson gson = new Gson();

    protected JsonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    }

    /** The reply of this server's API: its code, message and data. */
    protected abstract JsonObject reply(int code, String msg, JsonElement data);

    protected static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    protected void route(String path, Function<JsonObject, JsonObject> handler) {
        server.createContext(path, exchange -> {
            try {
                JsonObject req = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                send(exchange, handler.apply(req == null ? new JsonObject() : req));
            } catch (RuntimeException e) {
                send(exchange, reply(2, "bad request: " + e.getMessage(), null));
            }
        });
    }

    protected void send(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(exchange, bytes);
    }

    /** Answers the bytes, or 404 when there are none. */
    protected static void sendBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }
}
