// Stand-in for the customer-service feedback service, on both hosts the SDK uses for it:
// openapi.service.example/feedback/{my_list,detail,add}.json (MyQuestionsLayout, MessageFlow) and
// api.example/feedback/my_list.json (FeedbackListTask, the pay header's unread badge). Questions and
// their posts are kept per user in memory: add with tid 0 opens a thread, else appends the player's
// post; detail pages a thread's posts by id and direction and marks the service's replies it returns
// read; my_list lists the user's threads (status 2 new reply, 3 replied, 1 sent) and counts the unread
// replies (reply_num). Control: /__stub/feedback/reply?tid=N&content=TEXT[&image=WxH] adds the service's
// reply, with a WxH PNG attachment served at /feedback/atta/ID.png when image is given.
package standin;

import static standin.StubServer.number;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class FeedbackEndpoints implements StubServer.Endpoints {
    private static final String SERVICE = "openapi.service.example";
    private static final int PAGE = 10;

    private static final class Post {
        int id;
        int type;
        String content;
        String time;
        String atta = "";
        boolean read;
    }

    private static final class Thread {
        int id;
        String user;
        final List<Post> posts = new ArrayList<>();
    }

    /** Threads by id, oldest first. */
    private final Map<Integer, Thread> threads = new LinkedHashMap<>();
    private final Map<Integer, byte[]> attachments = new HashMap<>();
    private int nextThread = 1;
    private int nextPost = 1;

    @Override
    public void reset() {
        threads.clear();
        attachments.clear();
        nextThread = 1;
        nextPost = 1;
    }

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (c.is("__stub", "/feedback/reply")) {
            c.reply(serviceReply(c));
        } else if (c.is(SERVICE, "/feedback/my_list.json") || c.is("api.example", "/feedback/my_list.json")) {
            c.reply(myList(c));
        } else if (c.is(SERVICE, "/feedback/detail.json")) {
            c.reply(detail(c));
        } else if (c.is(SERVICE, "/feedback/add.json")) {
            c.reply(add(c));
        } else if (c.host.equals(SERVICE) && c.path.matches("/feedback/atta/\\d+\\.png")
                && attachments.containsKey(number(c.path.replaceAll("\\D", ""), 0))) {
            c.replyBytes(attachments.get(number(c.path.replaceAll("\\D", ""), 0)), "image/png");
        } else {
            return false;
        }
        return true;
    }

    private Json myList(StubServer.Call c) {
        String user = String.valueOf(c.param("user_id"));
        int id = number(c.param("id"), 0);
        boolean older = number(c.param("dir"), 0) == 1;
        List<Thread> mine = new ArrayList<>();
        int unread = 0;
        for (Thread t : threads.values()) {
            if (t.user.equals(user)) {
                mine.add(0, t);
                for (Post p : t.posts) {
                    unread += p.type != 1 && !p.read ? 1 : 0;
                }
            }
        }
        // Newest first: id 0 gives the newest page, dir 1 the page just older than id, dir 0 the
        // page just newer.
        List<Thread> near = new ArrayList<>();
        for (Thread t : mine) {
            if (id == 0 || (older ? t.id < id : t.id > id)) {
                near.add(t);
            }
        }
        int from = id == 0 || older ? 0 : Math.max(0, near.size() - PAGE);
        List<Object> rows = new ArrayList<>();
        for (Thread t : near.subList(from, Math.min(near.size(), from + PAGE))) {
            boolean replied = false;
            boolean unreadReply = false;
            for (Post p : t.posts) {
                replied |= p.type != 1;
                unreadReply |= p.type != 1 && !p.read;
            }
            Post last = t.posts.get(t.posts.size() - 1);
            rows.add(Json.obj("id", t.id, "time", last.time, "content", t.posts.get(0).content,
                    "status", unreadReply ? 2 : replied ? 3 : 1));
        }
        return Json.obj("threads", rows, "reply_num", unread);
    }

    private Json detail(StubServer.Call c) {
        Thread t = threads.get(number(c.param("pid"), 0));
        List<Post> posts = t == null ? new ArrayList<>() : t.posts;
        int id = number(c.param("id"), 0);
        boolean older = number(c.param("dir"), 0) == 1;
        // Posts oldest first: id 0 gives the newest page, dir 1 the page just older than id, dir 0
        // the page just newer.
        int from = 0;
        int to = posts.size();
        if (id == 0 || older) {
            while (to > 0 && id != 0 && posts.get(to - 1).id >= id) {
                to--;
            }
            from = Math.max(0, to - PAGE);
        } else {
            while (from < to && posts.get(from).id <= id) {
                from++;
            }
            to = Math.min(to, from + PAGE);
        }
        boolean more = id == 0 || older ? from > 0 : to < posts.size();
        List<Object> rows = new ArrayList<>();
        for (Post p : posts.subList(from, to)) {
            p.read = true;
            rows.add(Json.obj("id", p.id, "time", p.time, "content", p.content, "type", p.type, "atta_url", p.atta));
        }
        return Json.obj("posts", rows, "more", more ? 1 : 0,
                "last_id", posts.isEmpty() ? 0 : posts.get(posts.size() - 1).id);
    }

    private Json add(StubServer.Call c) {
        String user = String.valueOf(c.param("user_id"));
        String text = c.param("question");
        int tid = number(c.param("tid"), 0);
        Thread t = threads.get(tid);
        if (text == null || text.trim().isEmpty()) {
            return Json.obj("errno", 1, "errmsg", "内容不能为空");
        }
        if (tid != 0 && (t == null || !t.user.equals(user))) {
            return Json.obj("errno", 2, "errmsg", "问题不存在");
        }
        if (t == null) {
            t = new Thread();
            t.id = nextThread++;
            t.user = user;
            threads.put(t.id, t);
        }
        Post p = post(t, 1, text);
        return Json.obj("errno", 0, "tid", t.id, "id", p.id);
    }

    private Json serviceReply(StubServer.Call c) throws IOException {
        Thread t = threads.get(number(c.param("tid"), 0));
        if (t == null) {
            return Json.obj("errno", 2, "errmsg", "问题不存在");
        }
        Post p = post(t, 2, c.param("content"));
        String image = c.param("image");
        if (image != null && image.matches("\\d+x\\d+")) {
            String[] size = image.split("x");
            BufferedImage picture = new BufferedImage(number(size[0], 0), number(size[1], 0), BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            attachments.put(p.id, png.toByteArray());
            p.atta = "https://" + SERVICE + "/feedback/atta/" + p.id + ".png";
        }
        return Json.obj("errno", 0, "id", p.id);
    }

    private Post post(Thread t, int type, String content) {
        Post p = new Post();
        p.id = nextPost++;
        p.type = type;
        p.content = content == null ? "" : content;
        p.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        t.posts.add(p);
        return p;
    }
}
