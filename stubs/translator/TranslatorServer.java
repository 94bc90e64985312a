/*
 * Stand-in for the translation web service at the host that ConstantUtil.mp3Url names, which
 * can't be reached here. It looks words up in dict.txt beside it and answers the Translator call
 * with the service's XML; /sound/<name> serves the files in sound/; any other path serves a file
 * from this folder and honours "Range: bytes=N-". The app reaches it through the JVM's proxy
 * settings (http.proxyHost, http.proxyPort), so the service address in the code stays as it is.
 *
 * Start: java stubs/translator/TranslatorServer.java [port] [folder]
 */
package translator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class TranslatorServer {
	private final File folder;
	private final Map<String, String[]> words = new HashMap<String, String[]>();
	private final HttpServer server;

	public TranslatorServer(File folder, int port) throws IOException {
		this.folder = folder;
		for (String line : Files.readAllLines(new File(folder, "dict.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] fields = line.split("\t", -1);
				words.put(fields[0].toLowerCase(), fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/webservices/EnglishChinese.asmx/Translator", this::translate);
		server.createContext("/sound/", this::sound);
		server.createContext("/", this::file);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void translate(HttpExchange exchange) throws IOException {
		String wordKey = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("wordKey=")) {
				wordKey = URLDecoder.decode(param.substring(8), StandardCharsets.UTF_8);
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DataSet>\n");
		String[] word = words.get(wordKey.trim().toLowerCase());
		if (word != null) {
			xml.append("<Trans>").append(element("WordKey", word[0])).append(element("Pron", word[1]))
					.append(element("Info", word[2])).append(element("Translation", word[4].replace('|', '\n')))
					.append(element("Mp3", word[3])).append("</Trans>\n");
			String[] sentences = word[5].split("\\|");
			for (int i = 0; i + 1 < sentences.length; i += 2) {
				xml.append("<Sentence>").append(element("Orig", sentences[i]))
						.append(element("Trans", sentences[i + 1])).append("</Sentence>\n");
			}
		}
		xml.append("</DataSet>\n");
		send(exchange, 200, xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String element(String tag, String text) {
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + text + "</" + tag + ">";
	}

	private void sound(HttpExchange exchange) throws IOException {
		File file = new File(new File(folder, "sound"), exchange.getRequestURI().getPath().substring(7));
		if (!file.isFile()) {
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private void file(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null || !range.matches("bytes=\\d+-")) {
			send(exchange, 200, data);
			return;
		}
		int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		send(exchange, 206, Arrays.copyOfRange(data, from, data.length));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/translator");
		TranslatorServer server = new TranslatorServer(folder, port);
		System.out.println("Translation service stand-in on 127.0.0.1:" + server.getPort() + ", serving " + folder);
	}
}
