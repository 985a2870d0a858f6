/*
 * Fills the whole view black and draws a green 200-pixel square whose top-left corner is 100
 * pixels in from each edge; the view keeps no other state.
 */
package com.synero.komp1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DrawView2 extends View {

    Paint paint = new Paint();

    public DrawView2(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);

        int xw= canvas.getWidth();
        int yw=canvas.getHeight();

        canvas.drawRect(0, 0, xw, yw, paint);

        paint.setColor(Color.GREEN);
        canvas.drawRect(100, 100, 300, 300, paint);

    }
} // end of draw view class
