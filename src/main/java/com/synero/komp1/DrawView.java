/*
 * Runs a ten-row drum step sequencer inside a custom view. Each onDraw frame advances a bar clock,
 * plays due steps through a SoundPool, draws grid, palette and tempo box, and calls invalidate for
 * the next frame. The shared pattern array holds each row's step count at index 0 and step values
 * at 1 to 32; musin edits it from touch coordinates, Blocking rewrites it every frame, and
 * AccPattern builds a mute mask from the values given to acc. Every frame also passes pattern,
 * mask and tempo to the udp object, whose bitmaps supply row pictures.
 */
package com.synero.komp1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

public class DrawView extends View {

    /**
     * Sound IDs from SoundPool.load, one per row; row rad always plays ljud[rad].
     */
    int[] ljud = new int[10];
    /**
     * Bar length in ms; each frame overwrites it with 240000 / BPM, four beats per bar, so BPM 120
     * gives 2000.
     */
    float takttid = 3000.0f;
    /**
     * Milliseconds elapsed since the current bar started.
     */
    float tid = 0.0f;
    int BPM =120;
    int pattAnt = 10;
    /**
     * Row and step of the last toggled cell, so dragging over one cell toggles it only once; set
     * to 999 on every new touch.
     */
    int OldValRad = 777;
    int OldValPos = 777;
    /**
     * Index 0 holds the row's step count, 1 to 32 the steps: 0 empty, 1 to 3 one hit at volume
     * value/3, 4 or more a roll of value-2 hits, -1 a step blocked by Blocking.
     */
    byte[][] pattern = new byte[10][33];
    /**
     * Same layout as pattern; 1 silences a step during playback and draws its glyph grey.
     */
    byte[][] pattmask = new byte[10][33];

    /**
     * Pixel width of one step per row, pattWidth divided by that row's step count.
     */
    float[] brs = new float[10];
    /**
     * Marker spacing indexed by step count minus 16: 16-step rows use red[0]=4, 24-step rows
     * red[8]=6.
     */
    int[] red = new int[20];
    /**
     * Palette index 0 to 9; touched empty cells receive selected+1.
     */
    byte selected = 2;
    int[] buff = new int[1024];

    udp UDP = new udp();

    /**
     * 0 when no picture is enlarged, otherwise the row number plus one whose bitmap is shown over
     * the grid.
     */
    int pictureNr = 0;
    int framesPerSecond = 60;
    long startTime;
    Paint paint ;
    /**
     * Set when a touch closes an enlarged picture so the rest of that gesture edits nothing;
     * cleared by the next new touch.
     */
    boolean block = false;
    /**
     * Per row: step duration in ms, due time of the next step, and step counter, all refilled by
     * doTider at each bar start.
     */
    float[] DT = new float[10];
    float[] nextT = new float[10];
    int[] pos = new int[10];
    /**
     * Pending roll hit times per row in bar ms, 9999 marking a free slot; only slots 0 to 7 are
     * read, enough for the 8 hits of value 10.
     */
    float[][] vibbtid = new float[10][10];
    SoundPool soundPool;

    String Devicenamn;

    public DrawView(Context context, String namn) {
        super(context);
        paint = new Paint();
        Devicenamn = namn;
        startTime = System.currentTimeMillis();
        postInvalidate();
        initPattern();
        // The udp object runs on its own thread while onDraw calls get and send on it every frame.
        new Thread(UDP).start();
        UDP.SetDevice(Devicenamn);

        // Up to 50 streams may sound at once, so rolls and several rows can overlap.
        soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
        ljud[0] = soundPool.load(context, R.raw.ljud1, 1);
        ljud[1] = soundPool.load(context, R.raw.ljud2, 1);
        ljud[2] = soundPool.load(context, R.raw.ljud3, 1);
        ljud[3] = soundPool.load(context, R.raw.ljud4, 1);
        ljud[4] = soundPool.load(context, R.raw.ljud5, 1);
        ljud[5] = soundPool.load(context, R.raw.ljud6, 1);
        ljud[6] = soundPool.load(context, R.raw.ljud7, 1);
        ljud[7] = soundPool.load(context, R.raw.ljud8, 1);
        ljud[8] = soundPool.load(context, R.raw.ljud9, 1);
        ljud[9] = soundPool.load(context, R.raw.ljud10, 1);

        // Zeroed slots would fire on the first frame, since any tid above 0 exceeds them.
        for (int rad  = 0 ; rad < 10; rad++) {
            for (int v = 0; v < 8; v++) {
                vibbtid[rad][v] = 9999;
            }
        }

    }

