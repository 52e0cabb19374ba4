/*
 * Stands in for the translation service of the translator SDK (com.tencent.translator): on
 * 127.0.0.1, the speech websocket (subprotocol "appproxy") and WUP over HTTP ("textTranslate",
 * "tts", "imageScanTranslate"). Requests are read and answers written with the project's own JCE
 * classes. Text is translated word by word with the small word list below; speech is synthesised
 * as one tone per character. Speech recognition, OCR and speech evaluation, which nothing here can
 * do, are plain stand-ins: they count the voiced audio chunks or the lines of dark pixels and take
 * that many words of the word list as what was said or written, and score the speech by its length.
 */
package stubs.server;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.translator.entity.AppTextTranslateReq;
import com.tencent.translator.entity.AppTextTranslateRsp;
import com.tencent.translator.protocol.AppDataPacket;
import com.tencent.translator.protocol.AsrResponse;
import com.tencent.translator.protocol.DataPacket;
import com.tencent.translator.protocol.DictItem;
import com.tencent.translator.protocol.DictResponse;
import com.tencent.translator.protocol.GrambItem;
import com.tencent.translator.protocol.ImageTranslateReq;
import com.tencent.translator.protocol.MultiServiceReq;
import com.tencent.translator.protocol.PixelRect;
import com.tencent.translator.protocol.SpeechEvalReq;
import com.tencent.translator.protocol.SpeechEvalResp;
import com.tencent.translator.protocol.TextBlock;
import com.tencent.translator.protocol.TextTranslateResponse;
import com.tencent.translator.protocol.TranslateResp;
import com.tencent.translator.protocol.TtsRequest;
import com.tencent.translator.protocol.TtsResponse;
import com.tencent.translator.protocol.TypedData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import wup.JceEncoder;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;

public class TranslationServer {
    private static final List<String> LANGS = Arrays.asList("zh", "en", "jp", "fr", "de", "es");
    private static final String[][] WORDS = {
            {"你好", "hello", "こんにちは", "bonjour", "hallo", "hola"},
            {"世界", "world", "世界", "monde", "Welt", "mundo"},
            {"欢迎", "welcome", "ようこそ", "bienvenue", "willkommen", "bienvenido"},
            {"朋友", "friend", "友達", "ami", "Freund", "amigo"},
            {"谢谢", "thanks", "ありがとう", "merci", "danke", "gracias"},
            {"地图", "map", "地図", "carte", "Karte", "mapa"},
            {"出口", "exit", "出口", "sortie", "Ausgang", "salida"},
            {"入口", "entrance", "入口", "entrée", "Eingang", "entrada"},
            {"展会", "fair", "見本市", "salon", "Messe", "feria"},
            {"中国", "China", "中国", "Chine", "China", "China"},
            {"早上", "morning", "朝", "matin", "Morgen", "mañana"},
            {"书", "book", "本", "livre", "Buch", "libro"},
            {"好", "good", "良い", "bon", "gut", "bueno"},
            {"你", "you", "あなた", "vous", "Sie", "usted"},
    };
    /** Mean absolute sample above which a 200 ms chunk of 16-bit PCM counts as voiced. */
    private static final int VOICED_LEVEL = 500;
    /**
     * Two bytes per 16-bit sample, so each chunk holds 3200 samples, and onSpeech compares their
     * mean absolute value with VOICED_LEVEL.
     */
    private static final int CHUNK_BYTES = 6400;

    private final AsyncHttpServer websocketServer = new AsyncHttpServer();
    private AsyncServerSocket websocketSocket;
    private HttpServer wupServer;

    public static TranslationServer start() throws IOException {
        TranslationServer server = new TranslationServer();
        server.websocketServer.websocket("/.*", "appproxy", (webSocket, request) -> server.onConnected(webSocket));
        server.websocketSocket = server.websocketServer.listen(AsyncServer.getDefault(), 0);
        server.wupServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.wupServer.createContext("/", server::onWupRequest);
        server.wupServer.start();
        return server;
    }

