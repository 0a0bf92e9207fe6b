/*
 * Lists the app's server calls. Each static factory returns a request with a fixed HTTP method,
 * path and QueryParams, and callers finish it with BaseRequest's setters and send it with
 * request() or requestOnce(). Factories that give no method use the private constructor and so
 * send POST. For GET the parameters end up in the URL through BaseRequest.buildUrl; for POST they
 * are left out of it. A second group returns plain URL strings, for web pages under getBaseUrl()
 * and for images under a separate asset host, and builds no request.
 */
package com.fendebex.foreignexchange.request;

import android.net.Uri;

import com.android.volley.Request;
import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.domain.UserInfo;
import com.fendebex.foreignexchange.domain.trade.SubmitOrder;
import com.fendebex.foreignexchange.domain.trade.UserManager;
import com.fendebex.httplib.QueryParams;

public class ForexApi extends BaseRequest {

    /**
     * Open to callers outside this class, for endpoints that have no factory. The priority passed
     * down to BaseRequest is 0.
     */
    public ForexApi(int method, String path, QueryParams params) {
        super(method, path, params);
    }

    /**
     * Goes through BaseRequest(String, QueryParams), which fixes the method to POST.
     */
    private ForexApi(String path, QueryParams params) {
        super(path, params);
    }

    /**
     * GET, so the phone number is sent in the query string. sendMsgCodeByPost posts to the same
     * path with the same parameter.
     */
    public static ForexApi sendMsgCode(String userPhone) {
        return new ForexApi(Request.Method.GET, "/user/quickLogin/sendMsgCode.do",
                new QueryParams()
                        .addParam("phone", userPhone));
    }

    /**
     * POST, so the password and phone are left out of the URL.
     */
    public static ForexApi login(String userPhone, String userPass) {
        return new ForexApi(Request.Method.POST, "/user/quickLogin/login.do"
                , new QueryParams()
                .addParam("userPass", userPass)
                .addParam("userPhone", userPhone));
    }

    /**
     * The phone goes under the key userPhone here, while sendMsgCode uses phone.
     */
    public static ForexApi checkRetrieveMsgCode(String phone, String msgCode) {
        return new ForexApi(Request.Method.POST, "/user/quickLogin/checkRetriveMsgCode.do"
                , new QueryParams()
                .addParam("msgCode", msgCode)
                .addParam("userPhone", phone));
    }

    public static ForexApi updateRetrievePassword(String userPhone, String password) {
        return new ForexApi(Request.Method.POST, "/user/quickLogin/updateRetrivePass.do"
                , new QueryParams()
                .addParam("password", password)
                .addParam("userPhone", userPhone));
    }

    /**
     * varietyId is added as an int; since this is GET, it ends up in the query string.
     */
    public static ForexApi getArticleDetail(int varietyId) {
        return new ForexApi(Request.Method.GET, "/user/article/articleDetail.do"
                , new QueryParams()
                .addParam("varietyId", varietyId));
    }

    /**
     * GET; showId and varietyType are both strings placed in the query.
     */
    public static ForexApi getOrderInfo(String showId, String varietyType) {
        return new ForexApi(Request.Method.GET, "/order/forexOrder/getOrderInfo.do"
                , new QueryParams()
                .addParam("showId", showId)
                .addParam("varietyType", varietyType));
    }

    /**
     * ioId is an int, and GET puts it in the query string.
     */
    public static ForexApi getIOInfo(int ioId) {
        return new ForexApi(Request.Method.GET, "/user/finance/findIOInfo.do"
                , new QueryParams()
                .addParam("ioId", ioId));
    }

    /**
     * These null params, unlike the empty QueryParams that several POST factories pass, reach
     * GsonRequest as null.
     */
    public static ForexApi getNoticeInfos() {
        return new ForexApi(Request.Method.POST, "/user/notice/findNoticeInfos.do", null);
    }

