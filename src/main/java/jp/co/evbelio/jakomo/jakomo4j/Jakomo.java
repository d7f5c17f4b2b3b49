/*
 * Client for the Jakomo web service. A factory method stores the base URL and flags in the
 * Configuration singleton and creates the OAuthAuthorization that signs requests. Each API method
 * then builds a URL from that base, signs its parameters and sends them through HttpClient. Login
 * needs its calls in order: getOAuthRequestToken keeps the request token, and getOAuthAccessToken
 * signs with that token's secret and stores the access token for later calls. Member responses
 * become Member objects, and a few methods turn a JakomoException into null or false instead of
 * throwing it.
 */
package jp.co.evbelio.jakomo.jakomo4j;

import java.io.Serializable;

import jp.co.evbelio.jakomo.jakomo4j.api.JakomoMethods;
import jp.co.evbelio.jakomo.jakomo4j.http.AccessToken;
import jp.co.evbelio.jakomo.jakomo4j.http.Callback;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpClient;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpParameter;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpResponse;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpResponseCode;
import jp.co.evbelio.jakomo.jakomo4j.http.OAuthAuthorization;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestMethod;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestToken;

/**
 * Jakomoへのアクセス
 */
public class Jakomo implements Serializable, JakomoMethods {

	private static final long serialVersionUID = 7361702231495514170L;

	private OAuthAuthorization mOAuthAuthorization;

	private RequestToken mRequestToken;

	private Jakomo(String baseUrl, String consumerKey, String consumerSecret, boolean require,
			boolean debug) {
		// url() is static and reads the base URL back from this singleton, not from the instance.
		Configuration.getInstance().set(baseUrl, require, debug);
		mOAuthAuthorization = new OAuthAuthorization(consumerKey, consumerSecret);
	}

	/**
	 * アクセストークンを持つインスタンスを作る
	 */
	public static Jakomo getOAuthAuthorizedInstance(String baseUrl, String consumerKey,
			String consumerSecret, AccessToken accessToken, boolean debug) {
		// The access token is set straight after construction, so the first signed call already
		// uses it.
		Jakomo jakomo = new Jakomo(baseUrl, consumerKey, consumerSecret, false, debug);
		jakomo.mOAuthAuthorization.setAccessToken(accessToken);
		return jakomo;
	}

	/**
	 * 認証前のインスタンスを作る
	 */
	public static Jakomo getUnOAuthAuthorizedInstance(String baseUrl, String consumerKey,
			String consumerSecret, boolean require, boolean debug) {
		return new Jakomo(baseUrl, consumerKey, consumerSecret, require, debug);
	}

	public OAuthAuthorization getOAuthAuthorization() {
		return mOAuthAuthorization;
	}

	/**
	 * @return リクエストトークン
	 * @throws JakomoException 取得できない時
	 */
	public RequestToken getOAuthRequestToken() throws JakomoException {
		// Signed with no token and no token secret, so the HMAC key is only the encoded consumer
		// secret followed by '&'.
		mRequestToken = new RequestToken(executeOAuthQuery(RequestMethod.GET, url("/oauth/request_token"),
				new HttpParameter[] { new HttpParameter("oauth_callback", Callback.OAUTH_CALLBACK) },
				null, null));
		return mRequestToken;
	}

	/**
	 * 認証されたリクエストトークンをアクセストークンに換えて、以後の署名に使う
	 * @param token リクエストトークン
	 * @param verifier oauth_verifier
	 * @param deviceId デバイスID
	 * @return アクセストークン
	 * @throws JakomoException 取得できない時
	 */
	public AccessToken getOAuthAccessToken(String token, String verifier, String deviceId)
			throws JakomoException {
		// The verifier and device ID are signed with the token that is passed in. The secret comes
		// from the request token this instance fetched, or is null if getOAuthRequestToken was
		// never called on it.
		AccessToken accessToken = new AccessToken(executeOAuthQuery(RequestMethod.GET,
				url("/oauth/access_token"), new HttpParameter[] {
						new HttpParameter("oauth_verifier", verifier),
						new HttpParameter("device_id", deviceId) },
				token, mRequestToken == null ? null : mRequestToken.getTokenSecret()));
		// From here on the three-argument executeOAuthQuery signs with this token.
		mOAuthAuthorization.setAccessToken(accessToken);
		return accessToken;
	}

