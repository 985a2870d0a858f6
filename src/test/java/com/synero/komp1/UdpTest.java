/*
 * Acts as a peer on this machine, sending UDP datagrams to the app on loopback port 1666 and
 * reading the replies to a ping, a pattern download and picture uploads. One activity, started by
 * the first test, serves every test, so taps, tilt and uploaded pictures carry over from test to
 * test. The methods run in name order so that this sequence stays fixed.
 */
package com.synero.komp1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 8 to 10 and the pictures of job 7: a peer on this machine talks to the app on port 1666. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UdpTest {

    // The first DrawView of this JVM holds port 1666, so every test talks to that one app.
    static MainActivity app;

    @Before
    public void starta() {
        // Only the first test starts the app; later tests reuse it.
        if (app == null) app = Appen.starta();
    }

    static void skicka(DatagramSocket s, byte[] data) throws Exception {
        s.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 1666));
    }

    static byte[] fraga(byte[] data) throws Exception {
        // Waits up to 5 s for a single reply of at most 2000 bytes and returns only the bytes
        // received. If no reply comes, the test ends with a socket timeout.
        try (DatagramSocket s = new DatagramSocket()) {
            s.setSoTimeout(5000);
            skicka(s, data);
            DatagramPacket svar = new DatagramPacket(new byte[2000], 2000);
            s.receive(svar);
            return Arrays.copyOf(svar.getData(), svar.getLength());
        }
    }

    static void ladda(int nummer, int farg) throws Exception {
        Bitmap bild = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bild.eraseColor(farg);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bild.compress(Bitmap.CompressFormat.PNG, 100, png);
        // An upload is two datagrams from one socket: the slot number with a zero byte, then the
        // whole PNG of a one-colour 300 by 200 picture.
        try (DatagramSocket s = new DatagramSocket()) {
            skicka(s, new byte[] {(byte) nummer, 0});
            skicka(s, png.toByteArray());
        }
    }

    static void vanta(int slot) throws Exception {
        // Polls every 10 ms for up to about 5 s. It returns even if the slot stays empty and
        // leaves the failure to the checks that follow.
        for (int i = 0; i < 500 && app.drawView.UDP.bild[slot] == null; i++) Thread.sleep(10);
    }

    @Test
    public void pingAnswersWithTheDeviceName() throws Exception {
        // Ten zero bytes ask for the device name, which is "robolectric" under this runner.
        assertEquals("robolectric", new String(fraga(new byte[10])));
    }

    @Test
    public void downloadSendsBpmTiltAndTheUnmutedPattern() throws Exception {
        DrawView dv = app.drawView;
        Appen.tap(app, Appen.stegX(dv, 0, 0), Appen.radY(dv, 0));
        Appen.tap(app, Appen.stegX(dv, 0, 15), Appen.radY(dv, 0));
        // Tilted forward by half: the first half of each row is muted.
        Appen.luta(app, 1.5f, 5.5f, 7.9f);
        Appen.rita(app);

        // Three bytes ask for the pattern. The 363 bytes that come back are a 33-byte header and
        // one 33-byte block for each of the ten rows.
        byte[] svar = fraga(new byte[3]);
        assertEquals(363, svar.length);
        byte[] huvud = new byte[33];
        // The header starts with BPM 120, then the tilt cut to whole numbers: 1.5, 5.5 and 7.9
        // become 1, 5 and 7. The rest of the header is zero.
        huvud[0] = 120;
        huvud[1] = 1;
        huvud[2] = 5;
        huvud[3] = 7;
        assertArrayEquals(huvud, Arrays.copyOf(svar, 33));
        // Each row block opens with column 0 of that pattern row, followed by its steps.
        for (int rad = 0; rad < 10; rad++) assertEquals(dv.pattern[rad][0], svar[33 + 33 * rad]);
        assertEquals(3, dv.pattern[0][1]);
        // Step 0 of row 0 lies in the muted first half, so it is sent as 0 although the pattern
        // holds 3; step 15 is sent as 3.
        assertEquals(0, svar[33 + 1]);
        assertEquals(3, svar[33 + 16]);
    }

    @Test
    public void uploadFillsASlotOnceAndShowsItsPicture() throws Exception {
        DrawView dv = app.drawView;
        // Slot numbers count from 1, so slot 3 lands in bild[2] and its picture is drawn beside
        // row 3.
        ladda(3, Color.BLUE);
        vanta(2);
        Bitmap bild = Appen.rita(app);
        assertEquals(Color.BLUE, bild.getPixel((int) dv.pattStartx / 2, (int) Appen.radY(dv, 2)));
        // Until the row's number is tapped, the grid keeps its empty colour.
        assertEquals(Color.rgb(10, 10, 0), bild.getPixel((int) dv.pattStartx + 20, (int) Appen.radY(dv, 1)));

        // A tap on row 3's number shows its picture over the grid.
        Appen.tap(app, dv.pattStartx / 2, Appen.radY(dv, 2));
        bild = Appen.rita(app);
        assertEquals(Color.BLUE, bild.getPixel((int) dv.pattStartx + 20, (int) Appen.radY(dv, 1)));

        // A filled slot keeps its picture, and slots outside 1..10 store nothing.
        ladda(3, Color.GREEN);
        ladda(0, Color.GREEN);
        ladda(11, Color.GREEN);
        ladda(5, Color.RED);
        // Waits only for slot 5, the last upload sent.
        vanta(4);
        assertEquals(Color.BLUE, dv.UDP.bild[2].getPixel(0, 0));
        assertEquals(Color.RED, dv.UDP.bild[4].getPixel(0, 0));
        for (int slot : new int[] {0, 1, 3, 5, 6, 7, 8, 9}) assertNull(dv.UDP.bild[slot]);
    }
}
