package jp.co.evbelio.jakomo.jakomo4j;

// SKELETON
public class Configuration
{
	private static final Configuration INSTANCE = new Configuration();
	public static Configuration getInstance() { return INSTANCE; }
	public String getAuthorizeUrl() { return null; }
	public String getQuitCompleteUrl() { return null; }
	public boolean isRequire() { return false; }
}
