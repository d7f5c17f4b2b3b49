/*
 * Sends HTTP requests through HttpURLConnection, and every get, post and three-argument request
 * overload ends in the five-argument request. Parameters always go into the query string, only
 * POST and PUT also write a body, and the opened connection becomes an HttpResponse or the call
 * ends in a JakomoException.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.util.Log;

/**
 * HTTP通信を行います。
 */
public class HttpClient {

	public static HttpResponse get(String url, HttpParameter[] parameters) throws JakomoException {
		return request(RequestMethod.GET, url, parameters);
	}

	public static HttpResponse post(String url, HttpParameter[] parameters, String contentType, String content) throws JakomoException {
		return request(RequestMethod.POST, url, parameters, contentType, content);
	}

	public static HttpResponse post(String url, HttpParameter[] parameters) throws JakomoException {
		return request(RequestMethod.POST, url, parameters);
	}

	public static HttpResponse request(RequestMethod method, String url, HttpParameter[] parameters) throws JakomoException {
		// リクエストヘッダは必ず下の値を設定
		return request(method, url, parameters, "application/x-www-form-urlencoded", null);
	}

	public static HttpResponse request(RequestMethod method, String url, HttpParameter[] parameters, String contentType, String content) throws JakomoException {
		// The '?' and the parameters are appended for every method, POST and PUT included.
		url += "?" + HttpParameter.toParameterString(parameters);

		Log.println("access url = " + url);

		HttpURLConnection connection = null;
		OutputStream out = null;
		content = (content == null) ? "" : content;

		try {
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setDoInput(true);
			connection.setRequestMethod(method.getName());

			boolean write;
			if (RequestMethod.POST == method || RequestMethod.PUT == method) {
				write = true;
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				// Content-Length counts the same getBytes() bytes written below, so a null content
				// gives a length of 0.
				byte[] body = content.getBytes();
				connection.setRequestProperty( "Content-Length", Integer.toString(body.length));
			} else {
				write = false;
			}

			connection.connect();

			if (write) {
				out = connection.getOutputStream();
				out.write(content.getBytes());
				out.flush();
				out.close();
			}

			// HttpResponse reads the whole body in its constructor, so the disconnect in finally
			// after this return loses nothing.
			return new HttpResponse(connection);

		} catch (IOException e) {
			// ここに来る場合は相手方アプリケーションに異常
		} finally {
			// Each close is guarded on its own, so one that fails, or a stream that was never
			// opened, does not skip the disconnect.
			try { out.close(); } catch(Exception ignore) {}
			try { connection.disconnect(); } catch(Exception ignore) {}
		}
		System.out.println("run");
		throw new JakomoException("Failed to communicate.");
	}
}
