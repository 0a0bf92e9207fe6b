/*
 * Starts MessageService and binds to it as the app would, then hands a QuoteSubscriber for EURUSD
 * to it through the LocalBinder and waits, through Host, for at least two quotes, all of them
 * EURUSD. It then closes the quote server, lets 300 ms pass, restarts the server on the same port
 * and expects quotes again, along with more acks requested than before the drop. This shows the
 * service reconnected without any call from the test.
 */
package com.fendebex.foreignexchange.netty;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fendebex.foreignexchange.Host;
import com.fendebex.foreignexchange.StandIns;
import com.fendebex.foreignexchange.domain.market.Quote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.quote.QuoteServer;

/**
 * MessageService started and bound as Android does it: it asks the API stand-in for the quote
 * server (ServerIpPort, getAllIpPortByCode), connects to the quote stand-in and delivers quotes to
 * a subscriber, and connects again after the connection drops.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    /**
     * Runs the test's timed waits (run, runUntil) and is stopped after each test.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void deliversQuotesFromTheServerTheApiNamesAndReconnectsAfterADrop() throws Exception {
        final List<Quote> quotes = new ArrayList<>();
        final QuoteSubscriber subscriber = new QuoteSubscriber() {
            @Override
            public void onQuote(Quote quote) {
                quotes.add(quote);
            }
        };
        // The symbol is set before the subscriber reaches the service, so filtering applies from
        // the first quote onward.
        subscriber.subscribe("EURUSD");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MessageService.class);
        app.startService(intent);
        host.run(50);
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((MessageService.LocalBinder) service).subscribe(subscriber);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        assertTrue(host.runUntil(() -> quotes.size() >= 2, 10000));
        for (Quote quote : quotes) {
            assertTrue("EURUSD".equals(quote.getSymbol()));
        }

        QuoteServer server = StandIns.quotes();
        int port = server.getPort();
        // The number of acks requested before the drop; a reconnect must raise it.
        int starts = server.getAcksRequested();
        server.close();
        host.run(300);
        // Clearing the list makes the second wait count only quotes received after the restart.
        quotes.clear();
        // The server is restarted on the same port it had before, so the service finds it at the
        // address it already knows.
        server.setPort(port).start();
        assertTrue(host.runUntil(() -> quotes.size() >= 2, 10000));
        assertTrue(server.getAcksRequested() > starts);
    }
}
