/*
 * Plain JUnit tests of OkHttp3Connection against a MockWebServer, going through the FileDownloader
 * interface and one shared Creator. One test follows the whole call order, from header to execute,
 * status, response header, body and ending, and checks that the server saw the header. The other
 * shows that a 404 comes back from getResponseCode instead of being thrown by execute.
 */
package com.melriza.syzg.util.http;

import static org.junit.Assert.assertEquals;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;

public class OkHttp3ConnectionTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    private final OkHttp3Connection.Creator creator = new OkHttp3Connection.Creator(new OkHttpClient.Builder());

    @Test
    public void sendsHeadersAndReadsResponse() throws Exception {
        server.enqueue(new MockResponse().setHeader("ETag", "v1").setBody("apk"));
        FileDownloadConnection connection = creator.create(server.url("/a.apk").toString());
        connection.addHeader("Range", "bytes=0-");
        // Reading the request headers already builds the request; Range was added before that, so
        // it is in the request that execute() later sends.
        assertEquals("bytes=0-", connection.getRequestHeaderFields().get("Range").get(0));
        connection.execute();
        assertEquals(200, connection.getResponseCode());
        assertEquals("v1", connection.getResponseHeaderField("ETag"));
        assertEquals("apk", Okio.buffer(Okio.source(connection.getInputStream())).readUtf8());
        connection.ending();
        // This still works after ending() because MockWebServer recorded the request when it
        // arrived.
        assertEquals("bytes=0-", server.takeRequest().getHeader("Range"));
    }

    @Test
    public void readsErrorCodeWithoutThrowing() throws IOException {
        server.enqueue(new MockResponse().setResponseCode(404));
        FileDownloadConnection connection = creator.create(server.url("/missing.apk").toString());
        connection.execute();
        assertEquals(404, connection.getResponseCode());
        connection.ending();
    }
}
