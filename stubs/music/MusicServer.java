// Stand-in for the online music service that SearchOnlineMusicActivity searches (s.music.163.com) and whose song
// files DownLoadMp3Service and MusicPlayer fetch: it can't be reached here. It serves HTTP on port 80 at the address
// that host name resolves to on this machine (the run's hosts file, as the platform's), from a data file of songs
// (stubs/music/songs.json, or a test's): "songs" in the shape domain.OnlineMusicAll reads, each with its file
// ("file": base64 of the MP3, served at the song's "audio" address, which names this host).
// GET /search/get/?type=1&limit=&offset=&s=KEY answers {"code":200,"result":{"songs":[...],"songCount":n}}: the songs
// whose name or artist contains KEY, a page of them; a search without a key answers code 400.
package music;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class MusicServer {
    /** The service's address, as the app's code names it. */
    public static final String HOST = "s.music.163.com";
    private static final int PORT = 80;

    private static HttpServer server;
    private static volatile JsonArray songs;

    private MusicServer() {
    }

    /** Starts the server once, and (re)loads its songs from {@code data}. */
    public static synchronized void start(Reader data) throws IOException {
        songs = JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("songs");
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 50);
        server.createContext("/", MusicServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            byte[] body;
            String type;
            int status = 200;
            if (uri.getPath().startsWith("/search/get")) {
                body = new Gson().toJson(search(query(uri.getRawQuery()))).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                body = file("http://" + HOST + uri.getPath());
                type = "audio/mpeg";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** A page (offset, limit) of the songs whose name or artist contains the key s. */
    private static JsonObject search(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        String key = query.get("s");
        if (key == null || key.trim().isEmpty()) {
            reply.addProperty("code", 400);
            return reply;
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray found = new JsonArray();
        for (JsonElement e : songs) {
            JsonObject song = e.getAsJsonObject();
            boolean byArtist = false;
            for (JsonElement artist : song.getAsJsonArray("artists")) byArtist |= artist.getAsJsonObject().get("name").getAsString().contains(key);
            if (byArtist || song.get("name").getAsString().contains(key)) found.add(song);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            JsonObject song = found.get(i).getAsJsonObject().deepCopy();
            song.remove("file");
            page.add(song);
        }
        JsonObject result = new JsonObject();
        result.add("songs", page);
        result.addProperty("songCount", found.size());
        reply.addProperty("code", 200);
        reply.add("result", result);
        return reply;
    }

    /** The MP3 of the song at {@code audio}, or null. */
    private static byte[] file(String audio) {
        for (JsonElement e : songs) {
            JsonObject song = e.getAsJsonObject();
            if (audio.equals(song.get("audio").getAsString())) return Base64.getDecoder().decode(song.get("file").getAsString());
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