    public String getWebsocketUrl() {
        return "ws://127.0.0.1:" + websocketSocket.getLocalPort() + "/";
    }

    public String getWupUrl() {
        return "http://127.0.0.1:" + wupServer.getAddress().getPort();
    }

    /** Points the SDK's server settings (com.tencent.translator.module.network.ServerUrls) here. */
    public TranslationServer useForSdk() {
        System.setProperty("translator.websocket.url", getWebsocketUrl());
        System.setProperty("translator.wup.url", getWupUrl());
        System.setProperty("translator.image.url", getWupUrl());
        System.setProperty("translator.si.url", getWupUrl());
        return this;
    }

    // ---- text ----

    static boolean spaced(String lang) {
        return !"zh".equals(lang) && !"jp".equals(lang);
    }

    static String detect(String text) {
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "zh" : "en";
    }

    /** The word list's words in lang, from the longest, so that longer words win. */
    private static List<String> vocabulary(int lang) {
        List<String> words = new ArrayList<>();
        for (String[] row : WORDS) {
            words.add(row[lang]);
        }
        words.sort((a, b) -> b.length() - a.length());
        return words;
    }

    /** Word by word; unknown words and punctuation stay. Languages outside the list: unchanged. */
    static String translate(String text, String source, String target) {
        int s = LANGS.indexOf(source), t = LANGS.indexOf(target);
        if (s < 0 || t < 0 || s == t) {
            return text;
        }
        List<String> tokens = new ArrayList<>();
        if (spaced(source)) {
            Matcher m = Pattern.compile("\\p{L}+|[^\\p{L}\\s]").matcher(text);
            while (m.find()) {
                tokens.add(m.group());
            }
        } else {
            List<String> vocabulary = vocabulary(s);
            // Greedy longest match for zh and jp text: "你好世界" splits into 你好 and 世界 because the
            // vocabulary lists 你好 before 你; a character that matches no word becomes a
            // one-character token, and whitespace tokens are dropped.
            for (int i = 0; i < text.length(); ) {
                String token = text.substring(i, i + 1);
                for (String word : vocabulary) {
                    if (text.startsWith(word, i)) {
                        token = word;
                        break;
                    }
                }
                if (!token.trim().isEmpty()) {
                    tokens.add(token);
                }
                i += token.length();
            }
        }
        StringBuilder out = new StringBuilder();
        for (String token : tokens) {
            String word = token;
            for (String[] row : WORDS) {
                if (row[s].equalsIgnoreCase(token)) {
                    word = row[t];
                    break;
                }
            }
            // Punctuation gets no space before it, so translate("你好世界！", "zh", "en") gives "hello
            // world！".
            boolean isWord = Character.isLetter(word.codePointAt(0));
            if (spaced(target) && isWord && out.length() > 0) {
                out.append(' ');
            }
            out.append(word);
        }
        return out.toString();
    }

