/*
 * Stores one AdvertisingUrl in a test database, runs AdsTrackingUrlCmd on it with a plain OkHttp
 * client, and checks the requests a local server saw. It also checks that the row is gone
 * afterwards. The server answers /track with a 302 to /pixel and everything else with a 200 and no
 * body.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.j256.ormlite.dao.Dao;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.service.OkHttpService;

/**
 * A stored tracking url is followed through its redirect on a local server and then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTrackingUrlCmdTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void trackedUrlIsDeletedAfterItsRedirect() throws Exception {
        // A copy-on-write list, since the server's handler thread adds while the test thread
        // reads.
        List<String> requests = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The base is built before the handler, which needs it for the Location header; the port
        // is known once create has bound the socket.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().equals("/track")) {
                exchange.getResponseHeaders().add("Location", base + "/pixel");
                // -1 tells the server no body follows.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, -1);
            }
            // close ends the exchange, which a response without a body needs because no stream was
            // opened and closed.
            exchange.close();
        });
        server.start();
        Dao<AdvertisingUrl, Integer> urls = TestMailDatabase.dao(
                TestMailDatabase.install(AdvertisingUrl.class), AdvertisingUrl.class);
        AdvertisingUrl url = new AdvertisingUrl();
        url.setUrl(base + "/track");
        urls.create(url);

        // The timing callback does nothing, and the test blocks up to 20 seconds for the command.
        new AdsTrackingUrlCmd(RuntimeEnvironment.getApplication(), new OkHttpService(new OkHttpClient()),
                (durationMs, requestName) -> { }, url)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        assertEquals(List.of("/track", "/pixel"), requests);
        assertEquals(0, urls.countOf());
    }
}
