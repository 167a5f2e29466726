// Stand-in for the IM MQTT access node (the acc_addr of /im/router): an in-memory moquette broker on 127.0.0.1 that routes chat messages to their receiver.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app never subscribes: the access node pushes to a connected client directly. Here each
 * client is subscribed on connect to "user/&lt;its user name&gt;" (the app logs in with its
 * platform user id as user name and "&lt;login token&gt;$android$..." as password; with a
 * LocalServer the token must be the account's current one). A chat message a client publishes
 * (any topic) is forwarded, with its protocol fields only, to "user/&lt;its tid&gt;" and echoed to the sender's
 * own "user/&lt;user name&gt;"; a gift is first paid at ImApi. A connecting client is sent the node's clock (the time message, -4).
 */
public class ImBroker {

    /** A message a client published. */
    public static final class Published {
        public final String clientId, username, topic, payload;

        Published(String clientId, String username, String topic, String payload) {
            this.clientId = clientId;
            this.username = username;
            this.topic = topic;
            this.payload = payload;
        }
    }

    private final LocalServer server;
    private final Server broker = new Server();
    /** client id -> user name of the clients that connected. */
    public final Map<String, String> clients = new ConcurrentHashMap<>();
    public final List<Published> published = new CopyOnWriteArrayList<>();
    /** How far the node's clock runs ahead of this machine's (ms), as a test may set it. */
    public volatile long clockAheadMs;

    /** A broker that accepts any login. */
    public ImBroker() {
        this(null);
    }

    /** A broker that accepts only the current login tokens of the server's users. */
    public ImBroker(LocalServer server) {
        this.server = server;
    }

    public void start() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "0");
        props.setProperty("websocket_port", "disabled");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(props), List.of(new Handler()), null, this::checkLogin, null);
        acceptLongClientIds();
    }

    /**
     * The app speaks MQTT 3.1 with a 32-character client id (its device id), which its real access node
     * accepts; netty's decoder as moquette builds it stops 3.1 client ids at 23 characters. Moquette adds
     * its optional error-catcher handler to every new connection, so one is set that swaps in a decoder
     * allowing longer ids once the connection's pipeline is built.
     */
    private void acceptLongClientIds() {
        try {
            Field f = Server.class.getDeclaredField("acceptor");
            f.setAccessible(true);
            Object acceptor = f.get(broker);
            Field max = acceptor.getClass().getDeclaredField("maxBytesInMessage");
            max.setAccessible(true);
            int maxBytes = max.getInt(acceptor);
            Field catcher = acceptor.getClass().getDeclaredField("errorsCather");
            catcher.setAccessible(true);
            catcher.set(acceptor, Optional.of(new LongClientIds(maxBytes)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("moquette internals changed", e);
        }
    }

    @ChannelHandler.Sharable
    private static final class LongClientIds extends ChannelInboundHandlerAdapter {
        private final int maxBytes;

        LongClientIds(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        @Override
        public void channelRegistered(ChannelHandlerContext ctx) {
            if (ctx.pipeline().get("decoder") != null) ctx.pipeline().replace("decoder", "decoder", new MqttDecoder(maxBytes, 256));
            ctx.fireChannelRegistered();
        }
    }

    public void stop() {
        broker.stopServer();
    }

    /** host:port, as /im/router's acc_addr (the app adds tcp://). */
    public String hostPort() {
        return "127.0.0.1:" + broker.getPort();
    }

    public String url() {
        return "tcp://" + hostPort();
    }

    /** Publishes a payload (the app's IM JSON) to a topic, QoS 1, not retained. */
    public void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "ImBroker");
    }

    /** Delivers an IM message to a user's connected (or persistent) sessions. */
    public void deliver(String userId, String payload) {
        publish("user/" + userId, payload);
    }

    private boolean checkLogin(String clientId, String username, byte[] password) {
        if (server == null) return true;
        if (username == null || password == null) return false;
        String token = new String(password, StandardCharsets.UTF_8).split("\\$", 2)[0];
        LocalServer.Account a = server.byToken(token);
        return a != null && String.valueOf(a.id).equals(username);
    }

    private void subscribe(String clientId, String username) {
        try {
            Field dispatcher = Server.class.getDeclaredField("dispatcher");
            dispatcher.setAccessible(true);
            Object postOffice = dispatcher.get(broker);
            Field subscriptions = postOffice.getClass().getDeclaredField("subscriptions");
            subscriptions.setAccessible(true);
            ((ISubscriptionsDirectory) subscriptions.get(postOffice))
                    .add(new Subscription(clientId, new Topic("user/" + username), MqttQoS.AT_LEAST_ONCE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("moquette internals changed", e);
        }
    }

    private final class Handler extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "im-router";
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            String user = msg.getUsername() == null ? msg.getClientID() : msg.getUsername();
            subscribe(msg.getClientID(), user); // before the client is listed: what is sent to a listed client reaches it
            clients.put(msg.getClientID(), user);
            // the node's time (ms) and the heartbeat interval (s) it wants
            deliver(user, "{\"type\":-4,\"data\":{\"now\":" + (System.currentTimeMillis() + clockAheadMs) + ",\"sync_interval\":30}}");
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            try {
                String payload = msg.getPayload().toString(StandardCharsets.UTF_8);
                published.add(new Published(msg.getClientID(), msg.getUsername(), msg.getTopicName(), payload));
                if (msg.getTopicName().startsWith("user/")) return;
                JsonObject json = JsonParser.parseString(payload).getAsJsonObject();
                if (json.has("tid") && !json.get("tid").isJsonNull()) {
                    String to = json.get("tid").getAsString();
                    String from = msg.getUsername() != null ? msg.getUsername() : clients.get(msg.getClientID());
                    if (server != null && !server.part(ImApi.class).charge(from, json)) return; // a gift the sender can't pay
                    // the node passes on the message's protocol fields, not the client's local state
                    JsonObject out = new JsonObject();
                    for (String k : List.of("client_id", "type", "fid", "tid", "session_type", "ts", "data")) if (json.has(k)) out.add(k, json.get(k));
                    deliver(to, out.toString());
                    // and back to the sender's own sessions: the access node echoes a sent chat message
                    if (from != null && !from.equals(to)) deliver(from, out.toString());
                }
            } catch (RuntimeException e) {
                // not a chat message
            } finally {
                msg.getPayload().release();
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }
}
