/*
 * routes() fills three path-keyed maps when the model is built: open endpoints, secured endpoints
 * (ApiServer answers these with the expired-session code when the cookie names no session), and
 * pages whose String result ApiServer wraps in HTML. Pending fills, order expiry, stop-losses and
 * take-profits run on no timer: account(call) and accountInfo call settle() first, so they happen
 * on the next call that reads the account. Users, accounts, cards, orders, finance records, pushes
 * and published flashes all take their numbers from the one nextId counter. The Random is seeded,
 * so SMS codes, session tokens and promoter codes repeat for the same seed and order of calls. The
 * public synchronized methods let tests seed and inspect the same model that the endpoints change.
 */
package stub.api;

import com.fendebex.foreignexchange.request.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the broker's server-side model behind its HTTP API (served by {@link ApiServer}),
 * written from the app's calls (request/ForexApi) and the data classes it reads: users with
 * passwords, SMS codes and sessions; trading accounts; market and pending orders, positions,
 * stop-loss/take-profit and settled history over the prices of a shared {@link Market}; bank cards,
 * deposits and withdrawals; real-name authentication; notices, pushes, news, version and promoter
 * codes. Every reply is computed from this model and the request; wrong input is a {@link Failure}
 * (the failure envelope with a message). Not thread-safe: ApiServer calls it under its lock.
 */
public class Broker {

    public static final int CODE_SUCCESS = ApiResponse.CODE_SUCCESS;
    public static final int CODE_TOKEN_EXPIRED = ApiResponse.CODE_TOKEN_EXPIRED;
    /** Wrong input: the reply's msg says what. */
    public static final int CODE_FAILURE = 400;
    /** findPromoterCode: the user is not a promoter yet. */
    public static final int CODE_NOT_PROMOTER = 600;

    public static final String SESSION_COOKIE = "SESSION";
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** A failure reply: the envelope's code and msg, with null data. */
    public static class Failure extends Exception {
        final int code;

        Failure(String msg) {
            this(CODE_FAILURE, msg);
        }

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as an endpoint sees it: params, the session's user, and what the reply adds. */
    static class Call {
        final Map<String, String> params;
        User user;
        String msg = "success";
        String setCookie;

        Call(Map<String, String> params, User user) {
            this.params = params;
            this.user = user;
        }

        String text(String name) throws Failure {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) throw new Failure("Missing " + name);
            return value.trim();
        }

        String optional(String name) {
            String value = params.get(name);
            return value == null || value.trim().isEmpty() || value.equals("null") ? null : value.trim();
        }

        int integer(String name) throws Failure {
            try {
                return Integer.parseInt(text(name));
            } catch (NumberFormatException e) {
                throw new Failure("Invalid " + name);
            }
        }

        double number(String name) throws Failure {
            try {
                double value = Double.parseDouble(text(name));
                if (Double.isNaN(value) || Double.isInfinite(value)) throw new NumberFormatException();
                return value;
            } catch (NumberFormatException e) {
                throw new Failure("Invalid " + name);
            }
        }
    }

    /** One endpoint: returns the reply's data (a JsonElement, String, Number, Boolean or null). */
    interface Endpoint {
        Object call(Call call) throws Failure;
    }

    static class User {
        int id;
        String phone;
        String password;
        String userName;
        boolean nickNameSet;
        byte[] portrait;
        int portraitVersion;
        String birthday = "";
        int sex;
        String introduction = "";
        String land = "";
        String createTime;
        String lastLoginTime;
        int platform;
        String source;
        String deviceId;
        String promoterCode;
        String referrer;
        boolean resetAllowed;
        RealName realName;
        Certification certification;
        final List<Account> accounts = new ArrayList<>();
        Account current;
        final List<Card> cards = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
    }

    static class RealName {
        String name;
        String idCard;
        int status;
    }

    static class Certification {
        String certCode;
        int certType;
        String email;
        String realName;
    }

    static class Account {
        int id;
        String number;
        int tradeType;              // 1 real, 2 simulated
        double balance;
        int leverage = 100;
        String createTime;
        String updateTime;
        String unusableDate;        // simulated accounts run out SIMULATION_DAYS after they are opened
        final List<Order> positions = new ArrayList<>();
        final List<Order> pending = new ArrayList<>();
        final List<Order> settled = new ArrayList<>();   // newest first
    }

    static class Order {
        String showId;
        Market.Instrument instrument;
        int direction;              // 1 buy, 0 sell
        double hands;
        int buyType;                // 0 market, 1 pending
        double orderPrice;
        double openPrice;
        double stopLoss;
        double stopWin;
        long entrustTime;
        long buyTime;
        long expiration;            // 0: none
        boolean triggerAbove;       // a pending order fills once the price reaches orderPrice from below
        int historyId;
        double closePrice;
        long sellTime;
        int unwindType;             // 0 closed by the user, 1 stop-loss, 2 take-profit
        double profit;
    }

    static class Bank {
        final int id;
        final String name;

