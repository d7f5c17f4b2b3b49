package jp.co.evbelio.jakomo.jakomo4j;

// SKELETON
public class JakomoException extends Exception
{
	public JakomoException(String message) { super(message); }
	public JakomoException(int statusCode, String message) { super(message); }
}
