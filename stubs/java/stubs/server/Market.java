/*
 * Stand-in for the broker's back end (outside code that cannot be had): the small in-memory model
 * the stand-in gateway answers from. Stocks with prices, users, sessions, orders, positions, price
 * alerts, messages, news, inquiries and withdrawals; nothing here is a copy of real data.
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in's data, shared by the gateway, the resource zip and the price-board API. */
final class Market {

    static final TimeZone JST = TimeZone.getTimeZone("Asia/Tokyo");

    /** One listed stock. Exchange codes are the app's ("1" Tokyo, "3" Nagoya, ...). */
    static final class Stock {
        final String code;
        final String exchange;
        final String name;
        final String nameFull;
        final String industry;
        final BigDecimal base;
        final int unit;
        final boolean margin;
        final int phase;

        Stock(String code, String exchange, String name, String nameFull, String industry, long base,
                int unit, boolean margin, int phase) {
            this.code = code;
            this.exchange = exchange;
            this.name = name;
            this.nameFull = nameFull;
            this.industry = industry;
            this.base = BigDecimal.valueOf(base);
            this.unit = unit;
            this.margin = margin;
            this.phase = phase;
        }
    }

    /** A customer who can log in. */
    static final class User {
        final String loginId;
        String password;
        String pin;
        final String branchCD;
        final String accountCD;
        final String name;
        final String nameKana;
        BigDecimal cash;
        boolean passwordExpired;
        boolean pinExpired;
        /** Electronic documents awaiting the user's consent (IAH01's electronicDocInfoList; IAH04 consents). */
        final List<Map<String, Object>> electronicDocs = new ArrayList<>();

        User(String loginId, String password, String pin, String branchCD, String accountCD, String name,
                String nameKana, long cash) {
            this.loginId = loginId;
            this.password = password;
            this.pin = pin;
            this.branchCD = branchCD;
            this.accountCD = accountCD;
            this.name = name;
            this.nameKana = nameKana;
            this.cash = BigDecimal.valueOf(cash);
        }
    }

    /** A gateway session; an anonymous one has no user. */
    static final class Session {
        final String id;
        final User user;

