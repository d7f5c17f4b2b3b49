package stubserver;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

// SKELETON
public class GraphHandler implements HttpHandler
{
	public void handle(HttpExchange exchange) throws IOException
	{
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}
}
