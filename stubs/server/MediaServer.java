import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's media server, which can't be had here. Serves a folder on 127.0.0.1:
 * images.txt lists the images in its images/ folder, thumbnails left out, one name a line, worked
 * out on each request; images/NAME is the file; anything else is a 404.
 * Run: java stubs/server/MediaServer.java stubs/media 18089
 */
public final class MediaServer {

    private MediaServer() {
    }

    public static HttpServer start(Path root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path images = root.resolve("images");
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.equals("/images.txt")) {
                try (Stream<Path> files = Files.list(images)) {
                    body = files.map(file -> file.getFileName().toString())
                            .filter(name -> !name.contains("-thumb."))
                            .sorted()
                            .collect(Collectors.joining("\n"))
                            .getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/images/")) {
                Path file = images.resolve(path.substring("/images/".length())).normalize();
                if (file.getParent().equals(images) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), Integer.parseInt(args[1]));
    }
}
