/* Stand-in for the YouTube Data API, a server: answers GET <base>?id=<id>&part=snippet from the Catalogue
 * on 127.0.0.1, with {"items":[{"snippet":{"title":"..."}}]}, or {"items":[]} for an unknown id. */
package youtube;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class DataApiServer {
    private static final String PATH = "/youtube/v3/videos";
    private static HttpServer server;

    /** Starts the server once, and gives the base address to set as youTubeApiUrl. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(PATH, exchange -> {
                String videoId = "";
                String query = exchange.getRequestURI().getRawQuery();
                // Only id is read; part and key go unchecked, though the real API rejects requests
                // without part or credentials.
                for (String parameter : query == null ? new String[0] : query.split("&")) {
                    if (parameter.startsWith("id=")) {
                        videoId = URLDecoder.decode(parameter.substring(3), "UTF-8");
                    }
                }
                byte[] body = answer(videoId).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private static String answer(String videoId) {
        JSONObject video = Catalogue.video(videoId);
        JSONArray items = new JSONArray();
        try {
            if (video != null) {
                // The snippet holds only title; the real API's also has description, channelTitle
                // and more.
                items.put(new JSONObject().put("snippet", new JSONObject().put("title", video.getString("title"))));
            }
            return new JSONObject().put("items", items).toString();
        } catch (JSONException e) {
            throw new IllegalStateException("Bad catalogue entry " + videoId, e);
        }
    }
}