    /**
     * POST with null params, the same as getNoticeInfos.
     */
    public static ForexApi getLastPushInfo() {
        return new ForexApi(Request.Method.POST, "/user/push/findLastPushInfo.do", null);
    }

    /**
     * With null params buildUrl skips the query step, so the URL is just the base plus the path.
     */
    public static ForexApi getVarietyPositionOrders() {
        return new ForexApi(Request.Method.GET, "/order/forexOrder/getVarietyPositionOrders.do", null);
    }

    /**
     * Built as GET, so the SMS code and phone travel in the URL. deviceId is read from
     * PreferenceStore when this factory runs, not when the request is sent. platform is fixed at
     * 0, and source is sent twice, under source and under sourceBackup.
     */
    public static ForexApi quickLogin(String agencyPromoterCode, String msgCode, String phone, String promoterCode, String source) {
        return new ForexApi(Request.Method.GET, "/user/quickLogin/quickLogin.do"
                , new QueryParams().addParam("agencyPromoterCode", agencyPromoterCode)
                .addParam("deviceId", PreferenceStore.getInstance().getPushClientId())
                .addParam("msgCode", msgCode)
                .addParam("phone", phone)
                .addParam("platform", 0)
                .addParam("promoterCode", promoterCode)
                .addParam("source", source)
                .addParam("sourceBackup", source));
    }

    /**
     * GET with no parameters; apart from any cookie, the client sends nothing to pick the account.
     */
    public static ForexApi getCurrentUserAccount() {
        return new ForexApi(Request.Method.GET, "/user/userAccount/currentUserAccount.do", null);
    }

    /**
     * No method is given, so this uses the private constructor and sends POST with no parameters.
     */
    public static ForexApi getSystemTime() {
        return new ForexApi("/user/user/getSystemTime.do", null);
    }

    /**
     * GET with null params, so the URL is the base plus the path only.
     */
    public static ForexApi getHallVariety() {
        return new ForexApi(Request.Method.GET, "/order/order/getHallVariety.do", null);
    }

    /**
     * Unlike quickLogin, deviceId and platform come from the caller. source is again copied into
     * sourceBackup.
     */
    public static ForexApi registerUser(String deviceId, int platform, String promoterCode, String regCode, String source, String userPass, String userPhone) {
        return new ForexApi(Request.Method.POST, "/user/quickLogin/registerUser.do"
                , new QueryParams().addParam("deviceId", deviceId)
                .addParam("platform", platform)
                .addParam("promoterCode", promoterCode)
                .addParam("regCode", regCode)
                .addParam("source", source)
                .addParam("sourceBackup", source)
                .addParam("userPass", userPass)
                .addParam("userPhone", userPhone));
    }

    public static ForexApi getUserAccountList() {
        return new ForexApi(Request.Method.GET, "/user/userAccount/userAccountList.do", null);
    }

    /**
     * GET, so accountId travels in the query string.
     */
    public static ForexApi changeCurrentUserAccount(int accountId) {
        return new ForexApi(Request.Method.GET, "/user/userAccount/changeCurrentUserAccount.do"
                , new QueryParams().addParam("accountId", accountId));
    }

    public static ForexApi getVarietyPutOrders() {
        return new ForexApi(Request.Method.GET, "/order/forexOrder/getVarietyPutOrders.do", null);
    }

    /**
     * pageNo and pageSize are passed through unchecked; no range is enforced here.
     */
    public static ForexApi getVarietySettleOrders(int pageNo, int pageSize) {
        return new ForexApi(Request.Method.GET, "/order/forexOrder/getVarietySettleOrders.do"
                , new QueryParams().addParam("pageNo", pageNo).addParam("pageSize", pageSize));
    }

    /**
     * Paging here uses limit and size, while getVarietySettleOrders uses pageNo and pageSize.
     */
    public static ForexApi getFinanceIOList(int limit, int size) {
        return new ForexApi(Request.Method.GET, "/user/finance/financeIOList.do"
                , new QueryParams().addParam("limit", limit).addParam("size", size));
    }

