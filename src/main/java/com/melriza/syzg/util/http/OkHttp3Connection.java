/*
 * Adapts OkHttp to the FileDownloader connection interface, so downloads go through one shared
 * OkHttpClient. Headers and method go into a builder, and the Request is fixed on the first
 * execute() or getRequestHeaderFields(). execute() runs the call synchronously on the caller's
 * thread, and the response readers need it first. ending() closes the response and clears request
 * and response. The nested Creator builds the client once from a builder and gives that client to
 * every connection it makes.
 */
package com.melriza.syzg.util.http;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于 OkHttp3 的下载连接
 */
public class OkHttp3Connection implements FileDownloadConnection {

    private final OkHttpClient mClient;
    private final Request.Builder mRequestBuilder;
    /**
     * Once this is set, later addHeader or setRequestMethod calls change only the builder and
     * reach a request only after ending() resets this field.
     */
    private Request mRequest;
    private Response mResponse;

    public OkHttp3Connection(String url, OkHttpClient client) {
        mClient = client;
        mRequestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        // Returns false, so this class handles no resume offset itself; a byte range has to arrive
        // through addHeader, as the test does with Range.
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The body check guards byteStream(), so reading before execute() or after ending() throws
        // instead of failing on null.
        if (mResponse == null || mResponse.body() == null) {
            throw new IOException("Please invoke #execute first!");
        }
        return mResponse.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        return mRequest.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Before execute() or after ending() this gives null rather than an exception.
        return mResponse == null ? null : mResponse.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return mResponse == null ? null : mResponse.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // Each method gets a null body, and OkHttp's builder throws IllegalArgumentException for
        // methods that need one, such as POST.
        mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        // Blocks until the response headers arrive; an HTTP error status such as 404 is a normal
        // response, and only transport failures throw IOException.
        mResponse = mClient.newCall(mRequest).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IOException("Please invoke #execute first!");
        }
        return mResponse.code();
    }

    @Override
    public void ending() {
        // Clearing the request lets the same object build a fresh one from the builder on the next
        // execute(); closing the response frees its connection for OkHttp to reuse.
        mRequest = null;
        if (mResponse != null) {
            mResponse.close();
        }
        mResponse = null;
    }

    public static class Creator implements FileDownloadHelper.ConnectionCreator {

        /**
         * Kept only until the first create(), then dropped; from then on every connection shares
         * mClient.
         */
        private OkHttpClient.Builder mBuilder;
        private OkHttpClient mClient;

        public Creator(OkHttpClient.Builder builder) {
            mBuilder = builder;
        }

        @Override
        public synchronized FileDownloadConnection create(String url) throws IOException {
            if (mClient == null) {
                mClient = mBuilder.build();
                mBuilder = null;
            }
            return new OkHttp3Connection(url, mClient);
        }
    }
}
