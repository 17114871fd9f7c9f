package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The protocol the app depends on, read back by position as the app's response classes read it. */
public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stub.gateway.tsv", "IQH62");
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.gateway.tsv");
    }

    private static byte[] http(String url, String method, String body, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            return String.valueOf(c.getResponseCode()).getBytes(StandardCharsets.UTF_8);
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Posts a form; answers the field list as GwHttpDao splits it (text or gzip-TSV layout). */
    private List<String> gw(String... kv) throws Exception {
        StringBuilder form = new StringBuilder("ver=1&cid=TEST");
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        byte[] body = http(server.gatewayUrl(), "POST", form.toString(), null);
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.startsWith("<start/>") && text.endsWith("<end/>")) {
            return Arrays.asList(text.substring(8, text.length() - 6).split("<sep/>", -1));
        }
        List<String> out = new ArrayList<>();
        int from = 0;
        for (int i = 0; i < body.length && out.size() < 6; i++) {
            if (body[i] == '\t') {
                out.add(new String(body, from, i - from, StandardCharsets.UTF_8));
                from = i + 1;
            }
        }
        byte[] zipped = Arrays.copyOfRange(body, from, body.length);
        String tsv = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(),
                StandardCharsets.UTF_8);
        out.addAll(Arrays.asList(tsv.split("\t", -1)));
        return out;
    }

    private String login() throws Exception {
        List<String> r = gw("id", "IAH01", "credential", "", "loginID", "demo", "passwd", "demo1234");
        assertEquals("00000", r.get(1));
        return r.get(4);
    }

    /** IQH62 open orders (searchOrderSts 1): order numbers, 28 values an order after a count at 5. */
    private List<String> openOrders(String sid) throws Exception {
        List<String> r = gw("id", "IQH62", "credential", sid, "searchOrderSts", "1");
        assertEquals("00000", r.get(1));
        int n = Integer.parseInt(r.get(6 + 5));
        List<String> nos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            nos.add(r.get(6 + 6 + i * 28));
        }
        return nos;
    }

    @Test
    public void orderPlacedIsListedAndCancelRemovesIt() throws Exception {
        String sid = login();
        List<String> placed = gw("id", "ITH02", "credential", sid, "pinNo", "1234", "dscrCD", "7203",
                "marketCD", "1", "spAccKbn", "1", "tradeKbn", "1", "orderNominal", "100", "orderPrice", "1000",
                "orderCheckKey", "");
        assertEquals("00000", placed.get(1));
        assertEquals(14, placed.get(6).length());   // applyTM yyyyMMddHHmmss
        List<String> open = openOrders(sid);
        assertEquals(1, open.size());

        List<String> cancel = gw("id", "ITE02", "credential", sid, "pinNo", "1234", "orderNo", open.get(0),
                "cancelCorrectKbn", "1");
        assertEquals("00000", cancel.get(1));
        assertEquals(Arrays.asList(), openOrders(sid));
    }

    @Test
    public void orderOverTheSoftLimitWaitsForTheConfirmingKey() throws Exception {
        String sid = login();
        String[] order = {"id", "ITH02", "credential", sid, "pinNo", "1234", "dscrCD", "6861", "marketCD", "1",
            "spAccKbn", "1", "tradeKbn", "1", "orderNominal", "200", "orderPrice", "60000"};
        List<String> warned = gw(concat(order, "orderCheckKey", ""));
        assertEquals("1", warned.get(8));
        assertEquals(Arrays.asList(), openOrders(sid));
        gw(concat(order, "orderCheckKey", warned.get(9)));
        assertEquals(1, openOrders(sid).size());
    }

    private static String[] concat(String[] a, String... b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void unknownOrAnonymousSessionGetsSessionError() throws Exception {
        List<String> r = gw("id", "IQH64", "credential", "no-such-session");
        assertEquals("10200", r.get(1));
        assertEquals(6, r.size());
        String anonymous = gw("id", "IAH08", "credential", "").get(4);
        assertEquals("10200", gw("id", "IQH64", "credential", anonymous).get(1));
        assertEquals("00000", gw("id", "IQH42", "credential", anonymous, "numRecords", "0").get(1));
    }

    @Test
    public void versionCheckTokensMatchTheDownloadedZip() throws Exception {
        List<String> r = gw("id", "IAH07", "credential", "");
        Map<String, String> tokens = new HashMap<>();
        int at = 6 + 3 + 4;   // verAppli, verData, verPic, four empty version lists
        int n = Integer.parseInt(r.get(at));
        for (int i = 0; i < n; i++) {
            tokens.put(r.get(at + 1 + 2 * i), r.get(at + 2 + 2 * i));
        }
        byte[] zip = http(server.resourceUrl() + "?file=all.zip&token=" + tokens.get("all.zip"), "GET", null, null);
        assertEquals(tokens.get("all.zip"), ResourceFiles.token(zip));
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null;) {
                boolean utf8 = e.getName().equals("url.json");
                files.put(e.getName(), new String(z.readAllBytes(), utf8 ? StandardCharsets.UTF_8
                        : Charset.forName("Shift_JIS")));
            }
        }
        assertTrue(files.keySet().containsAll(tokens.keySet().stream().filter(f -> !f.equals("all.zip")).toList()));
        for (String line : files.get("stock.csv").split("\r\n")) {
            assertEquals(12, line.split(",").length);
        }
    }

    @Test
    public void priceBoardNeedsTheTokenIssuedForItsBody() throws Exception {
        String sid = login();
        String body = "{\"autoSave\":false,\"boardInfo\":[{\"boardNo\":0,\"boardName\":\"A\",\"symbolInfo\":"
                + "[{\"symbolNo\":0,\"symbolTyp\":1,\"symbolCd\":\"72030\",\"marketCd\":1}]}]}";
        String token = gw("id", "IAG06", "credential", sid, "xhash", PriceBoardApi.sha256(body)).get(6);
        assertEquals("401", new String(http(server.priceBoardUrl() + "/register", "POST", body, "x"),
                StandardCharsets.UTF_8));
        String created = new String(http(server.priceBoardUrl() + "/register", "POST", body, token),
                StandardCharsets.UTF_8);
        assertTrue(created.contains("createDateTime"));
        String list = "{\"channelCd\":null}";
        String listToken = gw("id", "IAG06", "credential", sid, "xhash", PriceBoardApi.sha256(list)).get(6);
        String boards = new String(http(server.priceBoardUrl() + "/list", "POST", list, listToken),
                StandardCharsets.UTF_8);
        assertTrue(boards.contains("\"numOfSymbols\":1"));
    }
}
