/*
 * Static state shared by the menu, play and score screens for the life of the process.
 * InitGameGlobal zeroes the per-run score, distance and jump and cannon counters when a game
 * starts. InitSystemGlobal copies the user settings from shared preferences and builds the
 * Facebook objects once. During play, PlayerObject and PlayGlView read and write the game fields
 * on every frame.
 */
package jp.co.evbelio.ginger.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * State shared by the screens while the app runs.
 */
public class Global
{
	// システム
	public static boolean JakomoLoginFlag = false;
	public static boolean SettingLocalMarkerFlag;
	public static boolean SettingGlobalMarkerFlag;
	public static boolean SettingFriendsMarkerFlag;
	public static boolean SettingSoundFlag;
	public static boolean SettingLeaderboardAutoFlag;
	public static boolean AndroidLicenseFlag = false;
	public static Facebook Facebook;
	public static AsyncFacebookRunner AsyncRunner;
	public static MediaPlayer MediaPlayer;

	// ゲーム
	public static int Score;
	public static int PlayerMinPosX;
	public static int FreeScoreLimit = 20000;
	public static int CameraPosX;
	public static int CameraPosY;
	public static int CookieNum;
	public static boolean HighJumpFlag;
	public static int HighJumpFrameCount;
	public static int CannonFrameCount;
	public static boolean CannonLaunchFlag;
	public static int CannonRotate;
	/**
	 * Twelve sound slots: PlayGlView fills slot 11 on resume and plays each non-null slot at the
	 * end of every frame.
	 */
	public static SeData[] SeDatas = new SeData[12];
	public static SoundPool SoundPool;

	// ゲーム開始時の初期化
	public static void InitGameGlobal()
	{
		// The camera position is not reset here, because PlayGlView sets it from the player on
		// every frame.
		Score = 0;
		PlayerMinPosX = 0;
		CookieNum = 0;
		HighJumpFlag = false;
		HighJumpFrameCount = 0;
		CannonFrameCount = 0;
		CannonLaunchFlag = false;
		CannonRotate = 0;
	}

	// 設定の読み込み
	public static void InitSystemGlobal(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("jp.co.evbelio.ginger.android.preferences", Context.MODE_PRIVATE);
		// These defaults apply to keys that were never saved: friends markers are off and every
		// other setting is on.
		SettingLocalMarkerFlag = pref.getBoolean("set_local", true);
		SettingGlobalMarkerFlag = pref.getBoolean("set_global", true);
		SettingFriendsMarkerFlag = pref.getBoolean("set_friends", false);
		SettingSoundFlag = pref.getBoolean("set_sound", true);
		SettingLeaderboardAutoFlag = pref.getBoolean("set_leaderboard", true);

		// Only the first call builds the Facebook client and its runner, so later calls keep the
		// existing session.
		if (Facebook == null)
		{
			Facebook = new Facebook(Define.FACEBOOK_APP_ID);
			AsyncRunner = new AsyncFacebookRunner(Facebook);
		}
	}
}
