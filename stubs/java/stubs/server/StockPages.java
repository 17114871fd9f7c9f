/*
 * Stand-in for the broker's stock pages (outside code that cannot be had): the analysis
 * (URL_STOCK_ANALYSIS), results (URL_SETTLEMENT_INFORMATION) and results chart
 * (URL_SETTLEMENT_VISUAL) pages the stock detail's web pages open, built from the stand-in's Market
 * for the stock the query names. Not the broker's pages.
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/** The stock pages' paths, the query url.json gives them, and their HTML. */
final class StockPages {

    static final String ANALYSIS = "/stock_analysis";
    static final String SETTLEMENT = "/settlement_info";
    static final String VISUAL = "/settlement_visual";
    /** What the app fills in (ExternalUrlBuilder): the stock code, the login flag "1"/"0", the theme "black"/"white". */
    static final String QUERY = "?code=%1$s&login=%2$s&theme=%3$s";

    private StockPages() {
    }

    /** The page at path for the query's stock (Tokyo), or null when the stand-in has no such stock. */
    static String page(Market m, String path, String rawQuery) {
        Map<String, String> q = Gateway.parseForm(rawQuery == null ? "" : rawQuery);
        Market.Stock st = m.stock(q.get("code"), "1");
        if (st == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("black".equals(q.get("theme"))
                ? "<style>body{background:#000;color:#fff}</style>" : "<style>body{background:#fff;color:#000}</style>");
        sb.append("<h1>").append(st.name).append(' ').append(st.code).append("</h1>");
        List<String[]> years = m.results.get(st.code);
        if (path.equals(ANALYSIS)) {
            return analysis(m, st, years, sb).toString();
        }
        if (years == null) {
            return sb.append("<p>決算情報はありません。</p>").toString();
        }
        return (path.equals(VISUAL) ? chart(years, sb) : table(years, sb)).toString();
    }

    /** Price indicators: last, change, the day's range, the 25-minute average's trend, forecast PER and yield. */
    private static StringBuilder analysis(Market m, Market.Stock st, List<String[]> years, StringBuilder sb) {
        BigDecimal last = m.price(st);
        long now = m.now().getTime();
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < 25; i++) {
            sum = sum.add(m.priceAt(st, now - i * 60000L));
        }
        BigDecimal average = sum.divide(BigDecimal.valueOf(25), 1, RoundingMode.HALF_UP);
        sb.append("<table>");
        row(sb, "現在値", last.toPlainString());
        row(sb, "前日比", m.change(st).toPlainString() + " (" + m.changeRatio(st).toPlainString() + "%)");
        row(sb, "高値 / 安値", m.high(st).toPlainString() + " / " + m.low(st).toPlainString());
        row(sb, "25分平均", average.toPlainString() + (last.compareTo(average) >= 0 ? " 上回る" : " 下回る"));
        if (years != null) {
            String[] forecast = years.get(years.size() - 1);
            row(sb, "予想PER", last.divide(new BigDecimal(forecast[4]), 2, RoundingMode.HALF_UP).toPlainString() + "倍");
            row(sb, "予想配当利回り", new BigDecimal(forecast[5]).multiply(BigDecimal.valueOf(100))
                    .divide(last, 2, RoundingMode.HALF_UP).toPlainString() + "%");
        }
        return sb.append("</table>");
    }

    /** The results a year a row, with the sales growth on the year before. */
    private static StringBuilder table(List<String[]> years, StringBuilder sb) {
        sb.append("<table><tr><th>決算期</th><th>売上高</th><th>増収率</th><th>営業利益</th><th>純利益</th><th>EPS</th><th>配当</th></tr>");
        for (int i = 0; i < years.size(); i++) {
            String[] y = years.get(i);
            String growth = i == 0 ? "-" : new BigDecimal(y[1]).subtract(new BigDecimal(years.get(i - 1)[1]))
                    .multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(years.get(i - 1)[1]), 1, RoundingMode.HALF_UP) + "%";
            sb.append("<tr><td>").append(y[0]).append(i == years.size() - 1 ? "(予)" : "").append("</td><td>")
                    .append(String.join("</td><td>", y[1], growth, y[2], y[3], y[4], y[5])).append("</td></tr>");
        }
        return sb.append("</table>");
    }

    /** Sales and operating profit a year as bars as long as their share of the largest sales. */
    private static StringBuilder chart(List<String[]> years, StringBuilder sb) {
        BigDecimal max = BigDecimal.ONE;
        for (String[] y : years) {
            max = max.max(new BigDecimal(y[1]));
        }
        for (String[] y : years) {
            sb.append("<div>").append(y[0]).append("</div>");
            for (int k = 1; k <= 2; k++) {
                int width = new BigDecimal(y[k]).multiply(BigDecimal.valueOf(100)).divide(max, 0, RoundingMode.HALF_UP).intValue();
                sb.append("<div style=\"background:").append(k == 1 ? "#3a7bd5" : "#e0a030").append(";width:")
                        .append(width).append("%\">").append(k == 1 ? "売上高 " : "営業利益 ").append(y[k]).append("</div>");
            }
        }
        return sb;
    }

    private static void row(StringBuilder sb, String label, String value) {
        sb.append("<tr><th>").append(label).append("</th><td>").append(value).append("</td></tr>");
    }
}
