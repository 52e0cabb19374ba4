// Stand-in for the venue service's REST API (APIConfig.BASE_PATH) and its location-sharing
// websocket (WebSocketClient), which can't be had: a small server on 127.0.0.1 answering from its
// own notices, accounts, collections and rooms and from the requests; accounts, verify codes and
// rooms are kept while it runs. The websocket listens on a port of its own, with okhttp's frame
// codec. start() points the app's settings (system properties necc.api.base, necc.socket.base) at it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * Serves its replies from in-memory maps, with no real text messages or storage behind them. Each
 * routed handler takes the request's JSON and returns the envelope built by reply, with code 0 on
 * success and 1 on refusal. A verify code is held under "phone/type" and removed on its first
 * check, so each code can be used once. Room membership is shared by the HTTP room handlers and
 * the location frames that arrive on per-connection reader threads, and both work under the
 * instance lock. Each UPDATE_LOCATION frame stores the sender's position and rebroadcasts every
 * member's last position to the members that have an open socket.
 */
public final class VenueBackend extends JsonServer {

    /** The venue the app is made for (ReqAppInfoEntity's default). */
    public static final String VENUE = "e7d31e40-b88e-40ce-b000-f18012c4d567";
    private static final long DAY = 24L * 3600 * 1000;
    private static final String USERS = "/usermanage/api/appclient/appUsers/";
    private static final String ROOMS = "/manage/api/appclient/realTimeShareLocation/";
    private static final String AVATARS = "/usermanage/avatar/";
    private static final String SOCKET_PATH = "/manage/websocket/RealTimeShareLocation";
    private static final int ROOM_SIZE = 10;
    private static VenueBackend instance;

    private final ServerSocket socketServer;
    private final Random random = new Random();
    /** Notices by nmuuid, each a detail article record. */
    public final Map<String, JsonObject> notices = new LinkedHashMap<>();
    /** Accounts by phone number, with their password. */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** The verify code last sent to a phone for a code type ("phone/type"): the text message. */
    public final Map<String, String> codes = new HashMap<>();
    /** Each user's collected places by user uuid. */
    private final Map<String, JsonArray> collections = new HashMap<>();
    /** Rooms by id: their members by user uuid, each with the last position it sent. */
    private final Map<String, Map<String, JsonObject>> rooms = new LinkedHashMap<>();
    /** The open location socket of each user uuid. */
    private final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();

