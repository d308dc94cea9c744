/*
 * Stand-in for the aerial imagery tile server, which can't be had. It answers AerialTile
 * (the address aerialimagery.TileUtility builds under the web service's base address) with a
 * plain placeholder picture of the asked size: one solid colour a tile, a shade of green that
 * follows from the tile's centre, so neighbouring tiles can be told apart. It is served by the
 * web service's replacement on the same loopback server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class AerialTileHandler implements HttpHandler {

    /** The path under the service's base address. */
    public static final String PATH = "AerialTile";

    private static final int MAX_SIZE = 2048;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = tile(exchange.getRequestURI().getRawQuery());
        if (body == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The JPEG for a query such as center=47.1,-122.2&amp;zoom=18&amp;size=640x640, or null when the
     * query does not name a centre and a size.
     */
    public static byte[] tile(String query) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8.name()));
                }
            }
        }
        String center = parameters.get("center");
        String size = parameters.get("size");
        if (center == null || size == null || !size.matches("\\d+x\\d+")) {
            return null;
        }
        String[] sides = size.split("x");
        int width = Math.min(Integer.parseInt(sides[0]), MAX_SIZE);
        int height = Math.min(Integer.parseInt(sides[1]), MAX_SIZE);
        if (width <= 0 || height <= 0) {
            return null;
        }
        int shade = Math.floorMod(center.hashCode(), 64);
        Color colour = new Color(40 + shade / 2, 110 + shade, 40 + shade / 2);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = colour.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
