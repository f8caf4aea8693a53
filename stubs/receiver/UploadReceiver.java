// Stand-in for the indexing endpoint that DataUploader and HttpPoster post to: a small HTTP form receiver on this machine (JDK only).
package receiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts form posts, keeps and prints the decoded fields of each, and answers 200
 * with a summary of what it received. Requests are read leniently (a header with an
 * empty name is accepted). Usage: java stubs/receiver/UploadReceiver.java [port]
 */
public class UploadReceiver implements Runnable {

	private final ServerSocket server;
	private final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();

	public UploadReceiver(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		UploadReceiver receiver = new UploadReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 5001);
		System.out.println("UploadReceiver listening on http://localhost:" + receiver.getPort() + "/");
		receiver.run();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The decoded form fields of each post, in the order received. */
	public List<Map<String, String>> getReceived() {
		return received;
	}

	public UploadReceiver start() {
		Thread thread = new Thread(this, "UploadReceiver");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				handle(socket.getInputStream(), socket.getOutputStream());
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.err.println("UploadReceiver: " + e);
				}
			}
		}
	}

	private void handle(InputStream in, OutputStream out) throws IOException {
		String requestLine = readLine(in);
		int length = 0;
		Charset charset = StandardCharsets.ISO_8859_1;
		for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			String name = colon < 0 ? line.trim() : line.substring(0, colon).trim();
			String value = colon < 0 ? "" : line.substring(colon + 1).trim();
			if (name.equalsIgnoreCase("Content-Length")) {
				length = Integer.parseInt(value);
			} else if (name.equalsIgnoreCase("Content-Type") && value.toLowerCase().contains("charset=")) {
				charset = Charset.forName(value.substring(value.toLowerCase().indexOf("charset=") + 8).trim());
			}
		}
		String body = new String(in.readNBytes(length), charset);
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		received.add(fields);
		System.out.println("UploadReceiver: " + requestLine + " " + fields);

		byte[] answer = ("received " + fields.size() + " field(s), " + length + " bytes: " + fields.keySet())
				.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + answer.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(answer);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
	}
}
