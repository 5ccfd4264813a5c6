/* The videos that the YouTube stand-ins know: the JSON file named by system property youtube.videos,
 * {"<id>": {"title": "...", "duration": <seconds>}}. */
package youtube;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Catalogue {
    /** The video of this id, or null when there is none. */
    public static JSONObject video(String videoId) {
        String file = System.getProperty("youtube.videos");
        try {
            return file == null ? null
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).optJSONObject(videoId);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read the catalogue " + file, e);
        }
    }
}
