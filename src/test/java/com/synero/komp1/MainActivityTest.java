/*
 * Starts MainActivity through the Appen helpers, feeds it taps, drags and accelerometer readings,
 * and checks the DrawView it shows, both through its public fields and through drawn frames.
 * Screen positions come from the view's own layout fields, so the tests follow whatever size the
 * window gets. Pattern columns start at 1 for the first step, so step p of a row is read as
 * pattern[rad][p + 1]. Blocked roll steps, colours and playback are checked only after Appen.rita
 * has drawn a frame.
 */
package com.synero.komp1;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** Jobs 1 to 7: the sequencer started from MainActivity, touched, played and tilted. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sound resources in row order: the playback test hears row 1 as ljud1, row 3 as ljud3 and row
     * 10 as ljud10.
     */
    static final int[] LJUD = {R.raw.ljud1, R.raw.ljud2, R.raw.ljud3, R.raw.ljud4, R.raw.ljud5,
            R.raw.ljud6, R.raw.ljud7, R.raw.ljud8, R.raw.ljud9, R.raw.ljud10};

    /**
     * Taps the middle of selector button knapp, counted from 0. The tests show that button k
     * selects value k + 1, so valj(app, 5) makes the next step tap write 6.
     */
    static void valj(MainActivity app, int knapp) {
        DrawView dv = app.drawView;
        Appen.tap(app, dv.valX + dv.valD * (knapp + 0.5f), dv.valy + dv.valH / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsFullScreenAndDrawsTheSequencer() throws Exception {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        // The sequencer must be the first child of the content frame and, by the next two checks,
        // as large as the whole window.
        assertSame(dv, ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(app.getWindow().getDecorView().getWidth(), dv.getWidth());
        assertEquals(app.getWindow().getDecorView().getHeight(), dv.getHeight());
        for (int id : LJUD) {
            try (InputStream in = app.getResources().openRawResource(id)) {
                // Each of the ten sound resources must open and yield at least one byte.
                assertTrue(in.read() >= 0);
            }
        }

        Bitmap bild = Appen.rita(app);
        for (int rad = 0; rad < 10; rad++) {
            int y = (int) Appen.radY(dv, rad);
            // Step 1 of every row is still empty and drawn in the dark empty colour, the grid's
            // left edge is red, and the column just right of the grid is gray.
            assertEquals(Color.rgb(10, 10, 0), bild.getPixel((int) Appen.stegX(dv, rad, 1), y));
            assertEquals(Color.RED, bild.getPixel((int) dv.pattStartx, y));
            assertEquals(Color.GRAY, bild.getPixel((int) (dv.pattStartx + dv.pattWidth + 10), y));
        }
        // The selected button (value 3) is outlined in cyan, the BPM box in white.
        assertEquals(Color.CYAN, bild.getPixel((int) (dv.valX + dv.valD * 2.5f), (int) dv.valy + 1));
        // Button index 1, which holds value 2, is not selected and gets the plain gray outline.
        assertEquals(Color.rgb(100, 100, 100), bild.getPixel((int) (dv.valX + dv.valD * 1.5f), (int) dv.valy + 1));
        assertEquals(Color.WHITE, bild.getPixel((int) (dv.bpmx + dv.bpmw / 2), Math.round(dv.bpmy)));
        // The cursor is a gray mark under the grid.
        int markorer = 0;
        // Scans one pixel row 10 px below the ten grid rows and counts gray pixels; one to three
        // of them means a single narrow cursor mark.
        for (int x = (int) dv.pattStartx; x < dv.pattStartx + dv.pattWidth; x++) {
            if (bild.getPixel(x, (int) (dv.pattHojd * 10 + 10)) == Color.GRAY) markorer++;
        }
        assertTrue(markorer > 0 && markorer <= 3);
    }

    @Test
    public void tapsAndDragsEditSteps() {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        float x = Appen.stegX(dv, 0, 2), y = Appen.radY(dv, 0);
        // With value 3 selected from the start, pressing step 2 of row 0 sets column 3 at once.
        Appen.touch(app, ACTION_DOWN, x, y);
        assertEquals(3, dv.pattern[0][3]);
        // Lifting the finger changes nothing, and a second full tap toggles the step back to 0.
        Appen.touch(app, ACTION_UP, x, y);
        assertEquals(3, dv.pattern[0][3]);
        Appen.tap(app, x, y);
        assertEquals(0, dv.pattern[0][3]);

        // Several moves inside one step toggle it once.
        y = Appen.radY(dv, 1);
        // The press sets step 0. The moves at -10, 0 and +10 px around each of steps 0 to 3 must
        // leave each step toggled exactly once, step 0 included, so columns 1 to 4 read 3 and
        // column 5 stays 0. Column 0 lies outside the steps.
        Appen.touch(app, ACTION_DOWN, Appen.stegX(dv, 1, 0), y);
        for (int p = 0; p < 4; p++) {
            for (float d = -10; d <= 10; d += 10) {
                Appen.touch(app, ACTION_MOVE, Appen.stegX(dv, 1, p) + d, y);
            }
        }
        Appen.touch(app, ACTION_UP, Appen.stegX(dv, 1, 3), y);
        assertEquals("[24, 3, 3, 3, 3, 0]", Arrays.toString(Arrays.copyOf(dv.pattern[1], 6)));

        // A tap in the clear column empties the row.
        Appen.tap(app, dv.pattStartx + dv.pattWidth + 20, y);
        for (int p = 1; p < 33; p++) assertEquals(0, dv.pattern[1][p]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectorChoosesTheValueAndRollsBlockSteps() {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        valj(app, 0);
        // Value 1 on step 9 of row 4 lands in column 10, and this hit is used again at the end of
        // the test.
        Appen.tap(app, Appen.stegX(dv, 4, 9), Appen.radY(dv, 4));
        assertEquals(1, dv.pattern[4][10]);

        // A roll of 6 covers the two steps after it.
        valj(app, 5);
        // Value 6 on step 4 of row 2 is stored in column 5.
        Appen.tap(app, Appen.stegX(dv, 2, 4), Appen.radY(dv, 2));
        assertEquals(6, dv.pattern[2][5]);
        // After this frame the covered columns 6 and 7 read -1, and column 8 is free again.
        Bitmap bild = Appen.rita(app);
        assertEquals(-1, dv.pattern[2][6]);
        assertEquals(-1, dv.pattern[2][7]);
        assertEquals(0, dv.pattern[2][8]);
        int y = (int) Appen.radY(dv, 2);
        // A covered step is drawn dark gray and a free step in the empty colour.
        assertEquals(Color.DKGRAY, bild.getPixel((int) Appen.stegX(dv, 2, 5), y));
        assertEquals(Color.rgb(10, 10, 0), bild.getPixel((int) Appen.stegX(dv, 2, 7), y));

        // With a roll of 5 selected, the two steps before a hit are blocked so it fits there.
        valj(app, 4);
        // Draws a frame with the new value selected; the row 4 hit in column 10 then blocks
        // columns 9 and 8.
        Appen.rita(app);
        assertEquals(-1, dv.pattern[4][9]);
        assertEquals(-1, dv.pattern[4][8]);
        assertEquals(0, dv.pattern[4][7]);
    }

    @Test
    public void bpmBoxLowersAndRaisesTempoWithinItsRange() {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        // Points in the left and right quarters of the BPM box, half a row height below its top.
        float y = dv.bpmy + dv.pattHojd / 2, vanster = dv.bpmx + dv.bpmw / 4, hoger = dv.bpmx + dv.bpmw * 3 / 4;
        Appen.tap(app, vanster, y);
        // From the starting 120, each left tap lowers the tempo by one and each right tap raises
        // it by one.
        assertEquals(119, dv.BPM);
        Appen.tap(app, hoger, y);
        Appen.tap(app, hoger, y);
        assertEquals(121, dv.BPM);
        // 100 taps from 121 would reach 21 but stop at 40, and 120 taps from 40 would reach 160
        // but stop at 150.
        for (int i = 0; i < 100; i++) Appen.tap(app, vanster, y);
        assertEquals(40, dv.BPM);
        for (int i = 0; i < 120; i++) Appen.tap(app, hoger, y);
        assertEquals(150, dv.BPM);
    }

    @Test
    public void rowNumberOpensItsPictureAndTheGridClosesIt() {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        // Tapping half way across the number column of row index 3 opens picture 4, so pictureNr
        // counts from 1.
        Appen.tap(app, dv.pattStartx / 2, Appen.radY(dv, 3));
        assertEquals(4, dv.pictureNr);

        float y = Appen.radY(dv, 0);
        // This press on the grid closes the picture instead of setting a step, and the moves of
        // the same press set none either.
        Appen.touch(app, ACTION_DOWN, Appen.stegX(dv, 0, 0), y);
        assertEquals(0, dv.pictureNr);
        Appen.touch(app, ACTION_MOVE, Appen.stegX(dv, 0, 1), y);
        Appen.touch(app, ACTION_MOVE, Appen.stegX(dv, 0, 2), y);
        for (int p = 1; p < 33; p++) assertEquals(0, dv.pattern[0][p]);
        // Only a new press edits again, setting step 0 to the default 3.
        Appen.tap(app, Appen.stegX(dv, 0, 0), y);
        assertEquals(3, dv.pattern[0][1]);
    }

    @Test
    public void playsDueStepsOnTheBeat() throws Exception {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        // Row 1 gets value 1, rows 2 and 10 get value 3, and row 3 gets a roll of 5, all on step
        // 0.
        valj(app, 0);
        Appen.tap(app, Appen.stegX(dv, 0, 0), Appen.radY(dv, 0));
        valj(app, 2);
        Appen.tap(app, Appen.stegX(dv, 1, 0), Appen.radY(dv, 1));
        Appen.tap(app, Appen.stegX(dv, 9, 0), Appen.radY(dv, 9));
        valj(app, 4);
        Appen.tap(app, Appen.stegX(dv, 2, 0), Appen.radY(dv, 2));
        // A slight tilt to the left mutes row 10 only.
        Appen.luta(app, -3f, 0f, 9.5f);

        // Records the wall-clock time of each new playback of ljud1 and ljud3, drawing frames
        // until ljud1 has played twice or 8 s have passed.
        ShadowSoundPool ljud = shadowOf(dv.soundPool);
        List<Long> slag = new ArrayList<>(), rulle = new ArrayList<>();
        long start = System.currentTimeMillis();
        while (slag.size() < 2 && System.currentTimeMillis() - start < 8000) {
            Appen.rita(app);
            // Every playback found after a frame gets that frame's time, so the three roll hits
            // must fall in different frames to pass the ordering check below.
            long nu = System.currentTimeMillis();
            while (slag.size() < ljud.getResourcePlaybacks(R.raw.ljud1).size()) slag.add(nu);
            while (rulle.size() < ljud.getResourcePlaybacks(R.raw.ljud3).size()) rulle.add(nu);
            Thread.sleep(2);
        }
        assertEquals(2, slag.size());
        // Two hits of the same step are one bar apart: about 2000 ms, which is four beats at the
        // default 120 BPM.
        long takt = slag.get(1) - slag.get(0);
        assertTrue("bar of " + takt + " ms", takt >= 1900 && takt < 2300);
        // Value 1 plays at a third of full volume and value 3 at full volume.
        assertEquals(1 / 3f, ljud.getResourcePlaybacks(R.raw.ljud1).get(0).leftVolume, 0.001f);
        assertEquals(1f, ljud.getResourcePlaybacks(R.raw.ljud2).get(0).leftVolume, 0.001f);
        // The roll of 5 plays three hits at half volume, 50 ms apart.
        assertTrue(rulle.size() >= 3);
        for (ShadowSoundPool.Playback p : ljud.getResourcePlaybacks(R.raw.ljud3)) assertEquals(0.5f, p.leftVolume, 0.001f);
        assertTrue("roll at " + rulle, rulle.get(0) < rulle.get(1) && rulle.get(1) < rulle.get(2));
        long rullTid = rulle.get(2) - rulle.get(0);
        assertTrue("roll of " + rullTid + " ms", rullTid >= 50 && rullTid < 200);
        // Row 10 is muted by the tilt and must never play.
        assertTrue(ljud.getResourcePlaybacks(R.raw.ljud10).isEmpty());
    }

    @Test
    public void tiltMutesRowsAndSteps() {
        MainActivity app = Appen.starta();
        DrawView dv = app.drawView;
        // A small tilt of 1.5 on both x and y mutes nothing in columns 1 to 32.
        Appen.luta(app, 1.5f, -1.5f, 9.8f);
        assertEquals(0, maskade(dv, 0, 9, 1, 32));

        // x = 5.5 mutes all step columns of the first five rows, and x = -5.5 mutes the other
        // five.
        Appen.luta(app, 5.5f, 0f, 8f);
        assertEquals(5 * 32, maskade(dv, 0, 4, 1, 32));
        assertEquals(0, maskade(dv, 5, 9, 1, 32));
        Appen.luta(app, -5.5f, 0f, 8f);
        assertEquals(0, maskade(dv, 0, 4, 1, 32));
        assertEquals(5 * 32, maskade(dv, 5, 9, 1, 32));

        // Half tilt forward mutes the first half of each row, backward the last half.
        Appen.luta(app, 0f, 5.5f, 8f);
        // Row 0 is muted over 8 steps and row 1 over 12, which are half of 16 and half of 24
        // steps.
        assertEquals(8, maskade(dv, 0, 0, 1, 8));
        assertEquals(0, maskade(dv, 0, 0, 9, 32));
        assertEquals(12, maskade(dv, 1, 1, 1, 12));
        assertEquals(0, maskade(dv, 1, 1, 13, 32));
        // Tilting the other way moves the mute to the second half: columns 9 to 16 of row 0 and 13
        // to 24 of row 1.
        Appen.luta(app, 0f, -5.5f, 8f);
        assertEquals(0, maskade(dv, 0, 0, 1, 8));
        assertEquals(8, maskade(dv, 0, 0, 9, 16));
        assertEquals(0, maskade(dv, 0, 0, 17, 32));
        assertEquals(0, maskade(dv, 1, 1, 1, 12));
        assertEquals(12, maskade(dv, 1, 1, 13, 24));
    }

    /** How many steps of rows fran..till, columns p1..p2, are muted. */
    static int maskade(DrawView dv, int fran, int till, int p1, int p2) {
        // Both ranges are inclusive. Each muted entry of pattmask counts as 1, as the totals above
        // assume.
        int ant = 0;
        for (int rad = fran; rad <= till; rad++) {
            for (int p = p1; p <= p2; p++) ant += dv.pattmask[rad][p];
        }
        return ant;
    }
}
