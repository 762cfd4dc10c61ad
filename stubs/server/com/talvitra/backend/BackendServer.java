/*
 * Small working replacement of the app's backend, for runs on this machine (the real one can't be
 * reached). It answers GET /api?method=...&params=<json> with {"error", "message", "data"} and
 * computes every answer from backend-data.json: device logins with tokens, one linked Instagram
 * and one linked Twitter account per user, follower reports and subscriptions. Tests and the start
 * example start it in-process, with GraphServer beside it.
 */
package com.talvitra.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {

    public static final int PORT = 8765;

    private static BackendServer instance;

    private final JSONObject data;
    private final Map<Integer, User> users = new HashMap<>();
    private final SecureRandom tokens = new SecureRandom();
    private final Random picks = new Random();
    private JSONObject config;
    private String refused;

    static class User {
        String accessToken;
        Integer instagramId;
        Integer twitterId;
        final List<String> subscriptions = new ArrayList<>();
    }

    private BackendServer() throws IOException, JSONException {
        data = new JSONObject(read(BackendServer.class.getResourceAsStream("/backend-data.json")));
        config = data.getJSONObject("config");
    }

    /**
     * Starts the replacement on 127.0.0.1:PORT, and the Graph API replacement, once; later calls
     * return the running one.
     */
    public static synchronized BackendServer start() throws IOException, GeneralSecurityException, JSONException {
        if (instance == null) {
            instance = new BackendServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/api", instance);
            server.start();
            GraphServer.start(instance.data.getJSONObject("facebook"));
        }
        return instance;
    }

    /**
     * Which networks need premium from the next login on (1 = premium, 0 = free).
     */
    public synchronized void setConfig(int facebook, int twitter, int instagram) throws JSONException {
        config = new JSONObject().put("facebook", facebook).put("twitter", twitter).put("instagram", instagram);
    }

    /**
     * Answers the next call of this method with an error, as a backend that refuses it.
     */
    public synchronized void refuseNext(String method) {
        refused = method;
    }

    public synchronized List<String> getSubscriptions(int userId) {
        return users.get(userId).subscriptions;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject response = new JSONObject();
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String params = query.get("params");
            Object result = answer(query.get("method"), new JSONObject(params == null || params.isEmpty() ? "{}" : params));
            response.put("error", false).put("message", "").put("data", result);
        } catch (BackendError | JSONException e) {
            try {
                response.put("error", true).put("message", e.getMessage());
            } catch (JSONException impossible) {
                throw new IOException(impossible);
            }
        }
        send(exchange, 200, response);
    }

    static void send(HttpExchange exchange, int status, JSONObject response) throws IOException {
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String method, JSONObject params) throws BackendError, JSONException {
        if ("app.user.login".equals(method)) {
            return login(params);
        }
        User user = authorize(params);
        if (refused != null && refused.equals(method)) {
            refused = null;
            throw new BackendError("refused");
        }
        switch (String.valueOf(method)) {
            case "app.user.subscribe":
                user.subscriptions.add(params.getString("data"));
                return true;
            case "app.instagram.add": {
                JSONObject account = find("instagram", "username", params.optString("username"));
                if (account == null || !account.getString("password").equals(params.optString("password"))) {
                    throw new BackendError("wrong_username_or_password");
                }
                if (user.instagramId != null) {
                    throw new BackendError("cannot_add_more_than_one_account");
                }
                user.instagramId = account.getInt("id");
                return user.instagramId;
            }
            case "app.instagram.remove":
                user.instagramId = null;
                return true;
            case "app.instagram.report":
                if (user.instagramId == null) {
                    throw new BackendError("no_account");
                }
                return report("instagram", user.instagramId, "follower", "following", "not_following_back");
            case "app.twitter.add": {
                JSONObject account = find("twitter", "oauth_token", params.optString("oauth_access_token"));
                if (account == null || !account.getString("oauth_token_secret").equals(params.optString("oauth_access_token_secret"))) {
                    throw new BackendError("invalid_oauth_token");
                }
                if (user.twitterId != null) {
                    throw new BackendError("cannot_add_more_than_one_account");
                }
                user.twitterId = account.getInt("id");
                return user.twitterId;
            }
            case "app.twitter.remove":
                user.twitterId = null;
                return true;
            case "app.twitter.report":
                if (user.twitterId == null) {
                    throw new BackendError("no_account");
                }
                return report("twitter", user.twitterId, "some_followers", "following_back_users", "not_following_back_users");
            default:
                throw new BackendError("unknown_method");
        }
    }

    private JSONObject login(JSONObject params) throws BackendError, JSONException {
        int userId = params.optInt("user_id");
        User user = users.get(userId);
        if (userId == 0) {
            user = new User();
            user.accessToken = Long.toHexString(tokens.nextLong()) + Long.toHexString(tokens.nextLong());
            userId = users.size() + 1;
            users.put(userId, user);
        } else if (user == null || !user.accessToken.equals(params.optString("access_token"))) {
            throw new BackendError("invalid_access_token");
        }
        return new JSONObject().put("user_id", userId).put("access_token", user.accessToken).put("config", config);
    }

    private User authorize(JSONObject params) throws BackendError {
        User user = users.get(params.optInt("user_id"));
        if (user == null || !user.accessToken.equals(params.optString("access_token"))) {
            throw new BackendError("invalid_access_token");
        }
        return user;
    }

    /**
     * The report of one account: its followers, followings and those it follows that do not follow
     * it back, each with a count, and four random picks of the people around it.
     */
    private JSONObject report(String network, int accountId, String followersKey, String followingKey, String notFollowingBackKey) throws JSONException {
        JSONObject account = find(network, "id", String.valueOf(accountId));
        List<String> followers = strings(account.getJSONArray("followers"));
        List<String> following = strings(account.getJSONArray("following"));
        List<String> notFollowingBack = new ArrayList<>(following);
        notFollowingBack.removeAll(followers);
        // Twitter's second list is the followings that follow back
        if (network.equals("twitter")) {
            following.retainAll(followers);
        }
        Set<String> around = new LinkedHashSet<>(followers);
        around.addAll(following);

        JSONObject lists = new JSONObject()
                .put(followersKey, entries(network, followers))
                .put(followingKey, entries(network, following))
                .put(notFollowingBackKey, entries(network, notFollowingBack));
        for (int i = 1; i <= 4; i++) {
            List<String> pick = new ArrayList<>(around);
            Collections.shuffle(pick, picks);
            lists.put("random" + i, entries(network, pick.subList(0, pick.isEmpty() ? 0 : 1 + picks.nextInt(pick.size()))));
        }
        JSONObject report = new JSONObject()
                .put("follower_count", followers.size())
                .put("following_count", following.size())
                .put("not_following_back_count", notFollowingBack.size())
                .put("data", lists);
        return new JSONObject().put("current_report", report);
    }

    private JSONArray entries(String network, List<String> usernames) throws JSONException {
        JSONArray entries = new JSONArray();
        for (String username : usernames) {
            JSONObject entry = new JSONObject().put("username", username);
            JSONObject account = find(network, "username", username);
            if (network.equals("instagram") && account != null) {
                entry.put("profile_pic_url", account.getString("profile_pic_url"));
            }
            entries.put(entry);
        }
        return entries;
    }

    private JSONObject find(String network, String key, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray(network);
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString(key).equals(value)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static class BackendError extends Exception {
        BackendError(String message) {
            super(message);
        }
    }
}