        Session(String id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** An order; status codes are the app's ("2" ordered, "4" corrected, "6" cancelled, "8" executed). */
    static final class Order {
        final String orderNo;
        final User user;
        final Stock stock;
        final String tradeKbn;
        final String spAccKbn;
        BigDecimal nominal;
        BigDecimal price;
        String execcond;
        String validKigen;
        String conditionKbn;
        BigDecimal triggerPrice;
        String status = "2";
        BigDecimal execNominal = BigDecimal.ZERO;
        BigDecimal execPrice;
        final Date applied = new Date();
        Date updated = applied;
        Date executed;
        String marginNo;

        Order(String orderNo, User user, Stock stock, String tradeKbn, String spAccKbn) {
            this.orderNo = orderNo;
            this.user = user;
            this.stock = stock;
            this.tradeKbn = tradeKbn;
            this.spAccKbn = spAccKbn;
        }

        boolean isOpen() {
            return status.equals("2") || status.equals("4");
        }
    }

    /** Shares held in cash (spot) trading. */
    static final class Holding {
        final Stock stock;
        final String spAccKbn;
        BigDecimal nominal = BigDecimal.ZERO;
        BigDecimal avgPrice = BigDecimal.ZERO;

        Holding(Stock stock, String spAccKbn) {
            this.stock = stock;
            this.spAccKbn = spAccKbn;
        }
    }

    /** One margin position, opened by an executed new margin order. */
    static final class MarginPosition {
        final User user;
        final String marginNo;
        final Stock stock;
        final String tradeKbn;
        final String spAccKbn;
        BigDecimal nominal;
        final BigDecimal price;
        final Date date = new Date();

        MarginPosition(User user, String marginNo, Stock stock, String tradeKbn, String spAccKbn, BigDecimal nominal,
                BigDecimal price) {
            this.user = user;
            this.marginNo = marginNo;
            this.stock = stock;
            this.tradeKbn = tradeKbn;
            this.spAccKbn = spAccKbn;
            this.nominal = nominal;
            this.price = price;
        }

        /** True for a bought position (odd new-order trade codes). */
        boolean isBuy() {
            return Integer.parseInt(tradeKbn) % 2 == 1;
        }
    }

    /** A price alert as the app's alert requests carry it. */
    static final class Alert {
        final String alertId;
        final User user;
        String secKbn;
        String thjcd;
        String dscrCD;
        String triggerType;
        String triggerValue;
        String triggerCondition;
        String triggerStatus;
        String execDT = "";
        String execTime = "";

        Alert(String alertId, User user) {
            this.alertId = alertId;
            this.user = user;
        }
    }

    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Holding> holdings = new LinkedHashMap<>();
    final List<MarginPosition> marginPositions = new ArrayList<>();
    final List<Alert> alerts = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> news = new ArrayList<>();
    final List<Map<String, Object>> inquiries = new ArrayList<>();
    final List<Map<String, Object>> withdrawals = new ArrayList<>();
    final List<Map<String, Object>> opinions = new ArrayList<>();
    /**
     * Yearly results a stock code, oldest first: period, net sales, operating profit, net income
     * (million yen), EPS and dividend (yen); the last is the forecast.
     */
    final Map<String, List<String[]>> results = new LinkedHashMap<>();
    /** Margin and option position sort rules per user (IQF38/IQF39). */
    final Map<String, String> sortRules = new ConcurrentHashMap<>();
    /** Market indices: code, exchange, name, base level, kind (major, futures, overseas, industry). */
    final List<String[]> indices = new ArrayList<>();
    /** Currency pairs: code, digits, name, base rate. */
    final List<String[]> currencies = new ArrayList<>();
    /** Price-board tokens issued by IAG06, keyed by token, holding the body hash they sign. */
    final Map<String, String> boardTokens = new ConcurrentHashMap<>();
    private int orderSeq = 1000;
    private int alertSeq = 1;
    private int marginSeq = 1;
    /** Fixed clock for tests; null means the real time. */
    volatile Date clock;

    Market() {
        addStock("7203", "トヨタ自動車", "トヨタ自動車株式会社", "3700", 2850, true, 0);
        addStock("6758", "ソニーＧ", "ソニーグループ株式会社", "3650", 3320, true, 1);
        addStock("9984", "ＳＢＧ", "ソフトバンクグループ株式会社", "5250", 8760, true, 2);
        addStock("8306", "三菱ＵＦＪ", "株式会社三菱ＵＦＪフィナンシャル・グループ", "7050", 1620, true, 3);
        addStock("9432", "ＮＴＴ", "日本電信電話株式会社", "5250", 152, true, 4);
        addStock("7974", "任天堂", "任天堂株式会社", "3800", 8400, true, 5);
        addStock("6861", "キーエンス", "株式会社キーエンス", "3650", 64500, true, 6);
        addStock("8035", "東エレク", "東京エレクトロン株式会社", "3650", 25800, true, 7);
        addStock("9983", "ファストリ", "株式会社ファーストリテイリング", "6100", 44300, true, 8);
        addStock("2914", "ＪＴ", "日本たばこ産業株式会社", "3050", 4120, true, 9);
        addStock("4502", "武田", "武田薬品工業株式会社", "3250", 4280, true, 10);
        addStock("1321", "日経２２５ＥＴＦ", "日経２２５連動型上場投資信託", "9999", 39500, false, 11);
        stocks.put("7203:3", new Stock("7203", "3", "トヨタ自動車", "トヨタ自動車株式会社", "3700",
                2850, 100, false, 0));

        results.put("7203", java.util.Arrays.asList(
                new String[] {"2024/03", "41000000", "4100000", "3300000", "240.50", "60"},
                new String[] {"2025/03", "43500000", "4400000", "3600000", "262.40", "70"},
                new String[] {"2026/03", "44800000", "4200000", "3450000", "251.60", "75"}));
        results.put("6758", java.util.Arrays.asList(
                new String[] {"2024/03", "12500000", "1150000", "900000", "146.20", "17"},
                new String[] {"2025/03", "12900000", "1300000", "1020000", "165.80", "20"},
                new String[] {"2026/03", "13200000", "1350000", "1060000", "172.30", "25"}));

        User demo = new User("demo", "demo1234", "1234", "001", "1234567", "見本　太郎", "ミホン　タロウ",
                30_000_000L);
        users.put(demo.loginId, demo);
        User expired = new User("expired", "old12345", "1234", "001", "7654321", "期限　花子", "キゲン　ハナコ",
                1_000_000L);
        expired.passwordExpired = true;
        users.put(expired.loginId, expired);
        User consent = new User("consent", "consent1", "1234", "001", "2345678", "承諾　次郎", "ショウダク　ジロウ",
                1_000_000L);
        consent.electronicDocs.add(rec("documentKbn", "01", "version", "1"));
        users.put(consent.loginId, consent);

        indices.add(new String[] {"101", "1", "日経平均", "39800", "major"});
        indices.add(new String[] {"151", "1", "TOPIX", "2780", "major"});
        indices.add(new String[] {"201", "1", "グロース250", "650", "major"});
        indices.add(new String[] {"A101F", "91", "日経225先物", "39850", "futures"});
        indices.add(new String[] {"DJI", "81", "NYダウ", "42000", "overseas"});
        indices.add(new String[] {"3650", "1", "電気機器", "5100", "industry"});
        indices.add(new String[] {"3700", "1", "輸送用機器", "4200", "industry"});
        indices.add(new String[] {"5250", "1", "情報・通信業", "620", "industry"});
        currencies.add(new String[] {"USDJPY", "3", "米ドル/円", "151.250"});
        currencies.add(new String[] {"EURJPY", "3", "ユーロ/円", "163.480"});
        currencies.add(new String[] {"EURUSD", "5", "ユーロ/米ドル", "1.08120"});

        messages.add(rec("msgNo", "M0001", "msgTitle", "お取引時間変更のお知らせ",
                "msgDetails", "年末年始のお取引時間についてご案内します。", "dispStartDtTm", "20261201090000",
                "displayKbn", "1", "contentKbn", "1", "viewFlg", "0", "viewDtTm", ""));
        messages.add(rec("msgNo", "M0002", "msgTitle", "システムメンテナンスのお知らせ",
                "msgDetails", "日曜日の深夜にメンテナンスを行います。", "dispStartDtTm", "20261205090000",
                "displayKbn", "1", "contentKbn", "2", "viewFlg", "0", "viewDtTm", ""));
        messages.add(rec("msgNo", "M0003", "msgTitle", "ご登録住所変更のお手続き完了のお知らせ", "msgDetails", "ご登録住所の変更を承りました。",
                "dispStartDtTm", "20261210090000", "displayKbn", "2", "contentKbn", "1", "viewFlg", "0", "viewDtTm", ""));
        news.add(rec("filename", "N20261216001", "date", "20261216", "time", "0830", "group", "1",
                "title", "東証、売買代金が増加", "pdfFlag", "0", "pdfUrl", "",
                "text", "東京証券取引所の売買代金が前日比で増加した。", "code", "7203"));
        news.add(rec("filename", "N20261216002", "date", "20261216", "time", "0915", "group", "2",
                "title", "為替、円安方向に推移", "pdfFlag", "0", "pdfUrl", "",
                "text", "外国為替市場では円安方向の動きとなった。", "code", ""));
        // Timely disclosures (the categories the stock detail's disclosure page asks for: 9, 10, 12).
        for (String[] d : new String[][] {
                {"N20261215001", "20261215", "1500", "12", "トヨタ自動車、新工場の建設を決定", "新工場の建設を取締役会で決議した。"},
                {"N20261110001", "20261110", "1530", "10", "トヨタ自動車、通期業績予想を修正", "通期の業績予想を上方修正した。"},
                {"N20261105001", "20261105", "1400", "9", "トヨタ自動車、第2四半期決算短信", "第2四半期の決算短信を開示した。"}}) {
            news.add(rec("filename", d[0], "date", d[1], "time", d[2], "group", d[3], "title", d[4], "pdfFlag", "0",
                    "pdfUrl", "", "text", d[5], "code", "7203"));
        }
    }

    private void addStock(String code, String name, String nameFull, String industry, long base,
            boolean margin, int phase) {
        stocks.put(code + ":1", new Stock(code, "1", name, nameFull, industry, base, 100, margin, phase));
    }

    // ---------------------------------------------------------------- values

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The wire text of a value: plain decimals, "1"/"0" flags, yyyyMMddHHmmss dates. */
    static String text(Object v) {
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? "1" : "0";
        }
        if (v instanceof Date) {
            return format((Date) v, "yyyyMMddHHmmss");
        }
        return String.valueOf(v);
    }

