package com.telvalix.ciie;

import com.tencent.translator.SdkTest;

import java.io.IOException;

/**
 * The app under test: Robolectric takes this class, named after the manifest's App, for every test
 * that names no other. App connects to the translation service at start, so the translator's
 * settings point at its stand-in first.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            SdkTest.get();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
