package jp.co.evbelio.jakomo.jakomo4j.http;

// SKELETON
public interface HttpResponseCode
{
}
