package jp.co.evbelio.ginger.android.common;

// SKELETON: filled by the play screen's work
public class SeData
{
	public void setPlayFlag(boolean _flag) {}
	public void setRightVolume(float _volume) {}
	public void setLeftVolume(float _volume) {}
}
