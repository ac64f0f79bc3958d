package promo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Small working replacement for the app-promotion server (service.example, images.example) on
 * this machine. It serves index.php?m=getWorksPush&worksType=N (the entries of the data file, a
 * JSON array, whose "worksType" is N), counts index.php?m=setUploadCount&worksid=N, and serves
 * upload/NAME from the data file's folder. The app reaches it through the "promoServer" setting
 * (preferences "otherfunction").
 */
public class PromoServer {
	private final File dataFile;
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private HttpServer server;

	public PromoServer(File dataFile) {
		this.dataFile = dataFile;
	}

	/** Starts serving on the port (0: any free one) and returns the server's address. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/index.php", this::index);
		server.createContext("/upload/", this::upload);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** How many downloads of the work were reported. */
	public synchronized int count(int worksId) {
		Integer count = counts.get(String.valueOf(worksId));
		return count == null ? 0 : count;
	}

	private void index(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		if ("getWorksPush".equals(query.get("m"))) {
			JsonArray works = new JsonArray();
			String json = new String(Files.readAllBytes(dataFile.toPath()), "UTF-8");
			for (JsonElement work : JsonParser.parseString(json).getAsJsonArray()) {
				if (work.getAsJsonObject().get("worksType").getAsString().equals(query.get("worksType"))) {
					works.add(work);
				}
			}
			send(exchange, 200, works.toString().getBytes("UTF-8"));
		} else if ("setUploadCount".equals(query.get("m")) && query.containsKey("worksid")) {
			int count;
			synchronized (this) {
				count = count(Integer.parseInt(query.get("worksid"))) + 1;
				counts.put(query.get("worksid"), count);
			}
			send(exchange, 200, String.valueOf(count).getBytes("UTF-8"));
		} else {
			send(exchange, 400, new byte[0]);
		}
	}

	private void upload(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/upload/".length());
		File file = new File(dataFile.getAbsoluteFile().getParentFile(), name);
		if (!file.isFile()) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
