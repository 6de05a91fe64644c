/*
 * Backend stand-in, shared by the areas: the app's PHP gateway serves many functions on one path
 * (phpu/q.phpx, phpu/qp.phpx, phpu/p.phpx, phpu/u.phpx ...), told apart by the "fid" query
 * parameter. StubServer keys routes by path only, so each area registers its functions here:
 *
 *     FidRoutes.route(s, "/phpu/qp.phpx", "liaoba_article", req -> ...);
 *
 * The first registration of a path installs one route for it that hands each request to the
 * function named by its fid (404 for an unknown fid). Tables are kept per server.
 */
package stub.server;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class FidRoutes {
    private static final Map<StubServer, Map<String, Map<String, StubServer.Route>>> TABLES = new WeakHashMap<>();

    private FidRoutes() {
    }

    /** Answers requests for PATH whose fid parameter is FID (on any host). */
    public static synchronized void route(StubServer s, String path, String fid, StubServer.Route route) {
        Map<String, Map<String, StubServer.Route>> paths = TABLES.computeIfAbsent(s, k -> new HashMap<>());
        Map<String, StubServer.Route> byFid = paths.get(path);
        if (byFid == null) {
            Map<String, StubServer.Route> table = new HashMap<>();
            paths.put(path, table);
            s.route(path, req -> {
                StubServer.Route r;
                synchronized (FidRoutes.class) {
                    r = table.get(req.get("fid"));
                }
                return r == null ? StubServer.Answer.notFound() : r.handle(req);
            });
            byFid = table;
        }
        byFid.put(fid, route);
    }
}
