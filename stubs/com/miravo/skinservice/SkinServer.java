/*
 * Stand-in for the skin web service and the skin and upload hosts that the library reaches by
 * fixed URL: www.skinservice.example (SkinServices/Skins lists and single skins, SkinServices/
 * imageGenerator PDFs, over https), services.skinapp.example and services.uploads.example
 * (SkinServices/upload), s3.amazonaws.com and skins.minecraft.net (MinecraftSkins/<username>.png).
 * One small server on loopback, reached as the JVM's http and https proxy: plain requests come
 * with absolute URLs, https ones through CONNECT, answered with TLS under a certificate made at
 * start (JDK keytool) and installed as the run's default trust. Skins: stubs/skinservice/.
 */
package com.miravo.skinservice;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Answers each proxied request from local files: start opens a loopback socket and a daemon
 * acceptor thread that gives every connection its own daemon worker; serve unwraps a CONNECT into
 * a TLS tunnel and reads one request; answer routes it by path to skins, catalogue, parts, upload
 * storage or pdf, and each reply goes out through send with Connection: close. State lives in
 * static fields set once by start, and every answer is built from catalogue.txt and the skins
 * folder under skinservice.dir.
 */
public final class SkinServer {
	static final String TLS_HOST = "www.skinservice.example";
	private static final char[] PASSWORD = "skinservice".toCharArray();
	private static final Pattern CATEGORY_ACTION = Pattern.compile("get(\\w+)FullDTO");

	private static final Path data = Paths.get(System.getProperty("skinservice.dir", "stubs/skinservice"));
	private static Path uploads;
	private static SSLContext tls;
	private static int port;

	private SkinServer() {
	}