        Bank(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static class Card {
        int id;
        Bank bank;
        String number;
        String phone;
    }

    /** A finance record: ioType 1 deposit, -1 withdrawal. */
    static class Record {
        int ioId;
        int ioType;
        double money;
        long time;
        double rate;
        Card card;
        String serialNumber;
        String remark = "";
    }

    static class Notice {
        final String type;
        final String title;
        final String descTitle;
        final String content;

        Notice(String type, String title, String descTitle, String content) {
            this.type = type;
            this.title = title;
            this.descTitle = descTitle;
            this.content = content;
        }
    }

    private final Market market;
    private final Random random;
    private final Gson gson = new Gson();
    private final Map<String, Endpoint> open = new HashMap<>();
    private final Map<String, Endpoint> secured = new HashMap<>();
    private final Map<String, Endpoint> pages = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Bank> banks = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final List<String> flashes = new ArrayList<>();   // published news rows, newest last
    private final Set<String> images = new HashSet<>();      // their images, paths under the asset host's /jin10/
    private final List<String> feedback = new ArrayList<>();
    private final List<String> optionLogs = new ArrayList<>();
    private final Map<Integer, String> articlePages = new HashMap<>();   // product id -> article page id
    private int nextId = 1;

    /** The stand-in's own address, for the URLs it hands out; set by ApiServer. */
    String baseUrl = "";
    String quoteHost = System.getProperty("stub.quote.host", "127.0.0.1");
    int quotePort = Integer.getInteger("stub.quote.port", 0);
    int latestVersion = 48;
    boolean forceUpdate;
    double depositRate = 6.90;
    double withdrawRate = 6.80;
    static final double MIN_DEPOSIT = 10;
    /** The least distance, in price steps, of a stop-loss / take-profit set on an order from its price. */
    static final int STOP_LOSS_POINTS = 50;
    static final int STOP_PROFIT_POINTS = 100;
    static final long WITHDRAW_STEP_MS = 60_000;  // a withdrawal moves on one status a minute
    static final int SIMULATION_DAYS = 14;
    /** The star ratings of the news flash's data rows: a small move and an important one. */
    static final int STAR_MINOR = 1, STAR_IMPORTANT = 3;

    public Broker(Market market, long seed) {
        this.market = market;
        this.random = new Random(seed);
        banks.add(new Bank(1, "Industrial and Commercial Bank of China"));
        banks.add(new Bank(2, "China Construction Bank"));
        banks.add(new Bank(3, "Bank of China"));
        banks.add(new Bank(4, "Agricultural Bank of China"));
        notices.add(new Notice("html", "Trading hours over the holidays", "Holiday trading hours",
                "<p>Markets close early on holidays; open positions stay open.</p>"));
        notices.add(new Notice("h5", "How deposits work", "Deposits", "/article/ioGuide.html"));
        routes();
        // a ready user for a first look: 13800138000 / 123456, verified, with a bound card
        User demo = newUser("13800138000", "123456");
        demo.userName = "Demo";
        demo.realName = new RealName();
        demo.realName.name = "Demo User";
        demo.realName.idCard = "11010119900307123X";
        demo.realName.status = 1;
        Card card = new Card();
        card.id = nextId++;
        card.bank = banks.get(0);
        card.number = "6222020200112233445";
        card.phone = demo.phone;
        demo.cards.add(card);
        demo.accounts.get(0).balance = 10000;
    }

    // ---------------------------------------------------------------- for ApiServer and tests

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Registers a user with this phone and password, as registerUser does (tests seed users with it). */
    public synchronized void addUser(String phone, String password) {
        newUser(phone, password);
    }

    /** The feedback received so far, oldest first, each as "userPhone: content". */
    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** Ends every session of this phone's user, as a server-side expiry does: its next secured call gets a 401. */
    public synchronized void expireSessions(String phone) {
        User user = findUser(phone);
        sessions.values().removeIf(session -> session == user);
    }

    /** Adds a push message; findLastPushInfo returns the newest. */
    public synchronized void push(String title, String content, String type) {
        JsonObject push = new JsonObject();
        push.addProperty("id", String.valueOf(nextId++));
        push.addProperty("title", title);
        push.addProperty("content", content);
        push.addProperty("type", type);
        pushes.add(push);
    }

    /** The option and crash logs received (insertUserOptionLog), oldest first: "option version system: content". */
    public synchronized List<String> getOptionLogs() {
        return new ArrayList<>(optionLogs);
    }

    /**
     * Makes a product's article a page (type 2, its url the page's id) instead of inline HTML
     * (type 1); null makes it inline again.
     */
    public synchronized void setArticlePage(int varietyId, String pageId) {
        if (pageId == null) {
            articlePages.remove(varietyId);
        } else {
            articlePages.put(varietyId, pageId);
        }
    }

    /**
     * Publishes an app version: checkVersion offers it to any older client, as a forced update
     * when forced. The download URL is the stand-in path /download/app-VERSION.apk.
     */
    public synchronized void publishVersion(int version, boolean forced) {
        latestVersion = version;
        forceUpdate = forced;
    }

    /**
     * Publishes a news flash text row, now; with an image (a path under the app's news image host,
     * e.g. "image/chart_lite.jpg") it is an image row. findNewsByUrl lists it first. The stand-in
     * serves the image and its full size (the path without "_lite").
     */
    public synchronized void publishNews(String text, String image) {
        if (image != null) images.add(image);
        flashes.add("0#1#" + format(System.currentTimeMillis()) + "#" + text + "#" + (image == null ? "" : image + "#")
                + nextId++);
    }

    /**
     * Publishes a news flash data row, now, with its values as given: empty before a figure is out,
     * or written with a unit or thousands separator ("180K", "1,250"); a minor rating and the US
     * dollar's flag. findNewsByUrl lists it among the published flashes.
     */
    public synchronized void publishData(String text, String previous, String expected, String actual) {
        flashes.add("1#0#" + text + "#" + previous + "#" + expected + "#" + actual + "#" + STAR_MINOR + "#无影响#"
                + format(System.currentTimeMillis()) + "#usd#" + nextId++);
    }

    /** Adds a user whose current (real) account holds balance; the phone must be new. */
    public synchronized void addUser(String phone, String password, double balance) {
        if (findUser(phone) != null) throw new IllegalArgumentException("Phone taken: " + phone);
        newUser(phone, password).current.balance = balance;
    }

    /**
     * Runs one endpoint for the user with this phone, as their request would (the same model path,
     * without HTTP), e.g. {@code call(phone, "/order/forexOrder/submitOrder.do", "varietyId", "1", ...)}.
     * Returns the reply's data as JSON; a failure reply throws IllegalStateException with its msg.
     */
    public synchronized JsonElement call(String phone, String path, String... params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) map.put(params[i], params[i + 1]);
        Endpoint endpoint = endpoint(path);
        if (endpoint == null) throw new IllegalArgumentException("No endpoint " + path);
        try {
            return gson.toJsonTree(endpoint.call(new Call(map, findUser(phone))));
        } catch (Failure failure) {
            throw new IllegalStateException(failure.getMessage());
        }
    }

    /** The promoter code of the user with this phone, or null (no such user, or not a promoter yet). */
    public synchronized String getPromoterCode(String phone) {
        User user = findUser(phone);
        return user == null ? null : user.promoterCode;
    }

    /**
     * Registers a user (as registerUser does, without the SMS code), verified under realName when
     * it is given (with an ID card number), with a card of the first bank when cardNumber is given.
     */
    public synchronized void addUser(String phone, String password, String realName, String cardNumber) {
        User user = newUser(phone, password);
        if (realName != null) {
            user.realName = new RealName();
            user.realName.name = realName;
            user.realName.idCard = "11010119900307" + phone.substring(phone.length() - 4);
            user.realName.status = 1;
        }
        if (cardNumber != null) {
            Card card = new Card();
            card.id = nextId++;
            card.bank = banks.get(0);
            card.number = cardNumber;
            card.phone = phone;
            user.cards.add(card);
        }
    }

    /** The numbers of the cards bound by the user with this phone (empty for no such user). */
    public synchronized List<String> getCardNumbers(String phone) {
        List<String> numbers = new ArrayList<>();
        User user = findUser(phone);
        if (user != null) {
            for (Card card : user.cards) numbers.add(card.number);
        }
        return numbers;
    }

    /**
     * Books a deposit (money > 0, by Alipay) or a withdrawal (money < 0, to the first card) on the
     * current account of the user with this phone, as the deposit pages and withdraw do.
     */
    public synchronized void book(String phone, double money) {
        User user = findUser(phone);
        Account account = user.current;
        account.balance = round2(account.balance + money);
        Record record = record(user, money > 0 ? 1 : -1, Math.abs(money));
        record.rate = money > 0 ? depositRate : withdrawRate;
        record.card = money > 0 ? null : user.cards.get(0);
    }

    /** The balance of the current account of the user with this phone. */
    public synchronized double getBalance(String phone) {
        return findUser(phone).current.balance;
    }

    /** Opens another live account for the user with this phone, as the account-opening web pages do. */
    public synchronized void openAccount(String phone) {
        User user = findUser(phone);
        user.accounts.add(newAccount(user, 1, 0));
    }

    /** Moves the user's finance records the given minutes into the past (a withdrawal moves on a status a minute). */
    public synchronized void ageRecords(String phone, int minutes) {
        for (Record record : findUser(phone).records) record.time -= minutes * 60_000L;
    }

    /** A reviewer turns down the real-name authentication of the user with this phone (status 0). */
    public synchronized void rejectRealName(String phone) {
        findUser(phone).realName.status = 0;
    }

    /** The real-name status ("name idCard status") of the user with this phone, or null when none was submitted. */
    public synchronized String getRealName(String phone) {
        User user = findUser(phone);
        return user == null || user.realName == null ? null
                : user.realName.name + " " + user.realName.idCard + " " + user.realName.status;
    }

    Endpoint endpoint(String path) {
        Endpoint endpoint = open.get(path);
        return endpoint != null ? endpoint : secured.get(path);
    }

    boolean needsLogin(String path) {
        return secured.containsKey(path);
    }

    Endpoint page(String path) {
        return pages.get(path);
    }

    User session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Whether a published news image is at this path (under /jin10/), or its full size without "_lite". */
    boolean newsImage(String path) {
        for (String image : images) {
            if (image.equals(path) || image.replace("_lite", "").equals(path)) return true;
        }
        return false;
    }

    /** The place of the product whose flag code (a data row's flag) this is, or -1. */
    int flagIndex(String code) {
        List<Market.Instrument> instruments = market.instruments();
        for (int i = 0; i < instruments.size(); i++) {
            if (flag(instruments.get(i)).equals(code)) return i;
        }
        return -1;
    }

