package jp.co.evbelio.ginger.android.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the accelerometer's latest left-right tilt of the landscape screen.
 */
public class AccelListener implements SensorEventListener
{
	// 横持ちの左右の傾き(右が下がると正)
	private volatile float tilt;

	public void onSensorChanged(SensorEvent event)
	{
		// 横持ちでは端末のY軸が画面の左を向く
		tilt = event.values[1];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public float getTilt()
	{
		return tilt;
	}
}
