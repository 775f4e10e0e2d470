/*
 * Feedback form stand-in: replaces the web form that the app's feedback screen posts to, which
 * can't be had here. Run: java stubs/FeedbackStandIn.java [PORT] (80 by default, on 127.0.0.1; the
 * app reaches it by its own host name through stubs/hosts and -Djdk.net.hosts.file).
 * It takes the form post, prints its "comment" field and answers "ok".
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class FeedbackStandIn {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair[0].equals("comment") && pair.length == 2) {
                    System.out.println("comment: " + URLDecoder.decode(pair[1], StandardCharsets.UTF_8).replace("\n", "\\n"));
                }
            }
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("ready on " + port);
    }
}
