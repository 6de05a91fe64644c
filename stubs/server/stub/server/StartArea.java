/*
 * Backend stand-in, the start path: the version check (keyed by the app's channel), the splash
 * image and the new version's package that it names; the buy hall's banners (rows of
 * data/hall.json) and the pages they open; which games are on sale (cpdata/sys/gamestop.xml). The
 * hall's news feeds are FinderArea's.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StartArea {
    /** A 1x1 red PNG: the splash image that the version answer points at. */
    private static final byte[] SPLASH_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private StartArea() {
    }

    static void install(StubServer s) throws Exception {
        s.route("/app/version.json", req -> StubServer.Answer.json(s.state.obj("version")));
        s.route("/app/splash/1.png", req -> new StubServer.Answer(200, "image/png", SPLASH_PNG));
        // the new version's package, where the version answer points
        JSONObject android = s.state.obj("version").getJSONObject("android");
        s.route(URI.create(android.getString("url")).getPath(), req -> new StubServer.Answer(200,
                "application/vnd.android.package-archive", update(android.getString("version"))));
        s.route("/app/img/banner1.png", req -> new StubServer.Answer(200, "image/png", SPLASH_PNG));
        s.route("/app/img/banner2.png", req -> new StubServer.Answer(200, "image/png", SPLASH_PNG));
        s.route("/dedeinc/app/ad.json", req -> rows(s, "banners"));
        // the pages that the banners open
        JSONArray pages = s.state.obj("hall").getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            s.route(page.getString("path"), req -> StubServer.Answer.html(FinderArea.html(page.getString("title"), page.getString("body"))));
        }
        s.route("/cpdata/sys/gamestop.xml", req -> StubServer.Answer.xml(gameStop(s.state.obj("hall").getJSONArray("gamestop"))));
    }

    /** The update's package: an archive that names the version it brings (assets/version.txt). */
    private static byte[] update(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("assets/version.txt");
            // the same bytes each time it is asked for
            entry.setTimeLocal(LocalDateTime.of(2026, 1, 1, 0, 0));
            zip.putNextEntry(entry);
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static StubServer.Answer rows(StubServer s, String key) throws Exception {
        return StubServer.Answer.json(new JSONObject().put("row", s.state.obj("hall").getJSONArray(key)));
    }

    /** One row element a game, its attributes those of the game's entry (gid, name, isale). */
    private static String gameStop(JSONArray games) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Resp code=\"0\" desc=\"\"><rows>");
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            xml.append("<row");
            for (java.util.Iterator<String> keys = g.keys(); keys.hasNext(); ) {
                String k = keys.next();
                xml.append(' ').append(k).append("=\"").append(g.getString(k)).append('"');
            }
            xml.append("/>");
        }
        return xml.append("</rows></Resp>").toString();
    }
}
