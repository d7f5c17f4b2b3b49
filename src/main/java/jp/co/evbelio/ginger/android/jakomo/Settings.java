package jp.co.evbelio.ginger.android.jakomo;

// SKELETON: filled by the Jakomo work
public class Settings
{
	public static final String[][] ENVIRONMENT = {
		{"local", "http://localhost:18080", "", "consumer-key", "consumer-secret"},
	};
}