    private VenueBackend() throws IOException {
        long now = System.currentTimeMillis();
        notice("n1", "展馆今日开放", "The halls are open today", "1", now - DAY, now + DAY);
        notice("n2", "二号馆餐厅", "Restaurant in hall 2", "0", now - DAY, now + DAY);
        JsonObject visitor = account("13800000001", "secret1", "Visitor", 1);
        collect(visitor, "1002", "A101 展台", "Booth A101", "100201", "1", "13502700.0", "3657660.0");
        collect(visitor, "2002", "餐厅", "Restaurant", "170100", "2", "13502830.0", "3657680.8");
        collect(visitor, "4001", "会议室", "Meeting Room", "120001", "4", "13502767.954", "3657690.0");
        account("13800000002", "secret2", "Friend", 2);
        route("/manage/api/appclient/noticemessage/clientGetNoticeMessageDetailArticle", this::noticeDetail);
        route("/manage/api/appclient/noticemessage/clientGetNoticeMessageList", req -> reply(0, "", currentNotices()));
        route(USERS + "userLoginWithAccountAndPwd", this::login);
        route(USERS + "findNicknameExist", req -> exists("nickname", text(req, "nickname")));
        route(USERS + "findMobilePhoneExist", req -> exists("mobilePhone", text(req, "mobilePhone")));
        route(USERS + "getVerifyCode", this::verifyCode);
        route(USERS + "userAccountPasswordRegister", this::register);
        route(USERS + "forgetPwdAndUpdatePwd", this::forgetPassword);
        route(USERS + "modifyUserInformation", this::modifyUser);
        route("/manage/api/appclient/wxusercollections/getUserCollectionsByOpenidAndPage", this::collections);
        route(ROOMS + "createRoomInShareLocation", this::createRoom);
        route(ROOMS + "joinRoomInShareLocation", this::joinRoom);
        route(ROOMS + "inqueryInShareLocation", this::queryRoom);
        route(ROOMS + "exitRoomInShareLocation", this::exitRoom);
        server.createContext(USERS + "modifyUserHeadImg", this::uploadAvatar);
        server.createContext(AVATARS, this::avatar);
        server.start();
        socketServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptSockets, "VenueBackend socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server once per process and points the app at it. */
    public static synchronized VenueBackend start() throws IOException {
        if (instance == null) {
            instance = new VenueBackend();
            System.setProperty("necc.api.base", instance.url());
            System.setProperty("necc.socket.base", "ws://127.0.0.1:" + instance.socketServer.getLocalPort());
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Keeps a notice, in force from created until invalid (ms); important "1" or "0". */
    public void notice(String id, String title, String entitle, String important, long created, long invalid) {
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

    /** The notices in force now, as the message list gives them. */
    private JsonArray currentNotices() {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject n : notices.values()) {
            if (n.get("createtime").getAsLong() <= now && now < n.get("invalidatetime").getAsLong()) {
                JsonObject m = new JsonObject();
                for (String key : new String[]{"nmuuid", "title", "entitle", "important"}) {
                    m.add(key, n.get(key));
                }
                m.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(n.get("createtime").getAsLong())));
                list.add(m);
            }
        }
        return list;
    }

    private JsonObject noticeDetail(JsonObject req) {
        JsonObject n = notices.get(text(req, "nmuuid"));
        return n == null ? reply(1, "no such notice", null) : reply(0, "", n);
    }

    private JsonObject account(String phone, String password, String nickname, int gender) {
        JsonObject user = new JsonObject();
        user.addProperty("userUuid", UUID.randomUUID().toString());
        user.addProperty("mobilePhone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", nickname);
        user.addProperty("gender", gender);
        user.addProperty("appcode", "gzjbh_201911");
        user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        accounts.put(phone, user);
        return user;
    }

    /** A place of the app's map (src/main/assets/necc-exhibition.fmap), with its centre there. */
    private void collect(JsonObject user, String fid, String name, String ename, String typeid, String groupid, String x, String y) {
        JsonObject place = new JsonObject();
        place.addProperty("fid", fid);
        place.addProperty("name", name);
        place.addProperty("ename", ename);
        place.addProperty("typeid", typeid);
        place.addProperty("groupid", groupid);
        place.addProperty("groupname", "F" + groupid);
        place.addProperty("centerX", x);
        place.addProperty("centerY", y);
        place.addProperty("centerZ", "0");
        place.addProperty("unid", user.get("userUuid").getAsString());
        place.addProperty("venueuuid", VENUE);
        collections.computeIfAbsent(user.get("userUuid").getAsString(), k -> new JsonArray()).add(place);
    }

    /** What the app sees of an account: all but its password. */
    private static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        return p;
    }

    private JsonObject userById(String uuid) {
        return accounts.values().stream().filter(u -> u.get("userUuid").getAsString().equals(uuid)).findFirst().orElse(null);
    }

