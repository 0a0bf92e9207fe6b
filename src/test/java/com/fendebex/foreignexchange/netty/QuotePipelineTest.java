/*
 * The first test connects a single Netty client to a quote server that sends quotes every 20 ms.
 * Each message is offered to the handlers in list order until one returns true, and the test then
 * checks the per-symbol filtering, the single ack, the cache in PositionManager and unsubscribing.
 * The second test needs no socket. It uses an EmbeddedChannel to check the framing, in which each
 * frame is a 4-byte length followed by a UTF-8 body.
 */
package com.fendebex.foreignexchange.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendebex.foreignexchange.domain.market.Quote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DecoderException;
import stub.api.Market;
import stub.quote.QuoteServer;

/**
 * The client pipeline (PipelineInitializer → FrameDecoder, StringEncoder, ClientHandler) with the
 * Ack and Quote handlers, dispatched as MessageService does, against the stand-in quote server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotePipelineTest {

    /**
     * Quotes every 20 ms keep the waits below short.
     */
    private final QuoteServer server = new QuoteServer(new Market(7)).setIntervalMillis(20);
    /**
     * One event-loop thread is enough for the one connection; tearDown shuts it down with no quiet
     * period and a 1 s timeout.
     */
    private final NioEventLoopGroup group = new NioEventLoopGroup(1);

    @After
    public void tearDown() {
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
        server.close();
    }

    static class Recorder extends QuoteSubscriber {
        final List<Quote> quotes = new ArrayList<>();

        @Override
        public void onQuote(Quote quote) {
            quotes.add(quote);
        }
    }

    @Test
    public void subscribersGetOnlyTheirSymbolsAndA201IsAnswered() throws Exception {
        server.start();
        final List<MessageHandler<?>> handlers = new ArrayList<>();
        handlers.add(new AckHandler());
        QuoteHandler quoteHandler = new QuoteHandler();
        // PositionManager is a listener on every quote, whatever the subscribers ask for; the
        // XAUUSD check below relies on this.
        quoteHandler.addListener(PositionManager.getInstance());
        handlers.add(quoteHandler);

        Recorder euro = new Recorder();
        euro.subscribe("EURUSD");
        Recorder yen = new Recorder();
        yen.subscribe("USDJPY");
        quoteHandler.subscribe(euro);
        quoteHandler.subscribe(yen);

        ClientHandler.ConnectionListener listener = new ClientHandler.ConnectionListener() {
            @Override
            public void onActive(ChannelHandlerContext ctx) {
                // As soon as the connection is up, command 103 is written, before any message
                // arrives.
                ctx.writeAndFlush(new Command(103, null).getPayload());
            }

            @Override
            public void onMessage(ChannelHandlerContext ctx, String message) {
                // AckHandler comes before QuoteHandler, and the first handler that returns true
                // consumes the message.
                for (MessageHandler<?> handler : handlers) {
                    if (handler.handle(ctx, message)) break;
                }
            }

            @Override
            public void onError(ChannelHandlerContext ctx, Throwable cause) {
            }

            @Override
            public void onInactive(ChannelHandlerContext ctx) {
            }
        };
        new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new PipelineInitializer(listener))
                .connect(new InetSocketAddress(server.getHost(), server.getPort())).sync();

        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for three quotes of each symbol and one ack, idling the main looper on
        // each pass so work posted to it runs.
        while ((euro.quotes.size() < 3 || yen.quotes.size() < 3 || server.getAcksReceived() < 1)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one ack must reach the server, not one per quote.
        assertEquals(1, server.getAcksReceived());
        assertTrue(euro.quotes.size() >= 3);
        assertTrue(yen.quotes.size() >= 3);
        for (Quote quote : euro.quotes) {
            assertEquals("EURUSD", quote.getSymbol());
            assertTrue(quote.getAskPrice() > quote.getBidPrice());
            assertEquals(10000d, quote.getPointValue(), 0d);
        }
        for (Quote quote : yen.quotes) {
            assertEquals("USDJPY", quote.getSymbol());
        }
        // every quote also lands in PositionManager's cache
        assertNotNull(PositionManager.getInstance().getQuote("XAUUSD"));

        // unsubscribed: no more quotes (after one already in flight)
        quoteHandler.unsubscribe(euro);
        // The 50 ms lets a quote already in flight arrive; the count taken after it must not grow
        // during the next 100 ms.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int seen = euro.quotes.size();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, euro.quotes.size());
    }

    @Test
    public void framesAreSplitAndJoinedByTheirLengthPrefix() {
        // Decoder and encoder run in an in-memory channel, so reads can be fed in any split.
        EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder(), new StringEncoder());
        ByteBuf bytes = Unpooled.buffer();
        for (String s : new String[]{"{\"code\":1}", "价格"}) {
            byte[] body = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // Each frame is written as a 4-byte length and then the UTF-8 body; the two characters
            // take 3 bytes each, which gives the length of 6 asserted below.
            bytes.writeInt(body.length).writeBytes(body);
        }
        // first frame split in two reads, second frame joined to the tail of the first
        assertFalse(channel.writeInbound(bytes.readRetainedSlice(6)));
        // The rest completes the first frame and carries all of the second, so both come out of
        // this one write.
        assertTrue(channel.writeInbound(bytes));
        assertEquals("{\"code\":1}", channel.readInbound());
        assertEquals("价格", channel.readInbound());

        // the encoder writes the same framing and skips empty strings
        channel.writeOutbound("", "价格");
        // An empty string yields an empty buffer rather than a frame with length 0.
        assertFalse(((ByteBuf) channel.readOutbound()).isReadable());
        ByteBuf out = channel.readOutbound();
        assertEquals(6, out.readInt());
        assertEquals("价格", out.toString(java.nio.charset.StandardCharsets.UTF_8));
        out.release();

        try {
            // A length of −1 must raise DecoderException instead of waiting for more bytes.
            channel.writeInbound(Unpooled.buffer().writeInt(-1).writeInt(0));
            throw new AssertionError("a negative length must fail");
        } catch (DecoderException expected) {
        }
    }
}