	/**
	 * Starts the server once, points http(s).proxyHost/Port at it and trusts its certificate.
	 * Returns the port.
	 */
	public static synchronized int start() throws Exception {
		if (port != 0) {
			return port;
		}
		uploads = Files.createTempDirectory("skinservice-uploads");
		tls = makeTls();
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		port = server.getLocalPort();
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread worker = new Thread(() -> serve(socket), "SkinServer-request");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "SkinServer");
		acceptor.setDaemon(true);
		acceptor.start();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
		return port;
	}

	/** The folder where uploads are stored, by the filename the upload URL gives. */
	public static Path uploads() {
		return uploads;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("SkinServer: proxy on 127.0.0.1:" + start() + ", uploads in " + uploads);
		Thread.currentThread().join();
	}

	private static SSLContext makeTls() throws Exception {
		Path store = Files.createTempFile("skinservice", ".p12");
		Files.delete(store);
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "skinservice", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=" + TLS_HOST, "-ext", "SAN=dns:" + TLS_HOST, "-storetype", "PKCS12",
				"-keystore", store.toString(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, PASSWORD);
		}
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("skinservice", keys.getCertificate("skinservice"));
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		// Setting the default context to one whose trust store holds only this certificate
		// replaces the JVM's usual trust for the whole run, so after start any https host reached
		// through the default factories must present this certificate to be accepted.
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return context;
	}

	private static void serve(Socket socket) {
		try (Socket client = socket) {
			InputStream in = client.getInputStream();
			String[] request = readLine(in).split(" ");
			Map<String, String> headers = readHeaders(in);
			if (request[0].equals("CONNECT")) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				String[] target = request[1].split(":");
				// Every tunnel, whatever host and port CONNECT names, presents the one certificate
				// made for TLS_HOST and then serves a single request before the socket closes.
				SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(client, target[0], Integer.parseInt(target[1]), true);
				tunnel.setUseClientMode(false);
				in = tunnel.getInputStream();
				request = readLine(in).split(" ");
				headers = readHeaders(in);
				answer(request, headers, in, tunnel.getOutputStream());
			} else {
				answer(request, headers, in, client.getOutputStream());
			}
		} catch (Exception e) {
			System.err.println("SkinServer: " + e);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private static void answer(String[] request, Map<String, String> headers, InputStream in, OutputStream out) throws Exception {
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		URI uri = URI.create(request[1]);
		String path = uri.getRawPath();
		Map<String, String> query = new TreeMap<>();
		for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
			int equals = pair.indexOf('=');
			query.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
		}
		if (path.startsWith("/MinecraftSkins/") && path.endsWith(".png")) {
			String file = catalogue("player", URLDecoder.decode(path.substring(16, path.length() - 4), "UTF-8"));
			if (file == null) {
				send(out, 404, "text/plain", "no such player".getBytes(StandardCharsets.UTF_8));
			} else {
				send(out, 200, "image/png", Files.readAllBytes(data.resolve("skins").resolve(file)));
			}
		} else if (path.equals("/SkinServices/Skins")) {
			skins(query, out);
		} else if (path.equals("/SkinServices/upload") && request[0].equals("POST")) {
			byte[] file = parts(headers, body).get("file");
			String name = query.get("filename") == null ? null : Paths.get(URLDecoder.decode(query.get("filename"), "UTF-8")).getFileName().toString();
			if (file == null || name == null) {
				send(out, 400, "text/plain", "file and filename needed".getBytes(StandardCharsets.UTF_8));
			} else {
				Files.write(uploads.resolve(name), file);
				send(out, 200, "text/plain", ("stored " + name).getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.equals("/SkinServices/imageGenerator") && request[0].equals("POST")) {
			pdf(parts(headers, body), out);
		} else {
			send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Checks sig (SHA-1 of the other parameters in key order), then answers the action as a
	 * SkinDTO array: a category's skins, or the one skin of skin_id (none when unknown).
	 */
	private static void skins(Map<String, String> query, OutputStream out) throws Exception {
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> param : query.entrySet()) {
			if (!param.getKey().equals("sig")) {
				signed.append(signed.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
			}
		}
		StringBuilder sig = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
			sig.append(String.format("%02x", b));
		}
		if (!sig.toString().equals(query.get("sig"))) {
			send(out, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String action = URLDecoder.decode(query.getOrDefault("action", ""), "UTF-8");
		String skinId = URLDecoder.decode(query.getOrDefault("skin_id", ""), "UTF-8");
		Matcher category = CATEGORY_ACTION.matcher(action);
		boolean single = action.equals("getSkinByID") || action.equals("getSkinImageByID");
		if (!single && !category.matches()) {
			send(out, 400, "text/plain", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
			return;
		}
		List<String[]> chosen = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve("catalogue.txt"))) {
			String[] skin = line.split("\\|");
			if (skin.length == 7 && !line.startsWith("#") && (single ? skin[0].equals(skinId)
					: ("," + skin[5] + ",").contains("," + category.group(1) + ","))) {
				chosen.add(skin);
			}
		}
		if (action.equals("getNewFullDTO")) {
			chosen.sort((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2])));
		}
		StringBuilder json = new StringBuilder("{\"com.lemurapps.dto.SkinDTO\":[");
		for (String[] skin : chosen) {
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(skin[0])
					.append(",\"name\":\"").append(skin[1].replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\",\"originalSubmissionDate\":").append(skin[2]).append(",\"clothing\":").append(skin[3])
					.append(",\"tags\":\"").append(skin[4].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			if (!action.equals("getSkinByID")) {
				json.append(",\"image\":\"").append(Base64.getEncoder().encodeToString(
						Files.readAllBytes(data.resolve("skins").resolve(skin[6])))).append('"');
			}
			json.append('}');
		}
		send(out, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The PNG file of a catalogue line of the given kind and key, or null. */
	private static String catalogue(String kind, String key) throws IOException {
		for (String line : Files.readAllLines(data.resolve("catalogue.txt"))) {
			String[] entry = line.split("\\|");
			if (entry.length == 3 && entry[0].equals(kind) && entry[1].equals(key)) {
				return entry[2];
			}
		}
		return null;
	}

	private static Map<String, byte[]> parts(Map<String, String> headers, byte[] body) {
		Map<String, byte[]> parts = new HashMap<>();
		String type = headers.getOrDefault("content-type", "");
		int boundary = type.indexOf("boundary=");
		if (boundary < 0) {
			return parts;
		}
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(type.substring(boundary + 9)))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (split > 0 && name.find() && name.start() < split && part.endsWith("\r\n")) {
				parts.put(name.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	/**
	 * One A4 page a copy (qty): a heading with the name, product and clothing, and the posted
	 * skin drawn at 256 points times scale, at most the page's width.
	 */
	private static void pdf(Map<String, byte[]> parts, OutputStream out) throws Exception {
		BufferedImage skin = parts.containsKey("image") ? ImageIO.read(new ByteArrayInputStream(parts.get("image"))) : null;
		if (skin == null) {
			send(out, 400, "text/plain", "image needed".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> fields = new HashMap<>();
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
		}
		float size = Math.min(515f, 256f * Float.parseFloat(fields.getOrDefault("scale", "1")));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument document = new PDDocument()) {
			PDImageXObject picture = LosslessFactory.createFromImage(document, skin);
			for (int copy = 0; copy < Math.max(1, Integer.parseInt(fields.getOrDefault("qty", "1"))); copy++) {
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.beginText();
					content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 16);
					content.newLineAtOffset(40, 790);
					content.showText(fields.getOrDefault("name", "") + " - " + fields.getOrDefault("product", "")
							+ " (clothing " + fields.getOrDefault("clothing", "1") + ")");
					content.endText();
					content.drawImage(picture, 40, 770 - size, size, size);
				}
			}
			document.save(pdf);
		}
		send(out, 200, "application/pdf", pdf.toByteArray());
	}

	private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error")
				+ "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
