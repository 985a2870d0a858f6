package com.synero.komp1;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts MainActivity as a device would, with an accelerometer, then draws its window as the
 * display does and touches it as a finger would.
 */
final class Appen {

    static MainActivity starta() {
        SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // The shadow SensorManager starts with no sensors. Without this, MainActivity finds none
        // and registers no listener, so luta would reach nothing.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        rita(activity);
        return activity;
    }

    /** One frame: the whole window drawn into a bitmap, then the main looper idled. */
    static Bitmap rita(MainActivity activity) {
        View fonster = activity.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, so the window must already be laid out.
        Bitmap bild = Bitmap.createBitmap(fonster.getWidth(), fonster.getHeight(), Bitmap.Config.ARGB_8888);
        fonster.draw(new Canvas(bild));
        // This runs whatever the draw posted to the main looper before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return bild;
    }

    static void touch(MainActivity activity, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(MainActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // MainActivity ignores ACTION_UP, so a tap acts as its ACTION_DOWN alone.
        touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    /** One accelerometer reading, sent as the device sends it. */
    static void luta(MainActivity activity, float x, float y, float z) {
        SensorManager sm = activity.getSystemService(SensorManager.class);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] {x, y, z}).build());
    }

    /** The middle of step p (from 0) in row rad (from 0). */
    static float stegX(DrawView dv, int rad, int p) {
        // Step width differs per row. For example, pattStartx 100 and brs 40 put step 2 at 100 +
        // 40 * 2.5 = 200.
        return dv.pattStartx + dv.brs[rad] * (p + 0.5f);
    }

    static float radY(DrawView dv, int rad) {
        return dv.pattHojd * (rad + 0.5f);
    }
}
