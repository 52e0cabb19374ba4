/*
 * Drives each job of the module through the host activity's callJs, then plays the system's part
 * for every screen it opens. start builds a screen from the caller's start-for-result and records
 * the request, and answer hands the finished screen's result back, so the order of requests
 * follows the order of starts. results collects every value the module passes to the callback.
 * Asynchronous steps are polled with SdkTest.await, and local HttpServers serve the translate
 * screen's probe and the update download.
 */
package cn.com.ec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ec.module.QrCode.android.CaptureActivity;
import cn.com.ec.module.activity.CropImageActivity;
import cn.com.ec.module.activity.SaoMaActivity;
import cn.com.ec.module.activity.TransparentActivity;
import cn.com.ec.module.translation.TranslateActivity;
import cn.com.ec.module.translation.TranslateImageActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.Shell;
import com.tencent.translator.SdkTest;

import io.dcloud.feature.uniapp.UniHostActivity;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prefs.SharedPrefs;

/**
 * The module's jobs, each started through the example host (the uni-app runtime's part) on input
 * made here; the screens that it opens are started and answered as the system would. Only the photo
 * tests draw real bitmaps (native graphics, another sandbox): a native library, such as the offline
 * translator's, loads in one sandbox of the JVM alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CiieModuleTest.HostApp.class)
public class CiieModuleTest {

    /**
     * The app, with the translator's servers (which it connects to at start) pointed at the stand-in
     * translation service, and the translate screen's network probe at a server on this machine.
     */
    public static class HostApp extends App {
        /**
         * Static, so the server is created once per JVM and reused by every later application
         * instance that Robolectric builds for the following tests.
         */
        private static HttpServer probe;

        @Override
        public void onCreate() {
            try {
                SdkTest.get();
                if (probe == null) {
                    // Port 0 lets the system pick a free port, and the real port is read back when
                    // the property is set.
                    probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                    probe.createContext("/", exchange -> {
                        // A length of -1 tells HttpServer there is no response body, so each
                        // request gets an empty 200.
                        exchange.sendResponseHeaders(200, -1);
                        exchange.close();
                    });
                    probe.start();
                }
            } catch (IOException e) {
                // An IOException from creating or starting the server stops the application from
                // being created at all.
                throw new IllegalStateException(e);
            }
            // This is set before super.onCreate, so the value is already in place when the app's
            // own start-up code runs.
            System.setProperty("translate.probe.url", "http://127.0.0.1:" + probe.getAddress().getPort() + "/");
            super.onCreate();
        }
    }

    private UniHostActivity host;
    private final List<Object> results = new ArrayList<>();
    /**
     * Every value the module passes to the callback is appended here in call order, and lastResult
     * reads the newest one.
     */
    private final UniJSCallback callback = results::add;

    @Before
    public void setUp() {
        // Granted before the host is built, so every screen the tests open finds these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(UniHostActivity.class).setup().get();
    }

    /** The screen that the caller started for a result, started as the system would. */
    private static <T extends Activity> T start(Activity caller, Class<T> type, List<IntentForResult> requests) {
        // Takes the caller's newest start-for-result, and fails with a NullPointerException if
        // there is none. The request is kept in requests so that answer can reuse the same intent
        // later.
        IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        requests.add(request);
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // setup takes the new screen through create, start and resume with the caller's intent.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void answer(Activity caller, IntentForResult request, Activity finished) {
        // The screen must already have called finish, otherwise it has no final result to hand on.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Running the main looper's queue lets the work that the result posts, such as the
        // callback, finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject lastResult() {
        // This throws if no result has arrived yet, and every result here is a JSONObject.
        return (JSONObject) results.get(results.size() - 1);
    }

    @Test
    public void doScanDecodesTheQrCodeInAPreviewFrame() throws Exception {
        List<IntentForResult> requests = new ArrayList<>();
        // The module starts SaoMaActivity, which in turn starts CaptureActivity. requests
        // therefore holds the host's request at index 0 and SaoMaActivity's at index 1.
        host.callJs("doScan", "cn", "", callback);
        SaoMaActivity saoMa = start(host, SaoMaActivity.class, requests);
        CaptureActivity capture = start(saoMa, CaptureActivity.class, requests);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // The fake surface holder never reports a surface, so its callbacks are called by hand.
        // The list is copied first so that a callback which adds or removes callbacks cannot
        // disturb the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(preview.getHolder());
        }
        // The camera is read from the manager's private field, and the frame is sized from its
        // preview size so that its length matches what the preview delivers.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("https://expo.example/ticket/42", size.width, size.height));
        // The capture screen finishes on its own once the frame is decoded, and the await polls
        // for that rather than assuming it happens at once.
        SdkTest.await("decoded", capture::isFinishing);

        answer(saoMa, requests.get(1), capture);
        // Once the code is read, SaoMaActivity passes it on without starting another screen.
        assertNull(shadowOf(saoMa).getNextStartedActivityForResult());
        answer(host, requests.get(0), saoMa);
        // A decoded code is answered with code "200" and the decoded text in content.
        assertEquals("200", lastResult().getString("code"));
        assertEquals("https://expo.example/ticket/42", lastResult().getString("content"));

        host.callJs("doScan", "en", "", callback);
        saoMa = start(host, SaoMaActivity.class, requests);
        capture = start(saoMa, CaptureActivity.class, requests);
        // Backing out of the camera without a code is answered with "300". These are the third and
        // fourth starts in requests, hence indexes 2 and 3.
        capture.onBackPressed();
        answer(saoMa, requests.get(3), capture);
        answer(host, requests.get(2), saoMa);
        assertEquals("300", lastResult().getString("code"));
    }

    /** A camera preview frame (NV21) of a white scene with the text's QR code in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes.
        // For example, a 640x480 preview takes 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        // Luma 0xFF is white and chroma 0x80 is neutral, so the scene has no colour apart from the
        // code.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // Centres the code: a 640x480 frame with a 200x200 matrix gives left 220 and top 140. A
        // preview smaller than the matrix on either side would give a negative offset.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only luma is written, so each dark module turns black while the chroma stays
                    // neutral.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosePhotoCropsThePickedImageAtTheTypesRatio() throws Exception {
        // Type "2" on a 600x800 image gives a height/width of 4/3, the image's own 800/600. The
        // tolerance of 0.02 absorbs pixel rounding in the crop.
        assertEquals(4 / 3f, croppedRatio(600, 800, "2"), 0.02);
        // a 4:3 image in a 16:9 frame fills its height and is cropped whole
        assertEquals(3 / 4f, croppedRatio(800, 600, "3"), 0.02);
    }

    /** Picks a width x height image through chosePhoto with the crop type; the result's height / width. */
    private float croppedRatio(int width, int height, String type) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The picked image is saved as a JPEG, and that file's Uri is later handed back as the
        // pick result.
        File picture = Shell.jpeg("picked.jpg", bitmap);
        List<IntentForResult> requests = new ArrayList<>();
        host.callJs("chosePhoto", "cn", type, "https://upload.example/photo", callback);
        TransparentActivity photo = start(host, TransparentActivity.class, requests);
        // The popup is looked up only after this call, so the gained focus is what comes before it
        // appears.
        photo.onWindowFocusChanged(true);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.text_choose_from_album).performClick();
        IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker is answered as the system would answer it, with RESULT_OK and the picture's
        // file Uri as data.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        CropImageActivity crop = start(photo, CropImageActivity.class, requests);
        crop.findViewById(R.id.text_complete).performClick();
        // Cropping completes after the click returns. The crop screen and then the photo screen
        // are each awaited before their results are handed back.
        SdkTest.await("cropped", crop::isFinishing);
        answer(photo, requests.get(1), crop);
        SdkTest.await("photo handed on", photo::isFinishing);
        answer(host, requests.get(0), photo);

        JSONObject result = lastResult();
        assertEquals("200", result.getString("code"));
        assertEquals("https://upload.example/photo", result.getString("url"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image's size from the file and decodes no pixels. For
        // example, 600 wide and 800 high returns 800 / 600 = 1.333.
        BitmapFactory.decodeFile(result.getString("path"), bounds);
        return bounds.outHeight / (float) bounds.outWidth;
    }

    @Test
    public void aPickThatGivesNoFileIsAnsweredAsCancelled() throws Exception {
        List<IntentForResult> requests = new ArrayList<>();
        host.callJs("chosePhoto", "cn", "1", "https://upload.example/photo", callback);
        TransparentActivity photo = start(host, TransparentActivity.class, requests);
        photo.onWindowFocusChanged(true);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.text_choose_from_album).performClick();
        IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // no provider answers for this address, so its query gives no cursor
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/1")));
        // The photo screen finishes without starting the crop screen. Only the host's request at
        // index 0 is answered, and it gets "300".
        answer(host, requests.get(0), photo);
        assertEquals("300", lastResult().getString("code"));
    }

    private TranslateActivity openTranslator() throws Exception {
        host.callJs("translate", "cn");
        // translate uses a plain start rather than a start for a result, so its intent is taken
        // with getNextStartedActivity.
        return Robolectric.buildActivity(TranslateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void translateTranslatesTypedTextOnlineAndOffline() throws Exception {
        TranslateActivity screen = openTranslator();
        TextView output = screen.findViewById(R.id.fanyiOutputText);
        EditText input = screen.findViewById(R.id.fanyiInputText);
        screen.findViewById(R.id.result_layout).performClick();
        input.setText("欢迎朋友");
        // With a network, typed text goes through the translation service that the app was pointed
        // at. The reply arrives later, so the output is polled.
        SdkTest.await("translated", () -> output.getText().length() > 0);
        assertEquals("welcome friend", output.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen translates offline. Running the main looper is enough
        // here, because the result is checked without any waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        input.setText("你好世界");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello world", output.getText().toString());
    }

    @Test
    public void translateTranslatesHeldSpeechAndSpeaksTheResult() throws Exception {
        TranslateActivity screen = openTranslator();
        TextView output = screen.findViewById(R.id.fanyiOutputText);
        View microphone = screen.findViewById(R.id.yuyin_start);
        SdkTest.speak(2);
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The microphone is held down until SdkTest.reads reaches 4, and only then released.
        SdkTest.await("recorded", () -> SdkTest.reads.get() >= 4);
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        SdkTest.await("speech translated", () -> "hello world".equals(output.getText().toString()));
        // The recognised speech fills the input box, and its translation fills the output.
        assertEquals("你好世界", ((EditText) screen.findViewById(R.id.fanyiInputText)).getText().toString());

        // players is emptied first, so what SdkTest.played sees comes after the speaker button's
        // click.
        SdkTest.players.clear();
        screen.findViewById(R.id.speechOpen).performClick();
        SdkTest.await("spoken", SdkTest::played);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void translateShowsTheTranslatedImageOfACroppedPhoto() throws Exception {
        // The page is a 600x800 white image with two bars of 480 by 100 pixels at y 250 and y 450,
        // drawn in the default Paint colour, black.
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        for (int line = 0; line < 2; line++) {
            new Canvas(page).drawRect(60, 250 + 200 * line, 540, 350 + 200 * line, ink);
        }
        File picture = Shell.jpeg("page.jpg", page);
        TranslateActivity screen = openTranslator();
        screen.findViewById(R.id.imageTranslate).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.text_choose_from_album).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        List<IntentForResult> requests = new ArrayList<>();
        CropImageActivity crop = start(screen, CropImageActivity.class, requests);
        PhotoView photo = crop.findViewById(R.id.photoView);
        // The photo appears in the crop view later than setup, so the click waits until its
        // drawable is set.
        SdkTest.await("photo shown", () -> photo.getDrawable() != null);
        crop.findViewById(R.id.text_complete).performClick();
        SdkTest.await("cropped", crop::isFinishing);
        // The crop screen was the translate screen's first start for a result, so it sits at index
        // 0.
        answer(screen, requests.get(0), crop);
        SdkTest.await("translated image opened", () -> {
            // passes over a screen that an earlier test's late callback started
            Intent next;
            while ((next = shadowOf(screen).peekNextStartedActivity()) != null && (next.getComponent() == null
                    || !TranslateImageActivity.class.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(screen).getNextStartedActivity();
            }
            return next != null;
        });

        Intent shown = shadowOf(screen).getNextStartedActivity();
        // The "cn" language passed in openTranslator arrives as the pair zh|en. networkable is
        // true with the local probe server answering.
        assertEquals("zh|en", shown.getStringExtra("imageLang"));
        assertTrue(shown.getBooleanExtra("networkable", false));
        TranslateImageActivity result = Robolectric.buildActivity(TranslateImageActivity.class, shown).setup().get();
        PhotoView translated = result.findViewById(R.id.tImageView);
        // The translated image is shown later than the screen's setup, so its drawable is polled.
        SdkTest.await("translated image shown", () -> translated.getDrawable() != null);
    }

    @Test
    public void aFailedImageResultAfterBackShowsNoDialog() {
        Intent shown = new Intent().putExtra("imageFile", "missing.jpg").putExtra("imageLang", "zh|en");
        TranslateImageActivity result = Robolectric.buildActivity(TranslateImageActivity.class, shown).setup().get();
        // Back is pressed before the failed, null result arrives.
        result.findViewById(R.id.back).performClick();
        result.translateResultImage(null);
        shadowOf(Looper.getMainLooper()).idle();
        // A failure that arrives after the screen was left shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chosePhotoCancelledGivesCode300() throws Exception {
        List<IntentForResult> requests = new ArrayList<>();
        host.callJs("chosePhoto", "en", "1", "", callback);
        TransparentActivity photo = start(host, TransparentActivity.class, requests);
        photo.onWindowFocusChanged(true);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Cancel in the popup ends the photo screen with no picture, and the host receives that as
        // "300".
        popup.findViewById(R.id.text_cancel).performClick();
        answer(host, requests.get(0), photo);
        assertEquals("300", lastResult().getString("code"));
    }

    @Test
    public void setLanguageKeepsTheLanguageForTheScreens() throws Exception {
        // Each language is saved under the language key as a locale tag and applied to the app's
        // resources: "en" as en-US and "cn" as zh-CN.
        host.callJs("setLanguage", "en");
        assertEquals("en-US", SharedPrefs.getString(host, "language", null));
        assertEquals("en", App.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
        host.callJs("setLanguage", "cn");
        assertEquals("zh-CN", SharedPrefs.getString(host, "language", null));
        assertEquals("zh", App.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void updateVersionDownloadsTheNewVersionOnConfirming() throws Exception {
        byte[] apk = "a new version of the app".getBytes("UTF-8");
        // Port 0 picks a free port, and the handler serves the same fixed bytes for every request
        // to /app.apk.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            // With these arguments the dialog shows version 1.1 and code 201. It cannot be
            // cancelled and has no negative button, so confirming is the only way out.
            host.callJs("updateVersion", "cn", "1.1", "201", url, "true");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(host.getString(R.string.update_version, "1.1", "201"), shadowOf(dialog).getMessage().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The download runs after the click, so the test waits for the installer to start
            // before the server is stopped.
            SdkTest.await("installer started", () -> shadowOf(host).peekNextStartedActivity() != null);
        } finally {
            // finally stops the server even when the wait fails, so its port and thread do not
            // outlive the test.
            server.stop(0);
        }
        IntentForResult install = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        File file = new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The downloaded file must hold exactly the bytes that were served.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        shadowOf(host).receiveResult(install.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the installer returns nothing to the page, because the callback is never
        // called.
        assertTrue(results.isEmpty());
    }

    @Test
    public void faceVerificationChecksEachParameterAndIsRefusedTheLicence() throws Exception {
        JSONObject data = JSON.parseObject("{appId:'app', orderNo:'order', sign:'sig', faceId:'face', nonce:'once',"
                + " userId:'user', licence:'lic', apiVersion:'1.0.0', compareType:'1', sdkConfig:{showSuccessPage:true,"
                + " showFailurePage:true, recordVideo:false, detectCloseEyes:false, playVoice:true, theme:'1'}}");
        host.callJs("startWbFaceVerifyService", data, callback);
        // The full set of parameters passes every check and then fails at the licence, which is
        // shown in a toast.
        assertEquals("登录刷脸sdk失败！licence refused", ShadowToast.getTextOfLatestToast());
        // Each of these eight keys is left out in turn, and the missing one is named in the toast.
        // compareType and sdkConfig are not in this list.
        for (String key : new String[]{"appId", "orderNo", "sign", "faceId", "nonce", "userId", "licence", "apiVersion"}) {
            JSONObject missing = (JSONObject) data.clone();
            missing.remove(key);
            host.callJs("startWbFaceVerifyService", missing, callback);
            assertEquals("传入参数有误！missing " + key, ShadowToast.getTextOfLatestToast());
        }
        // None of these failures reaches the callback.
        assertTrue(results.isEmpty());
    }
}
