/*
 * Signs requests the OAuth 1.0 HMAC-SHA1 way. sign builds the oauth_* parameters, sorts a copy of
 * all parameters for the signature base string, and computes the HMAC with a key made from the
 * consumer secret and the token secret. It returns the parameters plus oauth_signature. Once an
 * access token is set, the three-argument sign takes its token from it, and tryUrlEncode supplies
 * the percent-encoding throughout.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.evbelio.jakomo.jakomo4j.util.OperateArray;

/**
 * OAuth 1.0の署名(HMAC-SHA1)を行う
 */
public class OAuthAuthorization implements Serializable {

	private static final long serialVersionUID = -3019246628736129544L;

	private String mConsumerKey;

	private String mConsumerSecret;

	private AccessToken mAccessToken;

	/**
	 * @param consumerKey コンシューマキー
	 * @param consumerSecret コンシューマシークレット
	 */
	public OAuthAuthorization(String consumerKey, String consumerSecret) {
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
	}

	public void setAccessToken(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * アクセストークンがあればそれで署名する
	 * @see #sign(RequestMethod, String, HttpParameter[], String, String)
	 */
	public HttpParameter[] sign(RequestMethod method, String url, HttpParameter[] parameters) {
		// With no access token, the request is signed as in the request-token step: no
		// oauth_token, and an empty token-secret part in the key.
		if (mAccessToken == null) {
			return sign(method, url, parameters, null, null);
		}
		return sign(method, url, parameters, mAccessToken.getToken(), mAccessToken.getTokenSecret());
	}

	/**
	 * oauth_*パラメータと署名をパラメータの後ろに加える
	 * @param method リクエストメソッド
	 * @param url クエリを含まないURL
	 * @param parameters パラメータ
	 * @param token トークン、無い時は{@code null}
	 * @param secret トークンシークレット、無い時は{@code null}
	 * @return 署名したパラメータ
	 */
	public HttpParameter[] sign(RequestMethod method, String url, HttpParameter[] parameters,
			String token, String secret) {
		// The timestamp is in seconds, e.g. 1234567890123 ms becomes 1234567890. A random UUID
		// gives each request a new nonce.
		HttpParameter[] oauth = {
				new HttpParameter("oauth_consumer_key", mConsumerKey),
				new HttpParameter("oauth_nonce", UUID.randomUUID().toString()),
				new HttpParameter("oauth_signature_method", "HMAC-SHA1"),
				new HttpParameter("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)),
				new HttpParameter("oauth_version", "1.0") };
		if (token != null) {
			oauth = OperateArray.marge(oauth, new HttpParameter[] { new HttpParameter("oauth_token", token) });
		}
		HttpParameter[] ret = OperateArray.marge(parameters, oauth);
		// Only the copy is sorted. The returned array keeps the order built above, while the base
		// string needs parameters ordered by encoded name, then value.
		HttpParameter[] sorted = ret.clone();
		Arrays.sort(sorted);
		// The already-encoded parameter string is encoded again, so a space stored as '%20'
		// appears as '%2520' in the base string.
		String base = method.getName() + "&" + tryUrlEncode(url) + "&"
				+ tryUrlEncode(HttpParameter.toParameterString(sorted));
		// With no secret the key still ends in '&', e.g. consumer secret 'cs' gives 'cs&'.
		String key = tryUrlEncode(mConsumerSecret) + "&" + (secret == null ? "" : tryUrlEncode(secret));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
			return OperateArray.marge(ret, new HttpParameter[] { new HttpParameter("oauth_signature", signature) });
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * RFC 3986のパーセントエンコードを行う
	 * @param value 文字列
	 * @return エンコードした文字列、UTF-8が使えない時はそのまま
	 */
	public static String tryUrlEncode(String value) {
		try {
			// URLEncoder does form encoding; the replacements give RFC 3986 form. For example, 'a
			// b*~' first becomes 'a+b*%7E' and then 'a%20b%2A~'. A literal '+' is already '%2B',
			// so the first replace only touches spaces.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
