/*
 * Stand-in for the broker's resource download (outside code that cannot be had): builds the master
 * files the app's initialize/resource readers parse (stock.csv, fx_master.txt, pricelevel.tbl,
 * smalltick.tbl in Shift_JIS, url.json and the master update 2.sql in UTF-8) from the stand-in's own Market, zips them as
 * all.zip, and gives each file the token IAH07 reports.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.Market.rec;

/** The resource files, their tokens and the GET {@code .../client/resource} endpoint. */
final class ResourceFiles implements HttpHandler {

    static final String ALL = "all.zip";
    private static final Charset SJIS = Charset.forName("Shift_JIS");

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] zip;

    ResourceFiles(Market m, String pageBase) {
        files.put("stock.csv", stockCsv(m).getBytes(SJIS));
        files.put("fx_master.txt", fxMaster(m).getBytes(SJIS));
        files.put("pricelevel.tbl", priceLevel().getBytes(SJIS));
        files.put("smalltick.tbl", smallTick(m).getBytes(SJIS));
        files.put("url.json", urlJson(pageBase).getBytes(StandardCharsets.UTF_8));
        files.put("2.sql", masterSql(m).getBytes(StandardCharsets.UTF_8));
        zip = zip(files);
    }

    /**
     * The update script the app runs after its own schema (DatabaseServerFileInitializer): the
     * stand-in's indices with their countries, the industry master of its industry indices, the
     * default favourite indices (all but the industry ones, then the currency pairs) and the news categories of its news (group "10", the search list the news list names them from).
     */
    private static String masterSql(Market m) {
        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO Country VALUES ('JPN','日本','日本国'),('USA','米国','アメリカ合衆国');\n");
        int order = 0;
        int industry = 0;
        for (String[] ix : m.indices) {
            sb.append(String.format("INSERT OR REPLACE INTO MarketIndex VALUES ('%s','%s','%s','%s',2,'%s');%n",
                    ix[0], ix[1], ix[2], ix[0], "overseas".equals(ix[4]) ? "USA" : "JPN"));
            if ("industry".equals(ix[4])) {
                // The industry master: code (the stocks' industry), name, its index, data index and order.
                sb.append(String.format("INSERT OR REPLACE INTO Industry VALUES ('%s','%s','%s',%d,%d);%n",
                        ix[0], ix[2], ix[0], industry, industry++));
            } else {
                sb.append(String.format("INSERT OR REPLACE INTO FavoriteMarketIndex VALUES ('1','%s','%s',%d,%d,1);%n",
                        ix[0], ix[1], order, order++));
            }
        }
        for (String[] p : m.currencies) {
            sb.append(String.format("INSERT OR REPLACE INTO FavoriteMarketIndex VALUES ('3','%s','',%d,%d,1);%n",
                    p[0], order, order++));
        }
        sb.append("INSERT OR REPLACE INTO NewsCategory VALUES ('10','1','国内市況',0),('10','2','為替',1),\n"
                + "('10','9','決算',2),('10','10','業績修正',3),('10','12','適時開示',4);\n");
        return sb.toString();
    }

    /** One line a stock: code, exchange, market, industry, -, loan status, unit, -, -, primary, name, full name. */
    private static String stockCsv(Market m) {
        StringBuilder sb = new StringBuilder();
        for (Market.Stock st : m.stocks.values()) {
            sb.append(String.join(",", st.code, "0" + st.exchange, "11", st.industry, "0", st.margin ? "1" : "0",
                    String.format("%04d", st.unit), "0", "0", "01", st.name, st.nameFull)).append("\r\n");
        }
        return sb.toString();
    }

    /** One line a currency pair: code, quote digits, three unused columns, name. */
    private static String fxMaster(Market m) {
        StringBuilder sb = new StringBuilder();
        for (String[] p : m.currencies) {
            sb.append(String.join(",", p[0], p[1], "0", "0", "0", p[2])).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Price bands and their tick sizes (one more step than bands), as Market.tick uses them; one table
     * an exchange ("001" Tokyo, "003" Nagoya) and tick category ("01", the category smalltick.tbl gives).
     */
    private static String priceLevel() {
        return "[STOCK_LEVEL]\n001_01=3000,5000,30000,50000\n003_01=3000,5000,30000,50000\n\n"
                + "[STOCK_STEP]\n001_01=1,5,10,50,100\n003_01=1,5,10,50,100\n";
    }

    /**
     * A header line, one line a stock (code, exchange, tick category of pricelevel.tbl), a trailer line
     * with no line break after it: the app skips the first and the last line of the file.
     */
    private static String smallTick(Market m) {
        StringBuilder sb = new StringBuilder("SMALLTICK\n");
        for (Market.Stock st : m.stocks.values()) {
            sb.append(String.join(",", st.code, "0" + st.exchange, "01")).append('\n');
        }
        return sb.append("END").toString();
    }

    private static String urlJson(String pageBase) {
        Map<String, Object> urls = new LinkedHashMap<>();
        for (String key : new String[] {"URL_LOGIN_NOTIFICATION", "URL_OPEN_ACCOUNT", "URL_USER_POLICY",
            "URL_PRIVACY_POLICY", "URL_COMMISSION", "URL_SYSTEM_MAINTENANCE", "URL_TRADE_COMPLETE"}) {
            urls.put(key, pageBase + "/pages/" + key.toLowerCase());
        }
        // The theme search pages (StubServer): the list, and a theme's page with its id appended.
        urls.put("URL_THEME_SEARCH", pageBase + "/theme_search");
        urls.put("URL_THEME_DETAIL", pageBase + "/theme_detail/");
        // The stock detail's web pages (StockPages), with the placeholders the app fills in.
        urls.put("URL_STOCK_ANALYSIS", pageBase + StockPages.ANALYSIS + StockPages.QUERY);
        urls.put("URL_SETTLEMENT_INFORMATION", pageBase + StockPages.SETTLEMENT + StockPages.QUERY);
        urls.put("URL_SETTLEMENT_VISUAL", pageBase + StockPages.VISUAL + StockPages.QUERY);
        return new Gson().toJson(urls);
    }

    private static byte[] zip(Map<String, byte[]> files) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> e : files.entrySet()) {
                    z.putNextEntry(new ZipEntry(e.getKey()));
                    z.write(e.getValue());
                    z.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The clientResource list of IAH07: each file with its token, and all.zip. */
    List<Object> tokens() {
        List<Object> list = new ArrayList<>();
        list.add(rec("file", ALL, "token", token(zip)));
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            list.add(rec("file", e.getKey(), "token", token(e.getValue())));
        }
        return list;
    }

    String version() {
        return token(zip);
    }

    byte[] zipBytes() {
        return zip.clone();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> q = Gateway.parseForm(uri.getRawQuery() == null ? "" : uri.getRawQuery());
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod()) || !ALL.equals(q.get("file"))) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, zip.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(zip);
            }
        } finally {
            ex.close();
        }
    }
}
