/*
 * Stand-in for the broker's trading gateway (outside code that cannot be had): what each request id
 * does to the in-memory Market and the body record it answers with. Field names are those of
 * Layouts; values come from the Market and from the request's own fields.
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static stubs.server.Market.rec;

/** The request ids' behaviour. */
final class Handlers {

    private Handlers() {
    }

    static Gateway.Reply handle(Gateway g, Market m, String id, Map<String, String> f, Market.Session s) {
        Market.User u = s == null ? null : s.user;
        Gateway.Reply r = new Gateway.Reply();
        Map<String, Object> b = r.body;
        synchronized (m) {
            switch (id) {
                // ------------------------------------------------ session and account
                case "IAH08":
                    r.sessionId = m.openSession(null).id;
                    return r;
                case "IAH01":
                    return login(m, f);
                case "IAH09": {
                    String p1 = f.getOrDefault("newPasswd1", "");
                    if (p1.isEmpty() || !p1.equals(f.get("newPasswd2"))) {
                        return Gateway.Reply.error(Gateway.INPUT_ERROR, "新しいパスワードが一致しません。");
                    }
                    u.password = p1;
                    u.passwordExpired = false;
                    return loggedIn(m, u);
                }
                case "IAH10": {
                    String p1 = f.getOrDefault("newPinNo1", "");
                    if (!u.pin.equals(f.get("oldPinNo"))) {
                        return Gateway.Reply.error(Gateway.TRADE_PIN_INVALID, "取引暗証番号が違います。");
                    }
                    if (p1.isEmpty() || !p1.equals(f.get("newPinNo2"))) {
                        return Gateway.Reply.error(Gateway.INPUT_ERROR, "新しい取引暗証番号が一致しません。");
                    }
                    u.pin = p1;
                    u.pinExpired = false;
                    return loggedIn(m, u);
                }
                case "IAH02":
                    if (!u.password.equals(f.get("oldPasswd")) || !u.pin.equals(f.get("pinNo"))) {
                        return Gateway.Reply.error(Gateway.INPUT_ERROR, "現在のパスワードまたは取引暗証番号が違います。");
                    }
                    if (f.getOrDefault("newPasswd1", "").isEmpty()
                            || !f.get("newPasswd1").equals(f.get("newPasswd2"))) {
                        return Gateway.Reply.error(Gateway.INPUT_ERROR, "新しいパスワードが一致しません。");
                    }
                    u.password = f.get("newPasswd1");
                    return r;
                case "IAH03":
                    if (!u.pin.equals(f.get("oldPinNo"))) {
                        return Gateway.Reply.error(Gateway.TRADE_PIN_INVALID, "取引暗証番号が違います。");
                    }
                    if (f.getOrDefault("newPinNo", "").isEmpty() || !f.get("newPinNo").equals(f.get("newPinNo2"))) {
                        return Gateway.Reply.error(Gateway.INPUT_ERROR, "新しい取引暗証番号が一致しません。");
                    }
                    u.pin = f.get("newPinNo");
                    return r;
                case "IAH04":
                    u.electronicDocs.clear();
                    return r;
                case "IAH05":
                case "IAH06":
                case "IXH02":
                    return r;
                case "IA002":
                    m.sessions.remove(s.id);
                    r.sessionId = "";
                    return r;
                case "IA005":
                    return checkPin(u, f) ? r : pinError();
                case "IAH07":
                    b.put("verAppli", g.minAppVersion());
                    b.put("verData", g.resources().version());
                    b.put("verPic", "1");
                    b.put("clientResource", g.resources().tokens());
                    return r;
                case "IAG06": {
                    String token = UUID.randomUUID().toString();
                    m.boardTokens.put(token, f.getOrDefault("xhash", ""));
                    b.put("token", token);
                    return r;
                }
                case "IQH55":
                    b.put("indiviCorpKbn", "1");
                    b.put("name", u.name);
                    b.put("nameKana", u.nameKana);
                    b.put("mailAdd", u.loginId + "@example.com");
                    b.put("stkTransferTaxKbn", "1");
                    b.put("mrgTransferTaxKbn", "1");
                    b.put("paymentBankCd", "0001");
                    b.put("paymentBankName", "見本銀行");
                    b.put("paymentBranchCd", "001");
                    b.put("paymentBranchName", "本店");
                    b.put("paymentAccountKbn", "1");
                    b.put("paymentAccountNo", "1234567");
                    b.put("nisaSetKbn", "1");
                    b.put("nisaTypeKbn", "1");
                    return r;
                case "IQF38":
                    b.put("marginSortRuleKbn", m.sortRules.getOrDefault(u.loginId + ":margin", "0"));
                    b.put("optionSortRuleKbn", m.sortRules.getOrDefault(u.loginId + ":option", "0"));
                    return r;
                case "IQF39":
                    if (!checkPin(u, f)) {
                        return pinError();
                    }
                    m.sortRules.put(u.loginId + ":margin", f.getOrDefault("marginSortRuleKbn", "0"));
                    m.sortRules.put(u.loginId + ":option", f.getOrDefault("optionSortRuleKbn", "0"));
                    return r;

                // ------------------------------------------------ notices, news, inquiries
                case "IQH03":
                    return summary(m, u, r);
                case "IQH04": {
                    Map<String, Object> msg = find(m.messages, "msgNo", f.get("msgNo"));
                    if (msg == null) {
                        return Gateway.Reply.error(Gateway.NO_DATA, "該当するお知らせがありません。");
                    }
                    markRead(m, msg);
                    b.putAll(msg);
                    return r;
                }
                case "IQH05": {
                    Map<String, Object> msg = find(m.messages, "msgNo", f.get("msgNo"));
                    if (msg != null) {
                        markRead(m, msg);
                    }
                    return r;
                }
                case "IQH27":
                    return newsList(m, f, r);
                case "IQ020": {
                    Map<String, Object> n = find(m.news, "filename", f.get("filename"));
                    if (n == null) {
                        return Gateway.Reply.error(Gateway.NO_DATA, "記事がありません。");
                    }
                    b.put("filename", n.get("filename"));
                    b.put("text", n.get("text"));
                    return r;
                }
                case "IXH09": {
                    Map<String, Object> q = rec("spQuestionQuestionID", "Q" + (m.inquiries.size() + 1),
                            "spQuestionQuestionCategoryIdKbn", f.getOrDefault("questionCategoryIdKbn", ""),
                            "spQuestionQuestion", f.getOrDefault("question", ""),
                            "spQuestionQuestionStatusKbn", "1", "spQuestionInputDtTm", Market.text(m.now()),
                            "spQuestionAddScreen", f.getOrDefault("screen", ""),
                            "spQuestionAddOsType", f.getOrDefault("osType", ""),
                            "spQuestionAddBrowserType", f.getOrDefault("browserType", ""),
                            "spQuestionAddAccessLineType", f.getOrDefault("accessLineType", ""),
                            "spQuestionAddPlace", f.getOrDefault("place", ""),
                            "spQuestionAddPlaceDetail", f.getOrDefault("placeDetail", ""),
                            "spQuestionAddFrequency", f.getOrDefault("frequency", ""), "owner", u.loginId);
                    m.inquiries.add(q);
                    return r;
                }
                case "IQH37": {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> q : m.inquiries) {
                        if (u.loginId.equals(q.get("owner"))) {
                            list.add(q);
                        }
                    }
                    b.put("list", list);
                    return r;
                }
                case "IQH38": {
                    Map<String, Object> q = find(m.inquiries, "spQuestionQuestionID", f.get("questionID"));
                    if (q == null || !u.loginId.equals(q.get("owner"))) {
                        return Gateway.Reply.error(Gateway.NO_DATA, "お問い合わせがありません。");
                    }
                    b.putAll(q);
                    return r;
                }
                case "IXH01":
                    m.opinions.add(rec("appID", f.get("appID"), "subject", f.get("opinionSubject"),
                            "content", f.get("opinionContent")));
                    return r;

                // ------------------------------------------------ quotes, boards, charts, rankings
                case "IQH31":
                case "IQH26":
                    return board(m, f, r, id.equals("IQH31"));
                case "IQH42":
                case "IQH43":
                    return priceList(m, f, r, id.equals("IQH42"));
                case "IQH32":
                case "IQH20":
                    return indices(m, f, r);
                case "IQH01":
                    return ticks(m, f, r);
                case "IQH11":
                case "IQH21":
                    return stockChart(m, f, r);
                case "IQH14":
                case "IQH24":
                    return indexChart(m, f, r);
                case "IQH57":
                    return indexDaily(m, f, r);
                case "IQH15":
                    return fxChart(m, f, r);
                case "IQ531":
                    return comparisonChart(m, f, r);
                case "IQH07":
                    return fxPrices(m, f, r);
                case "IQH08":
                    return marginInfo(m, f, r);
                case "IQH69":
                case "IQH70":
                case "IQH71":
                case "IQH72":
                case "IQH73":
                case "IQH74":
                case "IQH75":
                case "IQH76":
                    return Rankings.rank(m, id, f, r);

                // ------------------------------------------------ search
                case "IQH53":
                    return Rankings.keyword(m, f, r);
                case "IQH39":
                case "IQH66":
                    return Rankings.condition(m, f, r);
                case "IQH50":
                    return Rankings.marginSearch(m, f, r);
                case "IQH28":
                    return Rankings.benefits(m, f, r);
                case "IQH29": {
                    Market.Stock st = m.stock(f.get("dscrCD"), "1");
                    b.put("yutai", st == null ? "" : Rankings.benefitJson(st));
                    return r;
                }

                // ------------------------------------------------ alerts
                case "IQH16":
                    return alerts(m, u, f, r);
                case "IQH17": {
                    Market.Alert a = new Market.Alert(m.nextAlertId(), u);
                    fillAlert(a, f);
                    m.alerts.add(a);
                    b.putAll(alertRec(a));
                    return r;
                }
                case "IQH18":
                case "IQH19": {
                    Market.Alert a = findAlert(m, u, f.get("alertId"));
                    if (a == null) {
                        return Gateway.Reply.error(Gateway.INPUT_ERROR, "アラートがありません。");
                    }
                    if (id.equals("IQH18")) {
                        fillAlert(a, f);
                    } else {
                        m.alerts.remove(a);
                    }
                    b.putAll(alertRec(a));
                    return r;
                }

                // ------------------------------------------------ trading
                default:
                    return Trading.handle(m, id, f, u, r);
            }
        }
    }

    // ---------------------------------------------------------------- session and account

    private static Gateway.Reply login(Market m, Map<String, String> f) {
        Market.User u = m.users.get(f.getOrDefault("loginID", ""));
        if (u == null || !u.password.equals(f.get("passwd"))) {
            return Gateway.Reply.error(Gateway.INPUT_ERROR, "ログインIDまたはパスワードが違います。");
        }
        if (u.passwordExpired) {
            Gateway.Reply r = Gateway.Reply.error(Gateway.PASSWORD_EXPIRED, "パスワードの有効期限が切れています。");
            r.sessionId = m.openSession(u).id;
            return r;
        }
        return loggedIn(m, u);
    }

    private static Gateway.Reply loggedIn(Market m, Market.User u) {
        Gateway.Reply r = new Gateway.Reply();
        r.sessionId = m.openSession(u).id;
        Map<String, Object> b = r.body;
        b.put("branchCD", u.branchCD);
        b.put("accountCD", u.accountCD);
        b.put("indiviCorpKbn", "1");
        for (String flag : new String[] {"marginTradeAccOpenFlg", "gnlMarginTradeAccOpenFlg", "stkSpAccOpenFlg",
            "mrgSpAccOpenFlg", "dayMarginTradeAccOpenFlg", "condOrderAccOpenFlg", "nisaAccOpenFlg"}) {
            b.put(flag, "1");
        }
        b.put("stkTrfTaxKbn", "1");
        b.put("mrgTrfTaxKbn", "1");
        b.put("futureTradeAccOpenFlg", "0");
        b.put("opTradeAccOpenFlg", "0");
        b.put("dayFutOrderFlg", "0");
        b.put("juniorNisaAccKbn", "0");
        b.put("clientNameKana", u.nameKana);
        b.put("clientName", u.name);
        b.put("idNumberReceptSts", "1");
        b.put("prevLoginDT", m.now());
        b.put("nisaTypeKbn", "1");
        b.put("electronicDocInfoList", new ArrayList<>(u.electronicDocs));
        b.put("nightBatchFlg", "0");
        return r;
    }

    static boolean checkPin(Market.User u, Map<String, String> f) {
        return u.pin.equals(f.get("pinNo"));
    }

    static Gateway.Reply pinError() {
        return Gateway.Reply.error(Gateway.TRADE_PIN_INVALID, "取引暗証番号が違います。");
    }

    private static Gateway.Reply summary(Market m, Market.User u, Gateway.Reply r) {
        int open = 0;
        int executed = 0;
        for (Market.Order o : m.ordersOf(u)) {
            if (o.isOpen()) {
                open++;
            } else if (o.status.equals("8")) {
                executed++;
            }
        }
        Map<String, Object> b = r.body;
        b.put("orderCnt", open);
        b.put("execCnt", executed);
        b.put("insufficientExistFlg", "0");
        b.put("lossCutFlg", "0");
        List<Object> msgs = new ArrayList<>();
        for (Map<String, Object> msg : m.messages) {
            Map<String, Object> copy = new java.util.LinkedHashMap<>(msg);
            copy.remove("msgDetails");
            msgs.add(copy);
        }
        b.put("messages", msgs);
        b.put("nightBatchFlg", "0");
        return r;
    }

    private static void markRead(Market m, Map<String, Object> msg) {
        msg.put("viewFlg", "1");
        msg.put("viewDtTm", Market.text(m.now()));
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> e : list) {
            if (value != null && value.equals(e.get(key))) {
                return e;
            }
        }
        return null;
    }

    private static Gateway.Reply newsList(Market m, Map<String, String> f, Gateway.Reply r) {
        String group = f.getOrDefault("group", "");
        String code = f.getOrDefault("productcode", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : m.news) {
            // The app sends the chosen category ids joined with commas.
            boolean inGroup = group.isEmpty() || group.equals("0") || Arrays.asList(group.split(",")).contains(n.get("group"));
            boolean forCode = code.isEmpty() || code.equals(n.get("code"));
            if (inGroup && forCode) {
                list.add(n);
            }
        }
        r.body.put("ableFlg", "1");
        r.body.put("list", page(list, f.get("nextKey"), f.get("reqn"), r.body, "nextkey"));
        return r;
    }

    /** One page of a list from the offset in nextKey; sets the next page's key when more remain. */
    static List<Object> page(List<Object> all, String nextKey, String reqn, Map<String, Object> b, String keyName) {
        int from = parseInt(nextKey, 0);
        int n = parseInt(reqn, 50);
        if (n <= 0) {
            n = 50;
        }
        int to = Math.min(all.size(), from + n);
        b.put(keyName, to < all.size() ? String.valueOf(to) : "");
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    static int parseInt(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------- quotes

    private static Gateway.Reply board(Market m, Map<String, String> f, Gateway.Reply r, boolean live) {
        Market.Stock st = m.stock(f.get("fcod"), f.get("thjcd"));
        if (st == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "銘柄がありません。");
        }
        Map<String, Object> b = r.body;
        BigDecimal px = m.price(st);
        b.put("exchangeCode", st.exchange);
        b.put("stockCode", st.code);
        b.put("stockName", st.name);
        b.put("last", px);
        b.put("change", m.change(st));
        b.put("changeRatio", m.changeRatio(st));
        b.put("salesVolume", m.volume(st));
        b.put("salesValue", px.multiply(BigDecimal.valueOf(m.volume(st))));
        b.put("vwap", px);
        b.put("open", m.open(st));
        b.put("openTime", Market.format(new Date(m.startOfSession()), "yyyyMMddHHmmss"));
        b.put("high", m.high(st));
        b.put("highTime", m.now());
        b.put("low", m.low(st));
        b.put("lowTime", m.now());
        BigDecimal limit = st.base.multiply(BigDecimal.valueOf(0.2)).setScale(0, RoundingMode.DOWN);
        b.put("stopHigh", st.base.add(limit));
        b.put("stopLow", st.base.subtract(limit));
        b.put("salesUnit", st.unit);
        b.put("date", m.today());
        b.put("time", Market.format(m.now(), "HHmmss"));
        b.put("statusFlag", "0");
        b.put("lastPriceFlag", "0");
        b.put("yearlyHigh", st.base.multiply(BigDecimal.valueOf(1.3)).setScale(0, RoundingMode.DOWN));
        b.put("yearlyLow", st.base.multiply(BigDecimal.valueOf(0.7)).setScale(0, RoundingMode.DOWN));
        b.put("mmStockFlag", "0");
        List<Object> quotes = new ArrayList<>();
        if (live) {
            BigDecimal t = Market.tick(px);
            // Ten sell levels, then ten buy levels: the board reads entries 0-9 as sells, 10-19 as buys.
            for (int i = 10; i >= 1; i--) {
                quotes.add(rec("kh", px.add(t.multiply(BigDecimal.valueOf(i))), "bidask", "1", "khflag", "",
                        "khqnt", 100 * i * (st.phase + 1)));
            }
            for (int i = 1; i <= 10; i++) {
                quotes.add(rec("kh", px.subtract(t.multiply(BigDecimal.valueOf(i))), "bidask", "3", "khflag", "",
                        "khqnt", 100 * i * (st.phase + 2)));
            }
        }
        b.put("stockQuoteList", quotes);
        b.put("lastClose", m.prevClose(st));
        b.put("exRightsType", "0");
        b.put("marginTradeFlag", st.margin ? "1" : "0");
        b.put("marginTradeUnlimitedFlag", st.margin ? "1" : "0");
        b.put("marginTradeShortFlag", "0");
        b.put("marginTradeDayFlag", st.margin ? "1" : "0");
        b.put("limitedLow", st.base.subtract(limit));
        b.put("limitedHigh", st.base.add(limit));
        // A billion shares; the capitalization in thousands of yen, as the ranking rows give it.
        b.put("outstandingShares", 1_000_000_000L);
        b.put("marketCapitalization", px.multiply(BigDecimal.valueOf(1_000_000L)));
        return r;
    }

    private static Gateway.Reply priceList(Market m, Map<String, String> f, Gateway.Reply r, boolean live) {
        int n = parseInt(f.get("numRecords"), 0);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Market.Stock st = m.stock(f.get("fcod" + i), f.get("thjcd" + i));
            if (st == null) {
                continue;
            }
            BigDecimal px = m.price(st);
            BigDecimal t = Market.tick(px);
            int cmp = m.change(st).signum();
            list.add(rec("exchangeCode", st.exchange, "stockCode", st.code, "last", px,
                    "status", cmp > 0 ? "6" : cmp < 0 ? "4" : "5", "change", m.change(st),
                    "changeRatio", m.changeRatio(st), "lastDateYMD", m.today(),
                    "lastTimeHMS", Market.format(m.now(), "HHmmss"), "exRightsType", "0",
                    "lastClose", m.prevClose(st), "open", m.open(st), "high", m.high(st), "low", m.low(st),
                    "sellQuotePrice", live ? px.add(t) : "", "sellQuoteQuantity", live ? 100 * (st.phase + 1) : "",
                    "buyQuotePrice", live ? px.subtract(t) : "", "buyQuoteQuantity", live ? 200 * (st.phase + 1) : "",
                    "volume", m.volume(st), "salesValue", px.multiply(BigDecimal.valueOf(m.volume(st)))));
        }
        r.body.put("list", list);
        return r;
    }

    /** The indices of the kinds the request's flags ("1") ask for. */
    private static Gateway.Reply indices(Market m, Map<String, String> f, Gateway.Reply r) {
        List<Object> list = new ArrayList<>();
        long now = m.now().getTime();
        for (String[] ix : m.indices) {
            if (!"1".equals(f.get(ix[4]))) {
                continue;
            }
            BigDecimal last = m.indexLevel(ix, now);
            BigDecimal base = new BigDecimal(ix[3]);
            BigDecimal ch = last.subtract(base);
            list.add(rec("exchangeCode", ix[1], "marketIndexCode", ix[0], "lastDateString", m.today(),
                    "lastTimeString", Market.format(m.now(), "HHmmss"),
                    "open", m.indexLevel(ix, m.startOfSession()), "high", last.max(base), "low", last.min(base),
                    "last", last, "change", ch,
                    "changeRatio", ch.multiply(BigDecimal.valueOf(100)).divide(base, 2, RoundingMode.HALF_UP)));
        }
        r.body.put("list", list);
        return r;
    }

    private static Gateway.Reply ticks(Market m, Map<String, String> f, Gateway.Reply r) {
        Market.Stock st = m.stock(f.get("fcod"), f.get("thjcd"));
        if (st == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "銘柄がありません。");
        }
        List<Object> all = new ArrayList<>();
        BigDecimal prev = null;
        for (long t = m.now().getTime() - m.now().getTime() % 60000; t >= m.startOfSession(); t -= 60000) {
            BigDecimal px = m.priceAt(st, t);
            all.add(rec("time", Market.format(new Date(t), "HHmmss"), "gzane", px, "uri1kh", px.add(Market.tick(px)),
                    "kai1kh", px.subtract(Market.tick(px)), "baibtka", (t / 60000 % 50 + 1) * 100L * (st.phase + 1),
                    "execNominal", 100 * (t / 60000 % 5 + 1)));
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            @SuppressWarnings("unchecked")
            Map<String, Object> e = (Map<String, Object>) all.get(i);
            BigDecimal px = (BigDecimal) e.get("gzane");
            e.put("zenhaba", prev == null ? BigDecimal.ZERO : px.subtract(prev));
            prev = px;
        }
        r.body.put("list", page(all, f.get("nextkey"), f.get("reqn"), r.body, "nextkey"));
        return r;
    }

    /** Bar length in minutes of the app's chart types "1" (tick) to "10" (60 minutes); others are days. */
    private static final int[] MINUTES = {0, 1, 1, 2, 3, 4, 5, 10, 15, 30, 60};

    /**
     * Bars of a price series: intraday for chart types "1".."10", else days, weeks ("12") or months ("13").
     * Newest first, starting [from] bars back (the nextkey of the previous page), as the app reads them:
     * its pollers append older pages after newer ones and take the first bar as the latest.
     */
    static List<Object> bars(Market m, String chartType, int n, int from, Function<Long, BigDecimal> at, boolean withTime) {
        int type = parseInt(chartType, 11);
        boolean intraday = type >= 1 && type <= 10;
        long day = 86400000L;
        long step = intraday ? MINUTES[type] * 60000L : type == 12 ? 7 * day : type == 13 ? 30 * day : day;
        long end = m.now().getTime() - m.now().getTime() % step;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < from + n; i++) {
            long t = end - i * step;
            BigDecimal o = at.apply(t - step);
            BigDecimal c = at.apply(t);
            BigDecimal mid = at.apply(t - step / 2);
            Map<String, Object> bar = rec("date", Market.format(new Date(t), "yyyyMMdd"),
                    "hjmne", o, "tkane", o.max(c).max(mid), "yasne", o.min(c).min(mid), "gzane", c,
                    "trhaba", c.subtract(o),
                    "trrate", c.subtract(o).multiply(BigDecimal.valueOf(100)).divide(o, 2, RoundingMode.HALF_UP));
            if (withTime) {
                bar.put("time", intraday ? Market.format(new Date(t), "HHmm") : "");
            }
            list.add(bar);
        }
        return list;
    }

    /** One page of bars for the request's reqn, [fromField] (the last page's key) on; [keyName] answers the next, older page's key. */
    private static List<Object> barPage(Market m, Map<String, String> f, Gateway.Reply r, String fromField, String keyName,
            Function<Long, BigDecimal> at, boolean withTime) {
        int n = Math.min(parseInt(f.get("reqn"), 60), 300);
        int from = parseInt(f.get(fromField), 0);
        r.body.put(keyName, String.valueOf(from + n));
        return bars(m, f.get("chartType"), n, from, at, withTime);
    }

    private static Gateway.Reply stockChart(Market m, Map<String, String> f, Gateway.Reply r) {
        Market.Stock st = m.stock(f.get("fcod"), f.get("thjcd"));
        if (st == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "銘柄がありません。");
        }
        List<Object> list = barPage(m, f, r, "from", "nextkey", t -> m.priceAt(st, t), true);
        for (Object o : list) {
            @SuppressWarnings("unchecked")
            Map<String, Object> bar = (Map<String, Object>) o;
            long vol = 1000L * (st.phase + 1);
            bar.put("baibtka", vol);
            bar.put("vwap", bar.get("gzane"));
            bar.put("baibkin", ((BigDecimal) bar.get("gzane")).multiply(BigDecimal.valueOf(vol)));
            bar.put("yakjqnt", vol / 100);
            bar.put("kaizan", vol * 3);
            bar.put("urizan", vol * 2);
        }
        r.body.put("list", list);
        return r;
    }

    private static String[] index(Market m, String code) {
        for (String[] ix : m.indices) {
            if (ix[0].equals(code)) {
                return ix;
            }
        }
        return m.indices.get(0);
    }

    private static Gateway.Reply indexChart(Market m, Map<String, String> f, Gateway.Reply r) {
        String[] ix = index(m, f.get("scod"));
        List<Object> list = barPage(m, f, r, "from", "nextkey", t -> m.indexLevel(ix, t), true);
        for (Object o : list) {
            @SuppressWarnings("unchecked")
            Map<String, Object> bar = (Map<String, Object>) o;
            bar.put("baibtka", 1000000L);
            bar.put("yakjqnt", 10000L);
            bar.put("baibkin", 2000000000L);
        }
        r.body.put("list", list);
        return r;
    }

    private static Gateway.Reply indexDaily(Market m, Map<String, String> f, Gateway.Reply r) {
        String[] ix = index(m, f.get("code"));
        r.body.put("list", barPage(m, f, r, "from", "nextkey", t -> m.indexLevel(ix, t), false));
        return r;
    }

    private static String[] pair(Market m, String code) {
        for (String[] p : m.currencies) {
            if (p[0].equals(code)) {
                return p;
            }
        }
        return null;
    }

    private static Gateway.Reply fxChart(Market m, Map<String, String> f, Gateway.Reply r) {
        String[] p = pair(m, f.get("code"));
        if (p == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "通貨ペアがありません。");
        }
        List<Object> list = barPage(m, f, r, "fromDate", "nextkeyDate", t -> m.fxRate(p, t), true);
        r.body.put("nextkeyTime", "");
        r.body.put("list", list);
        return r;
    }

    private static Gateway.Reply comparisonChart(Market m, Map<String, String> f, Gateway.Reply r) {
        Market.Stock st = m.stock(f.get("fcod"), f.get("thjcd"));
        Market.Stock cmp = m.stock(f.get("cmpFcod"), f.get("thjcd"));
        if (st == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "銘柄がありません。");
        }
        int n = Math.min(parseInt(f.get("numRecords"), 60), 300);
        List<Object> list = new ArrayList<>();
        long day = 86400000L;
        long end = m.now().getTime() - m.now().getTime() % day;
        for (int i = n - 1; i >= 0; i--) {
            long t = end - i * day;
            list.add(rec("dateTime", Market.format(new Date(t), "yyyyMMdd"), "close", m.priceAt(st, t),
                    "closeCmp", cmp == null ? "" : m.priceAt(cmp, t), "nikkei", m.indexLevel(m.indices.get(0), t),
                    "topix", m.indexLevel(m.indices.get(1), t)));
        }
        r.body.put("list", list);
        return r;
    }

    private static Gateway.Reply fxPrices(Market m, Map<String, String> f, Gateway.Reply r) {
        // The app sends the wanted pairs' six-letter codes joined with no separator.
        String codes = f.getOrDefault("dscrCD", "");
        List<String> wanted = new ArrayList<>();
        for (int i = 0; i + 6 <= codes.length(); i += 6) {
            wanted.add(codes.substring(i, i + 6));
        }
        List<Object> list = new ArrayList<>();
        long now = m.now().getTime();
        for (String[] p : m.currencies) {
            if (!wanted.isEmpty() && !wanted.contains(p[0])) {
                continue;
            }
            BigDecimal bid = m.fxRate(p, now);
            BigDecimal spread = BigDecimal.ONE.movePointLeft(Integer.parseInt(p[1]));
            list.add(rec("code", p[0], "lastDate", m.today(), "lastTime", Market.format(m.now(), "HHmmss"),
                    "bid", bid, "ask", bid.add(spread), "change", bid.subtract(new BigDecimal(p[3])),
                    "high", bid.max(new BigDecimal(p[3])), "low", bid.min(new BigDecimal(p[3]))));
        }
        r.body.put("list", list);
        return r;
    }

    private static Gateway.Reply marginInfo(Market m, Map<String, String> f, Gateway.Reply r) {
        Market.Stock st = m.stock(f.get("fcod"), f.get("thjcd"));
        if (st == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "銘柄がありません。");
        }
        long buy = 0;
        long sell = 0;
        for (Market.MarginPosition p : m.marginPositions) {
            if (p.stock == st) {
                if (p.isBuy()) {
                    buy += p.nominal.longValue();
                } else {
                    sell += p.nominal.longValue();
                }
            }
        }
        long rent = 100000L * (st.phase + 1) + buy;
        long loan = 50000L * (st.phase + 1) + sell;
        Map<String, Object> b = r.body;
        b.put("date1", m.today());
        b.put("balrent", rent);
        b.put("balloan", loan);
        b.put("balsubtract", rent - loan);
        b.put("contrate", BigDecimal.valueOf(rent).divide(BigDecimal.valueOf(loan), 2, RoundingMode.HALF_UP));
        b.put("date2", m.today());
        b.put("announcekbn", "0");
        return r;
    }

    // ---------------------------------------------------------------- alerts

    private static void fillAlert(Market.Alert a, Map<String, String> f) {
        a.secKbn = f.getOrDefault("secKbn", "");
        a.thjcd = f.getOrDefault("thjcd", "");
        a.dscrCD = f.getOrDefault("dscrCD", "");
        a.triggerType = f.getOrDefault("triggerType", "");
        a.triggerValue = f.getOrDefault("triggerValue", "");
        a.triggerCondition = f.getOrDefault("triggerCondition", "");
        a.triggerStatus = f.getOrDefault("triggerStatus", "");
    }

    private static Map<String, Object> alertRec(Market.Alert a) {
        return rec("alertId", a.alertId, "secKbn", a.secKbn, "thjcd", a.thjcd, "dscrCD", a.dscrCD,
                "triggerType", a.triggerType, "triggerValue", a.triggerValue, "triggerCondition", a.triggerCondition,
                "triggerStatus", a.triggerStatus, "execDT", a.execDT, "execTime", a.execTime);
    }

    private static Market.Alert findAlert(Market m, Market.User u, String alertId) {
        for (Market.Alert a : m.alerts) {
            if (a.user == u && a.alertId.equals(alertId)) {
                return a;
            }
        }
        return null;
    }

    /** As an alert server does: an enabled ("1") stock alert whose condition (type 1 price, 2 change ratio,
     *  3 volume; 0 equal, 1/-1 equal or over/under, 2/-2 over/under) the current figures meet is achieved ("2") now. */
    private static void trigger(Market m, Market.Alert a) {
        Market.Stock st = "1".equals(a.secKbn) ? m.stock(a.dscrCD, a.thjcd) : null;
        if (st == null || !"1".equals(a.triggerStatus) || !a.triggerType.matches("[123]")) {
            return;
        }
        BigDecimal fig = a.triggerType.equals("1") ? m.price(st)
                : a.triggerType.equals("2") ? m.changeRatio(st) : BigDecimal.valueOf(m.volume(st));
        int c = fig.compareTo(new BigDecimal(a.triggerValue)), k = Integer.parseInt(a.triggerCondition);
        if (c == 0 ? Math.abs(k) != 2 : Integer.signum(c) == Integer.signum(k)) {
            a.triggerStatus = "2";
            a.execDT = m.today();
            a.execTime = Market.format(m.now(), "HHmmss");
        }
    }

    private static Gateway.Reply alerts(Market m, Market.User u, Map<String, String> f, Gateway.Reply r) {
        String only = f.getOrDefault("alertId", "0").equals("0") ? "" : f.get("alertId");
        List<Object> all = new ArrayList<>();
        for (Iterator<Market.Alert> it = m.alerts.iterator(); it.hasNext();) {
            Market.Alert a = it.next();
            if (a.user == u && (only.isEmpty() || only.equals(a.alertId))) {
                trigger(m, a);
                all.add(alertRec(a));
            }
        }
        all.sort(Comparator.comparing(o -> Integer.valueOf(String.valueOf(((Map<?, ?>) o).get("alertId")))));
        r.body.put("list", page(all, f.get("nextKey"), f.get("reqn"), r.body, "nextKey"));
        return r;
    }
}
