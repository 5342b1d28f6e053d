// Stand-in for the app's server: a small HTTP server on 127.0.0.1 that keeps its records in memory,
// seeded from stubs/data/seed*.json, and answers each path that GetCommand builds from that state.
// Pictures that requests carry (multipart files) are kept in memory and served under /upload/.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** Answers one path from the request's parameters; the answer is written as JSON. */
	public interface Handler {
		Object handle(Map<String, String> p);
	}

	/** The folder of the seed file and the pictures. */
	private final File data;
	private final HttpServer http;
	/** The URL that the app puts in front of every path: GetCommand.httpURL. */
	public final String url;
	/** The records, by table: each a JSON object as the app reads it. */
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final String host;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** The pictures that requests carried, by the name under which /upload/ serves them. */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public StubServer(File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String host = "http://127.0.0.1:" + http.getAddress().getPort();
		url = host + "/index.php";
		this.host = host;
		load();
		Endpoints.register(this);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Puts the records back as the seed holds them, with the lots' times counted from now. */
	public synchronized void load() throws IOException {
		tables.clear();
		// seed.json, then each area's seed-*.json, whose rows are added to the tables of the same name
		File[] seeds = data.listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
		Arrays.sort(seeds);
		for (File file : seeds) {
			String seed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			JsonObject root = JsonParser.parseString(seed.replace("${server}", host)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> t : root.entrySet()) {
				for (JsonElement e : t.getValue().getAsJsonArray()) {
					table(t.getKey()).add(e.getAsJsonObject());
				}
			}
		}
		long now = System.currentTimeMillis() / 1000;
		for (JsonObject lot : table("lots")) {
			lot.addProperty("pp_starttime", now + lot.remove("start_offset").getAsLong());
			lot.addProperty("pp_stoptime", now + lot.remove("stop_offset").getAsLong());
		}
	}

	/** Starts the server on the seed in stubs/data and points the app at it. */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer(new File(System.getProperty("stub.data", "stubs/data")));
		System.setProperty("dorrerel.server", server.url);
		return server;
	}

	public List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first record of a table whose field holds the value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Paths are matched as the app writes them, in any case: /Auction/ and /auction/ are one. */
	public void on(String path, Handler handler) {
		handlers.put(path.toLowerCase(Locale.ROOT), handler);
	}

	/** Keeps a picture that a request carried and answers the URL that serves it. */
	public String upload(byte[] picture) {
		synchronized (uploads) {
			String name = "up" + (uploads.size() + 1) + ".png";
			uploads.put(name, picture);
			return host + "/upload/" + name;
		}
	}

	/** A field of a record as text, "" when the record or the field is missing or null. */
	public static String str(JsonObject o, String field) {
		return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
	}

	public static JsonObject reply(int result, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		if (info != null) {
			o.addProperty("info", info);
		}
		return o;
	}

	public static JsonObject list(JsonArray info) {
		JsonObject o = reply(1, null);
		o.add("info", info);
		return o;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if (path.startsWith("/img/") || path.startsWith("/upload/")) {
			File f = new File(new File(data, "img"), new File(path).getName());
			synchronized (uploads) {
				body = path.startsWith("/upload/") ? uploads.get(new File(path).getName())
						: f.isFile() ? Files.readAllBytes(f.toPath()) : null;
			}
			type = "image/png";
			if (body == null) {
				body = new byte[0];
				status = 404;
			}
		} else {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			byte[] request = ex.getRequestBody().readAllBytes();
			String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (contentType.startsWith("multipart/form-data")) {
				multipart(request, contentType.substring(contentType.indexOf("boundary=") + 9), p);
			} else {
				parse(new String(request, StandardCharsets.UTF_8), p);
			}
			Handler h = handlers.get(path.replaceFirst("^/index\\.php", "").toLowerCase(Locale.ROOT));
			Object answer;
			if (h == null) {
				answer = reply(0, "no such path: " + path);
			} else {
				synchronized (this) {
					answer = h.handle(p);
				}
			}
			body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The parts of a multipart body: text fields as they are, each file kept and given as the URL that serves it. */
	private void multipart(byte[] body, String boundary, Map<String, String> into) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int head = at + sep.length + 2;
			int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int next = indexOf(body, sep, head);
			if (data < 0 || next < 0) {
				return;
			}
			String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, data + 4, next - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				into.put(name.group(1), headers.contains("filename=") ? upload(value) : new String(value, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		for (int i = from; i <= in.length - what.length; i++) {
			int j = 0;
			while (j < what.length && in[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
