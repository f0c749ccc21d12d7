package getapp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's promotion server, which can't be had. It answers POST /getapp with the form
 * field "package": {"banner":{"package":"<promoted app>"}} when its table has an entry for that
 * package, {} when it has none. The table is a text file, one "package promoted-package" a line.
 * Start: java stubs/getapp/GetAppServer.java [port, default 8090] [table, default stubs/getapp/apps.txt]
 */
public class GetAppServer {

    public static HttpServer start(int port, String tableFile) throws IOException {
        final Map<String, String> table = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(tableFile))) {
            String[] pair = line.trim().split("\\s+");
            if (pair.length == 2) {
                table.put(pair[0], pair[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getapp", exchange -> {
            String promoted = table.get(formField(exchange.getRequestBody(), "package"));
            String reply = promoted == null ? "{}" : "{\"banner\":{\"package\":\"" + promoted + "\"}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static String formField(InputStream body, String name) throws IOException {
        String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(keyValue[1], "UTF-8");
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port, args.length > 1 ? args[1] : "stubs/getapp/apps.txt");
        System.out.println("getapp server on http://localhost:" + port + "/");
    }
}
