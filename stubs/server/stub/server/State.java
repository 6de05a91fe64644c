/*
 * The backend stand-in's state, in memory: each data file of stubs/server/data is read once, on
 * first use, into a mutable org.json value that the areas read and change.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class State {
    private final Map<String, Object> files = new HashMap<>();

    public static State load() {
        return new State();
    }

    // These lock the map, not the State: a request is served holding the State, and a test
    // reading the data holding Accounts' lock must not wait for it.

    /** The data file NAME.json as an object. */
    public JSONObject obj(String name) {
        synchronized (files) {
            return (JSONObject) file(name);
        }
    }

    /** The data file NAME.json as an array. */
    public JSONArray arr(String name) {
        synchronized (files) {
            return (JSONArray) file(name);
        }
    }

    private Object file(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                String text = read(n + ".json").trim();
                return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            } catch (Exception e) {
                throw new IllegalStateException("data file " + n, e);
            }
        });
    }

    /** A data file's text: from the class path (server-data/), else from stubs/server/data. */
    public static String read(String file) throws IOException {
        InputStream in = State.class.getClassLoader().getResourceAsStream("server-data/" + file);
        if (in != null) {
            try (InputStream i = in) {
                return new String(i.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Path p = Paths.get("stubs/server/data", file);
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
