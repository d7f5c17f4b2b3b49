/*
 * Names status 200, which revokeToken compares the response code against.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

/**
 * HTTPステータスコード
 */
public interface HttpResponseCode {

	int OK = 200;
}
