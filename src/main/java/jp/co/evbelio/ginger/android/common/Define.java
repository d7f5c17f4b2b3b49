package jp.co.evbelio.ginger.android.common;

/**
 * Fixed values of the game.
 */
public class Define
{
	// Scores past which the background layers swap; each swap moves the layers on by one texture.
	public static final int[] OBJECT_BACKGROUND_CHANGE_POSX = {1000, 3000, 6000, 10000};

	// Facebook application id
	public static final String FACEBOOK_APP_ID = "ginger-free";
}
