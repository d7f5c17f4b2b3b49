package jp.co.evbelio.jakomo.jakomo4j;

import java.io.Serializable;

import jp.co.evbelio.jakomo.jakomo4j.api.JakomoMethods;
import jp.co.evbelio.jakomo.jakomo4j.http.AccessToken;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpParameter;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpResponse;
import jp.co.evbelio.jakomo.jakomo4j.http.OAuthAuthorization;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestMethod;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestToken;

// SKELETON
public class Jakomo implements Serializable, JakomoMethods
{
	public static Jakomo getOAuthAuthorizedInstance(String baseUrl, String consumerKey, String consumerSecret, AccessToken accessToken, boolean debug) { return new Jakomo(); }
	public static Jakomo getUnOAuthAuthorizedInstance(String baseUrl, String consumerKey, String consumerSecret, boolean require, boolean debug) { return new Jakomo(); }
	public Member getMe() throws JakomoException { throw new JakomoException("skeleton"); }
	public String getMemberId(String deviceId) { return null; }
	public String getRegisterUrl(String deviceId) { return null; }
	public String getProfileUrl() { return null; }
	public OAuthAuthorization getOAuthAuthorization() { return null; }
	public RequestToken getOAuthRequestToken() throws JakomoException { throw new JakomoException("skeleton"); }
	public AccessToken getOAuthAccessToken(String token, String verifier, String deviceId) throws JakomoException { throw new JakomoException("skeleton"); }
	public void updateProfile(Member member) throws JakomoException {}
	public boolean checkNgWord(String word) throws JakomoException { return false; }
	public boolean revokeToken() { return false; }
	public HttpResponse executeOAuthQuery(RequestMethod method, String url, HttpParameter[] parameters) throws JakomoException { return null; }
	public HttpResponse executeOAuthQuery(RequestMethod method, String url, HttpParameter[] parameters, String token, String secret) throws JakomoException { return null; }
	public HttpResponse requestAppServer(RequestMethod method, String path, HttpParameter[] parameters) throws JakomoException { return null; }
}
