// Backend stand-in: one program serving everything the app calls, from in-memory state seeded by
// stubs/backend/seed.json. HTTPS 127.0.0.1:443 and HTTP 127.0.0.1:80 (JSON services, SOAP, GET pages,
// images; a service path asked for over plain HTTP is recorded in cleartext()),
// WSS 127.0.0.2:443 (Pusher, ws.pusherapp.com), FTP 127.0.0.1:21 (explicit TLS accepted, with the same certificate).
//
// Tests: Backend.start() (once per JVM), then Backend.state() for balances, transactions, requests,
// OTPs and SOAP calls; Backend.publish(channel, event, data) sends an event as the chat agent does;
// data is the raw text the agent sends, a JSON string literal such as "\"#DTL#Ravi#ck1001#/Avatar/ravi.png\"".
// By hand: java -Djdk.net.hosts.file=stubs/backend/hosts -Djavax.net.ssl.trustStore=target/backend.jks
//   -cp ... backend.Backend, then type lines such as: publish ck1001 ck1001 "#DQUE#agent7#/Avatar/agent.png"
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.ClientAuth;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class Backend {
    public static final String FTP_USER_KYC = "FTP_USER_PLACEHOLDER", FTP_USER_ID_PROOF = "MobileChangeIDproofs",
            FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
    private static Store store;
    private static PusherServer pusher;
    private static File ftpFolder;
    private static JsonApi json;
    private static SoapApi soap;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> tlsUploads = ConcurrentHashMap.newKeySet();

    /** Starts every server once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (store != null) return;
        if (System.getProperty("backend.started") != null)
            throw new IllegalStateException("backend already started in this JVM by another class loader;"
                    + " keep package backend out of Robolectric's sandbox (doNotAcquirePackage) or start it from one place");
        // started from a daemon thread, whose daemon state the servers' threads inherit (MINA's FTP threads excepted)
        Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try { startServers(); } catch (Exception e) { failure[0] = e; }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        if (failure[0] != null) throw new IllegalStateException("backend stand-in failed to start: " + failure[0], failure[0]);
        System.setProperty("backend.started", "true");
    }

    private static void startServers() throws Exception {
        Store s = Store.load(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        SSLContext tls = tls();
        pusher = new PusherServer(new InetSocketAddress("127.0.0.2", 443), tls, s.pusher.KEY);
        json = new JsonApi(s);
        soap = new SoapApi(s, pusher);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Backend::serve);
            server.setExecutor(daemonPool());
        }
        ftpFolder = new File(System.getProperty("backend.ftp", "target/ftp-uploads")).getAbsoluteFile();
        ftpFolder.mkdirs();
        startFtp(tls);
        http.start();
        https.start();
        new Thread(pusher, "backend-pusher").start();
        store = s;
    }

    static ExecutorService daemonPool() {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-worker");
            t.setDaemon(true);
            return t;
        });
    }

    public static Store state() { return store; }

    public static File ftpFolder() { return ftpFolder; }

    /** The service paths (images aside) that were asked for over plain HTTP, in order. */
    public static List<String> cleartext() { return new ArrayList<>(cleartext); }
    /** The names of the files uploaded over FTP with TLS on both the control and the data channel. */
    public static Set<String> tlsUploads() { return tlsUploads; }

    /** The app key of the last Pusher connection, or null. */
    public static String pusherAppKey() {
        List<String> keys = pusher.appKeys;
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    public static List<String> pusherAppKeys() { return pusher.appKeys; }

    /** Sends an event to a channel's subscribers as the chat agent does; answers how many got it. */
    public static int publish(String channel, String event, String data) { return pusher.publish(channel, event, data); }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in up: http 127.0.0.1:80, https 127.0.0.1:443, wss 127.0.0.2:443, ftp 127.0.0.1:21 -> "
                + ftpFolder + "\nmembers:");
        for (Store.Member m : store.members)
            System.out.println("  " + m.IDNO + " pwd " + m.PWD + " tpwd " + m.TPWD + " topup " + m.TOPUP + " e-wallet " + m.EWALLET);
        System.out.println("type: publish <channel> <event> <data>   e.g. publish ck1001 ck1001 \"#QCOUNT#3\"");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4 && p[0].equals("publish")) System.out.println("sent to " + publish(p[1], p[2], p[3]) + " subscriber(s)");
            else if (!line.isBlank()) System.out.println("?  publish <channel> <event> <data>");
        }
        Thread.sleep(Long.MAX_VALUE);   // stdin closed: keep serving
    }

    // ---- HTTP(S) ----

    private static void serve(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath(), lower = path.toLowerCase();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!(ex instanceof HttpsExchange) && !lower.matches(".*\\.(png|jpg|jpeg|gif)")) cleartext.add(path);
            if (lower.contains(".svc/")) {
                String method = path.substring(path.lastIndexOf('/') + 1);
                JsonApi.Args q;
                try {
                    q = JsonApi.parse(method, new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    reply(ex, 400, "application/json", "{\"MSG\":\"FAILED\",\"MESSAGE\":\"Bad request: " + e.getMessage() + "\"}");
                    return;
                }
                Object answer = json.call(method, q);
                if (answer == null) reply(ex, 404, "application/json", "{\"MSG\":\"FAILED\",\"MESSAGE\":\"Unknown method " + method + "\"}");
                else reply(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
            } else if (lower.endsWith(".asmx")) {
                String xml = soap.handle(ex.getRequestHeaders().getFirst("SOAPAction"), body);
                reply(ex, xml.contains("<soap:Fault>") ? 500 : 200, "text/xml; charset=utf-8", xml);
            } else if (lower.startsWith("/gpsms/")) {
                String text;
                synchronized (store) { text = Pages.answer(store, lower.substring(7), query(ex)); }
                if (text == null) reply(ex, 404, "text/plain", "Not found");
                else reply(ex, 200, "text/plain; charset=utf-8", text);
            } else if (lower.matches(".*\\.(png|jpg|jpeg|gif)")) {
                byte[] png = images.computeIfAbsent(lower, Backend::image);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            } else {
                reply(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { reply(ex, 500, "text/plain", "Server error: " + e); } catch (Exception ignored) { }
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws Exception {
        Map<String, String> q = new ConcurrentHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq).toUpperCase(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return q;
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    /** A small PNG, coloured from its name (notification images, avatars). */
    private static byte[] image(String name) {
        try {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE);
            g.fillOval(24, 24, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- TLS and FTP ----

    /** The server context from target/backend.jks (the file the JVM trusts via javax.net.ssl.trustStore). */
    static SSLContext tls() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/backend.jks");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(file)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
        c.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric, Conscrypt is the first security provider, and the JDK's TLS classes then fail
        // their one-time set-up (Conscrypt has no binary EC curves): do that set-up without Conscrypt.
        Provider[] providers = Security.getProviders();
        int at = Arrays.asList(providers).indexOf(Security.getProvider("Conscrypt"));
        if (at >= 0) Security.removeProvider("Conscrypt");
        try {
            c.createSSLEngine().setUseClientMode(false);
        } finally {
            if (at >= 0) Security.insertProviderAt(providers[at], at + 1);
        }
        return c;
    }

    private static void startFtp(SSLContext tls) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        listener.setSslConfiguration(new SslConfiguration() {   // AUTH TLS on the control channel, PROT P on the data channel
            public SSLSocketFactory getSocketFactory() { return tls.getSocketFactory(); }
            public SSLContext getSSLContext() { return tls; }
            public SSLContext getSSLContext(String protocol) { return tls; }
            public String[] getEnabledCipherSuites() { return null; }
            public String[] getEnabledProtocols() { return new String[]{"TLSv1.2"}; }   // MINA 2.1's TLS 1.3 can lose the first command
            public ClientAuth getClientAuth() { return ClientAuth.NONE; }
        });
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        for (String[] u : new String[][]{{"anonymous", null}, {FTP_USER_KYC, FTP_PASSWORD}, {FTP_USER_ID_PROOF, FTP_PASSWORD}}) {
            BaseUser user = new BaseUser();
            user.setName(u[0]);
            user.setPassword(u[1]);
            user.setHomeDirectory(ftpFolder.getPath());
            user.setAuthorities(List.<Authority>of(new WritePermission()));
            users.save(user);
        }
        factory.setUserManager(users);
        factory.setFtplets(Map.of("tls", new DefaultFtplet() {
            @Override
            public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) {
                if (session.isSecure() && session.getDataConnection().isSecure()) tlsUploads.add(request.getArgument());
                return FtpletResult.DEFAULT;
            }
        }));
        factory.createServer().start();
    }
}
