// Stand-in for the forum's servers: openapi.example (forum.json: the app's forum), login.example (the
// sign-in service's user info, from the Q cookie), bbs.sdk.example (forum sign-in, sets the forum's auth
// cookie), bbs.example (picture upload, new thread, the forum and thread pages, the stored pictures) and
// account.service.example's name calls UserIntf.modifyUserName, UserIntf.checkUserName and
// CommonAccount.loginToBrowser. A small working forum in memory: any Q cookie is a user; each app key gets a
// forum; threads and pictures are kept and served back; a new thread needs the auth cookie.
// Control: /__stub/forum/user?q=Q&name=N gives user Q the name N; /__stub/forum/close?app_key=K leaves app K
// without a forum (empty forum.json).
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ForumEndpoints implements StubServer.Endpoints {
    private static final String AUTH = "dRp1_2132_auth";
    private static final Pattern ATTACH = Pattern.compile("\\[attach\\](\\d+)\\[/attach\\]");

    /** A thread: {tid, fid, author, subject, message}. */
    private final List<String[]> threads = new ArrayList<>();
    /** Picture by aid. */
    private final Map<String, StubServer.Part> pictures = new LinkedHashMap<>();
    /** User (Q cookie value) -> name. */
    private final Map<String, String> names = new HashMap<>();
    /** rd (the sign-in token the user info hands out) -> user, and back. */
    private final Map<String, String> rdUsers = new HashMap<>();
    private final Map<String, String> userRds = new HashMap<>();
    /** Forum auth cookie value -> user. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> forums = new HashMap<>();
    private final Set<String> closed = new HashSet<>();
    private int nextId = 1;

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (c.is("__stub", "/forum/user")) {
            names.put(c.param("q"), c.param("name"));
            c.reply("ok");
        } else if (c.is("__stub", "/forum/close")) {
            closed.add(c.param("app_key"));
            c.reply("ok");
        } else if (c.is("openapi.example", "/mobile/forum.json")) {
            String appKey = String.valueOf(c.param("app_key"));
            if (closed.contains(appKey)) {
                c.reply(Json.obj());
            } else {
                String fid = forums.computeIfAbsent(appKey, k -> String.valueOf(nextId++));
                c.reply(Json.obj("forum_id", fid, "forum_url", "http://bbs.example/forum.php?mod=forumdisplay&fid=" + fid));
            }
        } else if (c.is("login.example", "/") && "info".equals(c.param("m"))) {
            String user = c.cookies.get("Q");
            if (user == null || user.isEmpty()) {
                c.reply(Json.obj("errno", 1, "errmsg", "未登录"));
            } else {
                String rd = userRds.computeIfAbsent(user, u -> "rd" + (nextId++) + Long.toHexString(System.nanoTime()));
                rdUsers.put(rd, user);
                c.reply(Json.obj("errno", 0, "errmsg", "",
                        "data", Json.obj("qid", user, "username", names.getOrDefault(user, ""), "rd", rd)));
            }
        } else if (c.is("bbs.sdk.example", "/member.php") && "login".equals(c.param("action"))) {
            Map<String, Object> data = Json.object(String.valueOf(c.param("data")));
            String user = data == null ? null : rdUsers.get(String.valueOf(data.get("rd")));
            if (user == null) {
                c.reply("-1");
            } else {
                c.reply("0", Map.of("Set-Cookie", AUTH + "=" + signIn(user) + "; path=/"));
            }
        } else if (c.is("bbs.example", "/misc.php") && "upload".equals(c.param("operation"))) {
            StubServer.Part file = c.files.get("Filedata");
            if (user(c) == null || file == null) {
                c.reply(Json.obj("error", "请先登录"));
            } else {
                String aid = String.valueOf(nextId++);
                pictures.put(aid, file);
                c.reply(Json.obj("aid", aid, "imgurl", pictureUrl(aid)));
            }
        } else if (c.is("bbs.example", "/forum.php") && "newthread".equals(c.param("action"))) {
            String user = user(c);
            String fid = c.param("fid");
            String subject = c.param("subject");
            if (user == null) {
                c.reply("<html><body>请先登录</body></html>");
            } else if (!forums.containsValue(fid) || subject == null || subject.trim().isEmpty()) {
                c.reply("<html><body>参数错误</body></html>");
            } else {
                String tid = String.valueOf(nextId++);
                threads.add(new String[] {tid, fid, names.getOrDefault(user, user), subject, String.valueOf(c.param("message"))});
                c.reply(Json.obj("data", threadUrl(tid)));
            }
        } else if (c.is("bbs.example", "/forum.php") && "forumdisplay".equals(c.param("mod"))) {
            StringBuilder list = new StringBuilder();
            for (int i = threads.size() - 1; i >= 0; i--) {
                String[] t = threads.get(i);
                if (t[1].equals(c.param("fid"))) {
                    list.append("<li><a href=\"").append(html(threadUrl(t[0]))).append("\">").append(html(t[3]))
                            .append("</a> ").append(html(t[2])).append("</li>\n");
                }
            }
            c.reply(page("论坛", "<ul>\n" + list + "</ul>"));
        } else if (c.is("bbs.example", "/forum.php") && "viewthread".equals(c.param("mod"))) {
            for (String[] t : threads) {
                if (t[0].equals(c.param("tid"))) {
                    Matcher m = ATTACH.matcher(html(t[4]));
                    StringBuffer body = new StringBuffer();
                    while (m.find()) {
                        m.appendReplacement(body, "<img src=\"" + pictureUrl(m.group(1)) + "\">");
                    }
                    m.appendTail(body);
                    c.reply(page(html(t[3]), "<h1>" + html(t[3]) + "</h1><p>" + html(t[2]) + "</p><div>"
                            + body.toString().replace("\r\n", "<br>") + "</div>"));
                    return true;
                }
            }
            return false;
        } else if (c.host.equals("bbs.example") && c.path.startsWith("/data/attachment/")) {
            StubServer.Part p = pictures.get(c.path.substring("/data/attachment/".length()));
            if (p == null) {
                return false;
            }
            c.replyBytes(p.data, String.valueOf(p.contentType));
        } else if (c.is("account.service.example", "/api.php") && c.param("parad") != null) {
            return accountCall(c, AccountEndpoints.query(c.param("parad")));
        } else {
            return false;
        }
        return true;
    }

    private boolean accountCall(StubServer.Call c, Map<String, String> q) throws IOException {
        String method = q.get("method");
        String user = c.cookies.get("Q");
        if ("UserIntf.modifyUserName".equals(method)) {
            String name = q.getOrDefault("username", "");
            if (user == null || user.isEmpty()) {
                c.reply(Json.obj("errno", 5016, "errmsg", "登录已过期"));
            } else if (taken(name, user)) {
                c.reply(Json.obj("errno", 5018, "errmsg", "用户名已被使用"));
            } else {
                names.put(user, name);
                // The session's cookies come back with the answer (the client keeps them).
                c.reply(Json.obj("errno", 0, "errmsg", ""), Map.of("Set-Cookie",
                        "Q=" + user + "; path=/\nT=" + c.cookies.getOrDefault("T", "") + "; path=/"));
            }
        } else if ("UserIntf.checkUserName".equals(method)) {
            String name = q.getOrDefault("username", "");
            List<String> free = new ArrayList<>();
            int count = Integer.parseInt(q.getOrDefault("count", "4"));
            for (int i = 1; taken(name, null) && free.size() < count; i++) {
                if (!taken(name + i, null)) {
                    free.add(name + i);
                }
            }
            c.reply(Json.obj("errno", 0, "errmsg", "", "data", Json.arr(free)));
        } else if ("CommonAccount.loginToBrowser".equals(method) && rdUsers.containsKey(q.get("rd"))) {
            c.send(302, "text/plain", new byte[0], Map.of("Location", q.get("destUrl"),
                    "Set-Cookie", AUTH + "=" + signIn(rdUsers.get(q.get("rd"))) + "; path=/"));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void reset() {
        threads.clear();
        pictures.clear();
        names.clear();
        rdUsers.clear();
        userRds.clear();
        sessions.clear();
        forums.clear();
        closed.clear();
    }

    private String signIn(String user) {
        String token = "auth" + (nextId++) + Long.toHexString(System.nanoTime());
        sessions.put(token, user);
        return token;
    }

    private String user(StubServer.Call c) {
        return sessions.get(c.cookies.get(AUTH));
    }

    /** Held by a user other than except. */
    private boolean taken(String name, String except) {
        for (Map.Entry<String, String> e : names.entrySet()) {
            if (name.equalsIgnoreCase(e.getValue()) && !e.getKey().equals(except)) {
                return true;
            }
        }
        return false;
    }

    private static String pictureUrl(String aid) {
        return "http://bbs.example/data/attachment/" + aid;
    }

    private static String threadUrl(String tid) {
        return "http://bbs.example/forum.php?mod=viewthread&tid=" + tid;
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
