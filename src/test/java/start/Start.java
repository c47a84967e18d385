package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testutil.App;

/**
 * The start command (see README): starts the stub servers, launches the app from its launcher
 * intent under Robolectric, follows every activity it opens, prints each one and writes a PNG of
 * its window under target/screenshots. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        App.servers();
        File dir = new File("target/screenshots");
        dir.mkdirs();
        Activity activity = App.launch(null);
        for (int n = 1; activity != null && n <= 10; n++) {
            App.settle();
            System.out.println("reached " + activity.getClass().getName());
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot " + png);
            Intent next = App.nextStarted();
            while (next != null && next.getComponent() == null) {
                System.out.println("  asked the system for " + next.getAction() + " " + next.getData());
                next = App.nextStarted();
            }
            activity = next == null ? null : App.start(next);
        }
    }
}