    /**
     * POST through the private constructor. The prices are doubles, and their text form is left to
     * QueryParams.
     */
    public static ForexApi setStopLossAndWinPrice(int buyType, int direction, double orderPrice, double setStopLossPrice, double setStopWinPrice, String showId, String varietyType) {
        return new ForexApi("/order/forexOrder/setStopLossAndWinPrice.do"
                , new QueryParams().addParam("buyType", buyType)
                .addParam("direction", direction)
                .addParam("orderPrice", orderPrice)
                .addParam("setStopLossPrice", setStopLossPrice)
                .addParam("setStopWinPrice", setStopWinPrice)
                .addParam("showId", showId)
                .addParam("varietyType", varietyType));
    }

    /**
     * POST, so the version string is left out of the URL.
     */
    public static ForexApi checkVersion(int platform, String version) {
        return new ForexApi(Request.Method.POST, "/user/version/checkVersion.do"
                , new QueryParams().addParam("platform", platform).addParam("version", version));
    }

    /**
     * The parameters come from the SubmitOrder object through QueryParams(Class, Object), which
     * decides which fields are sent.
     */
    public static ForexApi submitOrder(SubmitOrder submitOrder) {
        return new ForexApi("/order/forexOrder/submitOrder.do", new QueryParams(SubmitOrder.class, submitOrder));
    }

    /**
     * Shares its path with updateUserName, which sends only userName.
     */
    public static ForexApi updateUser(UserInfo userInfo) {
        return new ForexApi("/user/user/updateUser.do", new QueryParams(UserInfo.class, userInfo));
    }

    /**
     * Builds only the server call; local state such as UserManager is not touched here.
     */
    public static ForexApi logout() {
        return new ForexApi("/user/user/logout.do", new QueryParams());
    }

    /**
     * handsNum is a double, so fractional values can be passed. POST through the private
     * constructor.
     */
    public static ForexApi unwindOrder(int direction, double handsNum, String showId
            , double unwindPrice, int varietyId) {
        return new ForexApi("/order/forexOrder/unwind.do"
                , new QueryParams().addParam("direction", direction)
                .addParam("handsNum", handsNum)
                .addParam("showId", showId)
                .addParam("unwindPrice", unwindPrice)
                .addParam("varietyId", varietyId));
    }

    /**
     * Declared to return BaseRequest rather than ForexApi. The start and end times are
     * percent-encoded with Uri.encode before they are added, so characters such as spaces and
     * colons are escaped in the query. datasource is read from UserManager when the factory runs.
     */
    public static BaseRequest getTimeSharing(String code, String startTime, String endTime) {
        return new ForexApi(Request.Method.GET, "/quota/candlestickData/getTimeSharing.do"
                , new QueryParams()
                .addParam("code", code)
                .addParam("endTime", Uri.encode(endTime))
                .addParam("startTime", Uri.encode(startTime))
                .addParam("datasource", UserManager.getInstance().getDataSource()));
    }

    /**
     * limit is fixed at 100. Unlike in getTimeSharing, endTime is added without Uri.encode.
     */
    public static ForexApi getCandlestickData(String contractsCode, String type, String endTime) {
        return new ForexApi(Request.Method.GET, "/quota/candlestickData/getCandlesticKData.do"
                , new QueryParams().addParam("contractsCode", contractsCode)
                .addParam("limit", 100)
                .addParam("endTime", endTime)
                .addParam("type", type)
                .addParam("datasource", UserManager.getInstance().getDataSource()));
    }

