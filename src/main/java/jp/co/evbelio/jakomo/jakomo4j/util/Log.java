package jp.co.evbelio.jakomo.jakomo4j.util;

// SKELETON
public class Log
{
	public static void println(String message) {}
}
