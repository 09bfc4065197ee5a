package com.prinolin.scrypto.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program (not part of the test run):
 * mvn -B test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in server, points the app's endpoint settings at it and launches StartActivity
 * as the launcher does; the user grants the permissions. Every screen the app then reaches is
 * written to target/screens as a PNG named after its activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(host.app, StartActivity.class.getName()));
        for (int n = 1; activity != null; n++) {
            run(host, activity, false);
            String name = n + "-" + activity.getClass().getSimpleName();
            System.out.println("Screen " + name);
            shot(activity, new File(screens, name + ".png"));
            run(host, activity, true);
            activity = host.next();
        }
        host.stop();
    }

    /** Lets the app run a few seconds (with its timers when the clock runs) or until it leaves the screen. */
    static void run(AppHost host, Activity activity, boolean clock) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            host.answerPermissions(true, false);
            host.advance(clock ? 100 : 0);
            Thread.sleep(20);
        }
    }

    static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
