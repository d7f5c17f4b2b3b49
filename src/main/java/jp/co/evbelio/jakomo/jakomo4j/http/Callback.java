package jp.co.evbelio.jakomo.jakomo4j.http;

/**
 * アプリケーションに返すコールバックURLを定義しています。
 */
public interface Callback {

	/**
	 * OAuth認証時のコールバックURL
	 */
	static final String OAUTH_CALLBACK   = "jakomo://oauth/callback";

	/**
	 * OAuth登録時のコールバックURL
	 */
	static final String OAUTH_REGISTERED = "jakomo://oauth/authorize";

	/**
	 * OAuth認証キャンセル時のコールバックURL
	 * ※URL指定の場合はflagにAPP_RETURNを設定してください。
	 */
	static final String OAUTH_CANCEL	 = "jakomo://oauth/cancel";

	/**
	 * ログインユーザがJakomoを退会した時のコールバックURL
	 * ※URL指定の場合はflagにAPP_RETURNを設定してください。
	 */
	static final String MEMBER_QUIT	     = "jakomo://member/quit";

	/**
	 * flagにURLを設定した時のコールバックURL
	 */
	static final String APP_RETURN	     = "jakomo://app/return";

	/**
	 * リンク切れをクリックしたときに遷移するURL
	 * ※URL指定の場合はflagにAPP_RETURNを設定してください。
	 */
	static final String LINK_EXTERNAL	 = "jakomo://link/external";
}
