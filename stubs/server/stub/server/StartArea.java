/*
 * Backend stand-in, the start path: the version check (keyed by the app's channel) and the splash
 * image it names.
 */
package stub.server;

import java.util.Base64;

final class StartArea {
    /** A 1x1 red PNG: the splash image that the version answer points at. */
    private static final byte[] SPLASH_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private StartArea() {
    }

    static void install(StubServer s) {
        s.route("/app/version.json", req -> StubServer.Answer.json(s.state.obj("version")));
        s.route("/app/splash/1.png", req -> new StubServer.Answer(200, "image/png", SPLASH_PNG));
    }
}
