/*
 * Stand-in for the broker's price-board (watch list) setting API (outside code that cannot be had):
 * JSON POST register/list/detail, each signed with a bearer token that the gateway's IAG06 issued for
 * the SHA-256 of that exact body. Registered boards are kept in memory and listed afterwards.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The price-board API under {@code /api/priceboardsetting/}. */
final class PriceBoardApi implements HttpHandler {

    private final Market m;
    private final Gson gson = new Gson();
    /** Registered boards, newest last; each as the app's PriceBoardDto fields. */
    private final List<Map<String, Object>> saved = new ArrayList<>();

    PriceBoardApi(Market market) {
        this.m = market;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String op = path.substring(path.lastIndexOf('/') + 1);
            String token = ex.getRequestHeaders().getFirst("Authorization");
            String hash = token == null ? null : m.boardTokens.remove(token);
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 404, "{}");
            } else if (hash == null || !hash.equals(sha256(body))) {
                send(ex, 401, "{}");
            } else {
                answer(ex, op, body);
            }
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void answer(HttpExchange ex, String op, String body) throws IOException {
        Map<String, Object> req = gson.fromJson(body, Map.class);
        switch (op) {
            case "register": {
                Object boards = req == null ? null : req.get("boardInfo");
                if (!(boards instanceof List)) {
                    send(ex, 400, "{}");
                    return;
                }
                if (!saved.isEmpty() && gson.toJson(boards).equals(gson.toJson(saved.get(saved.size() - 1)
                        .get("boardInfo")))) {
                    send(ex, 409, "{}");
                    return;
                }
                int symbols = 0;
                for (Object b : (List<Object>) boards) {
                    Object s = ((Map<String, Object>) b).get("symbolInfo");
                    symbols += s instanceof List ? ((List<?>) s).size() : 0;
                }
                long created = Math.max(m.now().getTime(),
                        saved.isEmpty() ? 0 : ((Number) saved.get(saved.size() - 1).get("createDateTime")).longValue() + 1);
                Map<String, Object> dto = new LinkedHashMap<>();
                dto.put("createDateTime", created);
                dto.put("channelCd", 1);
                dto.put("autoSave", Boolean.TRUE.equals(req.get("autoSave")));
                dto.put("numOfSymbols", symbols);
                dto.put("numOfBoards", ((List<?>) boards).size());
                dto.put("boardInfo", boards);
                saved.add(dto);
                send(ex, 200, gson.toJson(Market.rec("createDateTime", created)));
                return;
            }
            case "list": {
                List<Object> list = new ArrayList<>();
                for (int i = saved.size() - 1; i >= 0; i--) {
                    Map<String, Object> head = new LinkedHashMap<>(saved.get(i));
                    head.put("boardInfo", new ArrayList<>());
                    list.add(head);
                }
                send(ex, 200, gson.toJson(Market.rec("boards", list)));
                return;
            }
            case "detail": {
                Object at = req == null ? null : req.get("createDateTime");
                for (Map<String, Object> dto : saved) {
                    if (at instanceof Number && ((Number) dto.get("createDateTime")).longValue()
                            == ((Number) at).longValue()) {
                        send(ex, 200, gson.toJson(dto));
                        return;
                    }
                }
                send(ex, 404, "{}");
                return;
            }
            default:
                send(ex, 404, "{}");
        }
    }

    static String sha256(String body) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
