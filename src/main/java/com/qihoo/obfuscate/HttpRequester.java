/*
 * Sends HTTP GET, form POST, raw-entity POST and multipart upload requests through
 * HttpClientFactory, and each call returns one string that JsonResponse.build makes from an error
 * code, a message and the body. Every public entry point builds an HttpUriRequest and hands it to
 * executeRequest, which fills default headers, attaches cookies, runs the request with at most one
 * retry after an SSL failure, may decrypt the body, and classifies the result. Cookies from each
 * response are kept in the instance and sent with its next request, so reusing one instance
 * carries a session across calls.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public final class HttpRequester {

    private Context context;
    /**
     * Cookies from the last response, replaced each time a response arrives and joined into the
     * Cookie header of later requests; public, so callers can seed or read them.
     */
    public String[] cookies;
    private String userAgent = null;

    private HttpRequester(Context context) {
        this.context = context;

        // The field initializer has just set userAgent to null, so this check always passes and
        // the agent always comes from AppUtils.getUserAgent.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = AppUtils.getUserAgent(this.context);
        }
    }


    /**
     * The only way to build an instance; each new instance starts with no cookies.
     */
    public static HttpRequester create(Context context) {
        return new HttpRequester(context);
    }

    public final String post(String url, HttpEntity entity) {
        // An empty key sends the body through the URL-based decryption check in executeRequest
        // instead of decrypting it with a caller key.
        return postWithKey(url, entity, "");
    }

    public final String postForm(String url, ArrayList parameters, String key) {

        UrlEncodedFormEntity entity = null;
        try {
            // Parameters must be NameValuePair items; if encoding fails, entity stays null and the
            // POST goes out with no body.
            entity = new UrlEncodedFormEntity(parameters, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return postWithKey(url, entity, key);
    }


    public final String postWithKey(String url, HttpEntity entity, String key) {
        // Each call gets a new DefaultResponseHandler to read the response.
        return postEntity(url, entity, new DefaultResponseHandler(), key);
    }

    /**
     * Joins the stored cookies into one header value, skipping empty entries and the text "null"
     * in any letter case and ending each entry with a semicolon; {"a=1", "", "b=2;"} gives
     * "a=1;b=2;". With no cookies it returns an empty string.
     */
    private String buildCookieHeader() {
        String cookie = "";
        if (cookies != null && cookies.length > 0) {
            for (String str : cookies) {
                if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null")) {
                    if (!str.endsWith(";")) {
                        str += ";";
                    }

                    cookie += str;
                }
            }
        }

        String message = "the attached httpCookie = " + cookie;
        Logger.log();
        return cookie;
    }


    private String postEntity(String url, HttpEntity entity, ResponseHandler handler, String key) {
        HttpPost post = null;
        try {
            // If URL encoding throws, post stays null and executeRequest reports an invalid
            // request as code 6.
            post = new HttpPost(UrlUtils.encodeUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (post != null && entity != null) {
            post.setEntity(entity);

            //just add a content type
            Header contentHeader = entity.getContentType();

            String message = "doPost --> content type = " + (contentHeader == null ? "null" : contentHeader.getValue());
            Logger.log();

            // Putting the entity's own content type on the request keeps executeRequest from
            // adding its form-urlencoded default.
            if (contentHeader != null) {
                post.setHeader(contentHeader);
            }
        }

        return executeRequest(post, handler, key);
    }

    public final String upload(String url, List parameters, UploadFile uploadFile) {
        HttpPost post = null;
        try {
            post = new HttpPost(UrlUtils.encodeUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no uploadFile, the POST is sent with no body and without the multipart header.
        if (post != null && uploadFile != null) {

            // This boundary must match the literal in each part, in the closing line below and in
            // buildFormData; change them together.
            post.setHeader("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");

            try {
                ByteArrayBuffer buffer = new ByteArrayBuffer(0);
                byte[] paramData = buildFormData(parameters);
                if (paramData != null) {
                    buffer.append(paramData, 0, paramData.length);
                }

                //传入的文件夹是文件
                File file = new File(uploadFile.path);
                // The path must name an existing regular file; a directory or a missing path fails
                // here.
                if (!file.exists() || !file.isFile()) {
                    throw new IllegalArgumentException("the 'Upload File' is not found");
                }

                String key = uploadFile.key;
                if (TextUtils.isEmpty(key)) {
                    throw new IllegalArgumentException("the 'Upload Key' is undefined");
                }

                String type = uploadFile.mimeType;
                if (TextUtils.isEmpty(type)) {
                    throw new IllegalArgumentException("the 'file type' is undefined");
                }

                // The file part names its form field by uploadFile.key and gives the file's base
                // name, not its full path, as filename.
                StringBuilder sb = new StringBuilder();

                sb.append("--7cd4a6d158c\r\n");
                sb.append("Content-Disposition: form-data; ");
                sb.append("name=\"").append(key).append("\"; ");
                sb.append("filename=\"").append(file.getName()).append("\"\r\n");
                sb.append("Content-Type: ").append(type).append("\r\n\r\n");


                byte[] fileInfo = sb.toString().getBytes();

                ByteArrayBuffer temp = new ByteArrayBuffer(0);

                if (fileInfo != null) {
                    temp.append(fileInfo, 0, fileInfo.length);
                }

                // The whole file is read into a byte array before sending, so memory use grows
                // with the file size.
                byte[] fileData = UrlUtils.readBytes(AppUtils.openFile(uploadFile.path));

                // The CRLF after the file content is written only when bytes were read; the
                // closing boundary is always written.
                if (fileData != null) {
                    temp.append(fileData, 0, fileData.length);

                    byte[] line = "\r\n".getBytes();
                    temp.append(line, 0, line.length);
                }

                byte[] end = "--7cd4a6d158c--".getBytes();
                temp.append(end, 0, end.length);

                byte[] endData = temp.toByteArray();

                if (endData != null) {
                    buffer.append(endData, 0, endData.length);
                }

                byte[] result = buffer.toByteArray();

                if (result != null && result.length > 0) {
                    HttpEntity entity = new ByteArrayEntity(result);

                    post.setEntity(entity);
                }


            } catch (Exception e) {
                // Dropping the request turns any failure while building the body, such as a
                // missing file, empty key or type, or a read error, into code 6 from
                // executeRequest with no network traffic.
                post = null;
                e.printStackTrace();
            }
        }

        // No key is passed, so the body goes through the same URL-based decryption check as a
        // plain GET.
        return executeRequest(post, new DefaultResponseHandler(), null);
    }

    /**
     * Writes each NameValuePair as a multipart part: boundary line, content-disposition with the
     * name, blank line, value, CRLF. Null pairs and pairs with an empty name are skipped, and a
     * null value is written as the text "null". Returns null for a null or empty list and an empty
     * array when every pair is skipped; strings become bytes in the platform default charset.
     */
    private static byte[] buildFormData(List parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }

        ByteArrayBuffer dataBuff = new ByteArrayBuffer(0);

        Iterator iter = parameters.iterator();

        while (iter.hasNext()) {
            NameValuePair param = (NameValuePair) iter.next();
            if (param == null) continue;

            String name = param.getName();
            if (TextUtils.isEmpty(name)) continue;

            StringBuilder temp = new StringBuilder();

            temp.append("--7cd4a6d158c\r\n");
            temp.append("content-disposition: form-data; ").append("name=\"").append(name).append("\"\r\n\r\n");
            temp.append(param.getValue()).append("\r\n");

            byte[] pairs = temp.toString().getBytes();

            if (pairs != null) {
                dataBuff.append(pairs, 0, pairs.length);
            }

        }


        return dataBuff.toByteArray();
    }

    public final String get(String url) {
        // A null key, like an empty one, leaves decryption to the URL check in executeRequest.
        return getWithHandler(url, new DefaultResponseHandler(), null);
    }

    public final String getWithKey(String url, String key) {
        return getWithHandler(url, new DefaultResponseHandler(), key);
    }


    /**
     * A null handler skips reading and decrypting the body, so the result carries no content.
     */
    public final String getWithHandler(String url, ResponseHandler handler, String key) {
        HttpGet get = null;
        try {
            get = new HttpGet(UrlUtils.encodeUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return executeRequest(get, handler, key);
    }


    /**
     * Maps the outcome to a code: 0 a response arrived, 1 execute returned no response, 2 any
     * other exception, 3 SSL failure, 4 connect or socket timeout, 5 a bad result while
     * AppUtils.isApnWap reports true, 6 an invalid request.
     */
    private String executeRequest(HttpUriRequest request, ResponseHandler handler, String key) {
        HttpClientFactory factory = null;

        int code = -1;
        int errorCode = 1;
        String errorMsg = StringResolver.getString(StringIds.http_req_fail);
        String retContent = null;
        String defaultKey = "YOUR_KEY";
        String defParams = "https://account.service.example/api.php?parad=";
        String qt = "&from=";
        String message;

        // These flags allow at most two passes: a first pass on a matching host that ends in
        // SSLException clears useLocalCertificate, and the second pass takes the else branch,
        // which sets retryNoCertificate. Every other outcome ends after one pass.
        boolean useLocalCertificate = true;
        boolean retryNoCertificate = false;

        do {
            try {
                if (request != null && request.getURI() != null) {
                    // Hosts under this domain first use the default factory. Any other host, or
                    // the retry, also uses the default factory and marks the retry as spent, so the loop
                    // ends after it.
                    if (useLocalCertificate && request.getURI().getHost().contains(".service.example")) {
                        factory = HttpClientFactory.getDefault();

                    } else {
                        factory = HttpClientFactory.getDefault();
                        retryNoCertificate = true;
                    }

                    // Redirects are not followed, so a 3xx response goes straight to the handler.
                    HttpClientParams.setRedirecting(factory.getParams(), false);

                    //assign a user-agent if not set
                    if (!request.containsHeader("User-Agent")) {
                        request.setHeader("User-Agent", userAgent);
                    }

                    if (!request.containsHeader("Content-Type")) {
                        Logger.log();
                        request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    }

                    if (!request.containsHeader("Accept-Encoding")) {
                        Logger.log();
                        request.setHeader("Accept-Encoding", "gzip, deflate");
                    }

                    String cookie = buildCookieHeader();

                    // A Cookie header set by the caller, or by an earlier pass of this loop, is
                    // kept unchanged.
                    if (!request.containsHeader("Cookie") && !TextUtils.isEmpty(cookie)) {
                        message = "Http Cookie --> " + cookie;
                        Logger.log();
                        request.setHeader("Cookie", cookie);
                    }

                    HttpResponse response = factory.execute(request);

                    //have response
                    if (response != null) {
                        // Any response, 4xx and 5xx included, counts as success with code 0; the
                        // status code is only logged and passed to the handler.
                        code = response.getStatusLine().getStatusCode();
                        // The stored cookies are replaced as a whole by the ones from this
                        // response.
                        cookies = UrlUtils.extractCookies(response);

                        errorMsg = StringResolver.getString(StringIds.http_req_success);
                        errorCode = 0;
                    }

                    message = "execute --> HttpStatusCode = " + code;
                    Logger.log();

                    if (handler != null) {
                        // The handler is also called when response is null, with code still -1.
                        retContent = handler.handle(response, code);
                        message = "retContent=" + retContent;
                        Logger.log();

                        String url = request.getURI().toURL().toString();
                        message = "url=" + url;
                        Logger.log();
                        // With no key, the body is decrypted with defaultKey only when the URL starts
                        // with defParams. The encrypted text between defParams and the last
                        // "&from=" must also decrypt to text containing "&res_mode=1&".
                        if (TextUtils.isEmpty(key)) {
                            message = "url=" + url;
                            Logger.log();
                            // the response comes back encrypted when the request asked for res_mode=1
                            boolean hasSafe = false;
                            // For a URL made of defParams, an encrypted string and then "&from="
                            // plus more text, the part between the prefix and the last "&from=" is
                            // base64-decoded and decrypted; qtpos > pos requires that "&from="
                            // comes after the prefix.
                            if (!TextUtils.isEmpty(url) && url.startsWith(defParams)) {
                                int pos = defParams.length();
                                int qtpos = url.lastIndexOf(qt);
                                if (pos > 0 && qtpos > 0 && qtpos > pos) {
                                    String params = url.substring(pos, qtpos);
                                    message = "params=" + params;
                                    Logger.log();
                                    String value = CryptoUtils.decrypt(CryptoUtils.decodeBase64(params), defaultKey);
                                    message = "params=" + value;
                                    Logger.log();
                                    if (value.contains("&res_mode=1&")) {
                                        hasSafe = true;
                                    } else {
                                        hasSafe = false;
                                    }
                                }
                            }
                            // Without the marker, or with an empty body, the body is returned as
                            // received.
                            if (hasSafe && !TextUtils.isEmpty(retContent)) {
                                retContent = CryptoUtils.decrypt(retContent, defaultKey);
                            }
                            message = "retContent=" + retContent;
                            Logger.log();
                        } else {
                            message = "Key=" + key + "\ncontent=" + retContent;
                            Logger.log();
                            // Always true here, since an empty key takes the branch above.
                            if (!TextUtils.isEmpty(key)) {
                                retContent = CryptoUtils.decrypt(retContent, key);
                            }

                        }

                    }

                } else {
                    throw new IllegalArgumentException("the 'request' is invalid");
                }

            } catch (IllegalArgumentException e) {
                // Also reached when request is null or has no URI, from the throw above.
                errorCode = 6;
                errorMsg = StringResolver.getString(StringIds.http_illegal_args);

            } catch (SSLException e) {
                // Clearing this flag makes the loop run a second pass, and whatever that pass sets
                // replaces code 3.
                useLocalCertificate = false;
                errorCode = 3;
                e.printStackTrace();
                errorMsg = StringResolver.getString(StringIds.http_ssl_exception);

            } catch (ConnectTimeoutException e) {
                errorCode = 4;
                e.printStackTrace();
                errorMsg = StringResolver.getString(StringIds.http_time_out);

            } catch (SocketTimeoutException e) {
                errorCode = 4;
                e.printStackTrace();
                errorMsg = StringResolver.getString(StringIds.http_time_out);

            } catch (Exception e) {
                // Anything thrown by the handler or by decryption lands here too, replacing an
                // earlier 0 with 2 even though a response arrived.
                errorCode = 2;

                e.printStackTrace();
                e.toString();
                Logger.log();

                errorMsg = StringResolver.getString(StringIds.http_io_exception);

            } finally {
                // Released after every pass, whether it succeeds or fails; the retry gets a
                // factory again.
                if (factory != null) {
                    factory.release();
                }
            }

            message = "useLocalCertificate=" + useLocalCertificate;
            Logger.log();
            message = "retryNoCertificate=" + retryNoCertificate;
            Logger.log();

            // after an SSL failure, retry once without the local certificate
        } while (!useLocalCertificate && !retryNoCertificate);

        // A result is good only when a response arrived and the body parses as a JSON object; a
        // JSON array or plain text counts as bad.
        boolean badResult = true;

        if (errorCode == 0 && !TextUtils.isEmpty(retContent)) {
            try {
                new JSONObject(retContent);
                badResult = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // When AppUtils.isApnWap is true, any bad result is reported as code 5 with the matching
        // tip, replacing the earlier code even when a response arrived.
        if (badResult && AppUtils.isApnWap(context)) {
            errorMsg = StringResolver.getString(StringIds.http_apn_wap_tips);
            errorCode = 5;
        }

        message = "execute()  --> errorCode = " + errorCode + ",  errorMsg = " + errorMsg + ", content = " + retContent;
        Logger.log();
        // The body is passed even on failure, so callers may get a partial or non-JSON body along
        // with a non-zero code.
        return JsonResponse.build(errorCode, errorMsg, retContent);
    }
}
