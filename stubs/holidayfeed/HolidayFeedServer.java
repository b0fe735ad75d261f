// Stands in for the public holiday feed that FuncApp.getHolidayGoogle reads: a small HTTP server
// answering "<url>?start=yyyy-MM-dd&end=yyyy-MM-dd" with "yyyy-MM-dd,name" lines from holidays.csv.
package holidayfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HolidayFeedServer {
	private static final String RESOURCE = "holidayfeed/holidays.csv";
	private static final String FILE = "stubs/holidayfeed/holidays.csv";

	private final HttpServer mServer;
	private final List<String[]> mHolidays;

	private HolidayFeedServer(HttpServer server, List<String[]> holidays) {
		mServer = server;
		mHolidays = holidays;
	}

	/** Starts the server on port (0 = any free port), answering on every path. */
	public static HolidayFeedServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		final HolidayFeedServer feed = new HolidayFeedServer(server, load());
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				feed.answer(ex);
			}
		});
		server.start();
		return feed;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		HolidayFeedServer feed = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("holiday feed on port " + feed.getPort());
	}

	/** The data file: the classpath resource if present, else the file under the working folder. */
	private static List<String[]> load() throws IOException {
		InputStream in = HolidayFeedServer.class.getClassLoader().getResourceAsStream(RESOURCE);
		if (in == null) {
			in = new FileInputStream(FILE);
		}
		List<String[]> list = new ArrayList<String[]>();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = r.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma == 10) {
					list.add(new String[] {line.substring(0, 10), line.substring(11).trim()});
				}
			}
		} finally {
			r.close();
		}
		return list;
	}

	/** 200 with the holidays from start to end (both included), 400 when either is missing. */
	private void answer(HttpExchange ex) throws IOException {
		String start = null;
		String end = null;
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String kv : query.split("&")) {
				int eq = kv.indexOf('=');
				if (eq < 0) continue;
				String key = kv.substring(0, eq);
				String value = URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
				if (key.equals("start")) start = value;
				if (key.equals("end")) end = value;
			}
		}
		StringBuilder body = new StringBuilder();
		int status = 200;
		if (start == null || end == null) {
			status = 400;
			body.append("start and end (yyyy-MM-dd) are required\n");
		} else {
			for (String[] h : mHolidays) {
				if (h[0].compareTo(start) >= 0 && h[0].compareTo(end) <= 0) {
					body.append(h[0]).append(',').append(h[1]).append('\n');
				}
			}
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
