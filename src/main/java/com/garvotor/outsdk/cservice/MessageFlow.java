/*
 * Builds the conversation screen for one support question: a list of posts above a one-line editor
 * with attach and send buttons. setQuestion records the question, puts its saved draft in the
 * editor and starts a LoadTask with a ReplyCallback. loadMore and refresh start further loads
 * keyed by the id of the first or last buffered entry, and startLoad cancels any load still
 * running, so loadTask holds at most one task. loadPosts turns the detail JSON into QuestionItem
 * lists and postQuestion sends a post as a form; these, the progress helpers and the toast helper
 * are reached from outside through static methods that take the instance. Toasts and item taps go
 * through the Handler given to setHandler, so it must be set before either happens.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ApiClient;
import com.qihoo.obfuscate.AttachClickListener;
import com.qihoo.obfuscate.ConfigStore;
import com.qihoo.obfuscate.DataBuffer;
import com.qihoo.obfuscate.DraftStore;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.HttpRequester;
import com.qihoo.obfuscate.InputWatcher;
import com.qihoo.obfuscate.LoadCallback;
import com.qihoo.obfuscate.LoadTask;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.OnLoadListener;
import com.qihoo.obfuscate.PostAdapter;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.ReplyCallback;
import com.qihoo.obfuscate.ScrollRunnable;
import com.qihoo.obfuscate.SendClickListener;
import com.qihoo.obfuscate.SendTask;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.TabIcon;
import com.qihoo.obfuscate.ToastRunnable;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.component.ProgressView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFlow extends LinearLayout implements
    AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener,
    OnLoadListener,
    TabIcon
{

    private static final String logTag = MessageFlow.class.getSimpleName();

    private Activity activity;

    private Handler handler;

    private DrawableHelper skin;

    private EditText inputField;

    private Button attachButton;

    private String attachmentPath;

    private AutoLoadListView listView;

    /**
     * Set only by loadPosts: the id of the last post in a page when the server reports more,
     * otherwise -1.
     */
    private int loadCursor = -1;

    private DataBuffer dataBuffer;

    private PostAdapter adapter;

    private AsyncTask loadTask;

    private QuestionItem currentQuestion;

    private String draftText;

    /**
     * Reset to an empty array whenever the question changes or the view is reset; other values
     * arrive only through setItems.
     */
    private QuestionItem[] items;

    private ProgressView progressView;

    /**
     * Must be called before any load finishes or any item is tapped, because showToast and
     * onItemClick post through this handler.
     */
    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * The context is cast to Activity, so this view can only be built with an Activity, which it
     * later uses to start the image picker.
     */
    public MessageFlow(Context context, Intent intent)
    {
        super(context);
        activity = (Activity)context;
        skin = DrawableHelper.getInstance(activity);

        setOrientation(LinearLayout.VERTICAL);

        int padding = AppUtils.dpToPx(activity, 38.0F);
        setPadding(0, padding, 0, 0);

        // The buffer backs loadMore, refresh and sendInput, which read its first or last entry for
        // the id to send.
        dataBuffer = new DataBuffer(100);

        RepliedListItemView.checkHighDensity(activity);

        LinearLayout.LayoutParams lp = generateDefaultLayoutParams();

        // Weight 1 lets the list fill all height left over by the fixed 47 dp editor row added
        // below it.
        lp.weight = 1;
        listView = new AutoLoadListView(activity);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(AppUtils.dpToPx(activity, 15.0F));
        listView.setOnLoadListener(this);
        listView.setOnScrollListener(this);
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        addView(listView, lp);

        LinearLayout editorWrap = new LinearLayout(activity);
        editorWrap.setGravity(Gravity.CENTER);
        editorWrap.setOrientation(LinearLayout.HORIZONTAL);
        skin.setBackgroundRes(editorWrap, 0x84000051);
        editorWrap.setPadding(AppUtils.dpToPx(activity, 5.0F), AppUtils.dpToPx(activity, 5.0F),
            AppUtils.dpToPx(activity, 5.0F), AppUtils.dpToPx(activity, 5.0F));

        addView(editorWrap, new LayoutParams(LayoutParams.FILL_PARENT, AppUtils.dpToPx(activity, 47.0F)));

        attachButton = new Button(activity);
        // The tag records which action the attach button performs next; setAttachmentPath and
        // resetAttachment switch it between adding and deleting.
        attachButton.setTag("to_add_attachment");
        attachButton.setText("  ");
        skin.setStateBackgroundRes(attachButton, 0x04000053, 0x04000054, 0);
        attachButton.setOnClickListener(new AttachClickListener(this));

        final Button sendButton = new Button(activity);
        sendButton.setText(StringResolver.resolve(StringIds.cservice_btn_send));
        sendButton.setTextColor(0xffffffff);
        // The button starts disabled; the InputWatcher created below is the only other code here
        // that receives it.
        sendButton.setEnabled(false);
        sendButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        skin.setStateBackgroundRes(sendButton, 0x86000045, 0x86000046, 0x84000044);
        sendButton.setPadding(AppUtils.dpToPx(activity, 10.0F), 0, AppUtils.dpToPx(activity, 10.0F), 0);
        sendButton.setOnClickListener(new SendClickListener(this));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));

        inputField = new EditText(activity);
        inputField.setMaxLines(1);
        inputField.setGravity(Gravity.CENTER_VERTICAL);
        inputField.setHint(StringResolver.resolve(StringIds.cservice_editor_hint));
        inputField.setHintTextColor(0xffcccccc);
        // Together with setMaxLines(1), this caps a message at 1000 characters on one line.
        InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(1000)};
        inputField.setFilters(filters);

        inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        inputField.addTextChangedListener(new InputWatcher(this, sendButton));

        // Width 0 with weight 1 makes the input take whatever width the attach and send buttons
        // leave in the row.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
        llp.weight = 1;
        llp.leftMargin = AppUtils.dpToPx(activity, 5.0F);
        llp.rightMargin = AppUtils.dpToPx(activity, 5.0F);
        editorWrap.addView(attachButton);
        editorWrap.addView(inputField, llp);
        skin.setBackgroundRes(inputField, 0x86000052);

        inputField.setPadding(AppUtils.dpToPx(activity, 7.0F), AppUtils.dpToPx(activity, 5.0F),
            AppUtils.dpToPx(activity, 7.0F), AppUtils.dpToPx(activity, 5.0F));

        editorWrap.addView(sendButton);
    }

    /**
     * Clears the editor text and the buffered posts and removes the progress overlay; it does not
     * touch the current question or the list adapter.
     */
    public final void reset()
    {
        inputField.setText("");
        inputField.clearFocus();
        dataBuffer.entries.clear();
        items = new QuestionItem[0];
        hideProgress();
    }

    /**
     * Switching question drops the adapter and any picked attachment and empties the buffer before
     * the new load, so posts of the previous question are not shown with the new one.
     */
    public final void setQuestion(QuestionItem q)
    {
        adapter = null;
        attachmentPath = null;

        currentQuestion = q;

        dataBuffer.entries.clear();

        items = new QuestionItem[0];
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        // With a null question no draft is loaded, so draftText keeps whatever the previous
        // question had.
        if (currentQuestion != null)
        {
            draftText = DraftStore.load(activity, currentQuestion.id);
        }

        if (inputField != null)
        {
            inputField.setText(draftText);
            // The scroll step is posted with a 200 ms delay, after the text has been set.
            inputField.postDelayed(new ScrollRunnable(this), 200);
        }

        // Only a real question triggers a load; it always starts from id 0, with the ReplyCallback
        // handling the result.
        if (currentQuestion != null)
        {
            showProgress("数据加载，请稍候...");
            startLoad(currentQuestion.id, false, 0, new ReplyCallback(this));
        }
    }

    /**
     * A non-empty path switches the button to its delete state and swaps its two backgrounds; a
     * null or empty path leaves the button as it was, and resetAttachment is the way back.
     */
    public final void setAttachmentPath(String path)
    {
        attachmentPath = path;

        if (!TextUtils.isEmpty(attachmentPath))
        {
            attachButton.setTag("to_del_attachment");
            skin.setStateBackgroundRes(attachButton, 0x04000054, 0x04000053, 0);
        }
    }

    @Override
    public final void loadMore()
    {
        // Keys the load on the first buffered entry: for example, if that entry is post 57,
        // startLoad receives 57 with more set to true. An empty buffer or a non-QuestionItem entry
        // gives 0. Requires currentQuestion to be set.
        Object obj = dataBuffer.getFirst();
        int id = 0;
        if (obj != null && obj instanceof QuestionItem)
        {
            id = ((QuestionItem)obj).id;
        }
        startLoad(currentQuestion.id, true, id, null);
    }

    @Override
    public final void refresh()
    {
        // Same as loadMore but keyed on the last buffered entry and with more set to false.
        Object obj = dataBuffer.getLast();
        int id = 0;
        if (obj != null && obj instanceof QuestionItem)
        {
            id = ((QuestionItem)obj).id;
        }
        startLoad(currentQuestion.id, false, id, null);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancels an in-flight load so it does not run on after the view has left the window.
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
        inputField.clearFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only items flagged clickable are forwarded to the handler with message code 4099;
        // loadPosts sets that flag exactly when a post has an attachment URL.
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null && obj instanceof QuestionItem && handler != null)
        {
            QuestionItem item = (QuestionItem)obj;
            if (item.clickable)
            {
                Message msg = Message.obtain();
                msg.what = 4099;
                msg.obj = item;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    /**
     * Cancelling the previous task first means a slower earlier request cannot overwrite the
     * result of a newer one.
     */
    private void startLoad(int questionId, boolean more, int id, LoadCallback callback)
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadTask(this, questionId, id, more, callback).execute(new QuestionItem[0]);
    }

    /**
     * Posting a runnable lets the toast be shown on the handler's thread whatever thread loadPosts
     * runs on.
     */
    private void showToast(String string)
    {
        handler.post(new ToastRunnable(this, string));
    }

    /**
     * The overlay is created once and reused; it is detached from any earlier parent and then
     * added to this view's parent, so this view must already sit inside a ViewGroup.
     */
    private void showProgress(String msg)
    {
        if (progressView == null)
        {
            progressView = new ProgressView(activity);
            progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        }

        ViewParent p = progressView.getParent();
        if (p != null && p instanceof ViewParent)
        {
            ((ViewGroup)p).removeView(progressView);
        }

        ((ViewGroup)getParent()).addView(progressView);

        progressView.setMessage(msg);
        progressView.show();
    }

    /**
     * Hides the overlay and detaches it from whatever parent holds it; before showProgress has
     * ever run it does nothing.
     */
    private void hideProgress()
    {
        if (progressView != null)
        {
            progressView.hide();
            ViewParent p = progressView.getParent();
            if (p != null && p instanceof ViewParent)
            {
                ((ViewGroup)p).removeView(progressView);
            }
        }
    }

    /**
     * Sends the post as a UTF-8 form body with the session cookies and returns the raw response
     * text for the caller to parse.
     */
    private String postQuestion(String question, int threadId)
    {
        HttpRequester http = HttpRequester.create(getContext());
        http.cookies = UserSession.getCookies();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app_key", AppUtils.getAppKey(activity)));
        params.add(new BasicNameValuePair("question", question));
        params.add(new BasicNameValuePair("tid", String.valueOf(threadId)));
        params.add(new BasicNameValuePair("user_id", UserSession.userId));
        // The current time is sent as parameter t on each request.
        params.add(new BasicNameValuePair("t", String.valueOf(System.currentTimeMillis())));
        UrlEncodedFormEntity entity = null;
        try
        {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            Logger.printError();
        }
        return http.post("https://openapi.service.example/feedback/add.json", entity);
    }

    /**
     * Returns null when the server reports an error, when the page is empty or when the JSON
     * cannot be parsed. If posts exist but every one has blank content, an empty list comes back
     * instead of null.
     */
    private List loadPosts(int id, int pid, int dir, boolean newer)
    {
        List<QuestionItem> dataSet = null;
        ApiClient client = ConfigStore.getClient(activity);
        String url = "https://openapi.service.example/feedback/detail.json?pid=" + pid + "&id=" + id + "&dir=" + dir;
        String response = client.fetch(url);
        try
        {
            JSONObject json = new JSONObject(response);
            int errorCode = json.getInt("error_code");
            if (errorCode == 0)
            {
                JSONObject content = json.getJSONObject("content");	//回复数据集合
                JSONArray posts = content.getJSONArray("posts");
                int count = posts.length();
                // An empty page shows a toast chosen by newer and returns before more or last_id
                // are read.
                if (count <= 0)
                {
                    String message = newer ? "没有新的回复" : "没有更早的回复";
                    showToast(message);
                    return dataSet;
                }

                int isMore = content.getInt("more");
                // 是否有更多
                boolean hasMore = (1 == isMore) ? true : false;

                int latest = content.getInt("last_id");
                for (int i = 0; i < count; i++)
                {
                    if (dataSet == null)
                    {
                        dataSet = new ArrayList<QuestionItem>();
                    }
                    JSONObject post = posts.getJSONObject(i);
                    String postContent = post.getString("content");
                    // Posts whose content is empty or only whitespace are skipped and never reach
                    // the list.
                    if (TextUtils.isEmpty(postContent) || TextUtils.isEmpty(postContent.trim()))
                    {
                        continue;
                    }
                    QuestionItem item = new QuestionItem();
                    item.id = post.getInt("id");
                    item.time = post.getString("time");
                    item.content = postContent;
                    item.senderType = post.getInt("type");
                    item.attachmentUrl = post.getString("atta_url");
                    // One test sets both flags, so a post can be tapped exactly when it has an
                    // attachment.
                    item.hasAttachment = item.clickable = !TextUtils.isEmpty(item.attachmentUrl);
                    dataSet.add(item);
                    // Each kept post rewrites loadCursor, so the final value comes from the last
                    // array entry. Example: three posts, more = 1, last_id = 50, final post id 40
                    // gives loadCursor 40; with more = 0 it becomes -1. If that final entry is
                    // blank and skipped, the value left is the -1 written by the entry before it.
                    if (i == (count - 1) && hasMore && item.id < latest)
                    {
                        loadCursor = item.id;
                    } else
                    {
                        loadCursor = -1;
                    }
                }
            } else
            {
                showToast("获取失败，请稍后重试！");
            }
        } catch (JSONException e)
        {
            Logger.printError();
        } finally
        {
            Logger.printLog();
        }
        return dataSet;
    }

    /**
     * Every static method below takes the instance as its first argument and reads or writes its
     * private members; setAdapter, setItems and clearLoadTask return what they stored.
     */
    public static PostAdapter setAdapter(MessageFlow flow, PostAdapter adapter)
    {
        flow.adapter = adapter;
        return adapter;
    }

    public static String submitQuestion(MessageFlow flow, String question, int threadId)
    {
        return flow.postQuestion(question, threadId);
    }

    public static List fetchPosts(MessageFlow flow, int id, int pid, int dir, boolean newer)
    {
        return flow.loadPosts(id, pid, dir, newer);
    }

    public static void pickAttachment(MessageFlow flow)
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picker result returns to the Activity under request code 8193, not to this view.
        flow.activity.startActivityForResult(intent, 8193);
    }

    public static void reload(MessageFlow flow, int questionId, int id, LoadCallback callback)
    {
        flow.startLoad(questionId, false, id, callback);
    }

    public static void displayProgress(MessageFlow flow, String msg)
    {
        flow.showProgress(msg);
    }

    public static QuestionItem[] setItems(MessageFlow flow, QuestionItem[] items)
    {
        flow.items = items;
        return items;
    }

    public static String getLogTag()
    {
        return logTag;
    }

    /**
     * Drops the attachment and puts the button back into its add state with the original
     * background order.
     */
    public static void resetAttachment(MessageFlow flow)
    {
        flow.attachmentPath = null;
        flow.attachButton.setTag("to_add_attachment");
        flow.skin.setStateBackgroundRes(flow.attachButton, 0x04000053, 0x04000054, 0);
    }

    public static void postToast(MessageFlow flow, String text)
    {
        flow.showToast(text);
    }

    public static void sendInput(MessageFlow flow)
    {
        String text = flow.inputField.getText().toString().trim();
        // A message is sent if it has non-blank text, an attachment, or both; text is trimmed
        // first, so spaces alone with no attachment send nothing.
        if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(flow.attachmentPath))
        {
            // The id of the last buffered entry goes to SendTask, or 0 when the buffer is empty.
            Object obj = flow.dataBuffer.getLast();
            int id = 0;
            if (obj != null && obj instanceof QuestionItem)
            {
                id = ((QuestionItem)obj).id;
            }
            new SendTask(flow, id, text).execute(new String[] {text});
        }
    }

    public static EditText getInputField(MessageFlow flow)
    {
        return flow.inputField;
    }

    public static void dismissProgress(MessageFlow flow)
    {
        flow.hideProgress();
    }

    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public final void onHide()
    {
        hideProgress();
    }

    /**
     * Showing the ask tab starts a blank new question: no current question, the editor, the
     * buffered posts and the list emptied. A question tapped in the list is set after this.
     */
    @Override
    public final void loadInitial()
    {
        setQuestion(null);
        // reset must come after setQuestion(null): that call writes the previous question's
        // leftover draft into the editor, and reset clears it again.
        reset();
        listView.setAdapter(null);
    }

    public static DataBuffer getDataBuffer(MessageFlow flow)
    {
        return flow.dataBuffer;
    }

    public static QuestionItem[] getItems(MessageFlow flow)
    {
        return flow.items;
    }

    public static PostAdapter getAdapter(MessageFlow flow)
    {
        return flow.adapter;
    }

    public static AutoLoadListView getListView(MessageFlow flow)
    {
        return flow.listView;
    }

    /**
     * Always returns null, so callers can clear and reuse the result in one expression.
     */
    public static AsyncTask clearLoadTask(MessageFlow flow)
    {
        flow.loadTask = null;
        return null;
    }

    public static Activity getActivity(MessageFlow flow)
    {
        return flow.activity;
    }

    public static QuestionItem getCurrentQuestion(MessageFlow flow)
    {
        return flow.currentQuestion;
    }

}
