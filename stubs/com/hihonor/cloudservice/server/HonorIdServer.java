// Stand-in for Honor's token and user-info servers, which HonorAccount posts to: served in-process on
// a free loopback port for one app and one account. Point SSDKNetworkHelper.BASE_URL_PROPERTY at start().
package com.hihonor.cloudservice.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HonorIdServer {

    private final String appId;
    private final String appSecret;
    private final String redirectUri;
    /** openID, displayName, headPictureURL, nationalCode and srvNationalCode. */
    private final Map<String, Object> account;
    private final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<String>());
    private HttpServer server;

    public HonorIdServer(String appId, String appSecret, String redirectUri, Map<String, Object> account) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.redirectUri = redirectUri;
        this.account = account;
    }

    /** Returns the base URL, http://127.0.0.1:PORT. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth2/v3/token", exchange -> reply(exchange, token(form(exchange))));
        server.createContext("/rest.php", exchange -> reply(exchange, userInfo(form(exchange))));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject token(Map<String, String> form) {
        if (!"authorization_code".equals(form.get("grant_type")) || !appId.equals(form.get("client_id"))
                || !appSecret.equals(form.get("client_secret")) || !redirectUri.equals(form.get("redirect_uri"))) {
            return error("invalid_client", "grant_type, client or redirect_uri does not match");
        }
        // Any non-empty code is accepted here, and the same code works again, unlike an OAuth 2.0
        // token endpoint, which takes a code only if it issued that code to this client, and only
        // once.
        String code = form.get("code");
        if (code == null || code.isEmpty()) {
            return error("invalid_grant", "code is empty");
        }
        String accessToken = UUID.randomUUID().toString();
        issuedTokens.add(accessToken);
        JSONObject reply = new JSONObject();
        reply.put("access_token", accessToken);
        reply.put("refresh_token", UUID.randomUUID().toString());
        reply.put("id_token", UUID.randomUUID().toString());
        reply.put("expires_in", 3600);
        reply.put("scope", "openid profile");
        return reply;
    }

    private JSONObject userInfo(Map<String, String> form) {
        // A token issued here is accepted until stop(), even after the 3600 seconds the token
        // reply gives it, whereas an OAuth 2.0 server turns down an expired access token.
        if (!issuedTokens.contains(form.get("access_token"))) {
            return error("invalid_token", "access_token was not issued here");
        }
        return new JSONObject(new HashMap<>(account));
    }

    private static JSONObject error(String error, String description) {
        JSONObject reply = new JSONObject();
        reply.put("error", error);
        reply.put("error_description", description);
        return reply;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] body = reply.toJSONString().getBytes("UTF-8");
        exchange.sendResponseHeaders(reply.containsKey("error") ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