    static String format(Date d, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(JST);
        return f.format(d);
    }

    Date now() {
        Date c = clock;
        return c != null ? c : new Date();
    }

    String today() {
        return format(now(), "yyyyMMdd");
    }

    static BigDecimal dec(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- stocks and prices

    Stock stock(String code, String exchange) {
        if (code == null) {
            return null;
        }
        String c = code.length() == 5 && code.endsWith("0") ? code.substring(0, 4) : code;
        String ex = exchange == null || exchange.isEmpty() || exchange.equals("0") ? "1" : exchange;
        if (ex.equals("11")) {
            ex = "4";
        }
        Stock s = stocks.get(c + ":" + ex);
        return s != null ? s : stocks.get(c + ":1");
    }

    /** The tick size the stand-in's price table gives for a price. */
    static BigDecimal tick(BigDecimal price) {
        double p = price.doubleValue();
        if (p <= 3000) {
            return BigDecimal.ONE;
        } else if (p <= 5000) {
            return BigDecimal.valueOf(5);
        } else if (p <= 30000) {
            return BigDecimal.TEN;
        } else if (p <= 50000) {
            return BigDecimal.valueOf(50);
        }
        return BigDecimal.valueOf(100);
    }

    private static BigDecimal roundToTick(BigDecimal v) {
        BigDecimal t = tick(v);
        return v.divide(t, 0, RoundingMode.HALF_UP).multiply(t);
    }

    /** Previous close: the base price. */
    BigDecimal prevClose(Stock s) {
        return s.base;
    }

    /** The price at a moment: the base moved by up to 2 % on a slow wave, one wave per stock. */
    BigDecimal priceAt(Stock s, long millis) {
        double minutes = millis / 60000.0;
        double move = 0.02 * Math.sin(minutes / 7.0 + s.phase);
        return roundToTick(s.base.multiply(BigDecimal.valueOf(1 + move)));
    }

    BigDecimal price(Stock s) {
        return priceAt(s, now().getTime());
    }

    BigDecimal open(Stock s) {
        return priceAt(s, startOfSession());
    }

    BigDecimal high(Stock s) {
        BigDecimal h = open(s);
        for (long t = startOfSession(); t <= now().getTime(); t += 60000) {
            h = h.max(priceAt(s, t));
        }
        return h;
    }

    BigDecimal low(Stock s) {
        BigDecimal l = open(s);
        for (long t = startOfSession(); t <= now().getTime(); t += 60000) {
            l = l.min(priceAt(s, t));
        }
        return l;
    }

    long volume(Stock s) {
        long minutes = Math.max(1, (now().getTime() - startOfSession()) / 60000);
        return minutes * 1000 * (s.phase + 1);
    }

    /** Nine in the morning of the current day (Tokyo), or an hour ago if that is later than now. */
    long startOfSession() {
        java.util.Calendar c = java.util.Calendar.getInstance(JST);
        c.setTime(now());
        c.set(java.util.Calendar.HOUR_OF_DAY, 9);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        return start > now().getTime() ? now().getTime() - 3600000L : start;
    }

    BigDecimal change(Stock s) {
        return price(s).subtract(prevClose(s));
    }

    BigDecimal changeRatio(Stock s) {
        return change(s).multiply(BigDecimal.valueOf(100)).divide(prevClose(s), 2, RoundingMode.HALF_UP);
    }

    BigDecimal indexLevel(String[] index, long millis) {
        double base = Double.parseDouble(index[3]);
        double move = 0.01 * Math.sin(millis / 60000.0 / 9.0 + index[0].hashCode() % 7);
        return BigDecimal.valueOf(base * (1 + move)).setScale(2, RoundingMode.HALF_UP);
    }

    BigDecimal fxRate(String[] pair, long millis) {
        double base = Double.parseDouble(pair[3]);
        double move = 0.003 * Math.sin(millis / 60000.0 / 5.0 + pair[0].length());
        return BigDecimal.valueOf(base * (1 + move)).setScale(Integer.parseInt(pair[1]), RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------- sessions

    synchronized Session openSession(User user) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), user);
        sessions.put(s.id, s);
        return s;
    }

