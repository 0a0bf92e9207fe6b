package stub.api;

import stub.quote.QuoteServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the broker's HTTP API, written from the app's calls (request/ForexApi): every
 * ForexApi endpoint, answered by the {@link Broker} model in the app's envelope
 * {"code":int,"msg":String,"data":...} (code 200 success, 401 session expired, others failure),
 * plus one plain HTML page per web-page URL the app opens, the two deposit pages (which book the
 * deposit and end in a "Done" link to {@link #DONE_PAGE}), the account-opening pages (linked in
 * turn, {@link #NEXT}; the last opens the account), the uploaded head pictures, and plain pictures
 * it draws for the published news images (under /jin10/, the asset host's news path), the
 * products' banners, and the news flash's data rows' flags and star ratings. GET query and POST
 * form parameters are both read. The session is the cookie {@link Broker#SESSION_COOKIE}, set by
 * the sign-in calls.
 * <p>
 * It listens on the loopback address only; port 0 (the default) picks a free port, see
 * {@link #getPort()}. Run it alone with {@code main [port] [quoteHost:quotePort]}.
 */
public class ApiServer implements Closeable {

    /**
     * The web pages the app opens (ForexApi's URL helpers); each is served as a plain page, also
     * under its day-theme name (WebViewActivity loads "name_white.html" in day mode).
     */
    static final Set<String> PAGES = new HashSet<>(Arrays.asList(
            "/user/helpCenter/startAccount.html", "/user/helpCenter/AboutForeignExchange.html",
            "/user/helpCenter/product.html", "/user/helpCenter/stpModel.html",
            "/user/helpCenter/transactionVariety.html", "/user/helpCenter/knowplatform.html",
            "/user/helpCenter/differenceGold.html", "/user/helpCenter/ransactionRule.html",
            "/article/article.html", "/article/ioGuide.html", "/user/popular/popular.html",
            "/account/addaccount-sec.html", "/account/addaccount-third.html", "/account/addaccount-four.html",
            "/account/trade-account.html", "/account/privacypolicy.html", "/account/statement.html",
            "/mine.html", "/user/aboutUs/transactionNoticeCondition.html", "/user/aboutUs/agreement.html",
            "/user/aboutUs/contactsWithUs.html", "/user/aboutUs/ExampleCorp.html",
            "/user/aboutUs/riskBook.html", "/user/aboutUs/privacyProvision.html", "/user/finance/page.do"));

    /** Where a deposit page's "Done" link goes: the app's WebView closes with RESULT_OK on it. */
    static final String DONE_PAGE = "/user/finance/page.do";

    /**
     * The account-opening pages and the "Next" link of each (in both looks); the last opens the
     * account, and the app ends on the trade-account page.
     */
    static final Map<String, String> NEXT = new HashMap<>();

    static {
        NEXT.put("/account/addaccount-sec.html", "/account/addaccount-third.html");
        NEXT.put("/account/addaccount-third.html", "/account/addaccount-four.html");
        NEXT.put("/account/addaccount-four.html", "/account/trade-account.html");
    }

    /**
     * The sizes of the pictures the stand-in draws: a news image, its "_lite" form, a product banner,
     * a data row's flag (24×16 dp at xhdpi) and one star of its rating (16 dp high; N stars, N wide).
     */
    static final int[] NEWS_IMAGE = {300, 200}, NEWS_LITE = {160, 120}, BANNER = {720, 180},
            FLAG = {48, 32}, STAR = {32, 32};

    static final int PICTURE_COLOUR = 0x3F51B5, STAR_COLOUR = 0xFFA000;

    private final Broker broker;
    private final Market market;
    private final Gson gson = new Gson();
    private int port;
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(Market market) {
        this.broker = new Broker(market, 1);
        this.market = market;
    }

    /** The port to listen on; 0 picks a free one. Takes effect on {@link #start()}. */
    public ApiServer setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * The quote server that getAllIpPortByCode names. Defaults: the system properties
     * stub.quote.host (127.0.0.1) and stub.quote.port (none: an empty list).
     */
    public ApiServer setQuoteServer(String host, int port) {
        synchronized (broker) {
            broker.quoteHost = host;
            broker.quotePort = port;
        }
        return this;
    }

    /** The model: e.g. {@code getBroker().getSmsCode(phone)} reads the SMS code "sent" to a phone. */
    public Broker getBroker() {
        return broker;
    }

    public synchronized ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        synchronized (broker) {
            broker.baseUrl = getBaseUrl();
        }
        return this;
    }

    /** The bound port (the chosen one when the setting was 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL to point the app at (BaseRequest reads it from the system property forex.baseUrl). */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    @Override
    public synchronized void close() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String plain = path.replace("_white.html", ".html");   // a page in its day-mode look is the same page
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String token = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
            synchronized (broker) {
                Broker.Endpoint endpoint = broker.endpoint(path);
                Broker.Endpoint page = broker.page(plain);
                if (endpoint != null) {
                    Broker.Call call = new Broker.Call(params, broker.session(token));
                    JsonObject envelope;
                    if (call.user == null && broker.needsLogin(path)) {
                        envelope = envelope(Broker.CODE_TOKEN_EXPIRED, "Please sign in again", null);
                    } else {
                        try {
                            Object data = endpoint.call(call);
                            envelope = envelope(Broker.CODE_SUCCESS, call.msg, data);
                        } catch (Broker.Failure failure) {
                            envelope = envelope(failure.code, failure.getMessage(), null);
                        }
                    }
                    if (call.setCookie != null) exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
                    send(exchange, 200, "application/json; charset=UTF-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
                } else if (page != null) {
                    Broker.Call call = new Broker.Call(params, broker.session(token));
                    String title = NEXT.containsKey(plain) ? name(path) : "Deposit";
                    try {
                        html(exchange, 200, title, String.valueOf(page.call(call)), NEXT.getOrDefault(plain, DONE_PAGE));
                    } catch (Broker.Failure failure) {
                        html(exchange, 400, title, failure.getMessage());
                    }
                } else if (path.matches("/user/pic/\\d+\\.jpg")) {
                    byte[] picture = broker.portrait(Integer.parseInt(path.replaceAll("\\D", "")));
                    if (picture == null) {
                        html(exchange, 404, "Not found", path);
                    } else {
                        send(exchange, 200, "image/jpeg", picture);
                    }
                } else if (path.startsWith("/jin10/") && broker.newsImage(path.substring("/jin10/".length()))) {
                    picture(exchange, path, path.contains("_lite") ? NEWS_LITE : NEWS_IMAGE, PICTURE_COLOUR);
                } else if (path.matches("/jin10//?flag/\\w+\\.png") && broker.flagIndex(name(path)) >= 0) {
                    // one colour per product's flag
                    float hue = broker.flagIndex(name(path)) / (float) market.instruments().size();
                    picture(exchange, path, FLAG, Color.HSBtoRGB(hue, 0.7f, 0.8f));
                } else if (path.matches("/assets/ext/news/\\d\\.png") && (Integer.parseInt(name(path)) == Broker.STAR_MINOR
                        || Integer.parseInt(name(path)) == Broker.STAR_IMPORTANT)) {
                    picture(exchange, path, new int[]{STAR[0] * Integer.parseInt(name(path)), STAR[1]}, STAR_COLOUR);
                } else if (path.matches("/banner/\\w+\\.png") && market.get(name(path)) != null) {
                    picture(exchange, path, BANNER, PICTURE_COLOUR);
                } else if (PAGES.contains(plain)) {
                    html(exchange, 200, name(path), "This is the stand-in page " + path + ".", NEXT.get(plain));
                } else {
                    html(exchange, 404, "Not found", path);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return envelope;
    }

    private static void html(HttpExchange exchange, int status, String title, String text) throws IOException {
        html(exchange, status, title, text, null);
    }

    /** A plain page; with a link, it ends in a "Done" link there ("Next" to a page other than DONE_PAGE). */
    private static void html(HttpExchange exchange, int status, String title, String text, String link) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p>"
                + (link == null ? "" : "<p><a href=\"" + escape(link) + "\">" + (link.equals(DONE_PAGE) ? "Done" : "Next")
                + "</a></p>") + "</body></html>";
        send(exchange, status, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The file name of a path without its extension. */
    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "");
    }

    /** A plain picture of this {width, height}, drawn here in one colour (RGB), as PNG or (for .jpg/.jpeg) JPEG. */
    private static void picture(HttpExchange exchange, String path, int[] size, int colour) throws IOException {
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[size[0] * size[1]];
        Arrays.fill(pixels, colour);
        image.setRGB(0, 0, size[0], size[1], pixels, 0, size[0]);
        String format = path.matches(".*\\.jpe?g") ? "jpeg" : "png";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        send(exchange, 200, "image/" + format, out.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            params.put(name, value);
        }
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String pair : header.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals(Broker.SESSION_COOKIE)) return parts[1];
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Runs the stand-in alone: {@code [port]} (default: system property stub.api.port, else 8080)
     * and {@code [quoteHost:quotePort]} for getAllIpPortByCode. Prices move one step a second.
     */
    public static void main(String[] args) throws Exception {
        final Market market = new Market(System.currentTimeMillis());
        ApiServer server = new ApiServer(market)
                .setPort(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.api.port", 8080));
        // The quote stand-in streams the same market (and moves its prices), so the two agree.
        QuoteServer quotes = new QuoteServer(market).setPort(Integer.getInteger("stub.quote.port", 0));
        quotes.start();
        server.setQuoteServer(quotes.getHost(), quotes.getPort());
        server.start();
        System.out.println("API stand-in at " + server.getBaseUrl() + ", quotes at " + quotes.getHost() + ":"
                + quotes.getPort() + " (run the app with -Dforex.baseUrl=" + server.getBaseUrl()
                + " -Dforex.assetUrl=" + server.getBaseUrl() + "; demo user 13800138000 / 123456)");
    }
}