    /**
     * The five values are added as given; how nulls are handled is left to QueryParams.
     */
    public static ForexApi addFeedback(String content, String userId
            , String userName, String realName, String userPhone) {
        return new ForexApi("/user/userFeedback/addFeedback.do"
                , new QueryParams().addParam("content", content)
                .addParam("userId", userId)
                .addParam("userName", userName)
                .addParam("realName", realName)
                .addParam("userPhone", userPhone));
    }

    /**
     * Only datasource is sent, read from UserManager when the request is built.
     */
    public static ForexApi getAllIpPortByCode() {
        return new ForexApi(Request.Method.GET, "/quota/quota/getAllIpPortByCode.do"
                , new QueryParams().addParam("datasource", UserManager.getInstance().getDataSource()));
    }

    /**
     * Takes the same parameters as submitAuthentication but uses a different path. Both send POST;
     * this one goes through the private constructor.
     */
    public static ForexApi updateAuthentication(String idcardNum, String name, String frontImg, String backImg) {
        return new ForexApi("/user/userAuthentication/updateAuthentication.do"
                , new QueryParams().addParam("backImg", backImg)
                .addParam("frontImg", frontImg)
                .addParam("idcardNum", idcardNum)
                .addParam("name", name));
    }

    public static ForexApi submitAuthentication(String idcardNum, String name, String frontImg, String backImg) {
        return new ForexApi(Request.Method.POST, "/user/userAuthentication/authentication.do"
                , new QueryParams().addParam("backImg", backImg)
                .addParam("frontImg", frontImg)
                .addParam("idcardNum", idcardNum)
                .addParam("name", name));
    }

    /**
     * Only showId identifies the order. POST through the private constructor.
     */
    public static ForexApi cancelOrder(String showId) {
        return new ForexApi("/order/forexOrder/cancelOrder.do"
                , new QueryParams().addParam("showId", showId));
    }

    /**
     * pic is a single string parameter, and no conversion of it happens here.
     */
    public static ForexApi updatePic(String pic) {
        return new ForexApi("/user/user/updatePic.do"
                , new QueryParams().addParam("pic", pic));
    }

    public static ForexApi updateUserName(String userName) {
        return new ForexApi("/user/user/updateUser.do"
                , new QueryParams().addParam("userName", userName));
    }

    public static ForexApi getUserInfo() {
        return new ForexApi(Request.Method.GET, "/user/user/findUserInfo.do?", null);
    }

    /**
     * GET, so certCode, email and realName appear in the URL.
     */
    public static ForexApi updateUserCertification(String certCode, int certType, String email, String realName) {
        return new ForexApi(Request.Method.GET, "/user/user/updateUserCertification.do"
                , new QueryParams().addParam("certCode", certCode)
                .addParam("certType", certType)
                .addParam("email", email)
                .addParam("realName", realName));
    }

    public static ForexApi getUserCertification() {
        return new ForexApi(Request.Method.GET, "/user/user/userCertification.do", null);
    }

    /**
     * Sends no user id. The only per-user data BaseRequest adds is the Cookie header, when
     * CookieStore has one.
     */
    public static ForexApi getUserAuthentication() {
        return new ForexApi(Request.Method.POST, "/user/userAuthentication/findByUserId.do", new QueryParams());
    }

    /**
     * id is an int and is the only parameter of this POST.
     */
    public static ForexApi removeBankCard(int id) {
        return new ForexApi(Request.Method.POST, "/user/userBankcards/removeById.do", new QueryParams()
                .addParam("id", id));
    }

    public static ForexApi getBankCards() {
        return new ForexApi(Request.Method.POST, "/user/userBankcards/findByUserId.do", new QueryParams());
    }

    /**
     * POST variant of sendMsgCode; the phone is left out of the URL.
     */
    public static ForexApi sendMsgCodeByPost(String phone) {
        return new ForexApi(Request.Method.POST, "/user/quickLogin/sendMsgCode.do", new QueryParams().addParam("phone", phone));
    }

