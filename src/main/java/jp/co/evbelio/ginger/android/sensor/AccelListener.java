package jp.co.evbelio.ginger.android.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

// SKELETON
public class AccelListener implements SensorEventListener
{
	public void onSensorChanged(SensorEvent event) {}
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
