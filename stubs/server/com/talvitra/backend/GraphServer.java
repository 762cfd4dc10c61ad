/*
 * Small working replacement of the Graph API's GET /v2.0/me/posts?fields=likes,comments, for runs
 * on this machine (Facebook's servers can't be reached): the posts of the account whose token is
 * given, with who liked and who commented, from backend-data.json. It serves HTTPS on
 * 127.0.0.1:443 with the test key pair in the keystore named by the graph.keystore property; the
 * test run points graph.facebook.com at this machine and trusts that key.
 */
package com.talvitra.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer implements HttpHandler {

    private final JSONObject facebook;

    GraphServer(JSONObject facebook) {
        this.facebook = facebook;
    }

    static void start(JSONObject facebook) throws IOException, GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("graph.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/v2.0/me/posts", new GraphServer(facebook));
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject response;
        try {
            // Only access_token is read: likes and comments come back whatever fields asks for,
            // where the Graph API returns just the fields requested and the id.
            String token = BackendServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("access_token");
            JSONObject account = account(token);
            if (account == null) {
                status = 400;
                response = new JSONObject().put("error", new JSONObject()
                        .put("message", "Invalid OAuth access token.").put("type", "OAuthException").put("code", 190));
            } else {
                // There is no paging key at any level, and every post, like and comment is listed,
                // where the Graph API pages them.
                response = new JSONObject().put("data", posts(account));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        BackendServer.send(exchange, status, response);
    }

    private JSONObject account(String token) throws JSONException {
        JSONArray accounts = facebook.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("token").equals(token)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Each post with its likes ({id, name}) and comments ({from: {id, name}}); a post without
     * likes or comments has no such key, as in the Graph API.
     */
    private JSONArray posts(JSONObject account) throws JSONException {
        JSONObject people = facebook.getJSONObject("people");
        JSONArray posts = account.getJSONArray("posts");
        JSONArray data = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = new JSONObject().put("id", account.getString("id") + "_" + (i + 1));
            JSONArray likes = new JSONArray();
            JSONArray likers = posts.getJSONObject(i).getJSONArray("likes");
            for (int j = 0; j < likers.length(); j++) {
                likes.put(person(people, likers.getString(j)));
            }
            JSONArray comments = new JSONArray();
            JSONArray commenters = posts.getJSONObject(i).getJSONArray("comments");
            for (int j = 0; j < commenters.length(); j++) {
                comments.put(new JSONObject().put("id", post.getString("id") + "_c" + (j + 1))
                        .put("from", person(people, commenters.getString(j))));
            }
            if (likes.length() > 0) {
                post.put("likes", new JSONObject().put("data", likes));
            }
            if (comments.length() > 0) {
                post.put("comments", new JSONObject().put("data", comments));
            }
            data.put(post);
        }
        return data;
    }

    private static JSONObject person(JSONObject people, String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", people.getString(id));
    }
}
