package com.mimetec.remoteManagerClient;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, kept out of the normal test run: starts two box stand-ins and the
 * feedback stand-in, launches MainActivity, lets the scan run, prints the boxes the browser lists
 * and writes a screenshot of the window to target/screenshot.png.
 */
public class Launch extends AppTest {

    @Test
    public void run() throws Exception {
        try (StandIn linuxBox = StandIn.box("Living room", "MAG250", "LR-1", "1234", 9301);
             StandIn androidBox = StandIn.box("Bedroom", "AndroidTV", "BR-2", "abcd", 9302);
             StandIn feedback = StandIn.feedback()) {
            start();
            final ListView list = (ListView) activity.findViewById(R.id.device_list);
            // At least two rows, the two boxes started above; the scan takes a while.
            waitFor("both boxes", 15000, () -> list.getAdapter().getCount() >= 2);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("box: " + ((TextView) row.findViewById(R.id.device_name)).getText()
                        + " (" + ((TextView) row.findViewById(R.id.device_summary)).getText() + ")");
            }
            View window = activity.getWindow().getDecorView();
            // The decor view is laid out by start(), so its size is the window size.
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // Relative, so it lands under the directory the test runs in.
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless; the quality of 100 has no effect on it.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }
}
