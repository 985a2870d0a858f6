/*
 * Draws a black cross of two diagonal lines across the top-left 20 by 20 pixels of the view, using
 * the paint coloured in the constructor.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class cmp extends View {

    Paint paint = new Paint();

    public cmp(Context context) {
        super(context);

        paint.setColor(Color.BLACK);

    }

    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawLine(0,0,20,20, paint);
        canvas.drawLine(20,0,0,20, paint);

    }
}