    Session session(String credential) {
        return credential == null || credential.isEmpty() ? null : sessions.get(credential);
    }

    // ---------------------------------------------------------------- orders and positions

    synchronized String nextOrderNo() {
        return String.valueOf(++orderSeq);
    }

    synchronized String nextAlertId() {
        return String.valueOf(alertSeq++);
    }

    synchronized Order findOrder(User user, String orderNo) {
        for (Order o : orders) {
            if (o.user == user && o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    synchronized List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.user == user) {
                list.add(o);
            }
        }
        return list;
    }

    /** Executes open orders whose limit the current price has reached (market orders at once). */
    synchronized void match() {
        for (Order o : orders) {
            if (!o.isOpen()) {
                continue;
            }
            BigDecimal px = price(o.stock);
            boolean buy = isBuy(o.tradeKbn);
            boolean reached = o.price == null || o.price.signum() == 0
                    || (buy ? px.compareTo(o.price) <= 0 : px.compareTo(o.price) >= 0);
            if (reached) {
                execute(o, o.price == null || o.price.signum() == 0 ? px : o.price);
            }
        }
    }

    /** Buy side of a trade code: odd codes buy (spot buy "1", new buys, closing sold positions). */
    static boolean isBuy(String tradeKbn) {
        return Integer.parseInt(tradeKbn) % 2 == 1;
    }

