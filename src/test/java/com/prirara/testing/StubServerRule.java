package com.prirara.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.State;
import stub.server.StubServer;

/**
 * Starts the backend stand-in on a free port for one test and points the JVM's HTTP proxy at it,
 * as the README's start command does, so that the app keeps its own URLs.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(State.load()).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper (its clock 100 ms a step) until the condition holds (Volley delivers there), failing after 30 s.
     * A condition that throws is not yet met: the app fills some lists from its own threads, which a read can meet half done.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        RuntimeException last = null;
        while (true) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
