/*
 * Keeps the latest quote per symbol and the user's open orders, and recomputes floating profit and
 * account totals as quotes arrive. Quotes come in through onUpdate. Each matching order is
 * repriced, and the UserPosition summary is rebuilt from the account info plus the orders'
 * profits. Listeners are notified through a Handler post, so they run on the Looper of the thread
 * that created the singleton. setPositions, setAccountFinanceInfo and reset each end in a notify,
 * after recomputing where needed.
 */
package com.fendebex.foreignexchange.netty;

import android.os.Handler;

import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.domain.order.HoldingOrder;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.fendebex.foreignexchange.util.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 持有用户的持仓数据，并根据实时报价同步更新
 */
public class PositionManager implements ValueListener<ApiResponse<Quote>> {

    private static PositionManager instance;

    private AccountFinanceInfo accountFinanceInfo;

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have a Looper.
     */
    private Handler handler = new Handler();

    //  报价数据 , key为品种的名字
    private HashMap<String, Quote> quotes = new HashMap<>();

    /**
     * Replaced wholesale by setPositions and returned by getPositions without copying, so callers
     * share this list.
     */
    private ArrayList<HoldingOrder> positions = new ArrayList<>();

    //  用户当前的仓位信息
    private UserPosition userPosition = new UserPosition();

    //  仓位信息变化的监听器, 在 handler 所在线程通知
    private ArrayList<PositionListener> listeners = new ArrayList<>();

    //  单例
    private PositionManager() {
    }

    public static PositionManager getInstance() {
        if (instance == null) {
            synchronized (PositionManager.class) {
                if (instance == null) {
                    instance = new PositionManager();
                }
            }
        }
        return instance;
    }