    private JsonObject login(JsonObject req) {
        JsonObject user = accounts.get(text(req, "mobilePhone"));
        if (user == null) {
            return reply(1, "This phone number is not registered", null);
        }
        if (!user.get("password").getAsString().equals(text(req, "password"))) {
            return reply(1, "Wrong password", null);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("lastLogin", String.valueOf(System.currentTimeMillis()));
        return reply(0, "", profile(user));
    }

    private boolean taken(String key, String value) {
        return accounts.values().stream().anyMatch(u -> u.has(key) && u.get(key).getAsString().equals(value));
    }

    private JsonObject exists(String key, String value) {
        JsonObject check = new JsonObject();
        check.addProperty("exist", taken(key, value) ? 1 : 0);
        JsonArray list = new JsonArray();
        list.add(check);
        return reply(0, "", list);
    }

    /** Type 1 is for registering, 3 for a forgotten password. */
    private JsonObject verifyCode(JsonObject req) {
        String phone = text(req, "mobilePhone");
        String type = text(req, "codeType");
        if (phone == null || !("1".equals(type) || "3".equals(type))) {
            return reply(1, "Bad verify code request", null);
        }
        if ("1".equals(type) == accounts.containsKey(phone)) {
            return reply(1, "1".equals(type) ? "This phone number is registered already" : "This phone number is not registered", null);
        }
        codes.put(phone + "/" + type, String.format("%06d", random.nextInt(1000000)));
        return reply(0, "", null);
    }

    private boolean codeMatches(String phone, String type, String code) {
        return code != null && code.equals(codes.remove(phone + "/" + type));
    }

    private JsonObject register(JsonObject req) {
        String phone = text(req, "mobilePhone");
        if (!codeMatches(phone, "1", text(req, "verifyCode"))) {
            return reply(1, "Wrong verify code", null);
        }
        if (accounts.containsKey(phone) || taken("nickname", text(req, "nickname"))) {
            return reply(1, "This phone number or nickname is taken", null);
        }
        JsonObject user = account(phone, text(req, "password"), text(req, "nickname"), req.has("gender") ? req.get("gender").getAsInt() : 0);
        for (String key : new String[]{"email", "userJob", "userRegion"}) {
            user.addProperty(key, text(req, key));
        }
        return reply(0, "", profile(user));
    }

    private JsonObject forgetPassword(JsonObject req) {
        String phone = text(req, "mobilePhone");
        if (!accounts.containsKey(phone) || !codeMatches(phone, "3", text(req, "verifyCode"))) {
            return reply(1, "Wrong verify code", null);
        }
        accounts.get(phone).addProperty("password", text(req, "newPwd"));
        return reply(0, "", new JsonPrimitive(""));
    }

    private JsonObject modifyUser(JsonObject req) {
        JsonObject user = userById(text(req, "userUuid"));
        if (user == null) {
            return reply(1, "No such user", null);
        }
        for (String key : new String[]{"nickname", "gender", "userJob", "userRegion", "email"}) {
            if (req.has(key) && !req.get(key).isJsonNull()) {
                user.add(key, req.get(key));
            }
        }
        return reply(0, "", profile(user));
    }

    /** A page (current, size) of the user's collected places. */
    private JsonObject collections(JsonObject req) {
        JsonArray all = collections.getOrDefault(text(req, "unid"), new JsonArray());
        int size = Integer.parseInt(text(req, "size"));
        int from = (Integer.parseInt(text(req, "current")) - 1) * size;
        JsonArray records = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        return reply(0, "", page);
    }

    /** The multipart upload of an avatar: the file part, its type and the user's uuid. */
    private void uploadAvatar(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String file = null;
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4, part.length() - 2);
            if (part.substring(0, head).contains("filename=")) {
                file = content;
            } else {
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), content);
            }
        }
        JsonObject user = userById(fields.get("unid"));
        if (user == null || file == null || file.isEmpty()) {
            send(exchange, reply(1, "No image or no such user", null));
            return;
        }
        String path = AVATARS + fields.get("unid") + "-" + (avatars.size() + 1) + "." + fields.getOrDefault("type", "jpeg");
        avatars.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        user.addProperty("avatarUrl", url() + path);
        send(exchange, reply(0, "", new JsonPrimitive(url() + path)));
    }

    private void avatar(HttpExchange exchange) throws IOException {
        sendBytes(exchange, avatars.get(exchange.getRequestURI().getPath()));
    }

    private String roomOf(String unid) {
        return rooms.entrySet().stream().filter(e -> e.getValue().containsKey(unid)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private synchronized JsonObject createRoom(JsonObject req) {
        JsonObject user = userById(text(req, "unid"));
        if (user == null) {
            return reply(1, "No such user", null);
        }
        leave(user.get("userUuid").getAsString());
        String roomId;
        do {
            roomId = String.format("%06d", random.nextInt(1000000));
        } while (rooms.containsKey(roomId));
        rooms.put(roomId, new LinkedHashMap<>());
        return join(roomId, user);
    }

    private synchronized JsonObject joinRoom(JsonObject req) {
        JsonObject user = userById(text(req, "unid"));
        Map<String, JsonObject> room = rooms.get(text(req, "roomId"));
        if (user == null || room == null) {
            return reply(1, "This room does not exist", null);
        }
        if (!room.containsKey(user.get("userUuid").getAsString()) && room.size() >= ROOM_SIZE) {
            return reply(1, "This room is full", null);
        }
        if (!text(req, "roomId").equals(roomOf(user.get("userUuid").getAsString()))) {
            leave(user.get("userUuid").getAsString());
        }
        return join(text(req, "roomId"), user);
    }

    private JsonObject join(String roomId, JsonObject user) {
        JsonObject member = new JsonObject();
        member.addProperty("unid", user.get("userUuid").getAsString());
        member.addProperty("nickname", user.get("nickname").getAsString());
        member.addProperty("mobilePhone", user.get("mobilePhone").getAsString());
        rooms.get(roomId).putIfAbsent(member.get("unid").getAsString(), member);
        return reply(0, "", new JsonPrimitive(roomId));
    }

    /** The room the user is in, if any. */
    private synchronized JsonObject queryRoom(JsonObject req) {
        JsonObject params = req.getAsJsonObject("inqueryReqParams");
        String roomId = params == null ? null : roomOf(text(params, "unid"));
        JsonObject info = new JsonObject();
        info.addProperty("roomExist", roomId == null ? 0 : 1);
        if (roomId != null) {
            info.addProperty("roomId", roomId);
            info.addProperty("currentUserNum", rooms.get(roomId).size());
            info.addProperty("roomFull", rooms.get(roomId).size() >= ROOM_SIZE ? 1 : 0);
            info.addProperty("isRoomPassword", 0);
        }
        return reply(0, "", info);
    }

    private synchronized JsonObject exitRoom(JsonObject req) {
        Map<String, JsonObject> room = rooms.get(text(req, "roomId"));
        if (room == null || !room.containsKey(text(req, "unid"))) {
            return reply(1, "Not in this room", null);
        }
        leave(text(req, "unid"));
        return reply(0, "", new JsonPrimitive(""));
    }

    /** The user leaves the room it is in; the others are told, an empty room is closed. */
    private void leave(String unid) {
        String roomId = roomOf(unid);
        if (roomId != null) {
            rooms.get(roomId).remove(unid);
            if (rooms.get(roomId).isEmpty()) {
                rooms.remove(roomId);
            } else {
                broadcast(roomId);
            }
        }
    }

    /** Sends each member of the room with a socket the members' last positions. */
    private void broadcast(String roomId) {
        JsonArray positions = new JsonArray();
        rooms.get(roomId).values().stream().filter(m -> m.has("x")).forEach(positions::add);
        JsonObject message = new JsonObject();
        message.addProperty("data", gson.toJson(positions));
        for (String unid : rooms.get(roomId).keySet()) {
            WebSocket socket = sockets.get(unid);
            if (socket != null) {
                socket.send(gson.toJson(message));
            }
        }
    }

    /** An UPDATE_LOCATION frame: the sender's position, shared with its room. */
    private synchronized void onFrame(WebSocket socket, String text) {
        JsonObject frame = gson.fromJson(text, JsonObject.class);
        JsonObject params = frame.getAsJsonObject("operationParams");
        if (!"UPDATE_LOCATION".equals(text(frame, "operationType")) || params == null) {
            return;
        }
        String unid = text(params, "unid");
        String roomId = roomOf(unid);
        if (roomId == null) {
            socket.close(1008, "not in a room");
            return;
        }
        sockets.put(unid, socket);
        JsonObject member = rooms.get(roomId).get(unid);
        for (String key : new String[]{"groupid", "x", "y", "z", "appcode", "venueuuid"}) {
            member.add(key, params.get(key));
        }
        member.addProperty("currentTime", System.currentTimeMillis());
        member.addProperty("sessionId", Integer.toHexString(System.identityHashCode(socket)));
        broadcast(roomId);
    }

    private synchronized void onSocketGone(WebSocket socket) {
        sockets.values().remove(socket);
    }

    private void acceptSockets() {
        while (!socketServer.isClosed()) {
            try {
                Socket socket = socketServer.accept();
                Thread reader = new Thread(() -> serveSocket(socket), "VenueBackend socket reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The websocket handshake of RFC 6455, then okhttp's frame reader and writer on the socket. */
    private void serveSocket(Socket socket) {
        try {
            BufferedSource source = Okio.buffer(Okio.source(socket));
            BufferedSink sink = Okio.buffer(Okio.sink(socket));
            String path = source.readUtf8LineStrict().split(" ")[1];
            String key = null;
            for (String line; !(line = source.readUtf8LineStrict()).isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            if (!SOCKET_PATH.equals(path) || key == null) {
                sink.writeUtf8("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n").flush();
                socket.close();
                return;
            }
            String accept = ByteString.encodeUtf8(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").sha1().base64();
            sink.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").flush();
            RealWebSocket webSocket = new RealWebSocket(new Request.Builder().url("http://127.0.0.1" + path).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    onFrame(webSocket, text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    onSocketGone(webSocket);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                    onSocketGone(webSocket);
                }
            }, random, 0);
            webSocket.initReaderAndWriter("VenueBackend socket", new RealWebSocket.Streams(false, source, sink) {
                @Override
                public void close() throws IOException {
                    socket.close();
                }
            });
            webSocket.loopReader();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("errmsg", msg);
        r.addProperty("showmsg", msg);
        r.add("data", data);
        return r;
    }
}
