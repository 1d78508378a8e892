// Stand-in for Google's Elevation API (XML output), for runs and tests on a machine without it:
// a plain ServerSocket server, as the JDK's HttpServer refuses the raw '|' in Elevation's URL.
// Elevation reaches it unchanged when the JVM's http.proxyHost and http.proxyPort point here.
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ElevationServer {

	private final ServerSocket socket;
	private final Thread thread;

	/** Serves on the given loopback port (0: a free one) until stop(). */
	public ElevationServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		thread = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					serve(client);
				} catch (IOException e) {
					// closed by stop(), or a client gone
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts one on a free port and points this JVM's HTTP proxy settings at it. */
	public static ElevationServer startAsProxy() throws IOException {
		ElevationServer server = new ElevationServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		return server;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Returns once the port is closed: a thread blocked in accept() keeps it open until it wakes. */
	public void stop() throws IOException, InterruptedException {
		socket.close();
		thread.join();
	}

	public static void main(String[] args) throws Exception {
		ElevationServer server = new ElevationServer(Integer.parseInt(args[0]));
		System.out.println("Elevation API stand-in on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	private static void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		String[] request = in.readLine().split(" ");
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			// the headers say nothing that the answer needs; a POST's body is empty
		}
		int query = request[1].indexOf('?');
		String target = query < 0 ? request[1] : request[1].substring(0, query);
		String status = "200 OK";
		String body;
		if (!target.endsWith("/maps/api/elevation/xml")) {
			status = "404 Not Found";
			body = "";
		} else {
			body = answer(query < 0 ? "" : request[1].substring(query + 1));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/xml; charset=UTF-8\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	/** The XML answer to a query string with path=lat,lon|lat,lon|... and samples=N. */
	static String answer(String query) {
		String path = null;
		String samples = null;
		// Only path and samples are read. Google's API also takes locations= requests, which leave
		// path null here and so get INVALID_REQUEST, and no key is checked.
		for (String pair : query.split("&")) {
			String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
			if (pair.startsWith("path=")) path = value;
			if (pair.startsWith("samples=")) samples = value;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ElevationResponse>\n");
		try {
			String[] vertices = path.split("\\|");
			double[] lat = new double[vertices.length];
			double[] lon = new double[vertices.length];
			double[] along = new double[vertices.length];
			for (int i = 0; i < vertices.length; i++) {
				String[] latLon = vertices[i].split(",");
				lat[i] = Double.parseDouble(latLon[0]);
				lon[i] = Double.parseDouble(latLon[1]);
				if (!(Math.abs(lat[i]) <= 90 && Math.abs(lon[i]) <= 180)) throw new NumberFormatException(vertices[i]);
				along[i] = i == 0 ? 0 : along[i - 1] + metres(lat[i - 1], lon[i - 1], lat[i], lon[i]);
			}
			int count = Integer.parseInt(samples);
			if (count < 1) throw new NumberFormatException(samples);
			StringBuilder results = new StringBuilder();
			int segment = 0;
			for (int s = 0; s < count; s++) {
				// samples lie evenly by distance along the path, the first and last on its ends
				double at = count == 1 ? 0 : along[along.length - 1] * s / (count - 1);
				while (segment < along.length - 2 && along[segment + 1] < at) segment++;
				int next = Math.min(segment + 1, along.length - 1);
				double part = along[next] == along[segment] ? 0 : (at - along[segment]) / (along[next] - along[segment]);
				double sLat = lat[segment] + (lat[next] - lat[segment]) * part;
				double sLon = lon[segment] + (lon[next] - lon[segment]) * part;
				// Every result carries the same resolution, and the elevation comes from
				// terrain(), whereas Google's API reports elevations from its data with a
				// resolution that varies by place.
				results.append(String.format(java.util.Locale.ROOT, " <result>\n  <location>\n   <lat>%.7f</lat>\n   <lng>%.7f</lng>\n  </location>\n"
						+ "  <elevation>%.6f</elevation>\n  <resolution>9.543951</resolution>\n </result>\n", sLat, sLon, terrain(sLat, sLon)));
			}
			xml.append(" <status>OK</status>\n").append(results);
		} catch (RuntimeException e) {
			xml.append(" <status>INVALID_REQUEST</status>\n");
		}
		return xml.append("</ElevationResponse>\n").toString();
	}

	/** Fixed hills: metres above sea level at a latitude and longitude. */
	static double terrain(double lat, double lon) {
		return 600 + 300 * Math.sin(Math.toRadians(lat) * 3000) * Math.cos(Math.toRadians(lon) * 2000)
				+ 100 * Math.sin(Math.toRadians(lat + lon) * 20000);
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
