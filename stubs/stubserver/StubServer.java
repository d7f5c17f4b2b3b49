package stubserver;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in: the local server for the Jakomo service (under /jakomo) and the Facebook Graph
 * requests (under /graph), on this machine. start() may be called again (even from another
 * class loader): the port is then taken and the running server stays.
 */
public class StubServer
{
	public static final int PORT = 18080;

	public static void start() throws IOException
	{
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			server.createContext("/jakomo", new JakomoHandler());
			server.createContext("/graph", new GraphHandler());
			server.start();
		} catch (BindException alreadyRunning) {
		}
	}

	public static void main(String[] args) throws IOException
	{
		start();
	}
}
