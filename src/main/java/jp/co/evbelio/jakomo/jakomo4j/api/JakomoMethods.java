package jp.co.evbelio.jakomo.jakomo4j.api;

import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.Member;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpParameter;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpResponse;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestMethod;

/**
 * アプリサーバとの通信及びメンバーに関するメソッド
 */
public interface JakomoMethods {

	/**
	 * メンバー情報の編集
	 * @param member メンバー
	 * @throws JakomoException
	 */
	void updateProfile(Member member) throws JakomoException;

	/**
	 * 文字列に対してNGワードなら{@code true}
	 * @param word 判定文字列
	 * @return 判定結果
	 * @throws JakomoException 判定が実行できない時
	 */
	boolean checkNgWord(String word) throws JakomoException;

	/**
	 * @return トークンの無効化に成功すれば{@code true}
	 * @throws JakomoException トークンの無効化に失敗するか、AccessTokenが存在しない時
	 */
	boolean revokeToken() throws JakomoException;

	/**
	 * OAuthを利用したリクエスト
	 * @param method リクエストメソッド
	 * @param url リクエストURL
	 * @param parameters クエリ文字列
	 * @return レスポンス
	 * @throws JakomoException リクエストに失敗した時
	 */
	HttpResponse executeOAuthQuery(RequestMethod method, String url, HttpParameter[] parameters) throws JakomoException;

	/**
	 * OAuthを利用したリクエスト
	 * @param method リクエストメソッド
	 * @param url リクエストURL
	 * @param parameters クエリ文字列
	 * @param token アクセストークン
	 * @param secret トークンシークレット
	 * @return レスポンス
	 * @throws JakomoException リクエストに失敗した時
	 */
	HttpResponse executeOAuthQuery(RequestMethod method, String url, HttpParameter[] parameters, String token, String secret) throws JakomoException;

	/**
	 * JakomoAppServerへのリクエスト
	 * @param method リクエストメソッド
	 * @param path 処理Path
	 * @param parameters パラメーター
	 * @return レスポンス
	 * @throws JakomoException リクエストに失敗した時
	 */
	HttpResponse requestAppServer(RequestMethod method, String path, HttpParameter[] parameters) throws JakomoException;
}
