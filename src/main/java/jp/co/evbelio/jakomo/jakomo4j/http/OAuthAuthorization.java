package jp.co.evbelio.jakomo.jakomo4j.http;

import java.io.Serializable;

// SKELETON
public class OAuthAuthorization implements Serializable
{
	public void setAccessToken(AccessToken accessToken) {}
	public static String tryUrlEncode(String value) { return value; }
}