    /**
     * At 2000 ms per bar a 16-step row gets 125 ms steps and a 24-step row about 83.3 ms, so all
     * rows finish the bar together.
     */
    public void doTider(){
        for (int rad  = 0 ; rad < 10; rad++) {
                DT[rad] = takttid / pattern[rad][0];
                nextT[rad] = 0.0f;
                pos[rad] = 0;
        }
    }

    int textH;

    float pattStartx;
    float pattWidth;
    float pattHojd;
    float height,width;
    float x;
    float y;

    @Override
    public void onDraw(Canvas canvas) {

        // Blocked steps are refreshed before this frame plays or draws anything.
        Blocking();
        tid = System.currentTimeMillis() - startTime;

        // Integer division: BPM 70 gives 3428, dropping the fraction.
        takttid = 240000 / BPM;

        // Once a bar has passed, the row clocks, the start time and tid are reset.
        if (tid > takttid){
            doTider();
            startTime = System.currentTimeMillis();
            tid = 0.0f;
        }

        // A row steps on the first frame after its due time, at most once per frame, so timing
        // resolution is the frame rate.
        for (int rad = 0; rad < 10; rad++) {
            if (tid > nextT[rad]) {
                nextT[rad] += DT[rad];
                // Steps start at index 1 because index 0 holds the count; the bound stops reads
                // past slot 32.
                int pr = pos[rad]+1;
                if (pr < 33) {
                    int tal = pattern[rad][pr];
                    if (tal > 0) {
                        if(pattmask[rad][pr] == 0) {
                            // Values 1, 2 and 3 play once at volume one third, two thirds and
                            // full.
                            if (tal < 4) {
                                soundPool.play(ljud[rad], tal / 3.0f, tal / 3.0f, 1, 0, 1f);
                            }
                            else {
                                // A roll schedules value-2 hits 50 ms apart from the current time;
                                // value 5 gives hits at t, t+50 and t+100, fired by the loop
                                // below.
                                float t = tid;
                                if (tid > takttid) t = 0.0f;
                                for (int nr =0; nr < (tal-2);nr++ ) {
                                    vibbtid[rad][nr] = t + (50*nr);
                                }
                                System.out.println("vibb  " + t);
                            }
                        }
                    }
                }
                // The counter advances on empty, blocked and muted steps too, keeping each row on
                // its grid.
                pos[rad]++;
            }
        }

        // Fire each due roll hit at half volume and free its slot.
        for (int rad  = 0 ; rad < 10; rad++) {
            for (int v = 0; v < 8; v++) {
                if (vibbtid[rad][v] < tid) {
                    soundPool.play(ljud[rad], 0.5f, 0.5f, 0, 0, 1f);
                    vibbtid[rad][v] = 9999;
                }
            }

        }

        // pattWidth 800 over a 2000 ms bar is 0.4 px per ms, placing the playhead 200 px in at 500
        // ms; pattWidth still holds the previous frame's layout here.
        float pixPerMs = pattWidth / takttid;
        float timeplace = tid * pixPerMs;

        UDP.get();
        // The byte cast wraps tempos above 127, so 150 is sent as -106.
        UDP.send(pattern,pattmask,(byte) BPM);

        int xw= canvas.getWidth();
        int yw=canvas.getHeight();
         width = xw;
        height = yw;

        paint.setColor(Color.BLACK);
        // The opaque black rectangle drawn next covers this translucent fill and clears the whole
        // view.
        canvas.drawARGB(50, 20, 0, 0);
        canvas.drawRect(0, 0, xw, yw, paint);

        paint.setColor(Color.GRAY);

        DrawPattern(canvas,x,y);
        DrawSlagVal(canvas);
        drawBPM(canvas);

        if (pictureNr > 0){
            DrawPicture(canvas);
        }


        // pattHojd*2 equals pattStartx, so the playhead is drawn only while it lies within the
        // grid.
        if (pattHojd*2 + timeplace  < pattStartx + pattWidth) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(pattHojd * 2 + timeplace,pattHojd * 10,pattHojd * 2 + timeplace+2, pattHojd * 10 + 20, paint);
        }

