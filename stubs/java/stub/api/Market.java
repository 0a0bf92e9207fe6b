package stub.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the broker's market: the products and their current prices, shared by the stand-in
 * HTTP API (orders, P/L, chart series) and the stand-in quote server (the streamed quotes), so the
 * two always agree. Each tick moves every price one step up or down and records it in its history.
 */
public class Market {

    /** One tradable product and its price state. */
    public static class Instrument {
        public final int id;
        public final String symbol;
        public final String name;
        public final int digits;
        public final double contractSize;
        public final String tradingHours;
        public final double step;
        public final double spread;
        double mid;
        final List<long[]> history = new ArrayList<>(); // {time ms, price bits}

        Instrument(int id, String symbol, String name, int digits, double contractSize, String tradingHours,
                   double start, double step, double spread) {
            this.id = id;
            this.symbol = symbol;
            this.name = name;
            this.digits = digits;
            this.contractSize = contractSize;
            this.tradingHours = tradingHours;
            this.mid = start;
            this.step = step;
            this.spread = spread;
        }

        public synchronized double bid() {
            return round(mid - spread / 2);
        }

        public synchronized double ask() {
            return round(mid + spread / 2);
        }

        public synchronized double last() {
            return round(mid);
        }

        /** Price points {time ms, price} recorded between from and to (inclusive), oldest first. */
        public synchronized List<double[]> history(long from, long to) {
            List<double[]> out = new ArrayList<>();
            for (long[] p : history) {
                if (p[0] >= from && p[0] <= to) out.add(new double[]{p[0], Double.longBitsToDouble(p[1])});
            }
            return out;
        }

        synchronized void move(int direction, long now) {
            mid += direction * step;
            history.add(new long[]{now, Double.doubleToLongBits(round(mid))});
        }

        double round(double v) {
            double f = Math.pow(10, digits);
            return Math.round(v * f) / f;
        }
    }

    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Random random;

    public Market(long seed) {
        random = new Random(seed);
        add(new Instrument(1, "EURUSD", "EUR/USD", 5, 100000, "00:00-23:59", 1.10000, 0.00010, 0.00020));
        add(new Instrument(2, "GBPUSD", "GBP/USD", 5, 100000, "00:00-23:59", 1.27000, 0.00010, 0.00030));
        add(new Instrument(3, "USDJPY", "USD/JPY", 3, 100000, "00:00-23:59", 150.000, 0.010, 0.020));
        add(new Instrument(4, "XAUUSD", "Gold", 2, 100, "00:00-23:59", 2000.00, 0.10, 0.50));
        long now = System.currentTimeMillis();
        for (int i = 240; i > 0; i--) tick(now - i * 60000L); // four hours of minute history
    }

    private void add(Instrument instrument) {
        instruments.put(instrument.symbol, instrument);
    }

    public List<Instrument> instruments() {
        return Collections.unmodifiableList(new ArrayList<>(instruments.values()));
    }

    public Instrument get(String symbol) {
        return instruments.get(symbol);
    }

    public Instrument byId(int id) {
        for (Instrument instrument : instruments.values()) {
            if (instrument.id == id) return instrument;
        }
        return null;
    }

    /** Moves every price one step, as of the given time. */
    public synchronized void tick(long now) {
        for (Instrument instrument : instruments.values()) {
            instrument.move(random.nextBoolean() ? 1 : -1, now);
        }
    }
}
