/*
 * Stand-in for the broker's trading gateway (outside code that cannot be had): orders (check, place,
 * correct, cancel), order and execution inquiry, positions, buying power, deposits and withdrawals,
 * all kept in the in-memory Market.
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.Market.rec;

/** Trading and account-money request ids. */
final class Trading {

    /** Order check keys issued by a first (checking) order request, waiting for the placing one. */
    private static final Map<String, String> CHECK_KEYS = new java.util.concurrent.ConcurrentHashMap<>();

    private Trading() {
    }

    static Gateway.Reply handle(Market m, String id, Map<String, String> f, Market.User u, Gateway.Reply r) {
        Map<String, Object> b = r.body;
        switch (id) {
            case "IQH80":
                return tradeStock(m, f, r);
            case "IQH64":
                return buyingPower(m, u, r);
            case "ITH02":
            case "ITH03":
            case "ITH04":
                return order(m, id, f, u, r);
            case "ITH01":
                return closeAll(m, f, u, r);
            case "ITH05":
                return crossOrder(m, f, u, r);
            case "ITH06": {
                if (!Handlers.checkPin(u, f)) {
                    return Handlers.pinError();
                }
                Market.Order o = m.findOrder(u, f.get("orderNo1"));
                if (o == null || !o.isOpen()) {
                    return Gateway.Reply.error(Gateway.INPUT_ERROR, "取消できる注文がありません。");
                }
                o.status = "6";
                o.updated = m.now();
                b.put("applyDtTm", o.updated);
                return r;
            }
            case "ITE02":
            case "ITE04":
                return correctOrCancel(m, f, u, r);
            case "IQH62":
                return orderList(m, f, u, r);
            case "IQH78": {
                Market.Order o = m.findOrder(u, f.get("orderNo"));
                b.put("list", o == null ? Gateway.none() : Gateway.list(orderDetail(m, o)));
                return r;
            }
            case "IQH79":
                return orderEvents(m, f, u, r);
            case "IQH77":
                return execution(m, f, u, r);
            case "IQE35":
                return executions(m, f, u, r);
            case "IQH02":
                return holdings(m, f, u, r);
            case "IQH49":
            case "IQH83":
                return marginPositions(m, id, f, u, r);
            case "IQH65": {
                Market.Order o = m.findOrder(u, f.get("orderNo"));
                List<Object> list = new ArrayList<>();
                for (Market.MarginPosition p : m.marginPositions) {
                    if (o != null && p.user == u && p.stock == o.stock) {
                        list.add(rec("orderNO", o.orderNo, "spAccKbn", p.spAccKbn, "tradeTypeCD", p.tradeKbn,
                                "orderNominal", p.nominal, "qotTradePrice", p.price, "qotTradeDT", day(p.date),
                                "limitDT", limit(p.date), "liqDtForDisp", limit(p.date), "marketCD", market(p.stock)));
                    }
                }
                b.put("list", list);
                return r;
            }
            case "IQH10":
                b.put("nightBatchFlg", "0");
                return r;
            case "IQH30":
                b.put("commission", BigDecimal.ZERO);
                b.put("consumptionTax", BigDecimal.ZERO);
                return r;
            case "IQH52": {
                if (!Handlers.checkPin(u, f)) {
                    return Handlers.pinError();
                }
                BigDecimal amount = Market.dec(f.get("orderAmount"));
                if (amount == null || amount.signum() <= 0 || amount.compareTo(m.buyingPower(u)) > 0) {
                    return Gateway.Reply.error(Gateway.BUYING_POWER_SHORT, "出金可能額を超えています。");
                }
                u.cash = u.cash.subtract(amount);
                String no = m.nextOrderNo();
                m.withdrawals.add(rec("owner", u.loginId, "orderNo", no, "receiptDtTm", Market.text(m.now()),
                        "valueDt", f.getOrDefault("valueDt", m.today()), "orderAmount", amount, "amount", amount,
                        "commission", "0", "consumptionTax", "0", "bankCd", f.getOrDefault("payBankCd", ""),
                        "branchCd", f.getOrDefault("payBankBranchCd", ""), "orderStsKbn", "1", "cancelKbn", "0"));
                b.put("receiptDtTm", m.now());
                return r;
            }
            case "IQH56": {
                if (!Handlers.checkPin(u, f)) {
                    return Handlers.pinError();
                }
                Map<String, Object> w = Handlers.find(m.withdrawals, "orderNo", f.get("orderNo"));
                if (w == null || !u.loginId.equals(w.get("owner")) || "1".equals(w.get("cancelKbn"))) {
                    return Gateway.Reply.error(Gateway.INPUT_ERROR, "取消できる出金指示がありません。");
                }
                w.put("cancelKbn", "1");
                w.put("orderStsKbn", "9");
                u.cash = u.cash.add((BigDecimal) w.get("amount"));
                b.put("receiptDtTm", m.now());
                return r;
            }
            case "IQH54": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> w : m.withdrawals) {
                    if (u.loginId.equals(w.get("owner"))) {
                        list.add(w);
                    }
                }
                b.put("outList", list);
                return r;
            }
            case "IQH34":
                b.put("list", Gateway.list(rec("bjpBankNo", "0001", "bankNo", "0001", "bankNm", "見本銀行"),
                        rec("bjpBankNo", "0002", "bankNo", "0002", "bankNm", "試験信託銀行")));
                return r;
            case "IQH51":
            case "IQH61":
                b.put("regulationinfo", "");
                return r;
            case "ITH07": {
                BigDecimal amount = Market.dec(f.get("inCashAmt"));
                if (amount == null || amount.signum() <= 0) {
                    return Gateway.Reply.error(Gateway.INPUT_ERROR, "入金額を入力してください。");
                }
                b.put("portalCode", "P001");
                b.put("shopCode", "S001");
                b.put("bankCode", f.getOrDefault("bankNo", ""));
                b.put("kessaiFlag", "1");
                b.put("ctrlNo", UUID.randomUUID().toString().substring(0, 12));
                b.put("tranAmount", amount);
                b.put("custName", u.nameKana);
                b.put("bankNo", f.getOrDefault("bankNo", ""));
                return r;
            }
            case "ITH08":
                if (!Handlers.checkPin(u, f)) {
                    return Handlers.pinError();
                }
                b.put("portalCode", "P001");
                b.put("shopCode", "S001");
                b.put("ctrlNo", UUID.randomUUID().toString().substring(0, 12));
                b.put("custName", u.nameKana);
                b.put("butenCode", u.branchCD);
                b.put("custCode", u.accountCD);
                b.put("loginId", u.loginId);
                return r;
            default:
                return Gateway.Reply.error(Gateway.INPUT_ERROR, "未対応の要求です: " + id);
        }
    }

    /**
     * The app's paging: rows pagingFrom..pagingTo, one-based and inclusive; 0 and 0 ask for all rows.
     * Puts pagingTotal, pagingFrom and pagingTo and the page's rows under "list".
     */
    private static void page(List<Object> rows, Map<String, String> f, Map<String, Object> b) {
        int from = Handlers.parseInt(f.get("pagingFrom"), 0);
        int to = Handlers.parseInt(f.get("pagingTo"), 0);
        if (from <= 0 && to <= 0) {
            from = 1;
            to = rows.size();
        }
        from = Math.max(1, from);
        to = Math.min(rows.size(), to);
        b.put("pagingTotal", rows.size());
        b.put("pagingFrom", from > to ? 0 : from);
        b.put("pagingTo", from > to ? 0 : to);
        b.put("list", from > to ? new ArrayList<>() : new ArrayList<>(rows.subList(from - 1, to)));
    }

    private static String market(Market.Stock st) {
        return st.exchange.equals("4") ? "11" : st.exchange;
    }

    private static String day(java.util.Date d) {
        return Market.format(d, "yyyyMMdd");
    }

    /** Six months after opening: the settlement limit of a margin position. */
    private static String limit(java.util.Date d) {
        return Market.format(new java.util.Date(d.getTime() + 182L * 86400000L), "yyyyMMdd");
    }

    private static Gateway.Reply tradeStock(Market m, Map<String, String> f, Gateway.Reply r) {
        Market.Stock st = m.stock(f.get("fcod"), f.get("thjcd"));
        if (st == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "銘柄がありません。");
        }
        Map<String, Object> b = r.body;
        String flag = st.margin ? "1" : "0";
        BigDecimal limit = st.base.multiply(BigDecimal.valueOf(0.2)).setScale(0, RoundingMode.DOWN);
        b.put("dscrCD", st.code);
        b.put("dscrName", st.name);
        b.put("marketCD", market(st));
        b.put("primaryMarketCD", "1");
        b.put("tseListDptKbn", "1");
        b.put("dayMrgHandlingKbn", flag);
        b.put("tseLndBrrKbn", flag);
        b.put("tseGnlMrgKbn", flag);
        b.put("tseShortMrgKbn", "0");
        b.put("mmflg", "0");
        b.put("orderUnit", st.unit);
        b.put("regulationflg", "0");
        for (String k : new String[] {"genKinshiMsk", "sysMrgNewClStopMsk", "sysMrgClStopMsk", "gnlMrgNewStopMsk",
            "gnlMrgClStopMsk", "ptsMrgNewStopMsk", "ptsMrgClStopMsk", "shortMrgNewStopMsk", "shortMrgClStopMsk",
            "zenKinshiMsk", "blastStopMsk"}) {
            b.put(k, "0");
        }
        b.put("highLmtPrc", st.base.add(limit));
        b.put("lowLmtPrc", st.base.subtract(limit));
        b.put("smallTick", "0");
        b.put("darkPoolHandlingKbn", "0");
        b.put("jnxHandlingKbn", "0");
        b.put("crossHighLmtPrc", st.base.add(limit));
        b.put("crossLowLmtPrc", st.base.subtract(limit));
        b.put("longStockholdFlg", "0");
        return r;
    }

    private static Gateway.Reply buyingPower(Market m, Market.User u, Gateway.Reply r) {
        BigDecimal power = m.buyingPower(u);
        BigDecimal collateral = BigDecimal.ZERO;
        for (Market.Holding h : m.holdingsOf(u)) {
            collateral = collateral.add(m.price(h.stock).multiply(h.nominal));
        }
        BigDecimal marginPower = power.add(collateral.multiply(BigDecimal.valueOf(0.8)))
                .multiply(BigDecimal.valueOf(3.3)).setScale(0, RoundingMode.DOWN);
        Map<String, Object> b = r.body;
        b.put("stockBuyingPower", power);
        b.put("newMarginPower", marginPower);
        b.put("clientBuyingPower", power);
        b.put("outCashPowerDT", m.today());
        b.put("outCashPower", power);
        // Today's cash movements: no deposit is credited here, withdrawals leave the cash at once.
        BigDecimal out = BigDecimal.ZERO;
        for (Map<String, Object> w : m.withdrawals) {
            out = u.loginId.equals(w.get("owner")) && !"1".equals(w.get("cancelKbn")) ? out.add((BigDecimal) w.get("amount")) : out;
        }
        for (String k : new String[] {"", "mgn"}) {
            b.put(k + "inCash", BigDecimal.ZERO);
            b.put(k + "outCash", out);
            b.put(k + "outCashRestComm", BigDecimal.ZERO);
            b.put(k + "trfTaxAmt", BigDecimal.ZERO);
        }
        b.put("mgnoutCashRestUnrealized", BigDecimal.ZERO);
        b.put("mgnpaymentLoss", BigDecimal.ZERO);
        b.put("mgnaddMarginPower", BigDecimal.ZERO);
        b.put("addMarginPowerReal", BigDecimal.ZERO);
        b.put("todayCashBalance", u.cash.add(out));
        b.put("availableCash", power);
        b.put("mgncollateralAmt", collateral);
        b.put("mgnavailableCash", power);
        // The margin deposit (cash and 80 % of the holdings) and the open positions' value.
        BigDecimal deposit = power.add(collateral.multiply(BigDecimal.valueOf(0.8))).setScale(0, RoundingMode.DOWN);
        BigDecimal positions = BigDecimal.ZERO;
        for (Market.MarginPosition p : m.marginPositions) {
            positions = p.user == u ? positions.add(p.price.multiply(p.nominal)) : positions;
        }
        b.put("mgntodayCashBalance", u.cash.add(out));
        b.put("mgnavailableDeposite", deposit);
        b.put("mgndemandDepositTotal", deposit);
        b.put("mgndemandDepositCash", power);
        b.put("mgndepositPowerCash", power);
        b.put("mgntotalPosAmt", positions);
        // Transferable from the margin account: its cash, less what the open positions' 30 % margin takes of the deposit.
        b.put("fromMarginPower", power.min(deposit.subtract(positions.multiply(BigDecimal.valueOf(0.3))))
                .max(BigDecimal.ZERO).setScale(0, RoundingMode.DOWN));
        if (positions.signum() > 0) {
            // The deposit as a share of the open positions (the maintenance ratio), in percent.
            BigDecimal ratio = deposit.multiply(BigDecimal.valueOf(100)).divide(positions, 2, RoundingMode.DOWN);
            b.put("marginMainteRatio", ratio);
            b.put("realMarginMainteRatio", ratio);
        }
        b.put("nisaBuyingPower", power.min(BigDecimal.valueOf(2_400_000)));
        b.put("nisaLimitPower", BigDecimal.valueOf(2_400_000));
        b.put("tradeDt", m.today());
        b.put("valueDt0", m.today());
        b.put("amount0", power);
        return r;
    }

    /** Orders worth more than this get the soft-limit warning and wait for a confirming resend. */
    static final BigDecimal SOFT_LIMIT = BigDecimal.valueOf(10_000_000L);

    /**
     * Order request (ITH02 spot, ITH03 margin, ITH04 margin close) places the order. An order over the
     * soft limit is not placed: the answer carries softLimitOverFlg "1" and an order check key, and the
     * same order sent again with that key (the user confirmed the warning) is placed.
     */
    private static Gateway.Reply order(Market m, String id, Map<String, String> f, Market.User u, Gateway.Reply r) {
        if (!Handlers.checkPin(u, f)) {
            return Handlers.pinError();
        }
        Market.Stock st = m.stock(f.get("dscrCD"), f.get("marketCD"));
        BigDecimal nominal = Market.dec(f.get("orderNominal"));
        String trade = f.getOrDefault("tradeKbn", "");
        if (st == null || nominal == null || nominal.signum() <= 0 || !trade.matches("\\d+")
                || nominal.remainder(BigDecimal.valueOf(st.unit)).signum() != 0) {
            return Gateway.Reply.error(Gateway.INPUT_ERROR, "注文内容に誤りがあります。");
        }
        BigDecimal price = Market.dec(f.get("orderPrice"));
        BigDecimal px = price == null || price.signum() == 0 ? m.price(st) : price;
        BigDecimal amount = px.multiply(nominal);
        if (trade.equals("1") && amount.compareTo(m.buyingPower(u)) > 0) {
            return Gateway.Reply.error(Gateway.BUYING_POWER_SHORT, "買付余力が不足しています。");
        }
        if (trade.equals("0")) {
            BigDecimal held = BigDecimal.ZERO;
            for (Market.Holding h : m.holdingsOf(u)) {
                if (h.stock == st) {
                    held = held.add(h.nominal);
                }
            }
            if (nominal.compareTo(held.subtract(m.orderedToSell(u, st))) > 0) {
                return Gateway.Reply.error(Gateway.INPUT_ERROR, "売却可能数量を超えています。");
            }
        }
        Map<String, Object> b = r.body;
        boolean overLimit = amount.compareTo(SOFT_LIMIT) > 0;
        b.put("internalFlg", "0");
        b.put("softLimitOverFlg", overLimit ? "1" : "0");
        String key = f.getOrDefault("orderCheckKey", "");
        String wanted = id + "|" + u.loginId + "|" + st.code + "|" + trade + "|" + nominal.toPlainString() + "|"
                + f.get("orderPrice");
        if (overLimit && !wanted.equals(CHECK_KEYS.remove(key))) {
            String newKey = UUID.randomUUID().toString().replace("-", "");
            CHECK_KEYS.put(newKey, wanted);
            b.put("orderCheckKey", newKey);
            return r;
        }
        Market.Order o = new Market.Order(m.nextOrderNo(), u, st, trade, f.getOrDefault("spAccKbn", "1"));
        o.nominal = nominal;
        o.price = price;
        o.execcond = f.getOrDefault("execcond", "0");
        o.validKigen = f.getOrDefault("validKigen", "0");
        o.conditionKbn = f.getOrDefault("conditionKbn", "0");
        o.triggerPrice = Market.dec(f.get("triggerPrice"));
        if (id.equals("ITH04") && "1".equals(f.get("numRecords"))) {
            o.marginNo = f.get("marginNO0");
        }
        m.orders.add(o);
        m.match();
        b.put("applyTM", o.applied);
        b.put("orderCheckKey", "");
        return r;
    }

    /** Close every margin position (methodKbn "0") or the day-trade ones ("3") with market orders. */
    private static Gateway.Reply closeAll(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        if (!Handlers.checkPin(u, f)) {
            return Handlers.pinError();
        }
        boolean dayTradeOnly = "3".equals(f.get("methodKbn"));
        List<Object> list = new ArrayList<>();
        for (Market.MarginPosition p : new ArrayList<>(m.marginPositions)) {
            if (p.user != u || (dayTradeOnly && !p.tradeKbn.equals("24") && !p.tradeKbn.equals("25"))) {
                continue;
            }
            // Closing code of a new-order code: a bought position is sold (3 -> 4, 7 -> 8, ...), a sold one
            // bought back (2 -> 5, 6 -> 9, ...).
            int t = Integer.parseInt(p.tradeKbn);
            String close = String.valueOf(p.isBuy() ? t + 1 : t + 3);
            Market.Order o = new Market.Order(m.nextOrderNo(), u, p.stock, close, p.spAccKbn);
            o.nominal = p.nominal;
            o.marginNo = p.marginNo;
            m.orders.add(o);
            list.add(rec("no", o.orderNo, "dscrCD", p.stock.code, "internalFlg", "0", "softLimitOverFlg", "0"));
        }
        m.match();
        Map<String, Object> b = r.body;
        b.put("orderFlg", list.isEmpty() ? "0" : "1");
        b.put("list", list);
        b.put("orderCheckKey", "");
        return r;
    }

    /** Cross order: legs of the same stock (e.g. a spot buy and a margin sell), checked or placed. */
    private static Gateway.Reply crossOrder(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        if (!Handlers.checkPin(u, f)) {
            return Handlers.pinError();
        }
        Market.Stock st = m.stock(f.get("dscrCd"), "1");
        BigDecimal nominal = Market.dec(f.get("orderNominal"));
        if (st == null || nominal == null || nominal.signum() <= 0) {
            return Gateway.Reply.error(Gateway.INPUT_ERROR, "注文内容に誤りがあります。");
        }
        int legs = Handlers.parseInt(f.get("crossOrderInfoListSize"), 0);
        // apiKbn "1" only checks, "2" places the orders.
        boolean place = "2".equals(f.get("apiKbn"));
        BigDecimal px = m.price(st);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < legs; i++) {
            String trade = f.getOrDefault("tradeKbn" + i, "");
            String acc = f.getOrDefault("spAccKbn" + i, "1");
            String no = "";
            if (place && !trade.isEmpty()) {
                Market.Order o = new Market.Order(m.nextOrderNo(), u, st, trade, acc);
                o.nominal = nominal;
                o.execcond = "7";
                m.orders.add(o);
                no = o.orderNo;
            }
            list.add(rec("orderNo", no, "dscrCd", st.code, "dscrName", st.name, "marketCd", market(st),
                    "spAccKbn", acc, "tradeKbn", trade, "orderNominal", nominal, "orderPrice", px,
                    "inputExecCondKbn", "7", "validTermKbn", "0", "orderUnit", st.unit, "orderStsKbn", place ? "2" : "",
                    "estGrossAmt", px.multiply(nominal), "applyDtTm", m.now()));
        }
        Map<String, Object> b = r.body;
        b.put("orderFlg", place ? "1" : "0");
        b.put("internalFlg", "0");
        b.put("softLimitOverFlg", "0");
        b.put("stockOrderList", list);
        b.put("sumGrossAmt", px.multiply(nominal).multiply(BigDecimal.valueOf(legs)));
        b.put("clearCrossFlg", f.getOrDefault("clearCrossFlg", "0"));
        if (place) {
            m.match();
        }
        b.put("orderCheckKey", "");
        return r;
    }

    /** Correct (new nominal or price) or cancel (cancelCorrectKbn "1") an open order. */
    private static Gateway.Reply correctOrCancel(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        if (!Handlers.checkPin(u, f)) {
            return Handlers.pinError();
        }
        Market.Order o = m.findOrder(u, f.get("orderNo"));
        if (o == null || !o.isOpen()) {
            return Gateway.Reply.error(Gateway.INPUT_ERROR, "訂正・取消できる注文がありません。");
        }
        if ("1".equals(f.get("cancelCorrectKbn"))) {
            o.status = "6";
        } else {
            BigDecimal nominal = Market.dec(f.get("orderNominal"));
            BigDecimal price = Market.dec(f.get("orderPrice"));
            if (nominal != null && nominal.signum() > 0) {
                o.nominal = nominal;
            }
            if (f.containsKey("orderPrice")) {
                o.price = price;
            }
            if (f.containsKey("execcond") && !f.get("execcond").isEmpty()) {
                o.execcond = f.get("execcond");
            }
            o.status = "4";
        }
        o.updated = m.now();
        m.match();
        r.body.put("applyTM", Market.text(o.updated));
        return r;
    }

    private static boolean statusMatches(Market.Order o, String sts) {
        switch (sts == null ? "" : sts) {
            case "1":
            case "4":
                return o.isOpen();
            case "2":
                return o.status.equals("6") || o.status.equals("7");
            case "3":
                return o.status.equals("8");
            default:
                return true;
        }
    }

    private static Map<String, Object> orderRow(Market m, Market.Order o) {
        return rec("orderNo", o.orderNo, "dscrCD", o.stock.code, "dscrName", o.stock.name, "marketCD", market(o.stock),
                "spAccKbn", o.spAccKbn, "tradeKbn", o.tradeKbn, "orderKbn", Market.isNewMargin(o.tradeKbn)
                        || Market.isCloseMargin(o.tradeKbn) ? "2" : "1",
                "orderNominal", o.nominal, "orderPrice", o.price == null ? "" : o.price, "orderSts", o.status,
                "execNominal", o.execNominal, "execcond", o.execcond,
                // The inquiry's validity codes run from "2" (day) where the order's run from "0".
                "validTermKbn", o.validKigen != null && o.validKigen.matches("[0-4]") ? String.valueOf(Integer.parseInt(o.validKigen) + 2) : "",
                "validKigen", o.validKigen, "correctableFlg", o.isOpen() ? "1" : "0",
                "conditionKbn", o.conditionKbn == null ? "0" : o.conditionKbn,
                "triggerPrice", o.triggerPrice == null ? "" : o.triggerPrice, "condOrderSts", "0",
                "paymentReserveKbn", "0", "reserveOrderSts", "0", "reserveCorrectableFlg", "0",
                "paymentReserveFlg", "0", "paymentReserveExecCondCD", "0", "validDt", m.today(),
                "validDate", m.today(), "aplyDtTm", o.applied, "applyTM", o.applied, "smallTick", "0");
    }

    private static Gateway.Reply orderList(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        List<Object> rows = new ArrayList<>();
        int open = 0;
        int executed = 0;
        String code = f.getOrDefault("searchDscrCD", "");
        // The app sends orderNo "0" for "any order" (the list screen and the home counts).
        String no = f.getOrDefault("orderNo", "").replaceFirst("^0$", "");
        List<Market.Order> mine = m.ordersOf(u);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Market.Order o = mine.get(i);
            if (o.isOpen()) {
                open++;
            } else if (o.status.equals("8")) {
                executed++;
            }
            if ((code.isEmpty() || code.equals(o.stock.code)) && (no.isEmpty() || no.equals(o.orderNo))
                    && statusMatches(o, f.get("searchOrderSts"))) {
                rows.add(orderRow(m, o));
            }
        }
        Map<String, Object> b = r.body;
        page(rows, f, b);
        b.put("orderCnt", open);
        b.put("execCnt", executed);
        return r;
    }

    private static Map<String, Object> orderDetail(Market m, Market.Order o) {
        Map<String, Object> row = orderRow(m, o);
        List<Object> execs = new ArrayList<>();
        if (o.executed != null) {
            execs.add(rec("tradeDT", o.executed, "execNominal", o.execNominal, "execPrc", o.execPrice,
                    "darkPoolKbn", "0", "execOrderPrc", o.execPrice, "execMarketPrc", o.execPrice));
        }
        row.put("execList", execs);
        return row;
    }

    private static Gateway.Reply orderEvents(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        Market.Order o = m.findOrder(u, f.get("orderNo"));
        List<Object> list = new ArrayList<>();
        if (o != null) {
            list.add(rec("orderNo", o.orderNo, "dscrCode", o.stock.code, "marketCD", market(o.stock),
                    "spAccKbn", o.spAccKbn, "tradeKbn", o.tradeKbn, "eventCD", o.status, "execCondCD", o.execcond,
                    "applyTM", o.applied, "nominal", o.nominal, "price", o.price == null ? "" : o.price,
                    "darkPoolKbn", "0", "updTM", o.updated, "validTM", m.today(), "conditionKbn", "0"));
        }
        r.body.put("orderList", list);
        return r;
    }

    private static Gateway.Reply execution(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        Market.Order o = m.findOrder(u, f.get("orderNo"));
        if (o == null || o.executed == null) {
            return Gateway.Reply.error(Gateway.NO_DATA, "約定がありません。");
        }
        BigDecimal gross = o.execPrice.multiply(o.execNominal);
        Map<String, Object> b = r.body;
        b.put("stockExecTradeDt", day(o.executed));
        b.put("stockExecValueDt", day(new java.util.Date(o.executed.getTime() + 2 * 86400000L)));
        b.put("stockExecNetAmt", gross);
        b.put("stockExecGrossAmt", gross);
        b.put("stockExecCommission", BigDecimal.ZERO);
        b.put("stockExecConsumptionTax", BigDecimal.ZERO);
        b.put("stockExecTotalCorrectCommission", BigDecimal.ZERO);
        return r;
    }

    private static Gateway.Reply executions(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        List<Object> rows = new ArrayList<>();
        String code = f.getOrDefault("srchDscrCD", "");
        for (Market.Order o : m.ordersOf(u)) {
            if (o.executed != null && (code.isEmpty() || code.equals(o.stock.code))) {
                rows.add(rec("orderNo", o.orderNo, "execNo", o.orderNo + "-1", "tradeDT", Market.text(o.executed),
                        "dscrCD", o.stock.code, "dscrName", o.stock.name, "spAccKbn", o.spAccKbn,
                        "tradeKbn", o.tradeKbn, "validKigen", o.validKigen, "execCond", o.execcond,
                        "execNominal", o.execNominal, "orderPrice", o.price == null ? "" : o.price,
                        "marketCD", market(o.stock), "execPrc", o.execPrice, "execTm", Market.text(o.executed),
                        "darkPoolKbn", "0", "execMarketPrc", o.execPrice, "execMarketTm", Market.text(o.executed),
                        "correctPrcAmt", "0", "correctCommission", "0", "realCorrectPrcAmt", "0",
                        "netAmt", o.execPrice.multiply(o.execNominal)));
            }
        }
        Map<String, Object> b = r.body;
        page(rows, f, b);
        b.put("sumRealCorrectPrcAmt", BigDecimal.ZERO);
        return r;
    }

    private static Gateway.Reply holdings(Market m, Map<String, String> f, Market.User u, Gateway.Reply r) {
        List<Object> rows = new ArrayList<>();
        BigDecimal sumPl = BigDecimal.ZERO;
        BigDecimal sumValue = BigDecimal.ZERO;
        String code = f.getOrDefault("searchDscrCD", "");
        for (Market.Holding h : m.holdingsOf(u)) {
            if (!code.isEmpty() && !code.equals(h.stock.code)) {
                continue;
            }
            BigDecimal px = m.price(h.stock);
            BigDecimal value = px.multiply(h.nominal);
            BigDecimal pl = px.subtract(h.avgPrice).multiply(h.nominal);
            sumPl = sumPl.add(pl);
            sumValue = sumValue.add(value);
            rows.add(rec("dscrCD", h.stock.code, "dscrName", h.stock.name, "spAccKbn", h.spAccKbn,
                    "nominal", h.nominal, "avPrice", h.avgPrice, "prevdMarketPrice", px,
                    "unrealizedPL", pl, "unrealizedRate", pl.multiply(BigDecimal.valueOf(100))
                            .divide(h.avgPrice.multiply(h.nominal), 2, RoundingMode.HALF_UP),
                    "primaryMarketCD", h.stock.exchange, "ordernominal", m.orderedToSell(u, h.stock),
                    "marketToVal", value, "subGuarantyKbn", "1"));
        }
        if (rows.isEmpty()) {
            return Gateway.Reply.error(Gateway.NO_DATA, "保有株式がありません。");
        }
        Map<String, Object> b = r.body;
        page(rows, f, b);
        b.put("sumUnrealizedPL", sumPl);
        b.put("sumMarketToVal", sumValue);
        return r;
    }

    private static Gateway.Reply marginPositions(Market m, String id, Map<String, String> f, Market.User u,
            Gateway.Reply r) {
        List<Object> rows = new ArrayList<>();
        BigDecimal sumPl = BigDecimal.ZERO;
        BigDecimal sumBuy = BigDecimal.ZERO;
        BigDecimal sumSell = BigDecimal.ZERO;
        String code = f.getOrDefault("searchDscrCD", "");
        for (Market.MarginPosition p : m.marginPositions) {
            if (p.user != u || (!code.isEmpty() && !code.equals(p.stock.code))) {
                continue;
            }
            BigDecimal px = m.price(p.stock);
            BigDecimal value = px.multiply(p.nominal);
            BigDecimal pl = px.subtract(p.price).multiply(p.nominal);
            if (!p.isBuy()) {
                pl = pl.negate();
                sumSell = sumSell.add(value);
            } else {
                sumBuy = sumBuy.add(value);
            }
            sumPl = sumPl.add(pl);
            BigDecimal rate = pl.multiply(BigDecimal.valueOf(100)).divide(p.price.multiply(p.nominal), 2,
                    RoundingMode.HALF_UP);
            Map<String, Object> detail = rec("detailMarginNo", p.marginNo, "detailNominal", p.nominal,
                    "detailOrderNominal", "0", "detailQotTradePrice", p.price, "detailQotTradeDate", day(p.date),
                    "detailQotLimitDate", limit(p.date), "detailLiqDtForDisp", limit(p.date), "marginNo", p.marginNo);
            // Refund display code of the position (sell/buy): definite 0/1, indefinite 2/3, day 4/5, short 6/7.
            int t = Integer.parseInt(p.tradeKbn);
            String refund = String.valueOf((t < 24 ? (t < 6 ? 0 : 2) : t < 30 ? 4 : 6) + (p.isBuy() ? 1 : 0));
            rows.add(rec("dscrCD", p.stock.code, "dscrCd", p.stock.code, "dscrName", p.stock.name,
                    "marketCD", market(p.stock), "marketCd", market(p.stock), "spAccKbn", p.spAccKbn,
                    "limitFlg", "0", "refundKbn", refund, "refundKbnDisp", refund, "marketValue", value,
                    "unrealizedPL", pl, "nominal", p.nominal, "qotNominal", p.nominal, "orderNominal", "0",
                    "qotTradePrice", p.price, "qotAvgTradePrice", p.price, "liqDtForDisp", limit(p.date),
                    "liqDtForDispDt", limit(p.date), "limitDt", limit(p.date), "limitKbn", "6",
                    "qotTradeDate", day(p.date), "unrealizedRate", rate, "paymentExpense", "0",
                    "details", Gateway.list(detail)));
        }
        Map<String, Object> b = r.body;
        page(rows, f, b);
        b.put(id.equals("IQH49") ? "sumUnrealizePL" : "sumUnrealizedPL", sumPl);
        b.put("sumBuyMarginPosition", sumBuy);
        b.put("sumSellMarginPosition", sumSell);
        return r;
    }
}
