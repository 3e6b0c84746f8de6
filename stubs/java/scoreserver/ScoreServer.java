package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the game's score server, on this machine only. It keeps, while it runs, every
 * score uploaded to it (a request of AppConfig.scoreUrl with &score=N) and answers every request
 * with the table, best first: one entry each of <name>, <value> (the score) and <status> (the
 * day it came). The phone sends no player name, so each upload is named by its order.
 *
 * Start: java stubs/java/scoreserver/ScoreServer.java [port], port 8765 by default.
 */
public final class ScoreServer implements HttpHandler {

	// Rows of the table shown on the phone
	private static final int ROWS = 10;

	private final List<long[]> scores = new ArrayList<long[]>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/score", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("Score server stand-in on http://localhost:" + port + "/score");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<scores>\n");
		synchronized (scores) {
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("score=")) {
					try {
						long value = Long.parseLong(pair.substring(6));
						// Kept as score, upload number, time of upload
						scores.add(new long[] { value, scores.size() + 1, System.currentTimeMillis() });
					} catch (NumberFormatException e) {
						exchange.sendResponseHeaders(400, -1);
						exchange.close();
						return;
					}
				}
			}
			List<long[]> table = new ArrayList<long[]>(scores);
			Collections.sort(table, (a, b) -> Long.compare(b[0], a[0]));
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 0; i < table.size() && i < ROWS; i++) {
				long[] entry = table.get(i);
				xml.append("<entry><name>Player ").append(entry[1]).append("</name><value>")
						.append(entry[0]).append("</value><status>")
						.append(day.format(new Date(entry[2]))).append("</status></entry>\n");
			}
		}
		xml.append("</scores>\n");
		byte[] body = xml.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
