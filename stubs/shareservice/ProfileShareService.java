/*
 * Stand-in for the profile share service that LightActivity's MASTER mode uploads to and SLAVE
 * mode downloads from: keeps each PUT body under its path (201) and answers a GET of that path
 * with it (200), or 404 when nothing was put there. Run: java shareservice.ProfileShareService 5984
 */
package shareservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileShareService {
	private ProfileShareService() {
	}

	/** Starts the service on port; stop it with the returned server's stop(0). */
	public static HttpServer start(int port) throws IOException {
		final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getRawPath();
				byte[] body = new byte[0];
				int status;
				if ("PUT".equals(exchange.getRequestMethod())) {
					bodies.put(path, readAll(exchange.getRequestBody()));
					status = 201;
				} else if ("GET".equals(exchange.getRequestMethod())) {
					status = bodies.containsKey(path) ? 200 : 404;
					if (status == 200) {
						body = bodies.get(path);
					}
				} else {
					status = 405;
				}
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("Profile share service stand-in listening on port " + args[0]);
	}
}
