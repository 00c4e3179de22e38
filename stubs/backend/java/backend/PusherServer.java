// Backend stand-in: the Pusher protocol (as pusher-java-client 1.8.2 speaks it) over wss at
// ws.pusherapp.com:443 (bound to 127.0.0.2). Connect, subscribe, ping; publish() sends an event to a
// channel's subscribers as the agent side does.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.SSLSocketChannel2;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.DefaultSSLWebSocketServerFactory;
import com.pusher.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Serves the Pusher WebSocket protocol over TLS: onOpen checks the app key in the handshake path
 * and sends a socket id, onMessage records subscriptions and answers pings, onClose drops the
 * connection from every channel, and publish sends events to a channel's open subscribers through
 * the shared subscriber map.
 */
public class PusherServer extends WebSocketServer {
    /** App keys in the order clients connected with them (from the /app/{key} path). */
    public final List<String> appKeys = new CopyOnWriteArrayList<>();
    /** Channel name to its subscribed connections. */
    public final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
    private final String validKey;
    private final AtomicInteger sockets = new AtomicInteger(1000);
    private final Gson gson = new Gson();

    PusherServer(InetSocketAddress address, SSLContext tls, String validKey) {
        super(address);
        this.validKey = validKey;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls, Backend.daemonPool()) {
            @Override
            public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
                SSLEngine engine = sslcontext.createSSLEngine();
                engine.setUseClientMode(false);
                engine.setEnabledProtocols(new String[]{"TLSv1.2"});   // this old SSLSocketChannel2 stalls on TLS 1.3
                // a pool for each connection: SSLSocketChannel2.close() shuts its pool down
                return new SSLSocketChannel2(channel, engine, Backend.daemonPool(), key);
            }
        });
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String key = path.replaceFirst("^/app/", "").replaceFirst("\\?.*$", "");
        appKeys.add(key);
        if (!key.equals(validKey)) {
            send(conn, "pusher:error", null, gson.toJson(Map.of("message", "App key " + key + " not in this cluster", "code", 4001)));
            conn.close(4001, "App key not in this cluster");
            return;
        }
        String socketId = sockets.incrementAndGet() + "." + (int) (Math.random() * 1_000_000);
        send(conn, "pusher:connection_established", null, "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject m = JsonParser.parseString(message).getAsJsonObject();
        String event = m.has("event") ? m.get("event").getAsString() : "";
        JsonElement data = m.get("data");
        JsonObject d = data == null ? new JsonObject()
                : data.isJsonObject() ? data.getAsJsonObject() : JsonParser.parseString(data.getAsString()).getAsJsonObject();
        String channel = d.has("channel") ? d.get("channel").getAsString() : "";
        // Any channel name is subscribed here, private- and presence- channels included, and no
        // auth signature is checked, whereas the Pusher service refuses those subscriptions
        // without valid auth.
        if (event.equals("pusher:subscribe")) {
            subscribers.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(conn);
            send(conn, "pusher_internal:subscription_succeeded", channel, "{}");
        } else if (event.equals("pusher:unsubscribe")) {
            Set<WebSocket> set = subscribers.get(channel);
            if (set != null) set.remove(conn);
        } else if (event.equals("pusher:ping")) {
            send(conn, "pusher:pong", null, "{}");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Set<WebSocket> set : subscribers.values()) set.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("backend pusher: " + ex);
    }

    /** Sends {"event":event,"channel":channel,"data":data} to the channel's subscribers; answers how many got it. */
    public int publish(String channel, String event, String data) {
        int n = 0;
        for (WebSocket conn : subscribers.getOrDefault(channel, Set.of()))
            if (conn.isOpen()) { send(conn, event, channel, data); n++; }
        return n;
    }

    private void send(WebSocket conn, String event, String channel, String data) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("event", event);
        if (channel != null) m.put("channel", channel);
        m.put("data", data);
        conn.send(gson.toJson(m));
    }
}
