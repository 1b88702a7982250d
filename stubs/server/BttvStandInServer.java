/*
 * Stand-in for the outside servers the app talks to: the BetterTTV API (https://api.betterttv.net/3/), its CDN
 * (https://cdn.betterttv.net/) and the blocked-emotes backend (https://backend.example/app/).
 * One HTTPS server on 127.0.0.1:443; its answers are computed from emotes.tsv, with the placeholder images
 * emote.png and emote.gif. The app's URLs stay as written: the test JVM maps the three names to 127.0.0.1
 * (file `hosts`, -Djdk.net.hosts.file) and trusts the self-signed certificate in stand-in.p12
 * (-Djavax.net.ssl.trustStore), see the surefire argLine in pom.xml. The certificate was made once with
 *   keytool -genkeypair -keystore stand-in.p12 -storetype PKCS12 -storepass stand-in -alias stand-in -keyalg EC
 *     -groupname secp256r1 -startdate 2000/01/01 -validity 45000 -dname CN=api.betterttv.net
 *     -ext SAN=dns:api.betterttv.net,dns:cdn.betterttv.net,dns:backend.example
 * and the images with ffmpeg -f lavfi -i color=c=0x9146FF:s=112x112 -frames:v 1 emote.png,
 * ffmpeg -f lavfi -i color=c=0x2ECC71:s=112x112:r=2:d=0.5 -f lavfi -i color=c=0xE67E22:s=112x112:r=2:d=0.5
 *   -filter_complex "[0][1]concat=n=2" emote.gif (two frames of two colours, so it converts to an animated WebP).
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BttvStandInServer {
    private static final String DIR = "stubs/server/";
    private static final char[] PASSWORD = "stand-in".toCharArray();

    /** Starts the server once per JVM (a system property marks it: Robolectric loads this class once per sandbox). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubs.server.started") != null) {
            return;
        }
        List<String[]> emotes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + "emotes.tsv"))) {
            if (!line.startsWith("#")) {
                emotes.add(line.split("\t"));
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "stand-in.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> answer(exchange, emotes));
        server.start();
        System.setProperty("stubs.server.started", "true");
    }

    /**
     * /3/emotes/shared/{top,trending,search}: JSON list of the emotes of that list (search: codes containing the
     * query, any case), from `offset` (default 0), at most `limit` (default 50) of them;
     * top and trending wrap each emote as {emote, total}. /emote/<id>/3x: the image of its type.
     * /app/blockedEmotes: JSON list of the blocked ids. Anything else: 404.
     */
    private static void answer(HttpExchange exchange, List<String[]> emotes) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String type = "application/json";
        byte[] body = null;
        List<Object> json = new ArrayList<>();
        String list = path.replaceFirst("^/3/emotes/shared/", "");
        if (path.equals("/app/blockedEmotes")) {
            for (String[] emote : emotes) {
                if (emote[5].equals("yes")) {
                    json.add(emote[0]);
                }
            }
            body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        } else if (list.matches("top|trending|search")) {
            int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
            for (String[] emote : emotes) {
                Map<String, Object> user = Map.of("id", "user-" + emote[2], "name", emote[2].toLowerCase(),
                        "displayName", emote[2], "providerId", "twitch-" + emote[2].toLowerCase());
                Map<String, Object> item = Map.of("id", emote[0], "code", emote[1], "imageType", emote[3], "user", user);
                if (list.equals("search") && emote[1].toLowerCase().contains(query.getOrDefault("query", "").toLowerCase())) {
                    json.add(item);
                } else if (emote[4].equals(list)) {
                    json.add(Map.of("emote", item, "total", 1000 - 10 * json.size()));
                }
            }
            json = json.subList(Math.min(offset, json.size()), Math.min(offset + limit, json.size()));
            body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/emote/[^/]+/3x")) {
            for (String[] emote : emotes) {
                if (path.equals("/emote/" + emote[0] + "/3x")) {
                    type = "image/" + emote[3];
                    body = Files.readAllBytes(Paths.get(DIR + "emote." + emote[3]));
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
