package com.synero.komp1;

import android.graphics.Bitmap;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts komp1 on Robolectric as a device would: mvn -B test -Dtest=Launch -Dseconds=N draws the
 * window about every 16 ms for N seconds, with udp port 1666 live, and writes the last frame to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Appen.starta();
        View fonster = activity.getWindow().getDecorView();
        // This reads the system property seconds, or 10 if it is unset or not a number. It must be
        // positive, as bild is only set inside the loop.
        long slut = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
        System.out.println("komp1 running, " + fonster.getWidth() + "x" + fonster.getHeight() + ", udp port 1666");
        Bitmap bild = null;
        while (System.currentTimeMillis() < slut) {
            bild = Appen.rita(activity);
            // This gives about 60 frames a second, though the real period is longer by the time
            // each frame takes.
            Thread.sleep(16);
        }
        try (FileOutputStream ut = new FileOutputStream("target/screen.png")) {
            bild.compress(Bitmap.CompressFormat.PNG, 100, ut);
        }
        System.out.println("wrote target/screen.png");
    }
}
