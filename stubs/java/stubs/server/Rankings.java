/*
 * Stand-in for the broker's trading gateway (outside code that cannot be had): rankings and stock
 * searches over the stand-in's own stock list (keyword, condition, margin, shareholder benefits).
 */
package stubs.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.Market.rec;

/** Rankings and searches. */
final class Rankings {

    private Rankings() {
    }

    private static String marketOf(Market.Stock st) {
        return st.exchange;
    }

    /**
     * The app's search market codes: "0" or none for all, an exchange code ("1", "3", "6", "8", "4"),
     * "26" for ETFs, or another two-digit Tokyo segment ("21".."28"). JNX ("4", the PTS rankings)
     * quotes the margin stocks' Tokyo listing.
     */
    private static boolean inMarket(Market.Stock st, String schMktcd) {
        if (schMktcd == null || schMktcd.isEmpty() || schMktcd.equals("0")) {
            return true;
        }
        boolean etf = st.industry.equals("9999");
        if (schMktcd.equals("4")) {
            return st.exchange.equals("1") && st.margin;
        }
        if (schMktcd.equals("26")) {
            return etf;
        }
        if (schMktcd.length() == 2 && schMktcd.startsWith("2")) {
            return st.exchange.equals("1") && !etf;
        }
        return schMktcd.equals(st.exchange);
    }