	/**
	 * @return ログイン中のメンバー
	 * @throws JakomoException 取得できない時
	 */
	public Member getMe() throws JakomoException {
		// Only the first parsed member is returned.
		return Member.createMembers(executeOAuthQuery(RequestMethod.GET, url("/people/@me"), null)
				.resultAsString())[0];
	}

	/**
	 * @param deviceId デバイスID
	 * @return デバイスのメンバーID、登録されていないか取得できない時は{@code null}
	 */
	public String getMemberId(String deviceId) {
		try {
			// Any JakomoException, from the request or from parsing, gives null, and so does an
			// empty member list.
			Member[] members = Member.createMembers(executeOAuthQuery(RequestMethod.GET, url("/members"),
					new HttpParameter[] { new HttpParameter("device_id", deviceId) }).resultAsString());
			return members.length == 0 ? null : members[0].get("id");
		} catch (JakomoException e) {
			return null;
		}
	}

	/**
	 * @param deviceId デバイスID
	 * @return メンバー登録画面のURL
	 */
	public String getRegisterUrl(String deviceId) {
		// Not signed; only the device ID is percent-encoded, e.g. 'a b' becomes 'a%20b'.
		return url("/member/register") + "?device_id=" + OAuthAuthorization.tryUrlEncode(deviceId);
	}

	/**
	 * @return プロフィール画面の署名したURL
	 */
	public String getProfileUrl() {
		// The URL is signed without a query, matching the base string that sign() builds. The
		// oauth_* parameters, oauth_signature included, then become the query.
		String url = url("/member/profile");
		return url + "?" + HttpParameter.toParameterString(
				mOAuthAuthorization.sign(RequestMethod.GET, url, null));
	}

	public void updateProfile(Member member) throws JakomoException {
		executeOAuthQuery(RequestMethod.PUT, url("/people/@me"), new HttpParameter[] {
				new HttpParameter("displayName", member.get("displayName")) });
	}

	public boolean checkNgWord(String word) throws JakomoException {
		// Boolean.parseBoolean ignores case, so only a body of 'true' in any case gives true.
		return Boolean.parseBoolean(executeOAuthQuery(RequestMethod.GET, url("/ngword"),
				new HttpParameter[] { new HttpParameter("word", word) }).resultAsString());
	}

	/**
	 * @return トークンの無効化に成功すれば{@code true}、失敗した時は{@code false}
	 */
	public boolean revokeToken() {
		try {
			// True only for status 200; a JakomoException gives false.
			return executeOAuthQuery(RequestMethod.POST, url("/oauth/revoke"), null)
					.getResponseCode() == HttpResponseCode.OK;
		} catch (JakomoException e) {
			return false;
		}
	}

	/**
	 * Signs with the stored access token when one is set, else with no token.
	 */
	public HttpResponse executeOAuthQuery(RequestMethod method, String url,
			HttpParameter[] parameters) throws JakomoException {
		return HttpClient.request(method, url, mOAuthAuthorization.sign(method, url, parameters));
	}

	/**
	 * Signs with the given token and secret and ignores any stored access token.
	 */
	public HttpResponse executeOAuthQuery(RequestMethod method, String url,
			HttpParameter[] parameters, String token, String secret) throws JakomoException {
		return HttpClient.request(method, url,
				mOAuthAuthorization.sign(method, url, parameters, token, secret));
	}

	public HttpResponse requestAppServer(RequestMethod method, String path,
			HttpParameter[] parameters) throws JakomoException {
		// Paths go under '/app', so '/score' is sent to the base followed by '/app/score'.
		return executeOAuthQuery(method, url("/app" + path), parameters);
	}

	private static String url(String path) {
		// Plain concatenation: no slash is added or removed between base and path.
		return Configuration.getInstance().getBaseUrl() + path;
	}
}
