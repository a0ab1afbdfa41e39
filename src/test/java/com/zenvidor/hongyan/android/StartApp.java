/*
 * Runs the app headlessly: starts the local ApiServer, signs in with the phone and password system
 * properties or their defaults, and builds the main screen. It then prints every visible non-empty
 * text in view-tree order and writes a 480 by 800 PNG of the screen to target/main-screen.png.
 * Native graphics mode lets the Canvas draw real pixels into the bitmap. If sign-in opens no next
 * screen, it prints the latest toast and returns without failing.
 */
package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The program's start in its host: the API stand-in, sign-in, the main screen's texts and a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity login = TestSupport.signIn(System.getProperty("phone", "13800000001"), System.getProperty("password", "abc123"));
        Intent next = shadowOf(login).getNextStartedActivity();
        // A null intent means signIn stopped waiting because a toast appeared, not because the
        // login finished.
        if (next == null) {
            System.out.println("sign-in failed: " + TestSupport.toast());
            return;
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The tabs are added asynchronously, so this waits for the tab widget to have children
        // before measuring.
        TestSupport.await(() -> main.getWindow().getDecorView().findViewById(android.R.id.tabs) != null
                && ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildCount() > 0);
        View root = main.getWindow().getDecorView();
        // Measures and lays the tree out at exactly 480 by 800, so every view has a size to draw
        // at.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/main-screen.png");
    }

    private static void print(View v) {
        // INVISIBLE and GONE views are both skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
