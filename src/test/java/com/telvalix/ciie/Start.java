/*
 * Walks the app's start-up screens in order. It starts the test backend with permissions granted,
 * then runs SplashActivity until its start-up images show and past its countdown. MainActivity is
 * built from the intent the splash started and awaited until its tab icons load. For each screen
 * it prints the class name and every visible non-empty text, then the URL in the main web view.
 * The decor view is then drawn into a bitmap for the screenshot. Native graphics mode makes that
 * drawing produce real pixels.
 */
package com.telvalix.ciie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.activity.SplashActivity;
import com.tencent.translator.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.AppBackend;

/**
 * Starts the app under Robolectric (the README's start command) with the stand-in servers up: App,
 * then SplashActivity (version check, start-up images and their countdown), then MainActivity with
 * the backend's tabs. Prints what each screen shows and writes MainActivity's screenshot to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppBackend backend = Shell.backend();
        // The running application is TestApp, so its superclass names the app class itself.
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSuperclass().getName()
                + " (backend " + backend.url() + ")");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SdkTest.await("start-up images", () -> splash.findViewById(R.id.advertLayout).isShown());
        System.out.println("== " + splash.getClass().getName());
        printTexts(splash.getWindow().getDecorView());
        // Ten seconds let the splash countdown run out, so it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The icons arrive after setup, so the screenshot waits for them.
        SdkTest.await("tab icons", () -> ((ImageView) main.findViewById(R.id.img_me)).getDrawable() != null);
        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getName());
        printTexts(root);
        System.out.println("page: " + shadowOf(main.currentWebView()).getLastLoadedUrl());
        screenshot(root, new File("target/start.png"));
    }

    /**
     * Depth-first walk. A view that is not VISIBLE skips its whole subtree, and text views with
     * empty text print nothing.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    static void screenshot(View root, File file) throws Exception {
        // The bitmap takes the root's laid-out size, so the view must have been laid out by setup.
        // A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
