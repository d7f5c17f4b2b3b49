package stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the Facebook Graph server, under /graph: oauth/access_token issues a token for its one
 * user, me?access_token= answers that user's id and name, anything else a Graph error object.
 */
public class GraphHandler implements HttpHandler
{
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		int status = 200;
		String body;
		if (path.equals("/graph/oauth/access_token"))
		{
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			body = "{\"access_token\":\"" + token + "\"}";
		}
		else if (path.equals("/graph/me") && tokens.contains(query.replace("access_token=", "")))
		{
			body = "{\"id\":\"1000\",\"name\":\"Stub User\"}";
		}
		else
		{
			status = 400;
			body = "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid request\"}}";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
