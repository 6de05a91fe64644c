/*
 * Backend stand-in, the finder tab's data and the web pages the app opens: the notice, news
 * (zixun), recommendation (tuijian) and activity (ad_link) feeds of dedeinc/app ({"row": [...]},
 * read by LoginInterface.getNews and the buy centre), the pages their rows link to, the rule and
 * agreement pages (app/mbhtml/lotteryrules), the community and data-library H5 pages and the
 * customer-service chat page; the activity banners' images too. Seeded from
 * stubs/server/data/finder.json.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

final class FinderArea {
    /** A 1x1 grey PNG, the activities' banner image. */
    private static final byte[] BANNER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGO4AwAAyADHOYpuWwAAAABJRU5ErkJggg==");

    private FinderArea() {
    }

    static void install(StubServer s) {
        try {
            installPages(s);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("data file finder", e);
        }
    }

    private static void installPages(StubServer s) throws org.json.JSONException {
        JSONObject data = s.state.obj("finder");
        feed(s, "/dedeinc/app/gonggao.json", "notices_site");
        feed(s, "/dedeinc/app/saishigonggao.json", "notices_match");
        feed(s, "/dedeinc/app/zixun.json", "zixun");
        feed(s, "/dedeinc/app/tuijian.json", "tuijian");
        feed(s, "/dedeinc/app/ad_link.json", "actions");

        JSONArray pages = data.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            StubServer.Route route = req -> StubServer.Answer.html(html(page.getString("title"), page.getString("body")));
            if (page.has("host")) {
                s.route(page.getString("host"), page.getString("path"), route);
            } else {
                s.route(page.getString("path"), route);
            }
        }

        JSONObject rules = data.getJSONObject("rules");
        for (Iterator<String> it = rules.keys(); it.hasNext(); ) {
            String name = it.next();
            String title = rules.getString(name);
            s.route("/app/mbhtml/lotteryrules/" + name + ".html",
                    req -> StubServer.Answer.html(html(title, title + "：详见本页说明。")));
        }

        JSONArray actions = data.getJSONArray("actions");
        for (int i = 0; i < actions.length(); i++) {
            String path = "/" + actions.getJSONObject(i).getString("adimg").replaceAll("\\{[^}]*\\}", "").trim();
            s.route(path, req -> new StubServer.Answer(200, "image/png", BANNER_PNG));
        }
    }

    /** A feed: {"row": [...]} of the named list, as it stands in the state. */
    private static void feed(StubServer s, String path, String key) {
        s.route(path, req -> StubServer.Answer.json(new JSONObject().put("row", s.state.obj("finder").getJSONArray(key))));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }
}
