package jp.co.evbelio.jakomo.jakomo4j.http;

// SKELETON
public enum RequestMethod
{
	GET, POST, PUT, DELETE;
	public String getName() { return name(); }
}
