package stub.quote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.api.Market;

/**
 * Stand-in for the broker's live quote server (the app's netty/ client talks to it over TCP).
 * <p>
 * Framing, both ways: a 4-byte big-endian length N, then N bytes of UTF-8 JSON. Server frames are
 * the envelope {"code":int,"msg":String,"data":...}; client frames are {"code":int,"data":...}.
 * <ul>
 * <li>client 103: start streaming. The server answers with a 201 (ack request) and from then on
 * sends one code-100 quote per instrument of the {@link Market} on every tick.</li>
 * <li>client 202: the answer to a 201; counted in {@link #getAcksReceived()}.</li>
 * <li>client 104: stop streaming to that connection.</li>
 * </ul>
 * Every tick (interval {@link #setIntervalMillis}) moves all prices one step with
 * {@code market.tick(now)}, so the stand-in HTTP API, which shares the Market, sees the same prices.
 * It listens on the loopback address only; port 0 (the default) picks a free port, see
 * {@link #getPort()}. Run it alone with {@code main [port] [intervalMillis]}.
 */
public class QuoteServer implements Closeable {

    static final int CODE_QUOTE = 100;
    static final int CODE_START = 103;
    static final int CODE_STOP = 104;
    static final int CODE_ACK_REQUEST = 201;
    static final int CODE_ACK = 202;

    private final Market market;
    private int port;
    private long intervalMillis = 1000;

    private ServerSocket serverSocket;
    private ScheduledExecutorService ticker;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger acksRequested = new AtomicInteger();
    private final AtomicInteger acksReceived = new AtomicInteger();

    public QuoteServer(Market market) {
        this.market = market;
    }

    /** The port to listen on; 0 picks a free one. Takes effect on {@link #start()}. */
    public QuoteServer setPort(int port) {
        this.port = port;
        return this;
    }

    /** The time between two price steps (and quote pushes). Takes effect on {@link #start()}. */
    public QuoteServer setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ticker = Executors.newSingleThreadScheduledExecutor(daemon("quote-ticker"));
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
        daemon("quote-accept").newThread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }).start();
    }

    /** The host the server listens on (the loopback address). */
    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    /** The bound port (the chosen one when the setting was 0). */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Number of 201 frames sent so far. */
    public int getAcksRequested() {
        return acksRequested.get();
    }

    /** Number of 202 frames received so far. */
    public int getAcksReceived() {
        return acksReceived.get();
    }

    @Override
    public synchronized void close() {
        if (ticker != null) ticker.shutdownNow();
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Client client : clients) client.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Client client = new Client(serverSocket.accept());
                clients.add(client);
                daemon("quote-client").newThread(new Runnable() {
                    @Override
                    public void run() {
                        client.readLoop();
                    }
                }).start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void tick() {
        market.tick(System.currentTimeMillis());
        for (Client client : clients) {
            if (client.streaming) {
                for (Market.Instrument instrument : market.instruments()) {
                    client.send(envelope(CODE_QUOTE, quote(instrument)));
                }
            }
        }
    }

    /** The quote of one instrument, in the JSON the app's domain.market.Quote reads. */
    JsonObject quote(Market.Instrument instrument) {
        JsonObject q = new JsonObject();
        q.addProperty("symbol", instrument.symbol);
        q.addProperty("askPrice", instrument.ask());
        q.addProperty("bidPrice", instrument.bid());
        q.addProperty("lastPrice", instrument.last());
        q.addProperty("pointValue", Math.pow(10, instrument.digits - 1));
        // Account currency is USD; a six-letter symbol is base currency + quote currency.
        q.addProperty("exchangeRate", usdValue(instrument.symbol.substring(3)));
        q.addProperty("marginRate", usdValue(instrument.symbol.substring(0, 3)));
        return q;
    }

    /** The value of one unit of a currency in USD, from the market's own prices (1 if none is quoted). */
    private double usdValue(String currency) {
        if (currency.equals("USD")) return 1d;
        Market.Instrument direct = market.get(currency + "USD");
        if (direct != null) return direct.last();
        Market.Instrument inverse = market.get("USD" + currency);
        if (inverse != null) return 1d / inverse.last();
        return 1d;
    }

    static String envelope(int code, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", code);
        frame.addProperty("msg", "");
        frame.add("data", data);
        return frame.toString();
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** One client connection. */
    private class Client {
        private final Socket socket;
        private final OutputStream out;
        volatile boolean streaming;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readInt();
                    if (length <= 0) throw new IOException("bad frame length " + length);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    onCommand(new String(body, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                close(); // end of stream, a bad frame or a closed socket
            }
        }

        private void onCommand(String json) {
            int code = new JsonParser().parse(json).getAsJsonObject().get("code").getAsInt();
            switch (code) {
                case CODE_START:
                    acksRequested.incrementAndGet();
                    send(envelope(CODE_ACK_REQUEST, null));
                    streaming = true;
                    break;
                case CODE_STOP:
                    streaming = false;
                    break;
                case CODE_ACK:
                    acksReceived.incrementAndGet();
                    break;
                default:
                    break;
            }
        }

        synchronized void send(String json) {
            try {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                DataOutputStream data = new DataOutputStream(out);
                data.writeInt(body.length);
                data.write(body);
                data.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            streaming = false;
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        QuoteServer server = new QuoteServer(new Market(System.currentTimeMillis()))
                .setPort(args.length > 0 ? Integer.parseInt(args[0]) : 0)
                .setIntervalMillis(args.length > 1 ? Long.parseLong(args[1]) : 1000);
        server.start();
        System.out.println("Quote server listening on " + server.getHost() + ":" + server.getPort());
        Thread.currentThread().join();
    }
}
