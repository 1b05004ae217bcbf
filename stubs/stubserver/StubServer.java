/*
 * Stand-in for the two servers the app talks to, which can't be had here: the device setup service
 * (DSS) and the remote configuration service. One JDK HTTP server on 127.0.0.1 that a run or test
 * starts and stops; pointClientsHere() sets the system properties that the clients read.
 *
 * DSS, POST /createAPForWifiProvisionee: a provisionee whose encoded SSID it was given may proceed,
 * with its device id, a freshly generated AP SSID and passphrase, and the AP settings it was given;
 * any other may not, and gets the blacklist timeout. A request it can't read gets HTTP 400.
 * Configuration, POST /appConfigs/{id}: the configuration it was given for that id, 404 for another
 * id, 429 with Retry-After (seconds) when asked again sooner than its minimum interval.
 */
package stubserver;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private static final String CONFIG_PATH = "/appConfigs/";

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mDeviceIdsBySsid = new ConcurrentHashMap<>();
    private final AtomicInteger mDssRequests = new AtomicInteger();

    private volatile int mApTimeoutMs;
    private volatile List<String> mHostPorts = new ArrayList<>();
    private volatile String mBlacklistTimeout;

    private volatile String mAppConfigId;
    private volatile String mConfigurationJson;
    private volatile long mMinIntervalMs;
    private long mLastConfigurationMs = Long.MIN_VALUE;

    /** @param port the port to listen on, or 0 for any free one */
    public StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/createAPForWifiProvisionee", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleCreateAP(exchange);
            }
        });
        mServer.createContext(CONFIG_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleConfiguration(exchange);
            }
        });
    }

    /** The customer may set up the provisionee that advertises this encoded SSID. */
    public void allowProvisionee(String encodedSsid, String deviceId) {
        mDeviceIdsBySsid.put(encodedSsid, deviceId);
    }

    /** What each DSS answer carries: AP timeout, host:port list, blacklist timeout (ISO-8601). */
    public void setApSettings(int timeoutMs, List<String> hostPorts, String blacklistTimeout) {
        mApTimeoutMs = timeoutMs;
        mHostPorts = new ArrayList<>(hostPorts);
        mBlacklistTimeout = blacklistTimeout;
    }

    public int getDssRequestCount() {
        return mDssRequests.get();
    }

    /** Serves this configuration JSON for one app configuration id, at most once per interval. */
    public synchronized void serveConfiguration(String appConfigId, String json, long minIntervalMs) {
        mAppConfigId = appConfigId;
        mConfigurationJson = json;
        mMinIntervalMs = minIntervalMs;
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Points the DSS client and the remote configuration manager at this server. */
    public void pointClientsHere() {
        System.setProperty(DSSServiceConfiguration.ENDPOINT_PROPERTY, getBaseUrl());
        System.setProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY, getBaseUrl());
    }

    private void handleCreateAP(HttpExchange exchange) throws IOException {
        mDssRequests.incrementAndGet();
        String ssid;
        try {
            ssid = JsonParser.parseString(readBody(exchange)).getAsJsonObject()
                    .getAsJsonObject("discoveredWifiProvisionee").get("encodedSsid").getAsString();
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"message\":\"unreadable request\"}");
            return;
        }

        JsonObject answer = new JsonObject();
        String deviceId = mDeviceIdsBySsid.get(ssid);
        answer.addProperty("canProceed", deviceId != null);
        answer.addProperty("blacklistTimeout", mBlacklistTimeout);
        if (deviceId != null) {
            answer.addProperty("deviceId", deviceId);
            answer.addProperty("ssid", "AP-" + randomHex(4));
            answer.addProperty("passphrase", randomHex(16));
            answer.addProperty("timeoutMs", mApTimeoutMs);
            JsonArray hostPorts = new JsonArray();
            for (String hostPort : mHostPorts) {
                hostPorts.add(hostPort);
            }
            answer.add("hostPortList", hostPorts);
        }
        send(exchange, 200, answer.toString());
    }

    private synchronized void handleConfiguration(HttpExchange exchange) throws IOException {
        readBody(exchange);
        String id = URLDecoder.decode(
                exchange.getRequestURI().getRawPath().substring(CONFIG_PATH.length()), "UTF-8");
        if (mAppConfigId == null || !mAppConfigId.equals(id)) {
            send(exchange, 404, "{\"message\":\"no such app configuration\"}");
            return;
        }
        long now = System.currentTimeMillis();
        if (mLastConfigurationMs != Long.MIN_VALUE && now - mLastConfigurationMs < mMinIntervalMs) {
            long waitMs = mMinIntervalMs - (now - mLastConfigurationMs);
            exchange.getResponseHeaders().set("Retry-After", Long.toString((waitMs + 999) / 1000));
            send(exchange, 429, "{\"message\":\"too many requests\"}");
            return;
        }
        mLastConfigurationMs = now;
        send(exchange, 200, mConfigurationJson);
    }

    private String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        mRandom.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
