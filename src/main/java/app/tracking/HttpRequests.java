/*
 * Runs HTTP calls through OkHttp, creating a new OkHttpClient for every call. fetchBody and post
 * block and return the response body, or null on failure, and report most failures through
 * Analytics.reportError with AppContext. getAsync and postEmptyFormAsync enqueue the call and hand
 * the result to the given OkHttp Callback. The blocking methods cannot run on the Android main
 * thread.
 */
package app.tracking;

import analytics.AppContext;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Callback;

import app.util.XorCodec;

import java.io.IOException;

public class HttpRequests {
    /**
     * Returns null for a URL that Request.Builder rejects, for a non-2xx status or for an IO
     * failure. Only the last two are reported.
     */
    public static String fetchBody(String url) {
        String body = null;
        OkHttpClient client;
        Request request;
        try {
            client = new OkHttpClient();
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
            return body;
        }
        // try-with-resources closes the response, and with it the body stream, after the body is
        // read.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException, so the catch below reports it the same
                // way as network errors.
                throw new IOException(XorCodec.xorToString(new byte[]{}, "") + response);
            }
            body = response.body().string();
        } catch (Exception e) {
            // Nested so that a failure while reporting cannot escape fetchBody.
            try {
                e.printStackTrace();

                Analytics.reportError(AppContext.getContext(),
                        XorCodec.xorToString(new byte[]{}, "") + url + XorCodec.xorToString(new byte[]{}, "") + e.getMessage());
            } catch (Exception reportFailure) {
                reportFailure.printStackTrace();
            }
        }

        return body;
    }

    public static void getAsync(String url, Callback callback) {
        try {
            // On success, OkHttp calls the callback on its own worker thread.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be built, onFailure runs on the caller's thread with a null
            // Call.
            callback.onFailure(null, new IOException(e));
        }
    }

    public static String post(String url, String body) {
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse(XorCodec.xorToString(new byte[]{}, "")), body);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status leads to two reports: this one with the URL, then one from
                    // the catch below with the exception message.
                    Analytics.reportError(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, "") + url);
                    throw new IOException(XorCodec.xorToString(new byte[]{}, "") + response);
                }
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.reportError(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, "") + url + XorCodec.xorToString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void postEmptyFormAsync(String url, Callback callback) {
        try {
            XorCodec.xorToString(new byte[]{}, "");
            OkHttpClient client = new OkHttpClient();
            MediaType.parse(XorCodec.xorToString(new byte[]{}, ""));
            // An empty FormBody sends a zero-length form-urlencoded body.
            FormBody formBody =
                    new FormBody.Builder().build();

            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                // Unlike getAsync, the callback is not notified if building or enqueueing fails.
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
