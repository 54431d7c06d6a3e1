/*
 * Sends one real OkHttp call through the interceptor that the portal interceptor factory makes for
 * the "calendar" app, against a backend started in the test, and checks what reached the tracker.
 * The anonymous tracker only records its arguments in two lists, so the lists show every
 * trackRequest call in order. The backend is stopped in finally, so a failing call does not leave
 * it running.
 */
package ru.pelraro.util.analytics.logger.network;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

import standin.backend.MailBackendStandIn;

/**
 * A portal app's request, as its network analytics see it: host, path, content types and status,
 * reported under the app.
 */
public class NetworkInterceptorTest {

    @Test
    public void finishedRequestIsReportedUnderItsApp() throws Exception {
        MailBackendStandIn backend = new MailBackendStandIn();
        backend.start();
        List<String> apps = new ArrayList<>();
        List<RequestAnalyticInfo> infos = new ArrayList<>();
        PortalNetworkTracker tracker = new PortalNetworkTracker() {
            @Override
            public void trackRequest(String appId, RequestAnalyticInfo analyticsInfo) {
                apps.add(appId);
                infos.add(analyticsInfo);
            }

            @Override
            public void flushSessionData(boolean isForeground) {
            }
        };
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new PortalNetworkInterceptorFactoryImpl(tracker).createInterceptor("calendar"))
                    .build();
            // A GET to "/batch" with no body; the test expects the backend to answer it with 400
            // and a JSON body.
            try (Response response = client.newCall(new Request.Builder()
                    .url("http://" + backend.getHost() + "/batch").build()).execute()) {
                assertEquals(400, response.code());
            }
        } finally {
            backend.stop();
        }

        // Exactly one report reached the tracker, and it is filed under the app id passed to
        // createInterceptor.
        assertEquals(Collections.singletonList("calendar"), apps);
        RequestAnalyticInfo info = infos.get(0);
        assertEquals(Collections.singletonList("batch"), info.getPathSegments());
        // A GET carries no request body, and the info holds its content type as the text "null",
        // not as a null reference.
        assertEquals("null", info.getRequestContentType());
        assertEquals("application/json", info.getResponseContentType());
        assertEquals(400, info.getStatusCode());
    }
}
