/*
 * Stand-in for the game's score server, which can't be had: a plain HTTP server for
 * /backend/globalhighscore1.asp, the global scorecard's fetch. It answers with the best `top`
 * entries of a scores file (lines of "name score"), highest first, in the layout the scorecard
 * reads: each entry "name-score" followed by "~~", then "{" and the number of entries.
 *
 *   java stubs/ScoreServer.java PORT FILE
 *
 * The game reaches it through the JVM's proxy settings, -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT, so the URL in the game stays as it is.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScoreServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path file = Paths.get(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/globalhighscore1.asp", exchange -> answer(exchange, file));
        server.start();
        System.out.println("score server on 127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange, Path file) throws IOException {
        int top = 10;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("top=")) {
                    top = Integer.parseInt(pair.substring(4));
                }
            }
        }
        List<String[]> entries = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                entries.add(parts);
            }
        }
        entries.sort(Comparator.comparingInt((String[] e) -> Integer.parseInt(e[1])).reversed());
        StringBuilder body = new StringBuilder();
        int count = Math.min(top, entries.size());
        for (int i = 0; i < count; i++) {
            body.append(entries.get(i)[0]).append('-').append(entries.get(i)[1]).append("~~");
        }
        body.append('{').append(count);
        byte[] bytes = body.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
