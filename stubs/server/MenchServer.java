// Stand-in for the game's backend server: config, country lookup, event and crash recording over HTTP.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenchServer {
    public final List<String> records = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final File dataDir;

    private MenchServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server");
        MenchServer s = start(port, dataDir);
        System.out.println("MenchServer listening on port " + s.port() + ", data dir " + dataDir);
    }

    /** Starts a server on the given port (0 = a free port) reading its data files from dataDir. */
    public static MenchServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        MenchServer s = new MenchServer(http, dataDir);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            switch (ex.getRequestURI().getPath()) {
                case "/Init_Variable":
                    body = readFile("config.txt").trim();
                    break;
                case "/Get_CountryCode":
                    body = countryAnswer(ex.getRemoteAddress().getAddress().getHostAddress());
                    break;
                case "/EventJob":
                    records.add("EventJob event=" + param(ex, "event") + " value=" + param(ex, "value"));
                    body = "OK";
                    break;
                case "/SendCrash":
                    records.add("SendCrash " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    body = "OK";
                    break;
                default:
                    status = 404;
                    body = "Not Found";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " from "
                    + ex.getRemoteAddress().getAddress().getHostAddress() + " -> " + status);
        }
    }

    private String countryAnswer(String address) throws IOException {
        for (String line : readFile("countries.txt").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+");
            if (parts.length >= 2 && parts[0].equals(address)) {
                return "{\"countryCode\":\"" + parts[1] + "\"}";
            }
        }
        return "{\"status\":\"fail\"}";
    }

    private String readFile(String name) throws IOException {
        File f = new File(dataDir, name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String param(HttpExchange ex, String name) throws UnsupportedEncodingException {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return "";
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, "UTF-8").equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }
}