    /**
     * The url parameter is a fixed external address. As a GET parameter, buildUrl appends it to
     * the URL.
     */
    public static ForexApi getNewsByUrl() {
        return new ForexApi(Request.Method.GET, "/user/news/findNewsByUrl.do"
                , new QueryParams().addParam("url", "http://m.jin10.com/flash?maxId=0"));
    }

    /**
     * money is passed as a String, so its format is whatever the caller supplies.
     */
    public static ForexApi withdraw(String bankCardId, String money) {
        return new ForexApi(Request.Method.POST, "/user/finance/withdraw.do"
                , new QueryParams().addParam("bankCardId", bankCardId).addParam("money", money));
    }

    public static ForexApi getWithdrawExchangeRate() {
        return new ForexApi(Request.Method.POST, "/user/finance/getWithdrawExchangeRate.do", new QueryParams());
    }

    /**
     * bankId is an int while bankCardNum stays a string, so leading zeros of the card number are
     * kept.
     */
    public static ForexApi bindBank(String bankCardNum, int bankId, String phone) {
        return new ForexApi(Request.Method.POST, "/user/userBankcards/bindBank.do", new QueryParams()
                .addParam("bankCardNum", bankCardNum)
                .addParam("bankId", bankId)
                .addParam("phone", phone));
    }

    public static ForexApi getAllFinanceBanks() {
        return new ForexApi(Request.Method.POST, "/user/finance/findAllFinanceBank.do", new QueryParams());
    }

    public static ForexApi getDepositType() {
        return new ForexApi(Request.Method.POST, "/user/finance/findDepositType.do", new QueryParams());
    }

    public static ForexApi getDepositExchangeRate() {
        return new ForexApi(Request.Method.POST, "/user/finance/getDepositExchangeRate.do", new QueryParams());
    }

    public static ForexApi getPromoterCode() {
        return new ForexApi(Request.Method.POST, "/user/user/findPromoterCode.do", new QueryParams());
    }

    public static ForexApi toBePromoter() {
        return new ForexApi(Request.Method.POST, "/user/user/toBePromoter.do", new QueryParams());
    }


    /**
     * Page URLs are built on getBaseUrl(), so forex.baseUrl moves them along with the API calls.
     * Each call reads the property again.
     */
    public static String getStartAccountUrl() {
        return getBaseUrl() + "/user/helpCenter/startAccount.html";
    }

    public static String getArticleUrl() {
        return getBaseUrl() + "/article/article.html?type=5&varietyId=0&nohead=1";
    }

    public static String getPopularUrl() {
        return getBaseUrl() + "/user/popular/popular.html";
    }


    public static String getAboutUrl() {
        return getBaseUrl() + "/user/helpCenter/AboutForeignExchange.html";
    }

    public static String getProductHelpUrl() {
        return getBaseUrl() + "/user/helpCenter/product.html";
    }

    public static String getStpModelUrl() {
        return getBaseUrl() + "/user/helpCenter/stpModel.html";
    }

    public static String getTransactionVarietyUrl() {
        return getBaseUrl() + "/user/helpCenter/transactionVariety.html";
    }

    public static String getKnowPlatformUrl() {
        return getBaseUrl() + "/user/helpCenter/knowplatform.html";
    }

    public static String getDifferenceGoldUrl() {
        return getBaseUrl() + "/user/helpCenter/differenceGold.html";
    }

    public static String getTransactionRuleUrl() {
        return getBaseUrl() + "/user/helpCenter/ransactionRule.html";
    }

    /**
     * money and bankCardId are put into the query as given. Only a URL is returned; no request is
     * sent.
     */
    public static String getDepositUrl(String money, String bankCardId) {
        return getBaseUrl() + "/user/finance/deposit.do?money=" + money + "&bankCardId=" + bankCardId;
    }

