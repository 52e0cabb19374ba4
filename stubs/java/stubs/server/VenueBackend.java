// Stand-in for the venue service's REST API (APIConfig.BASE_PATH), which can't be had: a small
// server on 127.0.0.1 answering from its own notices and the requests. start() points the app's
// setting (system property necc.api.base) at it.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class VenueBackend {

    /** The venue the app is made for (ReqAppInfoEntity's default). */
    public static final String VENUE = "e7d31e40-b88e-40ce-b000-f18012c4d567";
    private static final long DAY = 24L * 3600 * 1000;
    private static VenueBackend instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Notices by nmuuid, each a detail article record. */
    public final Map<String, JsonObject> notices = new LinkedHashMap<>();

    private VenueBackend() throws IOException {
        long now = System.currentTimeMillis();
        notice("n1", "展馆今日开放", "The halls are open today", "1", now - DAY, now + DAY);
        notice("n2", "二号馆餐厅", "Restaurant in hall 2", "0", now - DAY, now + DAY);
        notice("n0", "开幕式", "Opening ceremony", "1", now - 3 * DAY, now - DAY);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/manage/api/appclient/noticemessage/clientGetNoticeMessageDetailArticle", this::noticeDetail);
        server.start();
    }

    /** Starts the server once per process and points the app at it. */
    public static synchronized VenueBackend start() throws IOException {
        if (instance == null) {
            instance = new VenueBackend();
            System.setProperty("necc.api.base", instance.url());
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void notice(String id, String title, String entitle, String important, long created, long invalid) {
        JsonObject n = new JsonObject();
        n.addProperty("nmuuid", id);
        n.addProperty("venueuuid", VENUE);
        n.addProperty("title", title);
        n.addProperty("entitle", entitle);
        n.addProperty("noticemsg", title);
        n.addProperty("ennoticemsg", entitle);
        n.addProperty("detailArticleZh", "<p>" + title + "</p>");
        n.addProperty("detailArticleEn", "<p>" + entitle + "</p>");
        n.addProperty("important", important);
        n.addProperty("createtime", created);
        n.addProperty("invalidatetime", invalid);
        notices.put(id, n);
    }

    private JsonObject noticeDetail(JsonObject req) {
        JsonObject n = notices.get(text(req, "nmuuid"));
        return n == null ? reply(1, "no such notice", null) : reply(0, "", n);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("errmsg", msg);
        r.addProperty("showmsg", msg);
        r.add("data", data);
        return r;
    }

    private void route(String path, Function<JsonObject, JsonObject> handler) {
        server.createContext(path, exchange -> {
            try {
                JsonObject req = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                send(exchange, handler.apply(req == null ? new JsonObject() : req));
            } catch (RuntimeException e) {
                send(exchange, reply(2, "bad request: " + e.getMessage(), null));
            }
        });
    }

    private void send(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