    /** A product's flag code in the news flash: its base currency, lower case. */
    private static String flag(Market.Instrument instrument) {
        return instrument.symbol.substring(0, 3).toLowerCase(Locale.US);
    }

    byte[] portrait(int userId) {
        for (User user : users) {
            if (user.id == userId) return user.portrait;
        }
        return null;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // sign-in, registration, password recovery
        open.put("/user/quickLogin/sendMsgCode.do", this::sendMsgCode);
        open.put("/user/quickLogin/login.do", this::login);
        open.put("/user/quickLogin/quickLogin.do", this::quickLogin);
        open.put("/user/quickLogin/checkRetriveMsgCode.do", this::checkRetrieveMsgCode);
        open.put("/user/quickLogin/updateRetrivePass.do", this::updateRetrievePassword);
        open.put("/user/quickLogin/registerUser.do", this::registerUser);
        // public content
        open.put("/user/article/articleDetail.do", this::articleDetail);
        open.put("/user/notice/findNoticeInfos.do", this::notices);
        open.put("/user/push/findLastPushInfo.do", call -> pushes.isEmpty() ? null : pushes.get(pushes.size() - 1));
        open.put("/user/user/getSystemTime.do", call -> System.currentTimeMillis());
        open.put("/order/order/getHallVariety.do", this::hallVariety);
        open.put("/user/version/checkVersion.do", this::checkVersion);
        open.put("/quota/candlestickData/getTimeSharing.do", this::timeSharing);
        open.put("/quota/candlestickData/getCandlesticKData.do", this::candlesticks);
        open.put("/quota/quota/getAllIpPortByCode.do", this::ipPorts);
        open.put("/user/news/findNewsByUrl.do", this::news);
        open.put("/user/userFeedback/addFeedback.do", this::addFeedback);
        open.put("/user/userOptionLog/insertUserOptionLog.do", this::insertOptionLog);
        open.put("/user/finance/findAllFinanceBank.do", this::financeBanks);
        open.put("/user/finance/findDepositType.do", call -> strings("alipay", "bank"));
        open.put("/user/finance/getDepositExchangeRate.do", call -> depositRate);
        open.put("/user/finance/getWithdrawExchangeRate.do", call -> withdrawRate);
        // the signed-in user
        secured.put("/user/user/logout.do", this::logout);
        secured.put("/user/user/findUserInfo.do", call -> findUserInfo(call.user));
        secured.put("/user/user/updateUser.do", this::updateUser);
        secured.put("/user/user/updatePic.do", this::updatePic);
        secured.put("/user/user/updateUserCertification.do", this::updateCertification);
        secured.put("/user/user/userCertification.do", this::certification);
        secured.put("/user/user/findPromoterCode.do", this::promoterCode);
        secured.put("/user/user/toBePromoter.do", this::toBePromoter);
        secured.put("/user/userAuthentication/authentication.do", call -> authenticate(call, false));
        secured.put("/user/userAuthentication/updateAuthentication.do", call -> authenticate(call, true));
        secured.put("/user/userAuthentication/findByUserId.do", this::realName);
        // accounts and orders
        secured.put("/user/userAccount/currentUserAccount.do", call -> accountInfo(account(call)));
        secured.put("/user/userAccount/userAccountList.do", this::accountList);
        secured.put("/user/userAccount/changeCurrentUserAccount.do", this::changeAccount);
        secured.put("/order/forexOrder/submitOrder.do", this::submitOrder);
        secured.put("/order/forexOrder/unwind.do", this::unwind);
        secured.put("/order/forexOrder/cancelOrder.do", this::cancelOrder);
        secured.put("/order/forexOrder/setStopLossAndWinPrice.do", this::setStops);
        secured.put("/order/forexOrder/getVarietyPositionOrders.do", call -> groups(account(call), account(call).positions));
        secured.put("/order/forexOrder/getVarietyPutOrders.do", call -> groups(account(call), account(call).pending));
        secured.put("/order/forexOrder/getVarietySettleOrders.do", this::settledOrders);
        secured.put("/order/forexOrder/getOrderInfo.do", this::orderInfo);
        // money
        secured.put("/user/userBankcards/findByUserId.do", this::bankCards);
        secured.put("/user/userBankcards/bindBank.do", this::bindBank);
        secured.put("/user/userBankcards/removeById.do", this::removeBankCard);
        secured.put("/user/finance/withdraw.do", this::withdraw);
        secured.put("/user/finance/financeIOList.do", this::financeList);
        secured.put("/user/finance/findIOInfo.do", this::financeDetail);
        // pages that do something (opened in a WebView with the session cookie)
        pages.put("/user/finance/deposit.do", call -> deposit(call, true));
        pages.put("/user/finance/depositByAlipay.do", call -> deposit(call, false));
        pages.put("/account/addaccount-four.html", this::openAccountPage);
    }

    // ---------------------------------------------------------------- users and sessions

    private Object sendMsgCode(Call call) throws Failure {
        String phone = phone(call.text("phone"));
        // four digits, as the app's code fields take (FindPwdActivity caps its code at 4)
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        call.msg = "Code sent";
        return "";
    }

    private void useCode(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Failure("Wrong verification code");
        smsCodes.remove(phone);
    }

    private Object login(Call call) throws Failure {
        User user = findUser(call.text("userPhone"));
        if (user == null || user.password == null || !user.password.equals(call.params.get("userPass"))) {
            throw new Failure("Wrong phone number or password");
        }
        return signIn(call, user);
    }

    private Object quickLogin(Call call) throws Failure {
        String phone = phone(call.text("phone"));
        useCode(phone, call.optional("msgCode"));
        User user = findUser(phone);
        if (user == null) {
            user = newUser(phone, null);
            user.platform = call.optional("platform") != null ? call.integer("platform") : 0;
            user.source = call.optional("source");
            user.deviceId = call.optional("deviceId");
            user.referrer = call.optional("promoterCode") != null ? call.optional("promoterCode") : call.optional("agencyPromoterCode");
        }
        return signIn(call, user);
    }

    private Object checkRetrieveMsgCode(Call call) throws Failure {
        String phone = call.text("userPhone");
        User user = findUser(phone);
        if (user == null) throw new Failure("This phone number is not registered");
        useCode(phone, call.optional("msgCode"));
        user.resetAllowed = true;
        call.msg = "Code verified";
        return "";
    }

    private Object updateRetrievePassword(Call call) throws Failure {
        User user = findUser(call.text("userPhone"));
        if (user == null || !user.resetAllowed) throw new Failure("Verify the SMS code first");
        user.password = password(call.params.get("password"));
        user.resetAllowed = false;
        call.msg = "Password changed";
        return "";
    }

    private Object registerUser(Call call) throws Failure {
        String phone = phone(call.text("userPhone"));
        if (findUser(phone) != null) throw new Failure("This phone number is already registered");
        String password = password(call.params.get("userPass"));
        useCode(phone, call.optional("regCode"));
        User user = newUser(phone, password);
        user.platform = call.optional("platform") != null ? call.integer("platform") : 0;
        user.source = call.optional("source");
        user.deviceId = call.optional("deviceId");
        user.referrer = call.optional("promoterCode");
        call.msg = "Registered";
        return "";
    }

    private Object logout(Call call) {
        sessions.values().removeIf(user -> user == call.user);
        call.setCookie = SESSION_COOKIE + "=; Max-Age=0; Path=/";
        call.msg = "Logged out";
        return "";
    }

    private Object signIn(Call call, User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user);
        call.user = user;
        call.setCookie = SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly";
        user.lastLoginTime = format(System.currentTimeMillis());
        call.msg = "Signed in";
        return userInfo(user);
    }

