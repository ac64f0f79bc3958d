package drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Small working replacement for Google Drive's server (www.googleapis.com, Drive v3) on this
 * machine, with the calls the app's Drive backup makes: files.list with q "name = '...' and
 * trashed = false" (nothing is ever trashed here), files.create and files.update with multipart
 * content (POST, or PATCH and its X-HTTP-Method-Override form, under upload/drive/v3/files), and
 * files.get with alt=media. Files live in memory; a request needs a bearer token (any). The app
 * reaches it through the "driveServer" setting (preferences "sync").
 */
public class DriveServer {
	private static final Pattern NAME_QUERY = Pattern.compile("name = '([^']*)' and trashed = false");
	private static final String FILES = "/drive/v3/files";
	private static final String UPLOAD = "/upload/drive/v3/files";

	/** The files by id, in the order they were made: metadata (id, name, mimeType) and content. */
	private final Map<String, JsonObject> files = new LinkedHashMap<String, JsonObject>();
	private final Map<String, byte[]> contents = new LinkedHashMap<String, byte[]>();
	private int lastId = 0;
	private HttpServer server;

	/** Starts serving on the port (0: any free one) and returns the root address. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The names of the stored files. */
	public synchronized List<String> names() {
		List<String> names = new ArrayList<String>();
		for (JsonObject file : files.values()) {
			names.add(file.get("name").getAsString());
		}
		return names;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
		method = method != null ? method : exchange.getRequestMethod();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ")) {
			send(exchange, 401, error(401, "Login Required"));
		} else if (path.equals(FILES) && method.equals("GET")) {
			list(exchange, query.get("q"));
		} else if (path.startsWith(FILES + "/") && method.equals("GET")
				&& "media".equals(query.get("alt"))) {
			String id = path.substring(FILES.length() + 1);
			if (!files.containsKey(id)) {
				send(exchange, 404, error(404, "File not found: " + id));
			} else {
				send(exchange, 200, contents.get(id), files.get(id).get("mimeType").getAsString());
			}
		} else if (path.equals(UPLOAD) && method.equals("POST")) {
			JsonObject file = new JsonObject();
			file.addProperty("id", "file" + (lastId + 1));
			file.addProperty("name", "Untitled");
			file.addProperty("mimeType", "application/octet-stream");
			if (store(exchange, file)) {
				lastId++;
			}
		} else if (path.startsWith(UPLOAD + "/") && method.equals("PATCH")) {
			String id = path.substring(UPLOAD.length() + 1);
			if (!files.containsKey(id)) {
				send(exchange, 404, error(404, "File not found: " + id));
			} else {
				store(exchange, files.get(id));
			}
		} else {
			send(exchange, 400, error(400, "Not served here: " + method + " " + path));
		}
	}

	private void list(HttpExchange exchange, String q) throws IOException {
		Matcher name = NAME_QUERY.matcher(q == null ? "" : q);
		if (!name.matches()) {
			send(exchange, 400, error(400, "Invalid Value: q"));
			return;
		}
		JsonArray found = new JsonArray();
		for (JsonObject file : files.values()) {
			if (file.get("name").getAsString().equals(name.group(1))) {
				found.add(file);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("kind", "drive#fileList");
		answer.add("files", found);
		send(exchange, 200, answer);
	}

	/**
	 * Takes a multipart/related body (metadata JSON, then the content) into the file, and keeps
	 * the file; false, keeping nothing, when the body is no such upload.
	 */
	private boolean store(HttpExchange exchange, JsonObject file) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (type == null || !type.startsWith("multipart/related") || at < 0) {
			send(exchange, 400, error(400, "Expected a multipart/related upload"));
			return false;
		}
		InputStream in = exchange.getRequestBody();
		if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		// ISO-8859-1 keeps every byte as one char, so the content comes back unchanged.
		String body = new String(read(in), "ISO-8859-1");
		String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
		String[] parts = body.split(Pattern.quote(boundary));
		String id = file.get("id").getAsString();
		byte[] content = contents.containsKey(id) ? contents.get(id) : new byte[0];
		for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
			int start = parts[i].indexOf("\r\n\r\n");
			String headers = parts[i].substring(0, start).toLowerCase();
			String part = parts[i].substring(start + 4, parts[i].length() - 2);
			if (i == 1 && headers.contains("application/json")) {
				JsonObject metadata = JsonParser.parseString(new String(part.getBytes("ISO-8859-1"),
						"UTF-8")).getAsJsonObject();
				for (String key : new String[] { "name", "mimeType" }) {
					if (metadata.has(key)) {
						file.add(key, metadata.get(key));
					}
				}
			} else {
				content = part.getBytes("ISO-8859-1");
			}
		}
		files.put(id, file);
		contents.put(id, content);
		send(exchange, 200, file);
		return true;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static JsonObject error(int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("error", error);
		return answer;
	}

	private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
		send(exchange, status, json.toString().getBytes("UTF-8"), "application/json; charset=UTF-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
