/*
 * Shows the user's list of submitted support questions in a frame holding a list and a centred
 * empty-state text. loadInitial, refresh and loadMore each go through startLoad, which cancels the
 * running ListLoadTask before starting the next one. loadList fetches one page of the question
 * list JSON, builds QuestionItem entries and posts runnables that update the list, show the empty
 * state or show toasts through the Handler. A tapped question is forwarded to that Handler, so
 * setHandler must be called before loads or taps. Static methods that take the instance give
 * outside code access to the adapter, buffer, items, list, empty view and progress helpers.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ConfigStore;
import com.qihoo.obfuscate.ApiClient;
import com.qihoo.obfuscate.DataBuffer;
import com.qihoo.obfuscate.EmptyStateRunnable;
import com.qihoo.obfuscate.InitialLoadCallback;
import com.qihoo.obfuscate.ListAdapter;
import com.qihoo.obfuscate.ListLoadTask;
import com.qihoo.obfuscate.LoadCallback;
import com.qihoo.obfuscate.ListToastRunnable;
import com.qihoo.obfuscate.ListUpdateRunnable;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.OnLoadListener;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.RetryClickListener;
import com.qihoo.obfuscate.TabIcon;
import com.qihoo.obfuscate.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionsLayout extends FrameLayout implements
    AdapterView.OnItemClickListener,
    TabIcon,
    OnLoadListener
{

    private static final String logTag = MyQuestionsLayout.class.getSimpleName();

    private Activity activity;

    private DataBuffer dataBuffer;

    private AutoLoadListView listView;

    private QuestionItem[] items;

    private ListAdapter adapter;

    /**
     * Stays at -1 until a newer load yields a first question with content; after that loadInitial
     * no longer shows the spinner.
     */
    private int firstIndex = -1;

    private AsyncTask loadTask;

    private Handler handler;

    private CustProgressBar progressBar;

    private TextView emptyView;

    public MyQuestionsLayout(Activity activity, Intent intent)
    {
        super(activity);
        this.activity = activity;
        // The buffer's last entry supplies the id that loadMore sends.
        dataBuffer = new DataBuffer(50);

        listView = new AutoLoadListView(activity);
        listView.setDivider(null);
        listView.setIsInversion(false);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDividerHeight(AppUtils.dpToPx(activity, 15f));
        listView.setSelector(new ColorDrawable(0));
        listView.setPadding(AppUtils.dpToPx(activity, 20.0F), 0, AppUtils.dpToPx(activity, 20.0F), 0);

        emptyView = new TextView(activity);
        emptyView.setText("您还没有提过意见，如有问题示例游戏客服随时为您服务~");
        emptyView.setPadding(AppUtils.dpToPx(activity, 20.0F), 0, AppUtils.dpToPx(activity, 20.0F), 0);
        emptyView.setGravity(Gravity.CENTER);
        // Registered as the list's empty view, so the list shows it when the adapter has no rows,
        // and it is drawn centred over the list.
        listView.setEmptyView(emptyView);
        // Disabled at start, so the retry listener set below gets clicks only after something
        // enables the view.
        emptyView.setEnabled(false);
        emptyView.setOnClickListener(new RetryClickListener(this));

        addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(emptyView, params);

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

    @Override
    public final void loadInitial()
    {
        // Example: on the first open firstIndex is -1 and the spinner appears; once a load has set
        // it to 0, later calls load without the spinner.
        if (firstIndex < 0)
        {
            showProgress();
        }
        // The initial load asks from id 0 with checkResult false and hands the result to an
        // InitialLoadCallback.
        startLoad(true, 0, false, new InitialLoadCallback(this));
    }

    @Override
    public final void loadMore()
    {
        // Pages on from the last buffered question's id; an empty buffer or a non-QuestionItem
        // entry sends 0.
        Object obj = dataBuffer.getLast();
        int id = 0;
        if (obj != null && obj instanceof QuestionItem)
        {
            id = ((QuestionItem)obj).id;
        }
        startLoad(false, id, true, null);
    }

    @Override
    public final void refresh()
    {
        // Reloads from the top at id 0, like loadInitial but with checkResult true and no
        // callback.
        startLoad(true, 0, true, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Unlike MessageFlow, every QuestionItem is forwarded, with message code 4097, without a
        // clickable check.
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null && obj instanceof QuestionItem && handler != null)
        {
            Message msg = Message.obtain();
            msg.what = 4097;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * The previous task is cancelled before the new one starts, so a late reply to an older
     * request cannot arrive alongside the newer one.
     */
    private void startLoad(boolean isTop, int id, boolean checkResult, LoadCallback callback)
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ListLoadTask(this, id, isTop, checkResult, callback).execute(new Void[0]);
    }

    /**
     * Creates the spinner once; on later calls it is stopped and detached first, so it is never
     * added twice. It is reset and added to this layout, centred.
     */
    private void showProgress()
    {
        if (progressBar == null)
        {
            progressBar = new CustProgressBar(activity, "qihoo_loadingmotion.png");
        } else
        {
            ViewParent p = progressBar.getParent();
            progressBar.stop();
            if (p != null && p instanceof ViewGroup)
            {
                ((ViewGroup)p).removeView(progressBar);
            }
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.reset();
        addView(progressBar, params);
    }

    /**
     * Resets and detaches the spinner; before showProgress has ever run it does nothing.
     */
    private void hideProgress()
    {
        if (progressBar != null)
        {
            ViewParent p = progressBar.getParent();
            progressBar.reset();
            if (p != null && p instanceof ViewGroup)
            {
                ((ViewGroup)p).removeView(progressBar);
            }
        }
    }

    private void showToast(String msg)
    {
        handler.post(new ListToastRunnable(this, msg));
    }

    /**
     * Returns null on a server error, a JSON error or an empty page; a page whose threads are all
     * blank returns an empty list. Each successful parse and each empty page with notify set posts
     * a ListUpdateRunnable, and a server error posts an EmptyStateRunnable instead.
     */
    private List loadList(int id, int dir, boolean newer, boolean notify)
    {
        List<QuestionItem> dataSet = null;
        ApiClient client = ConfigStore.getClient(activity);
        // The current time goes in as t on each request.
        String url = "https://openapi.service.example/feedback/my_list.json?app_key=" + AppUtils.getAppKey(activity)
            + "&user_id=" + UserSession.userId + "&id=" + id + "&dir=" + dir + "&t=" + System.currentTimeMillis();
        String response = client.fetch(url);
        Logger.printLog();
        try
        {
            JSONObject json = new JSONObject(response);
            int errorCode = json.getInt("error_code");
            if (errorCode == 0)
            {
                JSONObject content = json.getJSONObject("content");
                JSONArray threads = content.getJSONArray("threads");
                int count = threads.length();
                // With notify false an empty page shows no toast; it falls through, skips the
                // empty loop and still posts a list update before returning null.
                if (count <= 0 && notify)
                {
                    String message = newer ? "没有新的问题了" : "没有更早的问题了";
                    showToast(message);
                    handler.post(new ListUpdateRunnable(this));
                    return dataSet;
                }
                for (int i = 0; i < count; i++)
                {
                    if (dataSet == null)
                    {
                        dataSet = new ArrayList<QuestionItem>();
                    }
                    JSONObject thread = threads.getJSONObject(i);
                    String threadContent = thread.getString("content");
                    // Threads with empty or whitespace-only content are left out.
                    if (TextUtils.isEmpty(threadContent) || TextUtils.isEmpty(threadContent.trim()))
                    {
                        continue;
                    }
                    QuestionItem item = new QuestionItem();
                    item.id = thread.getInt("id");
                    item.time = thread.getString("time");
                    item.content = threadContent;
                    item.status = thread.getInt("status");
                    dataSet.add(item);
                    // Only a non-blank first thread of a newer load sets firstIndex, because a
                    // blank first thread is skipped before this check.
                    if (i == 0 && newer)
                    {
                        firstIndex = 0;
                    }
                }
                handler.post(new ListUpdateRunnable(this));
            } else
            {
                showToast("获取失败，请稍后重试！");
                handler.post(new EmptyStateRunnable(this));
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

    public static ListAdapter setAdapter(MyQuestionsLayout layout, ListAdapter adapter)
    {
        layout.adapter = adapter;
        return adapter;
    }

    public static List fetchList(MyQuestionsLayout layout, int id, int dir, boolean newer, boolean notify)
    {
        return layout.loadList(id, dir, newer, notify);
    }

    public static void displayProgress(MyQuestionsLayout layout)
    {
        layout.showProgress();
    }

    public static void loadFirstPage(MyQuestionsLayout layout, LoadCallback callback)
    {
        // Loads the first page exactly as loadInitial does, but with the caller's callback and
        // without showing the spinner.
        layout.startLoad(true, 0, false, callback);
    }

    public static QuestionItem[] setItems(MyQuestionsLayout layout, QuestionItem[] items)
    {
        layout.items = items;
        return items;
    }

    public static void dismissProgress(MyQuestionsLayout layout)
    {
        layout.hideProgress();
    }

    public static DataBuffer getDataBuffer(MyQuestionsLayout layout)
    {
        return layout.dataBuffer;
    }

    public static QuestionItem[] getItems(MyQuestionsLayout layout)
    {
        return layout.items;
    }

    public static ListAdapter getAdapter(MyQuestionsLayout layout)
    {
        return layout.adapter;
    }

    public static AutoLoadListView getListView(MyQuestionsLayout layout)
    {
        return layout.listView;
    }

    public static AsyncTask clearLoadTask(MyQuestionsLayout layout)
    {
        // Always returns null, so callers can clear the field and reuse the result in one
        // expression.
        layout.loadTask = null;
        return null;
    }

    public static TextView getEmptyView(MyQuestionsLayout layout)
    {
        return layout.emptyView;
    }

    public static Activity getActivity(MyQuestionsLayout layout)
    {
        return layout.activity;
    }

}