    //   更新用户下单品种的浮动盈亏
    //
    private void updatePosition(HoldingOrder order, Quote quote) {

        BigDecimal handsNum = BigDecimal.valueOf(order.getHandsNum());
        BigDecimal eachPointMoney = BigDecimal.valueOf(order.getEachPointMoney());

        double floatingProfit = 0d;
        // Example for a buy: bid 1.2050, average 1.2000, point value 10000, 2 hands and 1 per
        // point give 0.0050 × 10000 × 2 × 1 = 100.00 after rounding to two places. Any direction
        // other than 1 is priced as a sell against the ask.
        if (order.getDirection() == 1) {    //  买入多:  (卖价 - 实际买入的均价) * 点值 * 手数 * 每点价值
            floatingProfit = DecimalUtils.subtract(quote.getBidPrice(), order.getRealAvgPrice())
                    .multiply(BigDecimal.valueOf(quote.getPointValue()))
                    .multiply(handsNum)
                    .multiply(eachPointMoney)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {                                        //  卖出空:  (实际均价 - 买价) * 点值 * 手数 * 每点价值
            floatingProfit = DecimalUtils.subtract(order.getRealAvgPrice(), quote.getAskPrice())
                    .multiply(BigDecimal.valueOf(quote.getPointValue()))
                    .multiply(handsNum)
                    .multiply(eachPointMoney)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        //  时刻更新持仓记录这单交易的盈亏
        order.setProfitLoss(DecimalUtils.roundToFloat(floatingProfit));
    }

    //
    //  更新持仓数据 （便于客户端及时显示）
    //
    private void updateAllPositions() {

        for (HoldingOrder order : positions) {
            // The lookup here matches variety type to symbol exactly, whereas onUpdate compares
            // ignoring case.
            Quote cachedQuote = getQuote(order.getVarietyType());
            if (cachedQuote == null) {
                //  某品种的第一条报价数据还未来, 跳过该单
                continue;
            }
            //  更新用户下单品种的浮动盈亏
            updatePosition(order, cachedQuote);
        }
    }

    //
    //  重新计算用户当前的仓位信息
    //
    private void recalculateUserPosition() {

        double usedMargin = 0d;
        double balance = 0d;
        double totalProfit = 0d;

        // Without account info, margin, balance and key earning stay zero, so the totals reflect
        // only the orders' profits.
        if (accountFinanceInfo != null) {
            usedMargin = accountFinanceInfo.getMargin();
            balance = accountFinanceInfo.getUsable();
            totalProfit = accountFinanceInfo.getTotalProfit();
        }

        double totalProfitLoss = 0d;
        for (HoldingOrder order : positions) {
            totalProfitLoss += order.getProfitLoss();
        }

        // Example: balance 1000, summed profit 100 and used margin 300 give a net worth of 1100
        // and available margin of 800.
        double netWorth = DecimalUtils.add(balance, totalProfitLoss).doubleValue();
        double availableMargin = DecimalUtils.add(balance, totalProfitLoss).subtract(BigDecimal.valueOf(usedMargin)).doubleValue();

        userPosition.setUsedMargin(usedMargin);
        userPosition.setBalance(balance);
        userPosition.setTotalProfitLoss(totalProfitLoss);
        userPosition.setNetWorth(netWorth);
        userPosition.setAvailableMargin(availableMargin);
        userPosition.setKeyEarning(totalProfit);
    }


    //  listener监听持仓数据，listener接收到最新数据后马上显示
    private void notifyListeners() {

        // The same UserPosition instance is passed on each post and is changed in place by later
        // recalculations, until reset replaces it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PositionListener listener : listeners) {
                    listener.onPositionChanged(userPosition);
                }
            }
        });
    }

    public Quote getQuote(String name) {
        return quotes.get(name);
    }

    // 品种实时报价的监听器，实时更新
    @Override
    public void onUpdate(ApiResponse<Quote> rawData) {

        //	接收到实时报价的数据
        Quote quote = rawData.getData();

        // The cache is updated for every quote, even for symbols with no order, so setPositions
        // and new QuoteSubscribers can use it later.
        quotes.put(quote.getSymbol(), quote);

        // 未下单的品种， 持仓数据无变化 ， 不通知
        boolean shouldNotify = false;

        for (HoldingOrder order : positions) {
            //
            //  判断并更新实时的持仓数据
            //
            if (quote.getSymbol().equalsIgnoreCase(order.getVarietyType())) {

                //  更新用户下单品种的浮动盈亏
                updatePosition(order, quote);
                //  重新计算用户当前的订单总仓位信息
                recalculateUserPosition();
                shouldNotify = true;
            }
        }

        //  仅在有相关的品种持仓数据改变时，才notify listener
        if (shouldNotify) {
            notifyListeners();
        }
    }

    public void addListener(PositionListener listener) {
        if (!listeners.contains(listener)) {
            // The new listener gets the current summary at once on the caller's thread, not
            // through the Handler.
            listeners.add(listener);
            //  刚添加进来的listener立即收到当前的仓位信息
            listener.onPositionChanged(userPosition);
        }
    }

    public void removeListener(PositionListener listener) {
        listeners.remove(listener);
    }

    /**
     * update its price according to current quotes, then notify its listener
     */
    public void setPositions(ArrayList<HoldingOrder> positions) {
        // The list is kept, not copied. Orders with no cached quote keep their previous profit
        // until a quote for their symbol arrives.
        this.positions = positions;

        //  设置持仓后，立即处理持仓信息
        updateAllPositions();
        recalculateUserPosition();
        notifyListeners();
    }

    HashMap<String, Quote> getQuotes() {
        return quotes;
    }

    /**
     * clear all cache data
     */
    public void reset() {
        // Clears the list in place, which also empties a list passed earlier to setPositions.
        // Cached quotes are kept.
        positions.clear();
        accountFinanceInfo = null;
        userPosition = new UserPosition();
        notifyListeners();
    }

    public ArrayList<HoldingOrder> getPositions() {
        return positions;
    }

    /**
     * 持仓的修改
     */
    public interface PositionListener {
        void onPositionChanged(UserPosition position);
    }

    /**
     * 更新用户账户信息
     */
    public void setAccountFinanceInfo(AccountFinanceInfo financeInfo) {
        // financeInfo must not be null, since equals is called on it. An equal value skips both
        // the recalculation and the notify.
        if (!financeInfo.equals(accountFinanceInfo)) {
            accountFinanceInfo = financeInfo;
            recalculateUserPosition();
            notifyListeners();
        }
    }
}
