// Stand-in for the app's backend (the app server and the portal server: HttpUtil.appUrl() and
// portalUrl()), which can't be had: a small server on 127.0.0.1 answering from its own data and the
// requests: the version check (with a placeholder package to download), the start-up images, the tab
// menu, the clock check, and photo uploads, which it stores and serves back by id. start() points the app's settings (system properties
// ciie.app.url and ciie.portal.url) at it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class AppBackend extends JsonServer {

    /** The system name the app sends. */
    public static final String SYSTEM = "android16";
    private static final String FILE_PATH = "/appapi/api/merchant/upload/file";
    private static final long CLOCK_TOLERANCE = 5 * 60 * 1000;
    private static AppBackend instance;

    /** The current version of each system: versionNo, forcedly ("true"/"false"), versionInfo, appLink. */
    public final Map<String, JsonObject> versions = new LinkedHashMap<>();
    /** The start-up images of each system, as file ids. */
    public final Map<String, List<String>> startUpImages = new LinkedHashMap<>();
    /** The tab menu: name, nameEn, url, image and imageSelected (file ids). */
    public final List<JsonObject> footMenu = new ArrayList<>();
    /** Stored files by id: the menu icons, the start-up images and the uploads. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** How far this server's clock is ahead of the machine's, in milliseconds. */
    public long clockShift;

    private AppBackend() throws IOException {
        JsonObject version = new JsonObject();
        version.addProperty("versionNo", "1.0");
        version.addProperty("forcedly", "false");
        version.addProperty("versionInfo", "");
        version.addProperty("appLink", url() + FILE_PATH + "?id=ciie.apk");
        versions.put(SYSTEM, version);
        files.put("ciie.apk", Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22)); // a plain placeholder: an empty zip
        files.put("start1", image(720, 1280, new Color(0x00897B), false));
        files.put("start2", image(720, 1280, new Color(0xF4511E), false));
        startUpImages.put(SYSTEM, new ArrayList<>(List.of("start1", "start2")));
        tab("首页", "Home", "https://www.expo-site.example/webapp/#/home");
        tab("资讯", "News", "https://www.expo-site.example/webapp/#/news");
        tab("展品", "Exhibits", "https://www.expo-site.example/webapp/#/exhibits");
        tab("发现", "Discover", "ON");
        tab("我的", "Me", "https://www.expo-site.example/webapp/#/me");
        JsonObject wifi = new JsonObject();
        wifi.addProperty("name", "wifiOn");
        wifi.addProperty("url", "1");
        footMenu.add(wifi);

        route("/appapi/api/app/versionInfo", req -> {
            JsonObject v = versions.get(text(req, "system"));
            if (v == null) {
                return reply(1, "unknown system", null);
            }
            JsonObject data = new JsonObject();
            data.add("versionInfo", v);
            return reply(0, "", data);
        });
        route("/appapi/api/app/startUpImageList", req -> {
            List<String> ids = startUpImages.get(text(req, "system"));
            if (ids == null) {
                return reply(1, "unknown system", null);
            }
            JsonArray list = new JsonArray();
            for (String id : ids) {
                JsonObject img = new JsonObject();
                img.addProperty("img", fileUrl(id));
                list.add(img);
            }
            return reply(0, "", list);
        });
        route("/appapi/api/app/footMenu", req -> {
            JsonArray menu = new JsonArray();
            footMenu.forEach(menu::add);
            JsonObject data = new JsonObject();
            data.add("footMenu", menu);
            return reply(0, "", data);
        });
        route("/appapi/api/app/checkTimestamp", req -> {
            if (!req.has("timestamp")) {
                return reply(1, "no timestamp", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("needResetTime", Math.abs(req.get("timestamp").getAsLong() - System.currentTimeMillis() - clockShift) > CLOCK_TOLERANCE);
            return reply(0, "", data);
        });
        server.createContext(FILE_PATH, this::file);
        server.start();
    }

    /** Starts the server once per process and points the app at it. */
    public static synchronized AppBackend start() throws IOException {
        if (instance == null) {
            instance = new AppBackend();
        }
        System.setProperty("ciie.app.url", instance.url());
        System.setProperty("ciie.portal.url", instance.url());
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address of a stored file. */
    public String fileUrl(String id) {
        return url() + FILE_PATH + "?id=" + id;
    }

    private void tab(String name, String nameEn, String url) {
        String id = "tab" + footMenu.size();
        files.put(id, image(48, 48, new Color(0x999999), true));
        files.put(id + "s", image(48, 48, new Color(0x3C86F1), true));
        JsonObject tab = new JsonObject();
        tab.addProperty("name", name);
        tab.addProperty("nameEn", nameEn);
        tab.addProperty("url", url);
        tab.addProperty("image", id);
        tab.addProperty("imageSelected", id + "s");
        footMenu.add(tab);
    }

    /** A plain placeholder: one solid circle (icons) or a filled picture. */
    private static byte[] image(int width, int height, Color color, boolean circle) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        if (circle) {
            g.fillOval(0, 0, width, height);
        } else {
            g.fillRect(0, 0, width, height);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** GET ?id= serves a stored file; POST stores the body and answers its address. */
    private void file(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (body.length == 0) {
                send(exchange, reply(1, "no file", null));
                return;
            }
            String id = "upload" + files.size();
            files.put(id, body);
            JsonObject data = new JsonObject();
            data.addProperty("url", fileUrl(id));
            send(exchange, reply(0, "", data));
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        sendBytes(exchange, query != null && query.startsWith("id=") ? files.get(query.substring(3)) : null);
    }

    @Override
    protected JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }
}
