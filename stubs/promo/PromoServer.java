// Stand-in for the cross-promo server (an ad service), JDK classes only. It answers
// localserviceforalldata.php from a JSON file of apps, leaving out the app whose package_name
// is the posted packagename, answers applicationcounts.php with the count of calls per package,
// and serves the image files beside the apps file.
// Run: java stubs/promo/PromoServer.java stubs/promo/apps.json 8080
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromoServer {
    // The apps file is a JSON array of flat objects of strings; app_icon names an image beside it.
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    // Port 0 takes a free port; the server's address tells which.
    public static HttpServer start(Path appsFile, int port) throws IOException {
        Path dir = appsFile.toAbsolutePath().getParent();
        Map<String, Integer> counts = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName() + "";
            String packageName = formValue(exchange, "packagename");
            if (name.equals("localserviceforalldata.php")) {
                String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                reply(exchange, 200, apps(Files.readString(appsFile), packageName, base).getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("applicationcounts.php")) {
                int count;
                synchronized (counts) {
                    count = counts.merge(packageName, 1, Integer::sum);
                }
                reply(exchange, 200, ("{\"success\":1,\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8));
            } else if (Files.isRegularFile(dir.resolve(name)) && !dir.resolve(name).equals(appsFile.toAbsolutePath())) {
                reply(exchange, 200, Files.readAllBytes(dir.resolve(name)));
            } else {
                reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String apps(String json, String packageName, String base) {
        StringBuilder data = new StringBuilder();
        Matcher object = OBJECT.matcher(json);
        while (object.find()) {
            Map<String, String> app = new HashMap<>();
            Matcher field = FIELD.matcher(object.group());
            while (field.find()) {
                app.put(field.group(1), field.group(2));
            }
            if (app.get("package_name").equals(packageName)) {
                continue;
            }
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"app_name\":\"").append(app.get("app_name"))
                    .append("\",\"package_name\":\"").append(app.get("package_name"))
                    .append("\",\"app_icon\":\"").append(base).append(app.get("app_icon")).append("\"}");
        }
        return "{\"success\":1,\"data\":[" + data + "]}";
    }

    private static String formValue(HttpExchange exchange, String key) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(key)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
