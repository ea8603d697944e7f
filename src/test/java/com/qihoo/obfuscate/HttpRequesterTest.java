/*
 * Robolectric tests that send requests through HttpRequester to the rule's stub server and read
 * the JSON envelope that comes back. The first test checks that a GET carrying cookies returns the
 * matching qid. It also checks that a feedback POST opens a thread whose tid a second POST can
 * reuse. The second test checks error_code: 0 with the raw body as content for an HTML page, and 2
 * once the server is stopped. It also expects 5 when the active network is a mobile connection
 * with cmwap extra info.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvotor.insdk.StandIn;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import standin.StubServer;

/** Requests leave through HttpRequester and the stand-in server answers them. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    @Rule
    public final StandIn standIn = new StandIn();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getAndPostAnswersDependOnWhatWasSent() throws Exception {
        HttpRequester requester = HttpRequester.create(context);
        // Cookies are set on this instance only, and the info answer must return the Q value as
        // qid.
        requester.cookies = new String[]{"Q=alice", "T=t1"};
        JSONObject info = new JSONObject(requester.get("https://login.example/?o=sso&m=info"));
        assertEquals(0, info.getInt("error_code"));
        assertEquals("alice", info.getJSONObject("content").getJSONObject("data").getString("qid"));

        ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("user_id", "alice"));
        form.add(new BasicNameValuePair("question", "充值没到账"));
        form.add(new BasicNameValuePair("tid", "0"));
        String url = "https://openapi.service.example/feedback/add.json";
        // Each call uses a fresh requester with no cookies set.
        JSONObject asked = new JSONObject(HttpRequester.create(context).postForm(url, form, null));
        int tid = asked.getJSONObject("content").getInt("tid");
        // The tid field is replaced with the returned tid, so the second post joins the same
        // thread, and its id must be larger than the first one's.
        form.set(2, new BasicNameValuePair("tid", String.valueOf(tid)));
        JSONObject replied = new JSONObject(HttpRequester.create(context).postForm(url, form, null));
        assertEquals(tid, replied.getJSONObject("content").getInt("tid"));
        assertTrue(replied.getJSONObject("content").getInt("id") > asked.getJSONObject("content").getInt("id"));
    }

    @Test
    public void envelopeCodesForRefusedAndNonJsonAnswers() throws Exception {
        String page = "https://bbs.example/forum.php?mod=forumdisplay&fid=1";
        JSONObject html = new JSONObject(HttpRequester.create(context).get(page));
        assertEquals(0, html.getInt("error_code"));
        // A non-JSON answer still comes back wrapped, with error_code 0 and the page body as the
        // content string.
        assertTrue(html.getString("content").contains("<ul>"));

        // With the server stopped the request cannot connect, so the envelope holds error_code 2
        // and no content.
        standIn.server.stop();
        JSONObject refused = new JSONObject(HttpRequester.create(context).get(page));
        assertEquals(2, refused.getInt("error_code"));
        assertFalse(refused.has("content"));
        // A new server on a free port replaces the stopped one, and outsdk.http.base is pointed at
        // its base so the next request can reach it.
        standIn.server = StubServer.start(0);
        System.setProperty("outsdk.http.base", standIn.server.base());

        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A connected mobile network with cmwap extra info is made the active network, after which
        // the same page request returns error_code 5.
        shadowOf(wap).setExtraInfo("cmwap");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
        assertEquals(5, new JSONObject(HttpRequester.create(context).get(page)).getInt("error_code"));
    }
}
