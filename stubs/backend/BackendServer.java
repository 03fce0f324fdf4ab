// Stand-in for the app's backend (host "backend.example"): country lookup, statistics log, crash log, install referrer.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

import obnerel.li.device.ReferrerParser;

/** Logs each encrypted form post (path and decrypted values) to backend.log; settings backend.country, backend.log. */
public class BackendServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String country = System.getProperty("backend.country", "US");
        ReferrerParser.setKey("YOUR_SECRET_KEY");
        Path log = Paths.get(System.getProperty("backend.log", "backend.log"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/v3/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder(Instant.now() + " " + path);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                byte[] value = ReferrerParser.decrypt(ReferrerParser.decode(pair.substring(eq + 1)), null);
                line.append(' ').append(pair, 0, eq).append('=')
                        .append(value == null ? "<undecryptable>" : new String(value, StandardCharsets.UTF_8));
            }
            Files.write(log, (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            String answer = path.startsWith("/api/v3/country/")
                    ? "{\"code\":1,\"country_code\":\"" + country + "\"}" : "{\"code\":1}";
            byte[] out = ReferrerParser.encode(ReferrerParser.encrypt(answer.getBytes(StandardCharsets.UTF_8), null))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.out.println("backend stand-in on port " + port + ", country " + country + ", log " + log.toAbsolutePath());
    }
}
