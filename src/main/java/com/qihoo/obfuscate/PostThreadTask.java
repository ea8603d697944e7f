/*
 * Sends a new forum thread as a UTF-8 URL-encoded form POST and returns the response text.
 * Arguments are positional: forum id, subject, message, and an optional attachment id from an
 * earlier image upload. The forum id goes into the query string, the other three into the body,
 * and the shared BbsUtils cookies are attached.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/** 
 * Posts a thread on a forum.
 */
public final class PostThreadTask extends AsyncHttpTask {

	private HttpRequester httpClient;

	public PostThreadTask(Context context, Intent intent) {
		super(context, intent);
		httpClient = HttpRequester.create(context);
	}

	@Override
	protected final String runInBackground(final String... args) {
		String msg = "ForumId = " + args[0] + ", subject = " + args[1] + ", content = "
				+ args[2] + ", AttachId = " + args[3];
		Logger.log();
		// All four arguments are read for the log message first, so callers must pass four even
		// when there is no attachment. A null or empty forum id becomes an empty string, which is
		// trimmed before being formatted in as fid.
		String forumId = args[0];
		if (TextUtils.isEmpty(forumId))
			forumId = "";

		UrlEncodedFormEntity topicBody = null;
		try {
			// create the post body
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("subject", args[1]));
			param.add(new BasicNameValuePair("message", args[2]));
			// With an attachment id such as 42, the field attachnew[42][description] is added with
			// an empty value, which ties the uploaded image to the new thread.
			if (!TextUtils.isEmpty(args[3])) {
				// if had upload a image, add the relation
				param.add(new BasicNameValuePair("attachnew[" + args[3] + "][description]",
						""));
			}
			topicBody = new UrlEncodedFormEntity(param, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// get the request cookies
		httpClient.cookies = BbsUtils.cookies;
		// post the request
		return httpClient.post(String.format("http://bbs.example/forum.php?mod=post&action=newthread&formhash=json&fid=%1$s&topicsubmit=yes&infloat=yes&handlekey=fastnewpost&tj=zhushou",
				forumId.trim()), topicBody);
	}

}