    /** The first n words of the word list in lang: what the recognition stand-ins report. */
    static String firstWords(int n, String lang) {
        int l = Math.max(0, LANGS.indexOf(lang));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < Math.min(n, WORDS.length); i++) {
            out.append(spaced(lang) && i > 0 ? " " : "").append(WORDS[i][l]);
        }
        return out.toString();
    }

    /** WAV, 8 kHz 16-bit mono: a 120 ms tone per character, its pitch from the character. */
    static byte[] synthesize(String text) {
        int rate = 8000, per = rate * 120 / 1000;
        int[] chars = text.codePoints().toArray();
        ByteBuffer pcm = ByteBuffer.allocate(chars.length * per * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int c : chars) {
            // Whitespace gives 0 Hz, which is 120 ms of silence; any other character takes one of
            // 32 pitches from 220 to 995 Hz, for example 'a' (97 % 32 = 1) gives 245 Hz.
            double hz = Character.isWhitespace(c) ? 0 : 220 + (c % 32) * 25;
            for (int i = 0; i < per; i++) {
                pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
            }
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte PCM WAV header: format 1, one channel, 8000 Hz, byte rate 16000,
        // block align 2, 16 bits.
        wav.put("RIFF".getBytes()).putInt(36 + pcm.capacity()).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.capacity())
                .put(pcm.array());
        return wav.array();
    }

    // ---- WUP over HTTP ----

    private void onWupRequest(HttpExchange exchange) throws IOException {
        byte[] reply;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            JceEncoder request = new JceEncoder();
            request.decode(body.toByteArray());
            JceEncoder response = new JceEncoder();
            response.setServantName(request.getServantName());
            response.setFuncName(request.getFuncName());
            JceStruct rsp = answer(request);
            // A function name other than the three handled gets a 404 with no body; a
            // RuntimeException while decoding gives a 400.
            if (rsp == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            response.put("rsp", rsp);
            reply = response.encode();
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JceStruct answer(JceEncoder request) throws IOException {
        switch (request.getFuncName()) {
            case "textTranslate": {
                AppTextTranslateReq req = request.get("req", new AppTextTranslateReq());
                String text = req.getSourceText() == null ? "" : req.getSourceText().trim();
                String source = "auto".equals(req.getSource()) ? detect(text) : req.getSource();
                String target = "auto".equals(req.getTarget()) ? ("zh".equals(source) ? "en" : "zh") : req.getTarget();
                AppTextTranslateRsp rsp = new AppTextTranslateRsp();
                rsp.setSessionUuid(req.getSessionUuid());
                rsp.setSource(source);
                rsp.setTarget(target);
                rsp.setSourceText(text);
                if (text.isEmpty()) {
                    rsp.setErrCode(1);
                    rsp.setErrMsg("empty text");
                    return rsp;
                }
                rsp.setTargetText(translate(text, source, target));
                rsp.setTypeBits(1);
                rsp.setExtResults(new ArrayList<>());
                return rsp;
            }
            case "tts": {
                TtsRequest req = request.get("req", new TtsRequest());
                TtsResponse rsp = new TtsResponse();
                rsp.sessionUuid = req.sessionUuid;
                rsp.text = req.text;
                rsp.lang = req.lang;
                rsp.rspAudioType = req.rspAudioType;
                if (req.text == null || req.text.trim().isEmpty()) {
                    rsp.errCode = 1;
                    rsp.errMsg = "empty text";
                } else {
                    rsp.data = synthesize(req.text);
                }
                return rsp;
            }
            case "imageScanTranslate":
                return scanImage(request.get("req", new ImageTranslateReq()));
            default:
                return null;
        }
    }

    /** The OCR stand-in: each band of rows with dark pixels is one line of text. */
    private TranslateResp scanImage(ImageTranslateReq req) throws IOException {
        String[] candidates = (req.candidateLangs == null ? "" : req.candidateLangs).split("\\|");
        String source = !"auto".equals(req.source) ? req.source : candidates[0];
        // When source is auto and no candidates are given, source is the empty string; translate
        // then returns the text unchanged, and the blocks take the zh words.
        String target = !"auto".equals(req.target) ? req.target : candidates.length > 1 ? candidates[1] : "en";
        TranslateResp rsp = new TranslateResp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.source = source;
        rsp.target = target;
        rsp.records = new ArrayList<>();
        BufferedImage image = req.image == null || req.image.data == null ? null
                : ImageIO.read(new ByteArrayInputStream(req.image.data));
        if (image == null) {
            rsp.errCode = 1;
            rsp.errMsg = "no image";
            return rsp;
        }
        int w = image.getWidth(), h = image.getHeight();
        int[] minX = new int[h], maxX = new int[h];
        for (int y = 0; y < h; y++) {
            minX[y] = w;
            maxX[y] = -1;
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                // Integer luma weights of 0.3, 0.6 and 0.1 are used, and a pixel below 100 of 255
                // counts as ink; each row keeps its leftmost and rightmost ink column, with maxX
                // -1 for a row that has none.
                int luminance = (((rgb >> 16) & 0xFF) * 3 + ((rgb >> 8) & 0xFF) * 6 + (rgb & 0xFF)) / 10;
                if (luminance < 100) {
                    minX[y] = Math.min(minX[y], x);
                    maxX[y] = Math.max(maxX[y], x);
                }
            }
        }
        for (int y = 0; y < h; y++) {
            if (maxX[y] < 0) {
                continue;
            }
            int top = y, left = w, right = -1;
            // Consecutive rows with ink form one band whose box spans its widest ink; afterwards y
            // is the first blank row (or h), which serves as the exclusive endY, and the outer
            // loop's y++ skips that blank row.
            for (; y < h && maxX[y] >= 0; y++) {
                left = Math.min(left, minX[y]);
                right = Math.max(right, maxX[y]);
            }
            TextBlock block = new TextBlock();
            // Bands take the list's words in order, wrapping after 14, so the third band shows the
            // third word.
            block.sourceText = WORDS[rsp.records.size() % WORDS.length][Math.max(0, LANGS.indexOf(source))];
            block.targetText = translate(block.sourceText, source, target);
            block.rect = new PixelRect();
            block.rect.startX = left;
            block.rect.startY = top;
            block.rect.endX = right + 1;
            block.rect.endY = y;
            block.rowCount = 1;
            block.fontSize = y - top;
            block.textAlignment = "left";
            rsp.records.add(block);
        }
        return rsp;
    }

    // ---- websocket ----

    /** What one connection has been sent in its current speech or evaluation session. */
    private static class Session {
        int voicedChunks;
        int audioPackets;
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
    }

    private void onConnected(WebSocket webSocket) {
        Session session = new Session();
        webSocket.setDataCallback((emitter, bb) -> {
            try {
                onPacket(webSocket, session, bb.getAllByteArray());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    private static <T extends JceStruct> T read(byte[] data, T struct) {
        JceInputStream in = new JceInputStream(data);
        in.setEncoding("UTF-8");
        struct.readFrom(in);
        return struct;
    }

    private static void send(WebSocket webSocket, String typeName, JceStruct body) {
        TypedData data = new TypedData();
        data.setTypeName(typeName);
        data.setData(body.toByteArray());
        DataPacket packet = new DataPacket();
        packet.data = data;
        JceOutputStream out = new JceOutputStream();
        packet.writeTo(out);
        webSocket.send(out.toByteArray());
    }

    private void onPacket(WebSocket webSocket, Session session, byte[] frame) {
        AppDataPacket packet = read(frame, new AppDataPacket());
        if (packet.data == null) {
            return;
        }
        switch (packet.data.typeName) {
            case "QB.AppSpeech2SpeechReq":
                onSpeech(webSocket, session, read(packet.data.data, new MultiServiceReq()));
                break;
            case "QB.AppSpeechEvaluateReqV2":
                onEvaluate(webSocket, session, read(packet.data.data, new SpeechEvalReq()));
                break;
            default:
                break;
        }
    }

    /** Counts voiced 200 ms chunks; at the end packet answers recognition, translation and TTS. */
    private void onSpeech(WebSocket webSocket, Session session, MultiServiceReq req) {
        if (req.speechReq == null) {
            return;
        }
        byte[] audio = req.speechReq.data == null ? new byte[0] : req.speechReq.data;
        session.pending.write(audio, 0, audio.length);
        byte[] pcm = session.pending.toByteArray();
        // Only whole chunks are measured; from a 7400-byte buffer, 6400 bytes are counted and 1000
        // are kept in pending for the next packet.
        int whole = pcm.length / CHUNK_BYTES * CHUNK_BYTES;
        for (int offset = 0; offset < whole; offset += CHUNK_BYTES) {
            long sum = 0;
            for (int i = offset; i < offset + CHUNK_BYTES; i += 2) {
                // Each sample is read little-endian: the low byte is masked and the high byte is
                // sign-extended by the shift.
                sum += Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8)));
            }
            session.voicedChunks += sum / (CHUNK_BYTES / 2) > VOICED_LEVEL ? 1 : 0;
        }
        session.pending = new ByteArrayOutputStream();
        session.pending.write(pcm, whole, pcm.length - whole);
        // Until a packet carries the 4 bit of posBits, nothing is answered.
        if ((req.speechReq.posBits & 4) == 0) {
            return;
        }
        String source = req.speechReq.lang;
        String target = req.translateReq == null ? "en" : req.translateReq.target;
        String text = firstWords(session.voicedChunks, source);
        session.voicedChunks = 0;
        session.pending = new ByteArrayOutputStream();

        AsrResponse asr = new AsrResponse();
        asr.sessionUuid = req.sessionUuid;
        asr.text = text;
        asr.lang = source;
        asr.seq = req.speechReq.seq;
        send(webSocket, "QB.AppSpeechRecognizeRsp", asr);

        TextTranslateResponse translation = new TextTranslateResponse();
        translation.sessionUuid = req.sessionUuid;
        translation.sourceText = text;
        translation.targetText = translate(text, source, target);
        translation.source = source;
        translation.target = target;
        translation.typeBits = 1;
        translation.extResults = new ArrayList<>();
        // This is true only when the recognised text is exactly the first word of the list, which
        // means one voiced chunk; for a zh–en pair it adds a dictionary entry and sets typeBits to
        // 2.
        boolean word = !text.isEmpty() && !text.contains(" ") && firstWords(1, source).equals(text);
        if (word && Arrays.asList("zh", "en").containsAll(Arrays.asList(source, target)) && !source.equals(target)) {
            // a single known word: a dictionary entry (English headword, Chinese meaning)
            DictItem item = new DictItem();
            item.sourceText = translate(text, source, "en");
            item.source = source;
            item.target = target;
            GrambItem meaning = new GrambItem();
            meaning.targetText = translate(text, source, "zh");
            item.grambs = new ArrayList<>();
            item.grambs.add(meaning);
            DictResponse dict = new DictResponse();
            dict.dictEntries = new ArrayList<>();
            dict.dictEntries.add(item);
            TypedData entries = new TypedData();
            entries.setTypeName("QB.AppExtDictEntries");
            entries.setData(dict.toByteArray());
            translation.extResults.add(entries);
            translation.typeBits = 2;
        }
        send(webSocket, "QB.AppTextTranslateRsp", translation);

        TtsResponse tts = new TtsResponse();
        tts.sessionUuid = req.sessionUuid;
        tts.text = translation.targetText;
        tts.lang = target;
        tts.data = synthesize(translation.targetText);
        send(webSocket, "QB.AppTtsRsp", tts);
    }

    /** The evaluation stand-in: the share of the expected speech (0.4 s a word) that was sent. */
    private void onEvaluate(WebSocket webSocket, Session session, SpeechEvalReq req) {
        if (req.audio != null && req.audio.length > 0) {
            session.audioPackets++;
        }
        if ((req.posBits & 4) == 0) {
            return;
        }
        // Each word is expected to take two packets, and empty text still counts as one word;
        // "good morning" expects 4, so 3 audio packets score 75 and 6 packets are capped at 100.
        int expected = Math.max(1, (req.text == null ? "" : req.text).trim().split("\\s+").length * 2);
        SpeechEvalResp rsp = new SpeechEvalResp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.seq = req.seq;
        rsp.score = 100f * Math.min(session.audioPackets, expected) / expected;
        session.audioPackets = 0;
        send(webSocket, "QB.AppSpeechEvaluateRspV2", rsp);
    }
}
