package com.valmeren.teacher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import tutorservice.TutorServer;

/**
 * Runs the app against the tutor-service stand-in on loopback, re-seeded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static TutorServer server;

    @Before
    public void seedServer() {
        if (server == null) {
            server = TutorServer.start(0);
            System.setProperty("biz.host", server.baseUrl());
        }
        server.reset();
    }

    /**
     * Runs the main looper, where the replies arrive from the HTTP threads, until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The texts of the shown TextViews under the view, in layout order.
     */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
