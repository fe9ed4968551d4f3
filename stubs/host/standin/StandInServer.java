// Stand-in for the app's two servers, which are not reachable here; written from what the app calls.
// http://images.example/api/images/<folder>/ serves the files of stubs/www/<folder> (thumbnails under
// thumb/) and list.json built from them; https://wallpapers.example/api/add_fav.php toggles a user's
// favourite in memory. stubs/hosts and the JVM settings in the pom point both names at this machine.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	private static final File ROOT = new File("stubs/www");
	private static final Set<String> favorites = new HashSet<>();

	/**
	 * Starts both servers on 127.0.0.1. Each Robolectric sandbox loads this class anew: when a
	 * port is already taken, an earlier copy is serving and that one is used.
	 */
	public static synchronized void start() throws Exception {
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/api/images/", StandInServer::images);
		https.createContext("/api/add_fav.php", StandInServer::addFavorite);
		http.start();
		https.start();
	}

	/** The files of a folder in name order; a file's id is its place in this list, from 1. */
	private static File[] listed(File folder) {
		File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static void images(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/api/images/".length());
		File file = new File(ROOT, name);
		if (name.endsWith("/list.json")) {
			StringBuilder json = new StringBuilder("[");
			File[] files = listed(file.getParentFile());
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				json.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"path\":\"").append(fileName)
						.append("\",\"fileName\":\"").append(fileName).append("\"}");
			}
			send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
		} else if (!name.contains("..") && file.isFile()) {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** Toggles the favourite and answers state true; a missing field or unknown image, state false. */
	private static void addFavorite(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
			}
		}
		boolean state = false;
		if ("POST".equals(exchange.getRequestMethod()) && form.get("user_id") != null
				&& form.get("user_token") != null && served(form.get("image_id"))) {
			String key = form.get("user_id") + "/" + form.get("image_id");
			synchronized (favorites) {
				if (!favorites.remove(key)) {
					favorites.add(key);
				}
			}
			state = true;
		}
		send(exchange, 200, "application/json", ("[{\"state\":" + state + "}]").getBytes(StandardCharsets.UTF_8));
	}

	private static boolean served(String imageId) {
		File[] folders = ROOT.listFiles(File::isDirectory);
		try {
			int id = Integer.parseInt(imageId);
			for (File folder : folders) {
				if (id >= 1 && id <= listed(folder).length) {
					return true;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return false;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
