// Stand-in for the in-app marketing service's server (a vendor's service that cannot be had
// here): a plain JDK HttpServer on 127.0.0.1 that takes the SDK's JSON POSTs on any path. A
// track is recorded and answered with an empty JSON object; a recommend (a body with
// "elementIds") is answered with one content per element id, whose "contents" holds a title and
// body, in the "recommendResponseList" layout the SDK reads. Point the SDK at it with
// Rtoaster.setSiteHostname(server.baseUrl()).
package stubs.marketing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MarketingStubServer {
    /** One request as received: its path and JSON body. */
    public static final class Received {
        public final String path;
        public final JSONObject body;

        Received(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    private MarketingStubServer(HttpServer server) {
        this.server = server;
    }

    public static MarketingStubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MarketingStubServer stub = new MarketingStubServer(http);
        http.createContext("/", exchange -> {
            String answer;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                stub.received.add(new Received(exchange.getRequestURI().getPath(), body));
                answer = stub.answer(body).toString();
            } catch (Exception e) {
                answer = null;
            }
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        return stub;
    }

    private JSONObject answer(JSONObject body) throws Exception {
        JSONObject reply = new JSONObject();
        JSONArray ids = body.optJSONArray("elementIds");
        if (ids == null) {
            return reply;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject contents = new JSONObject()
                    .put("title", "お知らせ")
                    .put("body", "Content for " + ids.getString(i));
            list.put(new JSONObject()
                    .put("elementId", ids.getString(i))
                    .put("contents", contents.toString())
                    .put("sessionId", "s" + received.size()));
        }
        return reply.put("recommendResponseList", list);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<Received>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