        // Requesting another frame keeps onDraw running continuously, which also drives the
        // sequencer clock.
        invalidate();
    }

    /**
     * Shows the chosen row's bitmap unscaled over a dark panel covering everything right of the
     * label column; nothing is drawn while udp has no bitmap for that row.
     */
    public void DrawPicture(Canvas canvas){

        paint.setTextSize(textH);

        if (UDP.bild[pictureNr-1] != null){
            paint.setARGB(900,10,10,10);
            canvas.drawRect(pattStartx, 0,width,height, paint);
            paint.setARGB(1000, 0, 0, 0);
            canvas.drawBitmap(UDP.bild[pictureNr-1],  pattStartx-2, 0, null);
        }


    }

    /**
     * Draws each row's band, step cells, hit glyphs, labels, beat markers and thumbnail, first
     * calling initPattern so layout and step counts follow the current canvas size.
     */
    public void DrawPattern(Canvas canvas, float xx, float yy) {

        initPattern();

        float Dtexty;
        paint.setTextSize(textH);

        paint.setColor(Color.GRAY);
        for (int rad = 0; rad < pattAnt; rad++) {

            int ant = pattern[rad][0];
            paint.setColor(Color.DKGRAY);
            // Each band is pattHojd tall minus the Drad gap separating rows.
            canvas.drawRect(0, (pattHojd*rad), width, pattHojd*rad + pattHojd - Drad, paint);

            paint.setColor(Color.GRAY);

            // While a picture is enlarged, other rows are dimmed and the chosen row's band ends
            // 500 px short.
            float w = width;
            if(pictureNr > 0){
                if (pictureNr != rad+1){
                    paint.setColor(Color.DKGRAY);
                }
                else{
                    w -= 500;
                }
            }

            canvas.drawRect(0, pattHojd*rad, w , pattHojd*rad + pattHojd- Drad , paint);

            paint.setColor(Color.rgb(180,180,180));

            canvas.drawRect(pattStartx,(pattHojd*rad), pattStartx+pattWidth, pattHojd*rad + pattHojd  - Drad , paint);

            paint.setColor(Color.rgb(0,50,0));

            // Baseline that roughly centres text within the visible band height.
            Dtexty = (pattHojd - Drad) / 2f + textH/3;
            for (int p = 0; p < ant; p++) {

                // Blocked steps (-1) are drawn grey to show they are unavailable.
                if (pattern[rad][p+1] > -1) {
                    paint.setColor(Color.rgb(10,10,0));
                }
                else paint.setColor(Color.DKGRAY);

                        int lb = 1;
                        canvas.drawRect(pattStartx + (brs[rad] * p) + lb, pattHojd * rad + lb,
                                pattStartx + (brs[rad] * p) + brs[rad] - lb,
                                pattHojd * rad + pattHojd-Drad - lb, paint);


                int rnr = rad + 1;
                paint.setColor(Color.BLACK);

                canvas.drawText("" + ant, pattHojd + 10, (pattHojd * rad) + Dtexty, paint);
                paint.setColor(Color.YELLOW);
                canvas.drawText("" + rnr, 10, (pattHojd * rad) + Dtexty, paint);
                if (pattern[rad][p+1] > 0) {
                    DrawSlag(canvas, pattStartx + (brs[rad] * p)+6, pattHojd*rad + 8, pattern[rad][p + 1],pattmask[rad][p + 1], pattHojd);
                }
            }

            paint.setColor(Color.DKGRAY);

            // A touch right of the grid, where this label sits, clears the row in musin.
            canvas.drawText("clear", pattStartx+pattWidth +20, (pattHojd*rad) + Dtexty, paint);

            paint.setColor(Color.RED);

            // Markers at every stride steps including both edges: 16 steps with stride 4 gives
            // markers at 0, 4, 8, 12 and 16.
            if (red[ant-16] > 0) {
                int stp = red[ant-16];

                for (int pl = 0; pl <= pattern[rad][0]; pl+= stp) {
                    canvas.drawRect((pattStartx + brs[rad] * pl) - 2, (pattHojd * rad),
                            (pattStartx + brs[rad] * pl) + 4 - 2,
                            (pattHojd * rad + pattHojd - Drad), paint);
                }

            }


            // The thumbnail is scaled into the left column, from the row top to 10 px above its
            // bottom.
            int y = (int)pattHojd*rad;
            int x1 = (int)pattStartx ;
            int y1 = (int)(pattHojd*rad + pattHojd - 10);
            Rect rectangle = new Rect( 0, y, x1,y1 );

            if (UDP.bild[rad] != null){
                canvas.drawBitmap(UDP.bild[rad], null, rectangle, null);
            }

        }
        paint.setColor(Color.rgb(10,100,0));
        int h = textH - textH / 4;
        canvas.drawText("www.drumpattern.example" ,10,pattHojd*10 + h , paint);

    }


    /**
     * Grey marks muted hits, yellow unmuted ones. Values below 4 draw one bar 7 px wide per level
     * (value 3 is 21 px); larger values draw value-2 thin bars 5 px apart, matching the number of
     * hits played.
     */
    public void DrawSlag(Canvas canvas, float xx, float yy, int typ,int msk, float hh) {

        if (msk == 0) {paint.setColor(Color.rgb(255, 255, 0)); }
        if (msk == 1) {paint.setColor(Color.rgb(100, 100, 100));}
        if (typ < 4) {
            canvas.drawRect(xx,yy,xx + 7*typ,yy+hh - 20 - 4 , paint);
        }
        else
        {
            int ant = typ - 2;

            for (int nr = 0; nr < ant;nr++) {
                canvas.drawRect(xx + (nr*5),yy,xx + (nr*5) + 2,yy+hh - 20 - 4 , paint);
            }

        }

    }


    /**
     * Draws the tempo box as a one-pixel white outline around black; musin treats its left half as
     * down and right half as up.
     */
    public void drawBPM(Canvas canvas){
        paint.setColor(Color.WHITE);
        canvas.drawRect(bpmx, bpmy, bpmx+bpmw, bpmy+ pattHojd, paint);
        paint.setColor(Color.BLACK);

        canvas.drawRect(bpmx+1, bpmy+1, bpmx+bpmw-1, bpmy+ pattHojd-1, paint);


        paint.setTextSize(textH);
        paint.setColor(Color.WHITE);

        canvas.drawText("    <  " + BPM + " BPM  >" , bpmx,bpmy+10+ (pattHojd/2), paint);

    }


    /**
     * Draws ten palette buttons for hit types 1 to 10, the selected one outlined in cyan, each
     * with an unmuted sample glyph.
     */
    public void DrawSlagVal(Canvas canvas){

        for(byte nr =0; nr < 10; nr ++){

            paint.setColor(Color.rgb(100, 100, 100));

            if (nr == selected){
                paint.setColor(Color.rgb(0, 255, 255));
            }

            canvas.drawRect(valX+(valD*nr),valy,valX+(valD*nr)+valD, valy+ pattHojd , paint);

            paint.setColor(Color.BLACK);

            canvas.drawRect(valX+(valD*nr)+2, valy+2, valX+(valD*nr)+valD-2, valy+ pattHojd -2, paint);

            DrawSlag(canvas,valX+(nr*valD)+7,valy+12,nr+1,0,pattHojd);

        }
    }

    float valX;
    float valy;
    float valH;
    float valD;
    /**
     * Gap between row bands, one eighth of a row height.
     */
    float Drad;

    float bpmx;
    float bpmy;
    float bpmw;

    /**
     * Every frame all -1 steps first return to 0, then each roll blocks the steps that follow it:
     * ant maps value 7 to 3, so a 7 at step 5 blocks steps 6 to 8. Anything already in those steps
     * is overwritten and so cleared on the next pass.
     */
    public void Blocking(){
        int[] ant = new int[11];
        ant[1] = 0;
        ant[2] = 0;
        ant[3] = 0;
        ant[4] = 1;
        ant[5] = 2;
        ant[6] = 2;
        ant[7] = 3;
        ant[8] = 3;
        ant[9] = 4;
        ant[10] = 4;


        for (int rad =0; rad < 10; rad++) {
            for (int p = 1; p < 33; p++) {
               if (pattern[rad][p] < 0) pattern[rad][p] = 0;
            }
        }
        for (int rad =0; rad < 10; rad++) {
            for (int p = 1; p < 33; p++) {
                int tal = pattern[rad][p] ;
                if (tal > 3){
                    for (int pl = 0;pl < ant[tal]; pl++){
                        pattern[rad][p+pl+1] = -1;
                    }
                }
            }
        }


        // If the selected type is a roll, empty steps just before every hit are blocked so a new
        // roll's tail cannot reach it; with value 7 selected, a hit at step 10 blocks steps 7 to
        // 9.
        int BlAnt = ant[selected + 1];
        if (BlAnt > 0) {

            for (int rad = 0; rad < 10; rad++) {
                for (int p = 32; p > 1; p--) {
                    int tal = pattern[rad][p];
                    if (tal > 0) {
                        for (int gr = 0; gr < ant[selected + 1]; gr++) {
                            int pl = p - 1 - gr;
                            // Stops at index 1 so the step count at index 0 is never changed.
                            if (pl > 0) {
                                if (pattern[rad][pl] < 1) pattern[rad][pl] = -1;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * move is false for a new touch and true for later points of the same gesture. One call may
     * toggle or clear steps, open or close a row picture, pick a palette type and change the
     * tempo.
     */
    public void musin(float mx, float my,boolean move){

        if (!move){
            OldValPos = 999;
            OldValRad = 999;
        }
        if (!move) block = false;

        int h = ((int)pattHojd * pattAnt);
        float vr, pl;

        if (my < h) {

            // Row under the touch; my below h keeps it within 0 to 9.
            vr = my / pattHojd;
            valRad = (int) vr;

           // Touching the left column enlarges that row's picture.
           if (mx < pattStartx) {
                     pictureNr = valRad +1;
           }
            if (mx > pattStartx) {
                if (pictureNr != 0 ){
                    pictureNr = 0;
                    block = true;
                }
                else if (! block) {
                    if (mx > pattStartx) {
                        // With brs 50, a touch 130 px into the grid is step 2, stored at index 3.
                        pl = (mx - pattStartx) / brs[valRad];
                        valPos = (int) pl;

                        if (valPos < pattern[valRad][0]) {
                            if (valPos != OldValPos || valRad != OldValRad) {
                                OldValPos = valPos;
                                OldValRad = valRad;
                                // Empty steps take the selected type; any other value, -1
                                // included, becomes 0.
                                if (pattern[valRad][valPos + 1] == 0) {
                                    pattern[valRad][valPos + 1] = (byte) (selected + 1);
                                } else {
                                    pattern[valRad][valPos + 1] = 0;
                                }
                            }
                        } else {
                            // A touch past the row's last step, over the clear label, empties all
                            // 32 slots.
                            for (int pp = 1; pp < 33; pp++) {
                                pattern[valRad][pp] = 0; // Reset row
                            }

                        }
                    }
                }
            }
        }

        if (mx > valX && mx < valX + valD*10) {
            if (my > valy && my < valy + valH ) {
                // Truncation picks the button; the bounds keep the index within 0 to 9.
                float s = (mx - valX) / valD;
                selected = (byte) s;
            }
        }


        x = mx;
        y = my;

        if (mx > bpmx && my > bpmy) {
            if (mx < bpmx + bpmw && my < bpmy + pattHojd) {
                // Move events reach here too, so holding a finger on the box keeps changing BPM by
                // one per call.
                if (mx < bpmx + bpmw/2) {
                    BPM--;

                }
                else BPM++;
                if (BPM > 150) BPM = 150;
                if (BPM < 40) BPM = 40;
            }
        }
    }

    /**
     * Fixes step counts, alternating 16 and 24, and marker strides, then derives layout from the
     * canvas size: at 1920 by 1200, rows are 100 px, the grid starts at x 200 and is 1520 wide,
     * and 16-step cells are 95 px.
     */
    public void initPattern(){
        pattern[0][0] = 16;
        pattern[1][0] = 24;
        pattern[2][0] = 16;
        pattern[3][0] = 24;
        pattern[4][0] = 16;
        pattern[5][0] = 24;
        pattern[6][0] = 16;
        pattern[7][0] = 24;
        pattern[8][0] = 16;
        pattern[9][0] = 24;

        red[0] = 4;
        red[1] = 0;
        red[2] = 9;
        red[3] = 0;
        red[4] = 5;
        red[5] = 7;
        red[6] = 11;
        red[7] = 0;
        red[8] = 6;
        red[9] = 5;
        red[10] = 13;
        red[11] = 9;
        red[12] = 7;
        red[13] = 0;
        red[14] = 15;
        red[15] = 0;
        red[16] = 7;


        // Twelve row heights: ten pattern rows plus space for the palette, tempo box and footer
        // text.
        pattHojd = height / 12;
        pattStartx = pattHojd * 2;
        // Leaves a right margin as wide as the left column for the clear label.
        pattWidth = width - (pattStartx * 2);
        textH = (int) pattHojd  / 2;

        for (int i = 0; i < 10; i++) {
            brs[i] = pattWidth / pattern[i][0];
        }

        valX = pattStartx;
        valy = (pattHojd * 10) +  (pattHojd / 2);
        valH = pattHojd;
        // Ten palette buttons share three quarters of the grid width.
        valD = (pattWidth / 4f * 3f) / 10f;
        Drad = pattHojd / 8;

        // The tempo box starts one button width after the palette ends.
        bpmx = valX+valD*11;
        bpmy = valy;
        bpmw = valH*4;

    }

    int valRad,valPos;
    float procRad, procPos;

    /**
     * procPos and procRad range from -100 to 100; the magnitude sets how much stays audible and
     * the sign which end is muted.
     */
    public void AccPattern(){

        for (int rad = 0; rad < 10;rad++){
            for (int pos=1;pos < 33;pos++) {
                pattmask[rad][pos] = 0;
            }
        }

        if (procPos <= 0) {
            for (int rad = 0; rad < 10; rad++) {
                // Negative mutes the last steps: 16 steps at -25 gives posant 12, muting steps 5
                // to 16.
                int posant = (int) (pattern[rad][0] - (pattern[rad][0] * StrictMath.abs(procPos) / 100));
                for (int pos = 0; pos < posant; pos++) {
                    pattmask[rad][pattern[rad][0] - pos] = 1;
                }
            }
        }
        if (procPos >= 0) {
            for (int rad = 0; rad < 10; rad++) {
                // Positive mutes the first steps: 16 steps at 25 mutes 1 to 12, leaving 13 to 16.
                // At 0 both branches run and every step is muted.
                int posant = (int) (pattern[rad][0] - (pattern[rad][0] * StrictMath.abs(procPos) / 100))+1;
                for (int pos = 1; pos < posant; pos++) {
                    pattmask[rad][pos] = 1;
                }
            }
        }

        // Rows follow the same rule: 50 mutes the first five rows, -50 the last five.
        int radant =  (int) (10 - (10 * StrictMath.abs(procRad) / 100));

        if (procRad <= 0) {
            for (int rad = 0; rad < radant ;rad++ ) {
                for (int pos = 1; pos < 33; pos++) {
                    pattmask[9-rad][pos] = 1 ;
                }
            }
        }
        if (procRad >= 0) {
            for (int rad = 0; rad < radant ;rad++ ) {
                for (int pos = 1; pos < 33; pos++) {
                    pattmask[rad][pos] = 1 ;
                }
            }
        }


    }

    /**
     * Values up to 2 in size leave 100, muting nothing; beyond that the result falls linearly to 0
     * at size 9, so 5.5 gives 50, with the sign of the input. Size 9 or more mutes all rows and
     * steps.
     */
    public void acc(float x, float y, float z){  // x = rad , y = pos

        float xx  = x * 10;
        float yy = y * 10;
        procRad = 100;
        procPos = 100;

        if (StrictMath.abs(xx) > 20){
            procRad = (StrictMath.abs(xx) - 20) / 70;
            if (procRad > 1) procRad = 1;
            procRad = 100 - (procRad * 100);
            if (xx< 0) procRad*= -1;
        }

        if (StrictMath.abs(yy) > 20){
            procPos = (StrictMath.abs(yy) - 20) / 70;
            if (procPos > 1) procPos = 1;
            procPos = 100 - (procPos * 100);
            if (yy < 0) procPos*= -1;
        }

        AccPattern();



    }


} // end of draw view class
