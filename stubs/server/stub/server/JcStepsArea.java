/*
 * Backend stand-in, the upload of a bonus-optimised Jingcai bet (BonusOptimzeActivity through
 * ProjectProtocal.postJjyh): phpt/jc/step_10.phpx for an own buy, step_9.phpx for a joint purchase.
 * The optimised single bets (content "SPF|id=3,id=1_5;...", each one's multiple after "_"; a single
 * bet of m matches passes m*1) are kept as an upload ("SPF|id=3,id=1|2*1_5;...", ProjectMatches.upload,
 * with the way they were optimised, yhtyp) and answered as the HTML page that the app reads, each
 * field the value of the element with that id: codes (the uploaded file's name), ggname (the
 * passes), ggtype, rand, source (9, an optimised bet), initems (the picks before optimising,
 * old_codes), items (the matches) and expect (the day of the first match). The pay screen then casts
 * it on step_5 with the file's name as its codes: step_5 (MatchesArea) checks and stores the
 * uploaded single bets, and the project keeps the file's name, which its detail reads the
 * optimised file by.
 */
package stub.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class JcStepsArea {
    private JcStepsArea() {
    }

    static void install(StubServer s) {
        s.route("/phpt/jc/step_10.phpx", req -> upload(s, req));
        s.route("/phpt/jc/step_9.phpx", req -> upload(s, req));
        StubServer.Route cast = s.routeFor("/phpt/jc/step_5.phpx");
        s.route("/phpt/jc/step_5.phpx", req -> castUpload(s, cast, req));
    }

    /** The upload's form, or an empty answer (the app's "上传优化方案失败") when the content is no list of single bets. */
    private static StubServer.Answer upload(StubServer s, StubServer.Req req) throws Exception {
        String gid = req.get("gid");
        Set<String> passes = new LinkedHashSet<>();
        Set<String> matches = new LinkedHashSet<>();
        List<String> singles = new ArrayList<>();
        for (String single : req.get("content").split(";")) {
            String[] parts = single.split("\\|");
            if (parts.length == 2 && parts[1].contains("_")) {
                // as the app sends them, "PLAY|items_N": a single bet of m matches passes m*1
                String items = parts[1].substring(0, parts[1].lastIndexOf('_'));
                single = parts[0] + "|" + items + "|" + items.split(",").length + "*1" + parts[1].substring(items.length());
                parts = single.split("\\|");
            }
            if (parts.length < 3) {
                return StubServer.Answer.html("");
            }
            singles.add(single);
            passes.add(parts[2].split("_")[0]);
            for (String item : parts[1].split(",")) {
                matches.add(item.split("[>=]", 2)[0]);
            }
        }
        if (gid.isEmpty() || ProjectMatches.kind(gid) == null) {
            return StubServer.Answer.html("");
        }
        String file = ProjectMatches.upload(s.state, gid, String.join(";", singles), req.get("yhtyp"));
        String first = matches.iterator().next();
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"step_5.phpx\">\n");
        field(html, "codes", file);
        field(html, "ggname", String.join(",", passes));
        field(html, "ggtype", "0");
        field(html, "rand", file.substring(file.indexOf('_') + 1, file.lastIndexOf("_n.txt")));
        field(html, "source", "9");
        field(html, "initems", req.get("old_codes"));
        field(html, "items", String.join(",", matches));
        field(html, "expect", first.length() >= 6 ? first.substring(0, 6) : "");
        return StubServer.Answer.html(html.append("</form></body></html>\n").toString());
    }

    private static void field(StringBuilder html, String id, String value) {
        html.append("<input type=\"hidden\" id=\"").append(id).append("\" name=\"").append(id).append("\" value=\"")
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"))
                .append("\"/>\n");
    }

    /**
     * step_5 with an uploaded file's name as its codes: the uploaded single bets go to MatchesArea's
     * step_5 in its place, and the project stored keeps the file's name. Other codes go on as sent.
     */
    private static StubServer.Answer castUpload(StubServer s, StubServer.Route cast, StubServer.Req req) throws Exception {
        String file = req.get("codes");
        JSONObject up = ProjectMatches.uploaded(s.state, new JSONObject().put("codes", file));
        if (up == null) {
            return cast.handle(req);
        }
        req.params.put("codes", up.optString("codes"));
        StubServer.Answer answer = cast.handle(req);
        JSONObject resp = new JSONObject(new String(answer.body, StandardCharsets.UTF_8)).getJSONObject("Resp");
        if (resp.optInt("code", -1) == 0) {
            Projects.project(s.state, resp.getJSONObject("result").getString("projid")).put("codes", file);
        }
        return answer;
    }
}