    /** Ranks the stocks of a market: kubun "1" (or absent) highest first, otherwise lowest first. */
    static Gateway.Reply rank(Market m, String id, Map<String, String> f, Gateway.Reply r) {
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock st : m.stocks.values()) {
            if (inMarket(st, f.get("schMktcd"))) {
                list.add(st);
            }
        }
        Comparator<Market.Stock> by;
        switch (id) {
            case "IQH71":
                by = Comparator.comparingLong(m::volume);
                break;
            case "IQH72":
                by = Comparator.comparing(st -> m.price(st).multiply(BigDecimal.valueOf(m.volume(st))));
                break;
            case "IQH73":
            case "IQH74":
                by = Comparator.comparingInt(st -> st.phase);
                break;
            default:
                by = Comparator.comparing(m::changeRatio);
        }
        String kubun = f.getOrDefault("kubun", f.getOrDefault("jouka_gensyou", f.getOrDefault("jyoui_kai", "1")));
        list.sort(kubun.equals("2") ? by : by.reversed());
        List<Object> rows = new ArrayList<>();
        for (Market.Stock st : list) {
            BigDecimal px = m.price(st);
            String flag = st.margin ? "1" : "0";
            // The margin figures in each row are invented from the stock's phase. For example,
            // phase 2 gives 300000 bought and 150000 remaining. The short-selling and premium
            // flags are the fixed string "0" for every stock, so none of these columns carry real
            // margin data.
            rows.add(rec("searchMarketType", "4".equals(f.get("schMktcd")) ? "11" : marketOf(st), "stockCode", st.code, "lastPrice", px,
                    "change", m.change(st), "changeRatio", m.changeRatio(st), "stockName", st.name,
                    "lastPriceTime", id.equals("IQH76") ? Market.format(m.now(), "HHmmss") : Market.text(m.now()),
                    "volume", m.volume(st),
                    "tradeAmount", px.multiply(BigDecimal.valueOf(m.volume(st))),
                    "sellQuote", px.add(Market.tick(px)), "buyQuote", px.subtract(Market.tick(px)),
                    "marginBuySellAmount", 100000L * (st.phase + 1), "marginRemaining", 50000L * (st.phase + 1),
                    "marginChangeRatio", BigDecimal.valueOf(st.phase + 1),
                    "marginBuySellRatio", BigDecimal.valueOf(2.0 + st.phase / 10.0),
                    "marginBuyAmount", 100000L * (st.phase + 1), "marginSellAmount", 50000L * (st.phase + 1),
                    "stockSystem", flag, "stockindefinite", flag, "stockShrt", "0", "stockDay", flag,
                    "stockPremium", "0"));
        }
        r.body.put("ableFlg", "1");
        if (id.equals("IQH69") || id.equals("IQH75") || id.equals("IQH76")) {
            r.body.put("list", Handlers.page(rows, f.get("nextKey"), f.get("reqn"), r.body, "nextKey"));
        } else {
            r.body.put("list", rows);
        }
        return r;
    }

    /** Keyword search: code prefix or name containing the keyword; main markets first. */
    static Gateway.Reply keyword(Market m, Map<String, String> f, Gateway.Reply r) {
        String word = f.getOrDefault("keyWord", "").trim();
        int max = Handlers.parseInt(f.get("maxSize"), 50);
        boolean mainOnly = "1".equals(f.get("onlyMainMarket")) || "true".equals(f.get("onlyMainMarket"));
        List<Object> exact = new ArrayList<>();
        List<Object> partial = new ArrayList<>();
        for (Market.Stock st : m.stocks.values()) {
            if (word.isEmpty() || (mainOnly && !st.exchange.equals("1"))) {
                continue;
            }
            int pos = st.code.startsWith(word) ? 0 : st.name.indexOf(word);
            if (pos < 0) {
                pos = st.nameFull.indexOf(word);
            }
            if (pos < 0) {
                continue;
            }
            String flag = st.margin ? "1" : "0";
            Map<String, Object> row = rec("name", st.name, "code", st.code, "exchangeCode", st.exchange,
                    "primaryMarket", st.exchange.equals("1") ? "1" : "0", "marginSystemFlag", flag,
                    "marginIndefiniteFlag", flag, "marginShortFlag", "0", "marginDayFlag", flag,
                    "marginPremiumFlag", "0", "matchPatternType", st.code.equals(word) ? "1" : "2",
                    "similarity", st.code.equals(word) || st.name.equals(word) ? 100 : 50, "matchWord", word,
                    "matchPosition", pos, "matchLength", word.length());
            (st.code.equals(word) || st.name.equals(word) ? exact : partial).add(row);
        }
        r.body.put("list1", exact.size() > max ? exact.subList(0, max) : exact);
        r.body.put("list2", partial.size() > max ? partial.subList(0, max) : partial);
        return r;
    }

    private static boolean within(BigDecimal v, String from, String to) {
        BigDecimal lo = Market.dec(from);
        BigDecimal hi = Market.dec(to);
        return (lo == null || v.compareTo(lo) >= 0) && (hi == null || v.compareTo(hi) <= 0);
    }

    /**
     * The condition search's market flags, one character each for TSE 1st, 2nd, Mothers, emerging,
     * TSE, Nagoya/Fukuoka/Sapporo and JNX ("0000101" is TSE and JNX); none set means every market.
     */
    private static boolean inExchanges(Market.Stock st, String flags) {
        if (flags.indexOf('1') < 0) {
            return true;
        }
        String ex = st.exchange;
        return ex.equals("1") && flags.substring(0, Math.min(5, flags.length())).contains("1")
                || List.of("3", "6", "8").contains(ex) && flags.length() > 5 && flags.charAt(5) == '1'
                || ex.equals("4") && flags.length() > 6 && flags.charAt(6) == '1';
    }

    /**
     * The condition search's industry flags, one character each for the industry master's rows in
     * its order (2.sql numbers the industry indices); every flag set means every industry.
     */
    private static boolean inSectors(Market m, Market.Stock st, String flags) {
        if (flags.indexOf('0') < 0) {
            return true;
        }
        int i = 0;
        for (String[] ix : m.indices) {
            if ("industry".equals(ix[4])) {
                if (ix[0].equals(st.industry)) {
                    return i < flags.length() && flags.charAt(i) == '1';
                }
                i++;
            }
        }
        return false;
    }

    /** Condition search: minimum investment, market and industry filters, sorted by change ratio when asked. */
    static Gateway.Reply condition(Market m, Map<String, String> f, Gateway.Reply r) {
        List<Object> rows = new ArrayList<>();
        String exchanges = f.getOrDefault("exchanges", "");
        for (Market.Stock st : m.stocks.values()) {
            BigDecimal px = m.price(st);
            BigDecimal minInvest = px.multiply(BigDecimal.valueOf(st.unit));
            if (!within(minInvest, f.get("minimumInvestmentFrom"), f.get("minimumInvestmentTo"))) {
                continue;
            }
            if (!inExchanges(st, exchanges) || !inSectors(m, st, f.getOrDefault("sectorIndices", ""))) {
                continue;
            }
            String flag = st.margin ? "1" : "0";
            // The valuation columns are the same fixed strings for every stock: PER 15.2, PBR 1.3
            // and yield 2.10. Market capitalisation is just the price times one million shares.
            // None of these are the company's own figures.
            rows.add(rec("thjcd", marketOf(st), "fcod", st.code, "gzane", px,
                    "gzatime", Market.format(m.now(), "HHmm"), "trhaba", m.change(st), "trrate", m.changeRatio(st),
                    "baibtka", m.volume(st), "baibkin", px.multiply(BigDecimal.valueOf(m.volume(st))),
                    "marketCapitalization", px.multiply(BigDecimal.valueOf(1_000_000L)), "minimumInvestment", minInvest,
                    "forecastPer", "15.2", "pbr", "1.3", "forecastDividendYield", "2.10", "mainthjcd", "1",
                    "margintrdflag", flag, "margintrd_unlimitedflag", flag, "margintrd_shortflag", "0",
                    "margintrd_dayflag", flag, "premiumflag", "0"));
        }
        if (!f.getOrDefault("sortTrrate", "").isEmpty()) {
            Comparator<Object> c = Comparator.comparing(o -> (BigDecimal) ((Map<?, ?>) o).get("trrate"));
            rows.sort("1".equals(f.get("sortTrrate")) ? c : c.reversed());
        }
        return paged(rows, f, r);
    }

    private static Gateway.Reply paged(List<Object> rows, Map<String, String> f, Gateway.Reply r) {
        int start = Handlers.parseInt(f.get("startIndex"), 0);
        int n = Handlers.parseInt(f.get("number"), 50);
        r.body.put("resultTotalCount", rows.size());
        r.body.put("cacheId", f.getOrDefault("cacheId", "").isEmpty() ? "C" + rows.size() : f.get("cacheId"));
        r.body.put("time", Market.format(new java.util.Date(), "HHmm"));
        r.body.put("list", start >= rows.size() ? new ArrayList<>()
                : new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + Math.max(n, 1)))));
        return r;
    }

    /** Margin search: stocks open for margin trading as the flags ask. */
    static Gateway.Reply marginSearch(Market m, Map<String, String> f, Gateway.Reply r) {
        List<Object> rows = new ArrayList<>();
        boolean wantMargin = "1".equals(f.get("sysmrg_flg")) || "1".equals(f.get("gnlmrg_u_flg"))
                || "1".equals(f.get("gnlmrg_d_flg"));
        for (Market.Stock st : m.stocks.values()) {
            if (wantMargin && !st.margin) {
                continue;
            }
            String flag = st.margin ? "1" : "0";
            rows.add(rec("thjcd", marketOf(st), "fcod", st.code, "marketcd", marketOf(st), "gzane", m.price(st),
                    "trrate", m.changeRatio(st), "stocksystemFlg", flag, "stockindefiniteFlg", flag,
                    "stockshortFlg", "0", "stockdayFlg", flag, "stockpremiumFlg", "0",
                    "preshort_price", "", "preday_price", ""));
        }
        return paged(rows, f, r);
    }

    /** The benefit (yutai) JSON of one stock, in the snake_case the app's Gson reads. */
    static String benefitJson(Market.Stock st) {
        return new Gson().toJson(benefit(st));
    }

    private static Map<String, Object> benefit(Market.Stock st) {
        String month = String.format("%02d", st.phase % 12 + 1);
        // Every stock gets the same invented benefit: one product pack in category "01". Its
        // cutoff month comes from the phase, so phase 13 gives "02". None of this is the company's
        // actual shareholder benefit.
        return rec("stock_code", st.code, "main_title", st.name + " 株主優待", "main_recommend", "自社製品",
                "company_outline", st.nameFull, "equivalent_price", "3000",
                "price_to_right", st.base.multiply(BigDecimal.valueOf(st.unit)).toPlainString(),
                "unit_to_right", st.unit, "stock_short_flg", 0, "stock_indefinite_flg", st.margin ? 1 : 0,
                "cutoff_months", List.of(rec("cutoff_month", month, "cut_off_day", "末日",
                        "items", List.of(rec("no", 1, "title", "自社製品詰め合わせ", "category_code", "01",
                                "description", "100株以上保有で進呈")))),
                "categories", List.of(rec("category_code", "01", "title", "自社製品")),
                "photos", List.of(rec("url", StubServer.PHOTO_PATH + st.code + ".png")));
    }

    /** Benefit search: stocks whose cutoff month and minimum investment match. */
    static Gateway.Reply benefits(Market m, Map<String, String> f, Gateway.Reply r) {
        List<Object> all = new ArrayList<>();
        String month = f.getOrDefault("cutoffMonth", "");
        for (Market.Stock st : m.stocks.values()) {
            if (!st.exchange.equals("1")) {
                continue;
            }
            BigDecimal minInvest = m.price(st).multiply(BigDecimal.valueOf(st.unit)).setScale(0, RoundingMode.DOWN);
            if (!within(minInvest, f.get("minInvestment"), f.get("maxInvestment"))) {
                continue;
            }
            if (!month.isEmpty() && !List.of(month.split(",")).contains(String.valueOf(st.phase % 12 + 1))) {
                continue;
            }
            all.add(benefit(st));
        }
        Map<String, Object> b = r.body;
        List<Object> page = Handlers.page(all, f.get("nextKey"), f.get("recordCount"), b, "nextKey");
        b.put("totalCount", all.size());
        b.put("numRecords", page.size());
        b.put("yutai", new Gson().toJson(rec("yutais", page)));
        return r;
    }
}
