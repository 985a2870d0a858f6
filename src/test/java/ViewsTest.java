/*
 * Draws one frame each of the views cmp and DrawView2 into a 400 by 400 bitmap and checks the
 * colour of chosen pixels, using Robolectric's native graphics so that real pixels are rendered.
 */
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import com.synero.komp1.DrawView2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 11 and 12: one frame of cmp and of DrawView2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    static Bitmap rita(View vy) {
        Bitmap bild = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Without a layout the view has zero size and draws nothing, so it is given the whole
        // bitmap first.
        vy.layout(0, 0, 400, 400);
        vy.draw(new Canvas(bild));
        return bild;
    }

    @Test
    public void cmpDrawsABlackCross() {
        Bitmap bild = rita(new cmp(RuntimeEnvironment.getApplication()));
        // The points (5,5) and (15,15) lie on one diagonal and (14,5) and (5,14) on the other,
        // while (10,3), between the arms, stays transparent.
        assertEquals(Color.BLACK, bild.getPixel(5, 5));
        assertEquals(Color.BLACK, bild.getPixel(14, 5));
        assertEquals(Color.BLACK, bild.getPixel(5, 14));
        assertEquals(Color.BLACK, bild.getPixel(15, 15));
        assertEquals(Color.TRANSPARENT, bild.getPixel(10, 3));
        assertEquals(Color.TRANSPARENT, bild.getPixel(30, 30));
    }

    @Test
    public void drawView2DrawsAGreenSquareOnBlack() {
        Bitmap bild = rita(new DrawView2(RuntimeEnvironment.getApplication()));
        assertEquals(Color.BLACK, bild.getPixel(50, 50));
        assertEquals(Color.GREEN, bild.getPixel(100, 100));
        // The green square covers at least 100 to 299 on both axes and stops before 300.
        assertEquals(Color.GREEN, bild.getPixel(299, 299));
        assertEquals(Color.BLACK, bild.getPixel(300, 300));
        assertEquals(Color.BLACK, bild.getPixel(350, 200));
    }
}
