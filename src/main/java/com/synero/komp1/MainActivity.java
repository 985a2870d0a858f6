package com.synero.komp1;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Starts the sequencer full screen and hands it touches and the accelerometer.
 */
public class MainActivity extends Activity implements SensorEventListener {

    DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // udp answers a ping with the device name.
        drawView = new DrawView(this, Build.MODEL);
        setContentView(drawView);

        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered, so drawView never gets tilt, but
        // touch still works.
        if (acc != null) sm.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A lifted finger is not passed on, or it would toggle the step back.
        if (event.getAction() == MotionEvent.ACTION_DOWN) drawView.musin(event.getX(), event.getY(), false);
        // A drag passes true. Several moves inside one step must toggle it only once.
        if (event.getAction() == MotionEvent.ACTION_MOVE) drawView.musin(event.getX(), event.getY(), true);
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        drawView.acc(x, y, z);
        // The byte cast truncates toward zero, so 9.8 is sent as 9 and -5.5 as -5.
        drawView.UDP.acc((byte) x, (byte) y, (byte) z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