    /**
     * Adds nohead=1 to an existing query, or starts a new query with it. For example,
     * "/a.html?x=1" becomes "/a.html?x=1&nohead=1", and "/a.html" and "/a.html?" become
     * "/a.html?nohead=1". A null url throws NullPointerException.
     */
    public static String appendNoHead(String url) {
        int i = url.indexOf("?");
        // True only when a '?' exists and is not the last character, which means the query already
        // has content.
        if (i > -1 && i < (url.length() - 1)) {
            return url + "&nohead=1";
        }
        // Reached when there is no '?' or only a trailing one; in the trailing case no second '?'
        // is needed.
        return url + (i > -1 ? "nohead=1" : "?nohead=1");
    }

    /**
     * The query already carries nohead=1.
     */
    public static String getAddAccountSecUrl() {
        return getBaseUrl() + "/account/addaccount-sec.html?nohead=1";
    }

    public static String getPrivacyPolicyUrl() {
        return getBaseUrl() + "/account/privacypolicy.html";
    }

    public static String getStatementUrl() {
        return getBaseUrl() + "/account/statement.html";
    }

    public static String getAddAccountThirdUrl() {
        return getBaseUrl() + "/account/addaccount-third.html";
    }

    public static String getAddAccountFourUrl() {
        return getBaseUrl() + "/account/addaccount-four.html";
    }

    public static String getTradeAccountUrl() {
        return getBaseUrl() + "/account/trade-account.html";
    }

    public static String getMineUrl() {
        return getBaseUrl() + "/mine.html";
    }

    /**
     * Like the other page getters, this returns only a URL built on getBaseUrl().
     */
    public static String getIoGuideUrl() {
        return getBaseUrl() + "/article/ioGuide.html";
    }

    public static String getDepositByAlipayUrl(String money) {
        return getBaseUrl() + "/user/finance/depositByAlipay.do?money=" + money;
    }

    public static String getTransactionNoticeUrl() {
        return getBaseUrl() + "/user/aboutUs/transactionNoticeCondition.html";
    }

    public static String getAgreementUrl() {
        return getBaseUrl() + "/user/aboutUs/agreement.html";
    }

    public static String getContactsUrl() {
        return getBaseUrl() + "/user/aboutUs/contactsWithUs.html";
    }

    public static String getCompanyUrl() {
        return getBaseUrl() + "/user/aboutUs/ExampleCorp.html";
    }

    public static String getRiskBookUrl() {
        return getBaseUrl() + "/user/aboutUs/riskBook.html";
    }

    public static String getPrivacyProvisionUrl() {
        return getBaseUrl() + "/user/aboutUs/privacyProvision.html";
    }

    /**
     * flag becomes the file name, with .png appended.
     */
    public static String getFlagImageUrl(String flag) {
        return getJin10BaseUrl() + "/flag/" + flag + ".png";
    }

    /**
     * The asset host does not depend on getBaseUrl(): the system property forex.assetUrl when set
     * (the stand-in API on this machine), else the fixed host.
     */
    public static String getJin10BaseUrl() {
        return getAssetUrl() + "/jin10/";
    }

    /**
     * Read on every call, so setting forex.assetUrl later changes the URLs built after that.
     */
    private static String getAssetUrl() {
        return System.getProperty("forex.assetUrl", "https://res.fx-assets.example");
    }

    /**
     * On the asset host, as getJin10BaseUrl; newsId becomes the file name.
     */
    public static String getNewsImageUrl(String newsId) {
        return getAssetUrl() + "/assets/ext/news/" + newsId + ".png";
    }

    /**
     * POST through the public constructor; all four values are sent as given.
     */
    public static ForexApi insertUserOptionLog(String appVersion, String exceptionContent, String option, String optionSystem) {
        return new ForexApi(Request.Method.POST, "/user/userOptionLog/insertUserOptionLog.do"
                , new QueryParams().addParam("appVersion", appVersion)
                .addParam("exceptionContent", exceptionContent)
                .addParam("option", option)
                .addParam("optionSystem", optionSystem));
    }
}
