package jp.co.evbelio.ginger.android.common;

import android.media.SoundPool;

/**
 * One sound effect: the objects flag it, and the play view plays it once at the end of the frame.
 */
public class SeData
{
	private int soundId;			// SoundPoolのID
	private boolean playFlag;		// 再生するか
	private float leftVolume = 1.0f;
	private float rightVolume = 1.0f;

	public SeData(int _soundId)
	{
		soundId = _soundId;
	}

	// 再生フラグが立っていたら一度だけ鳴らす(サウンド設定がオフなら鳴らさない)
	public void Play(SoundPool _soundPool)
	{
		if (playFlag)
		{
			playFlag = false;
			if (Global.SettingSoundFlag)
			{
				_soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1.0f);
			}
		}
	}

	public void setPlayFlag(boolean _flag)
	{
		playFlag = _flag;
	}

	public void setRightVolume(float _volume)
	{
		rightVolume = _volume;
	}

	public void setLeftVolume(float _volume)
	{
		leftVolume = _volume;
	}
}