    private User newUser(String phone, String password) {
        User user = new User();
        user.id = nextId++;
        user.phone = phone;
        user.password = password;
        user.userName = "User" + phone.substring(phone.length() - 4);
        user.createTime = format(System.currentTimeMillis());
        user.accounts.add(newAccount(user, 1, 0));
        user.accounts.add(newAccount(user, 2, 100000));
        user.current = user.accounts.get(0);
        users.add(user);
        return user;
    }

    private Account newAccount(User user, int tradeType, double balance) {
        Account account = new Account();
        account.id = nextId++;
        account.number = (tradeType == 1 ? "8" : "9") + String.format(Locale.US, "%07d", account.id);
        account.tradeType = tradeType;
        account.balance = balance;
        account.createTime = user.createTime;
        account.updateTime = user.createTime;
        if (tradeType == 2) account.unusableDate = format(System.currentTimeMillis() + SIMULATION_DAYS * 86_400_000L);
        return account;
    }

    private User findUser(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) return user;
        }
        return null;
    }

    private static String phone(String phone) throws Failure {
        if (!phone.matches("1\\d{10}")) throw new Failure("Invalid phone number");
        return phone;
    }

    private static String password(String password) throws Failure {
        if (password == null || password.length() < 6 || password.length() > 18) {
            throw new Failure("The password must have 6 to 18 characters");
        }
        return password;
    }

    private JsonObject userInfo(User user) {
        JsonObject json = accountInfo(user.current);
        json.addProperty("id", user.id);
        json.addProperty("userName", user.userName);
        json.addProperty("userPhone", user.phone);
        json.addProperty("status", verified(user) ? 1 : 0);
        json.addProperty("certificationStatus", user.certification != null ? 1 : 0);
        json.addProperty("realName", user.realName != null ? user.realName.name : null);
        json.addProperty("birthday", user.birthday);
        json.addProperty("chinaSex", user.sex == 1 ? "男" : user.sex == 2 ? "女" : "");
        json.addProperty("userSex", user.sex);
        json.addProperty("introduction", user.introduction);
        json.addProperty("land", user.land);
        json.addProperty("userPortrait", portraitUrl(user));
        json.addProperty("bIsSetNickName", user.nickNameSet);
        if (user.certification != null) {
            json.addProperty("certCode", user.certification.certCode);
            json.addProperty("certType", user.certification.certType);
            json.addProperty("email", user.certification.email);
        }
        return json;
    }

    private JsonObject findUserInfo(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("agencyId", 0);
        json.addProperty("bIsSetNickName", user.nickNameSet);
        json.addProperty("birthday", user.birthday);
        json.addProperty("certificationStatus", user.certification != null ? 1 : 0);
        json.addProperty("chinaSex", user.sex == 1 ? "男" : user.sex == 2 ? "女" : "");
        json.addProperty("createTime", user.createTime);
        json.addProperty("deviceId", user.deviceId);
        json.addProperty("introduction", user.introduction);
        json.addProperty("land", user.land);
        json.addProperty("lastLoginTime", user.lastLoginTime);
        json.addProperty("loginErrorNum", 0);
        json.addProperty("loginIp", "127.0.0.1");
        json.addProperty("modifyNickNameTimes", user.nickNameSet ? 1 : 0);
        json.addProperty("platform", user.platform);
        json.addProperty("registrationIp", "127.0.0.1");
        json.addProperty("source", user.source);
        json.addProperty("sourceBackup", user.source);
        json.addProperty("status", verified(user) ? 1 : 0);
        json.addProperty("userName", user.userName);
        json.addProperty("userPhone", user.phone);
        json.addProperty("userSex", user.sex);
        json.addProperty("userPortrait", portraitUrl(user));
        return json;
    }

    private String portraitUrl(User user) {
        return user.portrait == null ? null : baseUrl + "/user/pic/" + user.id + ".jpg?v=" + user.portraitVersion;
    }

    /** The profile fields sent (UserInfo's, or the nickname alone from ModifyNickNameActivity). */
    private Object updateUser(Call call) throws Failure {
        User user = call.user;
        if (call.params.containsKey("userName")) updateUserName(call);
        if (call.optional("birthday") != null) user.birthday = call.optional("birthday");
        if (call.optional("sex") != null) {
            int sex = call.integer("sex");
            if (sex < 0 || sex > 2) throw new Failure("Invalid sex");
            user.sex = sex;
        }
        if (call.params.containsKey("introduction")) user.introduction = call.params.get("introduction");
        if (call.params.containsKey("land")) user.land = call.params.get("land");
        call.msg = "Profile saved";
        return userInfo(user);
    }

    private Object updateUserName(Call call) throws Failure {
        String name = call.text("userName");
        if (name.length() < 2 || name.length() > 16) throw new Failure("The nickname must have 2 to 16 characters");
        call.user.userName = name;
        call.user.nickNameSet = true;
        call.msg = "Nickname changed";
        return "";
    }

    private Object updatePic(Call call) throws Failure {
        try {
            call.user.portrait = Base64.getMimeDecoder().decode(call.text("pic"));
        } catch (IllegalArgumentException e) {
            throw new Failure("Invalid image");
        }
        call.user.portraitVersion++;
        call.msg = "Picture saved";
        return portraitUrl(call.user);
    }

    private Object updateCertification(Call call) throws Failure {
        Certification certification = new Certification();
        certification.certCode = call.text("certCode");
        certification.certType = call.integer("certType");
        if (certification.certType < 1 || certification.certType > 3) throw new Failure("Invalid certificate type");
        certification.email = call.text("email");
        if (!certification.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Failure("Invalid email address");
        certification.realName = call.text("realName");
        call.user.certification = certification;
        call.msg = "Information saved";
        return "";
    }

    private Object certification(Call call) {
        Certification certification = call.user.certification;
        JsonObject json = new JsonObject();
        json.addProperty("certCode", certification != null ? certification.certCode : "");
        json.addProperty("certType", certification != null ? certification.certType : 0);
        json.addProperty("email", certification != null ? certification.email : "");
        json.addProperty("realName", certification != null ? certification.realName : "");
        json.addProperty("status", certification != null ? 1 : 0);
        return json;
    }

    private Object promoterCode(Call call) throws Failure {
        if (call.user.promoterCode == null) throw new Failure(CODE_NOT_PROMOTER, "Not a promoter yet");
        return call.user.promoterCode;
    }

    private Object toBePromoter(Call call) {
        if (call.user.promoterCode == null) {
            call.user.promoterCode = Integer.toString(call.user.id, 36) + Integer.toString(100 + random.nextInt(1196), 36);
        }
        call.msg = "You are a promoter";
        return call.user.promoterCode;
    }

    private Object authenticate(Call call, boolean update) throws Failure {
        User user = call.user;
        if (update && user.realName == null) throw new Failure("No authentication to update");
        if (!update && user.realName != null) throw new Failure("Authentication already submitted");
        String name = call.text("name");
        String idCard = call.text("idcardNum").toUpperCase(Locale.US);
        if (!idCard.matches("\\d{17}[\\dX]")) throw new Failure("Invalid ID card number");
        for (String image : new String[]{"frontImg", "backImg"}) {
            try {
                if (Base64.getMimeDecoder().decode(call.text(image)).length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                throw new Failure("Invalid ID card photo");
            }
        }
        RealName realName = new RealName();
        realName.name = name;
        realName.idCard = idCard;
        realName.status = 1;
        user.realName = realName;
        call.msg = "Authentication passed";
        return "";
    }

    private Object realName(Call call) {
        RealName realName = call.user.realName;
        if (realName == null) return null;
        JsonObject json = new JsonObject();
        json.addProperty("realName", realName.name);
        json.addProperty("idCardNumber", realName.idCard);
        json.addProperty("status", realName.status);
        return json;
    }

    private static boolean verified(User user) {
        return user.realName != null && user.realName.status == 1;
    }

    // ---------------------------------------------------------------- content

    private Object articleDetail(Call call) throws Failure {
        Market.Instrument instrument = instrument(call.integer("varietyId"));
        JsonObject json = new JsonObject();
        String page = articlePages.get(instrument.id);
        json.addProperty("type", page == null ? 1 : 2);
        json.addProperty("title", instrument.name + " trading rules");
        json.addProperty("content", "<h3>" + instrument.name + " (" + instrument.symbol + ")</h3>"
                + "<p>Contract size: " + plain(instrument.contractSize) + " per lot</p>"
                + "<p>Price digits: " + instrument.digits + "</p>"
                + "<p>Trading hours: " + instrument.tradingHours + "</p>"
                + "<p>Spread: " + fixed(instrument.spread, instrument.digits) + "</p>");
        json.addProperty("url", page == null ? "" : page);
        return json;
    }

    private Object notices(Call call) {
        JsonArray array = new JsonArray();
        for (Notice notice : notices) {
            JsonObject json = new JsonObject();
            json.addProperty("type", notice.type);
            json.addProperty("title", notice.title);
            json.addProperty("descTitle", notice.descTitle);
            json.addProperty("content", notice.type.equals("h5") ? baseUrl + notice.content : notice.content);
            array.add(json);
        }
        return array;
    }

    private Object hallVariety(Call call) {
        JsonArray array = new JsonArray();
        long now = System.currentTimeMillis();
        for (Market.Instrument instrument : market.instruments()) {
            JsonObject json = new JsonObject();
            json.addProperty("varietyId", instrument.id);
            json.addProperty("varietyType", instrument.symbol);
            json.addProperty("varietyName", instrument.name);
            json.addProperty("decimalDigits", instrument.digits);
            json.addProperty("contractSize", instrument.contractSize);
            json.addProperty("calculationType", instrument.symbol.endsWith("USD") ? 0 : instrument.symbol.startsWith("USD") ? 1 : 2);
            json.addProperty("openMarketTime", instrument.tradingHours.replace('-', ';'));
            json.addProperty("priceStep", instrument.step);
            json.addProperty("stopLossPoints", STOP_LOSS_POINTS);
            json.addProperty("stopProfitPoints", STOP_PROFIT_POINTS);
            json.addProperty("entrustOffsetLevel", 20);
            json.addProperty("banner", baseUrl + "/banner/" + instrument.symbol + ".png");
            List<double[]> day = instrument.history(now - 24 * 3600_000L, now);
            double change = day.isEmpty() ? 0 : instrument.last() - day.get(0)[1];
            json.addProperty("priceDiff", (change >= 0 ? "+" : "") + fixed(change, instrument.digits));
            json.addProperty("askPrice", fixed(instrument.ask(), instrument.digits));
            json.addProperty("bidPrice", fixed(instrument.bid(), instrument.digits));
            array.add(json);
        }
        return array;
    }

    private Object checkVersion(Call call) throws Failure {
        int version = call.integer("version");
        JsonObject json = new JsonObject();
        json.addProperty("version", String.valueOf(latestVersion));
        json.addProperty("versionName", "1.0." + latestVersion);
        json.addProperty("description", "Version 1.0." + latestVersion);
        json.addProperty("downloadUrl", baseUrl + "/download/app-" + latestVersion + ".apk");
        json.addProperty("force", forceUpdate ? 1 : 0);
        json.addProperty("last", version < latestVersion);   // true: an update exists
        return json;
    }

    private Object timeSharing(Call call) throws Failure {
        Market.Instrument instrument = instrument(call.text("code"));
        long start = parse(call.text("startTime"));
        long end = parse(call.text("endTime"));
        JsonArray array = new JsonArray();
        for (double[] point : instrument.history(start, end)) {
            JsonObject json = new JsonObject();
            json.addProperty("closePrice", point[1]);
            json.addProperty("time", format((long) point[0]));
            array.add(json);
        }
        return array;
    }

    /** Candles of type minutes ("" = a day), newest first, at most limit, ending at endTime (default now). */
    private Object candlesticks(Call call) throws Failure {
        Market.Instrument instrument = instrument(call.text("contractsCode"));
        int limit = call.optional("limit") != null ? call.integer("limit") : 100;
        String type = call.optional("type");
        long minutes;
        try {
            minutes = type == null ? 1440 : Long.parseLong(type);
        } catch (NumberFormatException e) {
            throw new Failure("Invalid type");
        }
        if (minutes <= 0 || limit <= 0) throw new Failure("Invalid type");
        long period = minutes * 60_000L;
        long end = call.optional("endTime") != null ? parse(call.optional("endTime")) : System.currentTimeMillis();
        Map<Long, double[]> candles = new LinkedHashMap<>();   // start -> {open, max, min, close}
        for (double[] point : instrument.history(0, end)) {
            long start = (long) point[0] / period * period;
            double[] candle = candles.get(start);
            if (candle == null) {
                candles.put(start, new double[]{point[1], point[1], point[1], point[1]});
            } else {
                candle[1] = Math.max(candle[1], point[1]);
                candle[2] = Math.min(candle[2], point[1]);
                candle[3] = point[1];
            }
        }
        List<Long> starts = new ArrayList<>(candles.keySet());
        Collections.reverse(starts);
        JsonArray array = new JsonArray();
        for (Long start : starts.subList(0, Math.min(limit, starts.size()))) {
            double[] candle = candles.get(start);
            JsonObject json = new JsonObject();
            json.addProperty("openPrice", candle[0]);
            json.addProperty("maxPrice", candle[1]);
            json.addProperty("minPrice", candle[2]);
            json.addProperty("closePrice", candle[3]);
            json.addProperty("time", format(start));
            array.add(json);
        }
        return array;
    }

    private Object ipPorts(Call call) {
        JsonArray array = new JsonArray();
        if (quotePort > 0) {
            JsonObject json = new JsonObject();
            json.addProperty("ip", quoteHost);
            json.addProperty("port", quotePort);
            array.add(json);
        }
        return array;
    }

    /**
     * The news flash: a String holding JSON array text, one '#'-separated row per item. Text rows:
     * "0#important#time#text#id"; data rows (11 fields): "1#0#text#previous#expected#actual#star#
     * impact#time#flag#id". Built from the market's moves over the last hour, after the published
     * flashes (newest first; image rows "0#1#time#text#image#id", and data rows as published).
     */
    private Object news(Call call) throws Failure {
        call.text("url");
        long now = System.currentTimeMillis();
        List<String> rows = new ArrayList<>(flashes);
        Collections.reverse(rows);
        int id = 1;
        for (Market.Instrument instrument : market.instruments()) {
            List<double[]> hour = instrument.history(now - 3600_000L, now);
            if (hour.isEmpty()) continue;
            double before = hour.get(0)[1];
            double change = (instrument.last() - before) / before * 100;
            boolean important = Math.abs(change) >= 0.1;
            rows.add("0#" + (important ? "0" : "1") + "#" + format(now - 60_000L * id) + "#"
                    + instrument.name + " " + (change >= 0 ? "rose" : "fell") + " " + fixed(Math.abs(change), 2)
                    + "% in the last hour to " + fixed(instrument.last(), instrument.digits) + "#" + id++);
            rows.add("1#0#" + instrument.name + " hourly close#" + fixed(before, instrument.digits) + "#"
                    + fixed(before, instrument.digits) + "#" + fixed(instrument.last(), instrument.digits) + "#"
                    + (important ? STAR_IMPORTANT : STAR_MINOR) + "#" + (important ? "利多" : "无影响") + "#"
                    + format(now - 60_000L * id) + "#" + flag(instrument) + "#" + id++);
        }
        return gson.toJson(rows);
    }

    private Object addFeedback(Call call) throws Failure {
        String content = call.text("content");
        feedback.add(call.params.get("userPhone") + ": " + content);
        call.msg = "Thank you for your feedback";
        return "";
    }

    private Object insertOptionLog(Call call) throws Failure {
        optionLogs.add(call.text("option") + " " + call.params.get("appVersion") + " "
                + call.params.get("optionSystem") + ": " + call.params.get("exceptionContent"));
        return "";
    }

    // ---------------------------------------------------------------- accounts and orders

    /** The current account, after pending orders, stop-losses and take-profits have been applied. */
    private Account account(Call call) {
        Account account = call.user.current;
        settle(account);
        return account;
    }

    private void settle(Account account) {
        long now = System.currentTimeMillis();
        for (Order order : new ArrayList<>(account.pending)) {
            double price = order.direction == 1 ? order.instrument.ask() : order.instrument.bid();
            if (order.expiration > 0 && now > order.expiration) {
                account.pending.remove(order);
            } else if (order.triggerAbove ? price >= order.orderPrice : price <= order.orderPrice) {
                account.pending.remove(order);
                order.openPrice = order.orderPrice;
                order.buyTime = now;
                account.positions.add(order);
            }
        }
        for (Order order : new ArrayList<>(account.positions)) {
            double price = closePrice(order);
            int sign = order.direction == 1 ? 1 : -1;
            if (order.stopLoss > 0 && sign * (price - order.stopLoss) <= 0) {
                close(account, order, order.hands, 1);
            } else if (order.stopWin > 0 && sign * (price - order.stopWin) >= 0) {
                close(account, order, order.hands, 2);
            }
        }
    }

    private double closePrice(Order order) {
        return order.direction == 1 ? order.instrument.bid() : order.instrument.ask();
    }

    /** Profit in USD of the order closed at price. */
    private double profit(Order order, double hands, double price) {
        int sign = order.direction == 1 ? 1 : -1;
        return round2(sign * (price - order.openPrice) * hands * order.instrument.contractSize
                * usd(order.instrument.symbol.substring(3)));
    }

    /** Margin in USD of hands lots. */
    private double margin(Market.Instrument instrument, double hands, int leverage) {
        return round2(hands * instrument.contractSize * usd(instrument.symbol.substring(0, 3)) / leverage);
    }

    /** The value of one unit of a currency in USD, from the market's own prices. */
    private double usd(String currency) {
        if (currency.equals("USD")) return 1;
        Market.Instrument direct = market.get(currency + "USD");
        if (direct != null) return direct.last();
        Market.Instrument inverse = market.get("USD" + currency);
        if (inverse != null) return 1 / inverse.last();
        return 1;
    }

    private double usedMargin(Account account) {
        double margin = 0;
        for (Order order : account.positions) margin += margin(order.instrument, order.hands, account.leverage);
        return round2(margin);
    }

    private double floating(Account account) {
        double profit = 0;
        for (Order order : account.positions) profit += profit(order, order.hands, closePrice(order));
        return round2(profit);
    }

    private double freeMargin(Account account) {
        return round2(account.balance + floating(account) - usedMargin(account));
    }

    private JsonObject accountInfo(Account account) {
        settle(account);
        double floating = floating(account);
        JsonObject json = new JsonObject();
        json.addProperty("account", account.number);
        json.addProperty("dealerCode", "STUB");
        json.addProperty("datasource", "stub");
        json.addProperty("margin", usedMargin(account));
        json.addProperty("totalProfit", floating);
        json.addProperty("tradeType", account.tradeType);
        json.addProperty("usable", round2(account.balance));
        json.addProperty("userEquit", round2(account.balance + floating));
        json.addProperty("userLeverage", account.leverage);
        return json;
    }

    private JsonObject tradingAccount(User user, Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("account", account.number);
        json.addProperty("deal", account == user.current ? 1 : 0);
        json.addProperty("tradeType", account.tradeType);
        json.addProperty("certId", user.realName != null ? user.id : 0);
        json.addProperty("createTime", account.createTime);
        json.addProperty("updateTime", account.updateTime);
        json.addProperty("unusableDate", account.unusableDate);
        json.addProperty("dealerId", 1);
        json.addProperty("status", 1);
        return json;
    }

    private Object accountList(Call call) {
        JsonArray array = new JsonArray();
        for (Account account : call.user.accounts) array.add(tradingAccount(call.user, account));
        return array;
    }

    private Object changeAccount(Call call) throws Failure {
        int id = call.integer("accountId");
        for (Account account : call.user.accounts) {
            if (account.id == id) {
                call.user.current = account;
                account.updateTime = format(System.currentTimeMillis());
                call.msg = "Account switched";
                return userInfo(call.user);   // the user with the new current account, as signIn replies
            }
        }
        throw new Failure("Unknown account");
    }

    /** The account-opening pages' last step: opens a live account for the signed-in user, as openAccount does. */
    private Object openAccountPage(Call call) throws Failure {
        if (call.user == null) throw new Failure(CODE_TOKEN_EXPIRED, "Please sign in again");
        Account account = newAccount(call.user, 1, 0);
        call.user.accounts.add(account);
        return "Your live account " + account.number + " is open.";
    }

    private Object submitOrder(Call call) throws Failure {
        Account account = account(call);
        Market.Instrument instrument = instrument(call.integer("varietyId"));
        int buyType = call.integer("buyType");
        int direction = call.integer("direction");
        double hands = call.number("handsNum");
        if (buyType != 0 && buyType != 1) throw new Failure("Invalid buyType");
        if (direction != 0 && direction != 1) throw new Failure("Invalid direction");
        if (hands < 0.01 || hands > 100 || Math.abs(hands * 100 - Math.round(hands * 100)) > 1e-6) {
            throw new Failure("Invalid number of lots");
        }
        Order order = new Order();
        order.showId = String.valueOf(100000 + nextId++);
        order.instrument = instrument;
        order.direction = direction;
        order.hands = hands;
        order.buyType = buyType;
        order.entrustTime = System.currentTimeMillis();
        double market = direction == 1 ? instrument.ask() : instrument.bid();
        if (buyType == 0) {
            order.orderPrice = market;
            order.openPrice = market;
            order.buyTime = order.entrustTime;
        } else {
            order.orderPrice = call.number("orderPrice");
            if (order.orderPrice <= 0) throw new Failure("Invalid price");
            order.triggerAbove = order.orderPrice > market;
            String expiration = call.optional("expirationTime");
            if (expiration != null) {
                order.expiration = parseExpiration(expiration);
                if (order.expiration <= order.entrustTime) throw new Failure("The expiration time must be in the future");
            }
        }
        double reference = buyType == 0 ? closePrice(order) : order.orderPrice;
        order.stopLoss = stop(call, "stopLossPrice", direction, reference, true);
        order.stopWin = stop(call, "stopWinPrice", direction, reference, false);
        distance(order, reference, order.stopLoss, order.stopWin);
        if (margin(instrument, hands, account.leverage) > freeMargin(account)) throw new Failure("Insufficient balance");
        JsonObject price = new JsonObject();
        if (buyType == 0) {
            account.positions.add(order);
            price.addProperty("realAvgPrice", order.openPrice);
            call.msg = "Order filled";
        } else {
            account.pending.add(order);
            price.add("realAvgPrice", JsonNull.INSTANCE);
            call.msg = "Order placed";
        }
        return price;
    }

    /** A stop price (0: none) that lies on the right side of reference for the direction. */
    private static double stop(Call call, String name, int direction, double reference, boolean loss) throws Failure {
        if (call.optional(name) == null) return 0;
        double price = call.number(name);
        if (price == 0) return 0;
        boolean below = (direction == 1) == loss;   // a buy's stop-loss and a sell's take-profit lie below
        if (price < 0 || (below ? price >= reference : price <= reference)) {
            throw new Failure((loss ? "Stop-loss" : "Take-profit") + " price is on the wrong side of the price");
        }
        return price;
    }

    /** Stops (0: none) lie at least the product's stopLossPoints / stopProfitPoints price steps from reference. */
    private static void distance(Order order, double reference, double stopLoss, double stopWin) throws Failure {
        int sign = order.direction == 1 ? 1 : -1;
        if (stopLoss != 0 && sign * (reference - stopLoss) < STOP_LOSS_POINTS * order.instrument.step - 1e-9) {
            throw new Failure("Stop-loss must be at least " + STOP_LOSS_POINTS + " points from the price");
        }
        if (stopWin != 0 && sign * (stopWin - reference) < STOP_PROFIT_POINTS * order.instrument.step - 1e-9) {
            throw new Failure("Take-profit must be at least " + STOP_PROFIT_POINTS + " points from the price");
        }
    }

    private Object setStops(Call call) throws Failure {
        Account account = account(call);
        String showId = call.text("showId");
        boolean pending = false;
        Order order = null;
        for (Order position : account.positions) {
            if (position.showId.equals(showId)) order = position;
        }
        if (order == null) {
            order = find(account.pending, showId);
            pending = true;
        }
        double reference = pending ? order.orderPrice : closePrice(order);
        double stopLoss = stop(call, "setStopLossPrice", order.direction, reference, true);
        double stopWin = stop(call, "setStopWinPrice", order.direction, reference, false);
        distance(order, reference, stopLoss, stopWin);
        order.stopLoss = stopLoss;
        order.stopWin = stopWin;
        call.msg = "Stop-loss and take-profit set";
        return orderJson(order, account, false);
    }

    private Object unwind(Call call) throws Failure {
        Account account = account(call);
        Order order = find(account.positions, call.text("showId"));
        double hands = call.number("handsNum");
        if (hands <= 0 || hands > order.hands + 1e-9) throw new Failure("Invalid number of lots");
        Order closed = close(account, order, hands, 0);
        call.msg = "Position closed";
        return orderJson(closed, account, true);
    }

    /** Closes hands lots of a position at the market; a part keeps the rest open. */
    private Order close(Account account, Order order, double hands, int unwindType) {
        Order closed = order;
        if (hands < order.hands - 1e-9) {
            closed = copy(order);
            closed.showId = order.showId + "-" + (nextId++);
            closed.hands = hands;
            order.hands = Math.round((order.hands - hands) * 100) / 100.0;
        } else {
            account.positions.remove(order);
        }
        closed.closePrice = closePrice(order);
        closed.sellTime = System.currentTimeMillis();
        closed.unwindType = unwindType;
        closed.profit = profit(closed, hands, closed.closePrice);
        closed.historyId = nextId++;
        account.balance = round2(account.balance + closed.profit);
        account.settled.add(0, closed);
        return closed;
    }

    private static Order copy(Order order) {
        Order copy = new Order();
        copy.instrument = order.instrument;
        copy.direction = order.direction;
        copy.buyType = order.buyType;
        copy.orderPrice = order.orderPrice;
        copy.openPrice = order.openPrice;
        copy.stopLoss = order.stopLoss;
        copy.stopWin = order.stopWin;
        copy.entrustTime = order.entrustTime;
        copy.buyTime = order.buyTime;
        return copy;
    }

    private Object cancelOrder(Call call) throws Failure {
        Account account = account(call);
        Order order = find(account.pending, call.text("showId"));
        account.pending.remove(order);
        call.msg = "Order cancelled";
        return order.showId;
    }

    private static Order find(List<Order> orders, String showId) throws Failure {
        for (Order order : orders) {
            if (order.showId.equals(showId)) return order;
        }
        throw new Failure("Unknown order");
    }

    /** Orders grouped by product: [{varietyType, orders: [...]}]. */
    private Object groups(Account account, List<Order> orders) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (Order order : orders) {
            JsonArray group = groups.get(order.instrument.symbol);
            if (group == null) groups.put(order.instrument.symbol, group = new JsonArray());
            group.add(orderJson(order, account, false));
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("varietyType", group.getKey());
            json.add("orders", group.getValue());
            array.add(json);
        }
        return array;
    }

    /** The fields of HoldingOrder, EntrustOrder and (with details) OrderDetails. */
    private JsonObject orderJson(Order order, Account account, boolean details) {
        Market.Instrument instrument = order.instrument;
        int leverage = account.leverage;
        double pointValue = Math.pow(10, instrument.digits - 1);
        JsonObject json = new JsonObject();
        json.addProperty("showId", order.showId);
        json.addProperty("agencyId", 0);
        json.addProperty("batchNo", "B" + order.showId);
        json.addProperty("batchNoTime", order.buyTime > 0 ? order.buyTime : order.entrustTime);
        json.addProperty("beatFewPoints", instrument.step);
        json.addProperty("buyTime", order.buyTime);
        json.addProperty("buyType", order.buyType);
        json.addProperty("contractType", 0);
        json.addProperty("direction", order.direction);
        json.addProperty("eachPointMoney", Math.round(instrument.contractSize / pointValue * usd(instrument.symbol.substring(3))));
        json.addProperty("entrustTime", order.entrustTime);
        json.addProperty("tradeExpirationTime", order.expiration);
        json.addProperty("exchangeId", 0);
        json.addProperty("feesPoint", 0);
        json.addProperty("handsNum", order.hands);
        json.addProperty("leverage", leverage);
        json.addProperty("marginBase", Math.round(margin(instrument, 1, leverage)));
        json.addProperty("marginMoney", Math.round(margin(instrument, order.hands, leverage)));
        json.addProperty("marginPoint", 2);
        json.addProperty("marketPoint", instrument.digits);
        json.addProperty("orderStatus", order.sellTime > 0 ? 2 : order.buyTime > 0 ? 1 : 0);
        json.addProperty("realAvgPrice", order.openPrice);
        json.addProperty("orderPrice", order.orderPrice);
        json.addProperty("stopLossPrice", order.stopLoss);
        json.addProperty("stopWinPrice", order.stopWin);
        json.addProperty("tradeCmd", order.direction == 1 ? 0 : 1);
        json.addProperty("tradeOrderComment", "");
        json.addProperty("varietyId", instrument.id);
        json.addProperty("varietyName", instrument.name);
        json.addProperty("varietyType", instrument.symbol);
        if (details) {
            boolean closed = order.sellTime > 0;
            json.addProperty("unwindAvgPrice", closed ? order.closePrice : 0);
            json.addProperty("userFees", 0);
            json.addProperty("overNightInterest", 0);
            json.add("winOrLoss", closed ? new JsonPrimitive(order.profit) : JsonNull.INSTANCE);
            json.add("sellTime", closed ? new JsonPrimitive(order.sellTime) : JsonNull.INSTANCE);
        }
        return json;
    }

    private Object orderInfo(Call call) throws Failure {
        Account account = account(call);
        String showId = call.text("showId");
        for (List<Order> orders : Arrays.asList(account.positions, account.settled, account.pending)) {
            for (Order order : orders) {
                if (order.showId.equals(showId)) return orderJson(order, account, true);
            }
        }
        throw new Failure("Unknown order");
    }

    /** One page of settled orders, newest first; pageNo counts from 1 (0 is read as 1). */
    private Object settledOrders(Call call) throws Failure {
        Account account = account(call);
        int pageNo = Math.max(call.integer("pageNo"), 1);
        int pageSize = call.integer("pageSize");
        if (pageSize <= 0 || pageSize > 100) throw new Failure("Invalid pageSize");
        int start = (pageNo - 1) * pageSize;
        List<Order> settled = account.settled;
        JsonArray rows = new JsonArray();
        for (Order order : settled.subList(Math.min(start, settled.size()), Math.min(start + pageSize, settled.size()))) {
            JsonObject json = new JsonObject();
            json.addProperty("id", order.historyId);
            json.addProperty("showId", order.showId);
            json.addProperty("direction", order.direction);
            json.addProperty("handsNum", order.hands);
            json.addProperty("marginMoney", margin(order.instrument, order.hands, account.leverage));
            json.addProperty("overNightInterest", 0);
            json.addProperty("realAvgPrice", order.openPrice);
            json.addProperty("stopLossPrice", order.stopLoss);
            json.addProperty("stopWinPrice", order.stopWin);
            json.addProperty("unwindAvgPrice", order.closePrice);
            json.addProperty("unwindType", order.unwindType);
            json.addProperty("userFees", 0);
            json.addProperty("winOrLoss", order.profit);
            json.addProperty("varietyName", order.instrument.name);
            json.addProperty("varietyType", order.instrument.symbol);
            json.addProperty("batchNoTime", order.sellTime);
            json.addProperty("feesPoint", 0);
            json.addProperty("marginPoint", 2);
            json.addProperty("marketPoint", order.instrument.digits);
            rows.add(json);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", pageSize);
        page.addProperty("resultCount", rows.size());
        page.addProperty("start", start);
        page.addProperty("total", settled.size());
        page.add("data", rows);
        return page;
    }

    // ---------------------------------------------------------------- money

    private Object financeBanks(Call call) {
        JsonArray array = new JsonArray();
        for (Bank bank : banks) {
            JsonObject json = new JsonObject();
            json.addProperty("id", bank.id);
            json.addProperty("name", bank.name);
            array.add(json);
        }
        return array;
    }

    private JsonObject cardJson(Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("id", card.id);
        json.addProperty("bankName", card.bank.name);
        json.addProperty("cardNumber", masked(card.number));
        return json;
    }

    private static String masked(String number) {
        return number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4);
    }

    private Object bankCards(Call call) {
        JsonArray array = new JsonArray();
        for (Card card : call.user.cards) array.add(cardJson(card));
        return array;
    }

    private Object bindBank(Call call) throws Failure {
        User user = call.user;
        if (!verified(user)) throw new Failure("Please complete real-name authentication first");
        String number = call.text("bankCardNum").replace(" ", "");
        if (!number.matches("\\d{16}|\\d{19}")) throw new Failure("Invalid card number");
        int bankId = call.integer("bankId");
        Bank bank = null;
        for (Bank candidate : banks) {
            if (candidate.id == bankId) bank = candidate;
        }
        if (bank == null) throw new Failure("Unknown bank");
        String phone = phone(call.text("phone"));
        for (Card card : user.cards) {
            if (card.number.equals(number)) throw new Failure("This card is already bound");
        }
        Card card = new Card();
        card.id = nextId++;
        card.bank = bank;
        card.number = number;
        card.phone = phone;
        user.cards.add(card);
        call.msg = "Card bound";
        return "Card bound";
    }

    private Object removeBankCard(Call call) throws Failure {
        Card card = card(call.user, call.integer("id"));
        call.user.cards.remove(card);
        call.msg = "Card removed";
        return "";
    }

    private static Card card(User user, int id) throws Failure {
        for (Card card : user.cards) {
            if (card.id == id) return card;
        }
        throw new Failure("Unknown bank card");
    }

    private Object withdraw(Call call) throws Failure {
        Card card = card(call.user, call.integer("bankCardId"));
        double money = call.number("money");
        if (money <= 0) throw new Failure("Invalid amount");
        Account account = account(call);
        if (money > freeMargin(account) || money > account.balance) throw new Failure("Insufficient balance");
        account.balance = round2(account.balance - money);
        Record record = record(call.user, -1, money);
        record.card = card;
        record.rate = withdrawRate;
        call.msg = "Withdrawal submitted";
        return record.ioId;
    }

    /** The deposit pages: money (and the card) in the query, the session in the cookie. */
    private Object deposit(Call call, boolean byCard) throws Failure {
        if (call.user == null) throw new Failure(CODE_TOKEN_EXPIRED, "Please sign in again");
        Card card = byCard ? card(call.user, call.integer("bankCardId")) : null;
        double money = call.number("money");
        if (money < MIN_DEPOSIT) throw new Failure("The least deposit is " + plain(MIN_DEPOSIT));
        Account account = account(call);
        account.balance = round2(account.balance + money);
        Record record = record(call.user, 1, money);
        record.card = card;
        record.rate = depositRate;
        return "Deposit of $" + fixed(money, 2) + " (" + fixed(money * depositRate, 2) + " RMB) received"
                + (card != null ? " from " + card.bank.name + " " + masked(card.number) : " by Alipay");
    }

    private Record record(User user, int ioType, double money) {
        Record record = new Record();
        record.ioId = nextId++;
        record.ioType = ioType;
        record.money = round2(money);
        record.time = System.currentTimeMillis();
        record.serialNumber = (ioType > 0 ? "D" : "W") + record.time + record.ioId;
        user.records.add(0, record);
        return record;
    }

    /** A deposit is done at once; a withdrawal moves on from 0 (submitted) to 3 (paid) a step a minute. */
    private static int status(Record record, long now) {
        if (record.ioType > 0) return 3;
        return (int) Math.min(3, (now - record.time) / WITHDRAW_STEP_MS);
    }

    private Object financeList(Call call) throws Failure {
        int offset = Math.max(call.integer("limit"), 0);
        int size = call.integer("size");
        if (size <= 0 || size > 100) throw new Failure("Invalid size");
        List<Record> records = call.user.records;
        long now = System.currentTimeMillis();
        JsonArray array = new JsonArray();
        for (Record record : records.subList(Math.min(offset, records.size()), Math.min(offset + size, records.size()))) {
            JsonObject json = new JsonObject();
            json.addProperty("ioId", record.ioId);
            json.addProperty("ioType", record.ioType);
            json.addProperty("money", record.money);
            json.addProperty("status", status(record, now));
            json.addProperty("date", format(record.time));
            array.add(json);
        }
        return array;
    }

    private Object financeDetail(Call call) throws Failure {
        int ioId = call.integer("ioId");
        for (Record record : call.user.records) {
            if (record.ioId == ioId) {
                int status = status(record, System.currentTimeMillis());
                JsonObject json = new JsonObject();
                json.addProperty("money", record.money);
                json.addProperty("rate", record.rate);
                json.addProperty("realMoney", fixed(record.money * record.rate, 2));
                json.addProperty("cardNumber", record.card != null ? record.card.number : "");
                json.addProperty("bankName", record.card != null ? record.card.bank.name : "Alipay");
                json.addProperty("serialNumber", record.serialNumber);
                json.addProperty("createTime", format(record.time));
                json.addProperty("finishTime", status == 3 ? format(record.ioType > 0 ? record.time : record.time + 3 * WITHDRAW_STEP_MS) : "");
                json.addProperty("remark", record.remark);
                json.addProperty("status", status);
                return json;
            }
        }
        throw new Failure("Unknown record");
    }

    // ---------------------------------------------------------------- helpers

    private Market.Instrument instrument(int id) throws Failure {
        Market.Instrument instrument = market.byId(id);
        if (instrument == null) throw new Failure("Unknown product");
        return instrument;
    }

    private Market.Instrument instrument(String symbol) throws Failure {
        Market.Instrument instrument = market.get(symbol);
        if (instrument == null) throw new Failure("Unknown product");
        return instrument;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    static String format(long time) {
        return new SimpleDateFormat(TIME, Locale.US).format(time);
    }

    private static long parse(String time) throws Failure {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new Failure("Invalid time: " + time);
        }
    }

    /** The app's expiration text, "yyyy/M/d  H:m" (the year may be missing its time). */
    private static long parseExpiration(String time) throws Failure {
        String text = time.trim().replaceAll("\\s+", " ");
        for (String pattern : new String[]{"yyyy/M/d H:m", "yyyy-M-d H:m:s", "yyyy/M/d"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw new Failure("Invalid expiration time");
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String fixed(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