    static boolean isNewMargin(String tradeKbn) {
        int t = Integer.parseInt(tradeKbn);
        return t == 2 || t == 3 || t == 6 || t == 7 || t == 24 || t == 25 || t == 30 || t == 31;
    }

    static boolean isCloseMargin(String tradeKbn) {
        int t = Integer.parseInt(tradeKbn);
        return t == 4 || t == 5 || t == 8 || t == 9 || t == 26 || t == 27 || t == 32 || t == 33;
    }

    private void execute(Order o, BigDecimal px) {
        o.status = "8";
        o.execNominal = o.nominal;
        o.execPrice = px;
        o.executed = now();
        o.updated = o.executed;
        BigDecimal amount = px.multiply(o.nominal);
        if (o.tradeKbn.equals("1") || o.tradeKbn.equals("0")) {
            String key = o.user.loginId + ":" + o.stock.code + ":" + o.stock.exchange + ":" + o.spAccKbn;
            Holding h = holdings.computeIfAbsent(key, k -> new Holding(o.stock, o.spAccKbn));
            if (o.tradeKbn.equals("1")) {
                BigDecimal total = h.avgPrice.multiply(h.nominal).add(amount);
                h.nominal = h.nominal.add(o.nominal);
                h.avgPrice = total.divide(h.nominal, 2, RoundingMode.HALF_UP);
                o.user.cash = o.user.cash.subtract(amount);
            } else {
                h.nominal = h.nominal.subtract(o.nominal);
                o.user.cash = o.user.cash.add(amount);
                if (h.nominal.signum() <= 0) {
                    holdings.remove(key);
                }
            }
        } else if (isNewMargin(o.tradeKbn)) {
            String no = String.format("%08d", marginSeq++);
            marginPositions.add(new MarginPosition(o.user, no, o.stock, o.tradeKbn, o.spAccKbn, o.nominal, px));
            o.marginNo = no;
        } else if (isCloseMargin(o.tradeKbn)) {
            BigDecimal left = o.nominal;
            for (MarginPosition p : new ArrayList<>(marginPositions)) {
                if (left.signum() <= 0) {
                    break;
                }
                if (p.user != o.user || p.stock != o.stock || (o.marginNo != null && !o.marginNo.equals(p.marginNo))
                        || p.isBuy() == isBuy(o.tradeKbn)) {
                    continue;
                }
                BigDecimal take = left.min(p.nominal);
                p.nominal = p.nominal.subtract(take);
                left = left.subtract(take);
                BigDecimal pl = px.subtract(p.price).multiply(take);
                o.user.cash = o.user.cash.add(p.isBuy() ? pl : pl.negate());
                if (p.nominal.signum() <= 0) {
                    marginPositions.remove(p);
                }
            }
        }
    }

    synchronized List<Holding> holdingsOf(User user) {
        List<Holding> list = new ArrayList<>();
        for (Map.Entry<String, Holding> e : holdings.entrySet()) {
            if (e.getKey().startsWith(user.loginId + ":")) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    /** Shares of a holding already put up for sale by open sell orders. */
    synchronized BigDecimal orderedToSell(User user, Stock stock) {
        BigDecimal n = BigDecimal.ZERO;
        for (Order o : orders) {
            if (o.user == user && o.stock == stock && o.isOpen() && o.tradeKbn.equals("0")) {
                n = n.add(o.nominal);
            }
        }
        return n;
    }

    /** Cash still free for buying: cash less the value of open buy orders. */
    synchronized BigDecimal buyingPower(User user) {
        BigDecimal reserved = BigDecimal.ZERO;
        for (Order o : orders) {
            if (o.user == user && o.isOpen() && o.tradeKbn.equals("1")) {
                BigDecimal px = o.price == null || o.price.signum() == 0 ? price(o.stock) : o.price;
                reserved = reserved.add(px.multiply(o.nominal));
            }
        }
        return user.cash.subtract(reserved);
    }
}
