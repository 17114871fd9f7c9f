/*
 * Stand-in for the broker's trading gateway (outside code that cannot be had): takes the app's form
 * POSTs (request id in the form field "id", session in "credential"), answers each id from the
 * in-memory Market in the layout the app's *Response.fillGwResponse reads, behind the common
 * header (version, stateCode, errorMessage, serverDatetime, sessionId, newTermsFlag).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/** The gateway's form endpoint. */
final class Gateway implements HttpHandler {

    static final String OK = "00000";
    /** Session error: the app clears its credential and maps it by session type. */
    static final String SESSION_ERROR = "10200";
    /** No data: the app parses the body as an empty result. */
    static final String NO_DATA = "10500";
    /** Input rejected (wrong password, unknown order, ...): a business error for the app. */
    static final String INPUT_ERROR = "10400";
    static final String PASSWORD_EXPIRED = "10112";
    static final String BUYING_POWER_SHORT = "10114";
    static final String TRADE_PIN_INVALID = "10117";
    static final String VERSION = "1";
    static final Charset CHARSET = StandardCharsets.UTF_8;

    /** Ids the app sends without a credential. */
    private static final Set<String> NO_SESSION = new HashSet<>(Arrays.asList("IAH01", "IAH07", "IAH08"));
    /** Ids an anonymous session may also call (market data, news, version and feedback). */
    private static final Set<String> ANONYMOUS = new HashSet<>(Arrays.asList(
            "IQ020", "IQ531", "IQH01", "IQH07", "IQH08", "IQH11", "IQH14", "IQH15", "IQH20", "IQH21",
            "IQH24", "IQH26", "IQH27", "IQH28", "IQH29", "IQH31", "IQH32", "IQH39", "IQH42", "IQH43",
            "IQH50", "IQH53", "IQH57", "IQH66", "IQH69", "IQH70", "IQH71", "IQH72", "IQH73", "IQH74",
            "IQH75", "IQH76", "IXH01", "IXH02", "IAG06"));

    /** One answer: state, message, session to report and the body record. */
    static final class Reply {
        String state = OK;
        String message = "";
        String sessionId = "";
        Map<String, Object> body = new LinkedHashMap<>();

        static Reply error(String state, String message) {
            Reply r = new Reply();
            r.state = state;
            r.message = message;
            return r;
        }
    }

    private final Market m;
    private final ResourceFiles resources;
    private final Set<String> tsvIds;
    private final String minAppVersion;

    Gateway(Market market, ResourceFiles resources, Set<String> tsvIds, String minAppVersion) {
        this.m = market;
        this.resources = resources;
        this.tsvIds = tsvIds;
        this.minAppVersion = minAppVersion;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), CHARSET));
            String id = form.getOrDefault("id", "");
            byte[] out = encode(answer(form), id);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** Decodes an application/x-www-form-urlencoded body; the first of repeated keys wins. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), CHARSET);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), CHARSET);
            form.putIfAbsent(k, v);
        }
        return form;
    }

    /** The answer's fields in order: the six header values, then the body in the id's layout. */
    List<String> fields(Reply r, String id) {
        List<String> out = new ArrayList<>();
        out.add(VERSION);
        out.add(r.state);
        out.add(r.message);
        out.add(Market.format(m.now(), "yyyyMMddHHmmss"));
        out.add(r.sessionId);
        out.add("0");
        if (r.state.equals(OK) || r.state.equals(NO_DATA)) {
            Layouts.write(Layouts.of(id), r.body, out);
        }
        return out;
    }

    /**
     * Text layout {@code <start/>a<sep/>b<end/>}, or for the ids set to gzip-TSV the six header values
     * tab-separated, a tab, then the gzipped tab-separated body.
     */
    byte[] encode(Reply r, String id) throws IOException {
        List<String> all = fields(r, id);
        if (!tsvIds.contains(id)) {
            return ("<start/>" + String.join("<sep/>", all) + "<end/>").getBytes(CHARSET);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(String.join("\t", all.subList(6, all.size())).getBytes(CHARSET));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((String.join("\t", all.subList(0, 6)) + "\t").getBytes(CHARSET));
        out.write(zipped.toByteArray());
        return out.toByteArray();
    }

    /** Checks the session the id needs, then answers it. */
    Reply answer(Map<String, String> f) {
        String id = f.getOrDefault("id", "");
        if (!Layouts.has(id)) {
            return Reply.error(INPUT_ERROR, "未対応の要求です: " + id);
        }
        Market.Session s = m.session(f.get("credential"));
        if (!NO_SESSION.contains(id)) {
            if (s == null || (s.user == null && !ANONYMOUS.contains(id))) {
                return Reply.error(SESSION_ERROR, "セッションが無効です。再度ログインしてください。");
            }
        }
        m.match();
        Reply r = Handlers.handle(this, m, id, f, s);
        if (r.sessionId.isEmpty() && s != null) {
            r.sessionId = s.id;
        }
        return r;
    }

    String minAppVersion() {
        return minAppVersion;
    }

    ResourceFiles resources() {
        return resources;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static List<Object> none() {
        return Collections.emptyList();
    }
}
