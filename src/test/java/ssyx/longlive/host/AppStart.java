/*
 * Starts either the launcher screen or the activity named by the activity system property. It then
 * keeps following each screen that the current one started while the current one is finishing,
 * which passes through screens that hand over to another. It prints the class and visible texts of
 * the screen it stops at, and renders that screen's decor view to a PNG.
 */
package ssyx.longlive.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: `mvn -q test -Dtest=AppStart` (or `-Dactivity=<class>` for another screen).
 * Prints the texts of the screen that settles and writes target/appstart.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServerProcess.ensureRunning();
        String name = System.getProperty("activity");
        Activity screen = name == null || name.isEmpty() ? AppHost.launchStart()
                : AppHost.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
        // Runs the main looper for about two seconds, so posted work and request answers arrive
        // first.
        AppHost.settle(2000);
        // Stops at the first screen that started nothing or is not finishing; a launcher that
        // opens a login screen and finishes leads on to the login screen.
        for (Activity next = AppHost.follow(screen); next != null && screen.isFinishing(); next = AppHost.follow(screen)) {
            screen = next;
            AppHost.settle(2000);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppHost.texts(root)) {
            System.out.println("  " + text);
        }
        // Each side is at least 1 pixel because createBitmap rejects a zero size, which a screen
        // that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/appstart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/appstart.png");
    }
}
