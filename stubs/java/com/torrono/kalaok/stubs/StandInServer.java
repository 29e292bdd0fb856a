/*
 * Stand-in for the KalaOK app's server, which can't be had: a small HTTP server on the loopback
 * address that answers the app's requests (POSTs of a JSON body to http://<host:port>/<uri>)
 * from the catalog in stubs/catalog.json (Catalog), and serves the images and media its replies
 * name. Point KalaOKProtocol.SERVER_HOST at what start() returns, before the first request.
 */
package com.torrono.kalaok.stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

    /**
     * The media payload: a few empty MPEG-TS packets. No real video is rendered: Robolectric's
     * MediaPlayer shadow never reads the data source, so only the URL matters.
     */
    private static final byte[] MEDIA = new byte[188 * 4];
    static {
        for (int i = 0; i < MEDIA.length; i += 188) {
            MEDIA[i] = 0x47;
            MEDIA[i + 1] = 0x1F;
            MEDIA[i + 2] = (byte) 0xFF;
            MEDIA[i + 3] = 0x10;
        }
    }

    private static String address;

    private StandInServer() {
    }

    /** Starts the server once (idempotent, per class loader) on a free loopback port; returns "127.0.0.1:<port>". */
    public static synchronized String start() {
        if (address == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                String host = "127.0.0.1:" + server.getAddress().getPort();
                Catalog catalog = new Catalog(System.getProperty("kalaok.catalog", "stubs/catalog.json"), "http://" + host);
                server.createContext("/", exchange -> handle(exchange, catalog));
                server.setExecutor(Executors.newFixedThreadPool(8, r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                address = host;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server: " + e, e);
            }
        }
        return address;
    }

    private static void handle(HttpExchange exchange, Catalog catalog) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = readAll(exchange.getRequestBody());
            byte[] body;
            String type = "application/octet-stream";
            if (path.startsWith("/img/")) {
                // octet-stream, not image/png: on the JVM URL.getContent() turns image/png into
                // an image producer, and the app's AsyncLoadImage wants a stream
                body = png(path);
            } else if (path.startsWith("/media/") || path.startsWith("/mobile/iptv_ts/")) {
                // the media its replies name, and the ten that SinglePlayActivity picks from
                body = MEDIA;
            } else {
                Map<String, Object> reply;
                try {
                    String text = new String(request, StandardCharsets.UTF_8).trim();
                    reply = catalog.answer(path.substring(1), new JSONObject(text.isEmpty() ? "{}" : text));
                } catch (Exception e) {
                    reply = Catalog.reply(1);
                }
                body = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A small PNG of one colour, taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
