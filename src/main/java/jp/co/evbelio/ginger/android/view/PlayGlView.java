package jp.co.evbelio.ginger.android.view;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import jp.co.evbelio.ginger.android.sensor.AccelListener;

// SKELETON
public class PlayGlView extends GLSurfaceView
{
	public PlayGlView(Context context) { super(context); }
	public void setSensorManager(SensorManager _sensorManager) {}
	public void setAcceleListener(AccelListener _listener) {}
	public void setRegistedAccelSensor(boolean _flag) {}
	public void setRegistedOrientationSensor(boolean _flag) {}
	public void setTouchEvent(float _x, float _y, int _code) {}
	public void setBackKeyFlag(boolean _flag) {}
}
