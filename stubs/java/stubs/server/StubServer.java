/*
 * Stand-in servers for the broker's back end (outside code that cannot be had): one plain JVM
 * program serving on localhost the trading gateway (form POST), the resource download (GET zip),
 * the price-board API (JSON POST), the theme search and stock pages (HTML), all from one in-memory Market.
 * Not the broker's servers.
 *
 * Start: java -cp <classes> stubs.server.StubServer [port]   (or -Dstub.server.port=PORT; 0 or
 * nothing picks a free port). It prints the addresses the app must point at.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

/** Starts and stops the stand-in servers and tells their addresses. */
public final class StubServer {

    /** Path of the trading gateway (the path part of the app's gateway URL). */
    public static final String GATEWAY_PATH = "/VaraderoAndroidGate";
    /** Path of the resource download under the gateway. */
    public static final String RESOURCE_PATH = GATEWAY_PATH + "/client/resource";
    /** Base path of the price-board API (register, list, detail are appended). */
    public static final String BOARD_PATH = "/api/priceboardsetting";
    /**
     * Path of the benefit photos the benefit JSON names; the app puts a gateway base in front of it,
     * so it is served under any prefix.
     */
    public static final String PHOTO_PATH = "/benefit/photo/";

    private final HttpServer http;
    private final Market market = new Market();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /**
     * Starts the servers on 127.0.0.1. Port 0 takes a free one. The system property
     * {@code stub.gateway.tsv} (comma-separated request ids) makes those ids answer in the gzip-TSV
     * layout; {@code stub.minAppVersion} is the lowest app version IAH07 accepts (default 1.0.0).
     */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.server.host", "127.0.0.1"),
                port), 0);
        StubServer s = new StubServer(http);
        String base = s.baseUrl();
        Set<String> tsv = new HashSet<>(Arrays.asList(System.getProperty("stub.gateway.tsv", "").split(",")));
        ResourceFiles resources = new ResourceFiles(s.market, base);
        http.createContext(GATEWAY_PATH, new Gateway(s.market, resources, tsv,
                System.getProperty("stub.minAppVersion", "1.0.0")));
        http.createContext(RESOURCE_PATH, resources);
        http.createContext(BOARD_PATH + "/", new PriceBoardApi(s.market));
        http.createContext("/pages/", ex -> html(ex, 200, "<h1>"
                + ex.getRequestURI().getPath().substring("/pages/".length()) + "</h1><p>stand-in page</p>"));
        http.createContext("/theme_search", ex -> html(ex, 200, themes(s.market)));
        http.createContext("/theme_detail/", ex -> {
            String theme = themeStocks(s.market, ex.getRequestURI().getPath().substring("/theme_detail/".length()));
            html(ex, theme == null ? 404 : 200, theme == null ? "<p>no such theme</p>" : theme);
        });
        for (String page : new String[] {StockPages.ANALYSIS, StockPages.SETTLEMENT, StockPages.VISUAL}) {
            http.createContext(page, ex -> {
                String body = StockPages.page(s.market, page, ex.getRequestURI().getRawQuery());
                html(ex, body == null ? 404 : 200, body == null ? "<p>no such stock</p>" : body);
            });
        }
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            int at = path.indexOf(PHOTO_PATH);
            if (at < 0 || !path.endsWith(".png")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] png = photo(path.substring(at + PHOTO_PATH.length(), path.length() - 4));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return s;
    }

    /** Starts on the port of the system property {@code stub.server.port} (default: a free port). */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("stub.server.port", 0));
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + port();
    }

    /** The app's gateway URL (GwHttpDao's gwServerUrl). */
    public String gatewayUrl() {
        return baseUrl() + GATEWAY_PATH;
    }

    /** The app's resource download URL (ResourceDownloader). */
    public String resourceUrl() {
        return baseUrl() + RESOURCE_PATH;
    }

    /** The app's price-board API URL (PriceBoardApiDao's apiUrl). */
    public String priceBoardUrl() {
        return baseUrl() + BOARD_PATH;
    }

    /** Fixes the stand-in's clock (for tests); null returns to the real time. */
    public void setClock(java.util.Date at) {
        market.clock = at;
    }

    private static void html(com.sun.net.httpserver.HttpExchange ex, int status, String body) throws IOException {
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, page.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(page);
        }
    }

    /** The theme search page (URL_THEME_SEARCH): one theme an industry index, linked to its detail. */
    private static String themes(Market m) {
        StringBuilder sb = new StringBuilder("<h1>テーマ</h1><ul>");
        for (String[] ix : m.indices) {
            if ("industry".equals(ix[4])) {
                sb.append("<li><a href=\"/theme_detail/").append(ix[0]).append("\">").append(ix[2]).append("</a></li>");
            }
        }
        return sb.append("</ul>").toString();
    }

    /**
     * A theme's page (URL_THEME_DETAIL + id): the name and stock codes in the meta tags the app's
     * scripts read, and each stock linked as the app's web view opens a stock detail; null for no such theme.
     */
    private static String themeStocks(Market m, String id) {
        for (String[] ix : m.indices) {
            if ("industry".equals(ix[4]) && ix[0].equals(id)) {
                StringBuilder codes = new StringBuilder();
                StringBuilder links = new StringBuilder();
                for (Market.Stock st : m.stocks.values()) {
                    if (st.exchange.equals("1") && st.industry.equals(id)) {
                        codes.append(codes.length() == 0 ? "" : ",").append(st.code);
                        links.append("<li><a href=\"/stock_detail?stockCode=").append(st.code)
                                .append("&exchangeCode=T\">").append(st.name).append(' ').append(st.code).append("</a></li>");
                    }
                }
                return "<meta name=\"kabu_spapp:theme_name\" content=\"" + ix[2] + "\"><meta name=\"kabu_spapp:stock_list\" content=\""
                        + codes + "\"><h1>" + ix[2] + "</h1><ul>" + links + "</ul>";
            }
        }
        return null;
    }

    /** A plain picture for a stock's benefit: a tile coloured from the stock code. */
    private static byte[] photo(String code) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 90,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (code.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 120, 90);
        g.setColor(java.awt.Color.WHITE);
        g.drawString(code, 10, 50);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", 0);
        StubServer s = start(port);
        System.out.println("gateway      " + s.gatewayUrl());
        System.out.println("resource     " + s.resourceUrl());
        System.out.println("price board  " + s.priceBoardUrl());
        System.out.println("login        demo / demo1234 (trade PIN 1234)");
        Thread.currentThread().join();
    }
}
