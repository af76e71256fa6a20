/*
 * Drives the real app from launch and prints what it finds, asserting nothing. It grants location,
 * puts the device at the seed position, and logs the seed driver in only when the system property
 * start.login is "1". From SplashActivity it follows each activity that gets started, for up to
 * four hops. It then lays out the last screen, prints its visible text and writes it to
 * target/screen.png.
 */
package cn.seldenor.ezcx.qunaerdriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.seldenor.ezcx.qunaerdriver.ui.activity.SplashActivity;

/**
 * The start's launcher (bash .ci/start), not a test: creates the real App, starts SplashActivity, follows
 * the screens it opens until one stays, prints that screen's visible text and saves it as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        placeDevice(LAT, LON);
        if ("1".equals(System.getProperty("start.login"))) {
            loginDriver();
        }
        Activity screen = start(SplashActivity.class);
        // Four hops at most, so a loop of screens starting each other still ends.
        for (int hop = 0; hop < 4; hop++) {
            Intent next = null;
            // A hop polls up to 100 rounds, each moving the looper clock on 100 ms, so delayed
            // posts up to about 10 s of simulated time come due. A screen that starts nothing in
            // that window counts as the one that stays.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                next = nextStarted();
            }
            if (next == null) {
                break;
            }
            // The started intent is passed to the builder so its extras reach the new screen's
            // onCreate.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printText(root);
        // Measuring and laying out at exactly 1080x1920 makes the drawn view match the bitmap's
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printText(View view) {
        // An invisible or gone view hides its whole subtree, so none of its text is printed; empty
        // TextViews print nothing either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
