package jp.co.evbelio.jakomo.jakomo4j.http;

// SKELETON
public class HttpParameter
{
	public static String toParameterString(HttpParameter[] parameters) { return ""; }
}
