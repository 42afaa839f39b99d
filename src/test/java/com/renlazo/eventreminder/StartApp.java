/*
 * One test with no assertions: it fails only if the launch intent is missing, or drawing or
 * writing the image throws. The output lists the launcher class and then every activity the main
 * screen started while the looper ran.
 */
package com.renlazo.eventreminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, lets
 * the main looper run, prints what it started and saves the main screen as a PNG
 * (-Dscreenshot=path, default target/main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest had no launcher entry this would be null, and the next line would throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launching " + launch.getComponent().getClassName());
        // MainMenuActivity is built whatever class the launch intent names; the intent is only
        // passed along.
        Activity activity = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        // Waits 300 ms of real time before the looper runs its queued work.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        Intent started;
        // Drains the queue, printing each start once.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Started " + started.getComponent().getClassName());
        }
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done in setup(); a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + path);
    }
}
