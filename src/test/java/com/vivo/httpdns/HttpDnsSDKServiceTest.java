/*
 * Tests HttpDnsSDKService against a local HttpDnsServerStub that answers for one host and counts
 * lookups, and tests the AnnotatedPreferences persistence base. Each resolver test saves a Config
 * under its own app id, then initialises and polls for up to about five seconds, since init runs
 * in the background; lookups() shows how often the server was asked. The preference tests use
 * small subclasses bound by PrefFile to a named file and check saving and reading back a short
 * field and a Set field.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.model.AnnotatedPreferences;
import com.vivo.httpdns.stub.HttpDnsServerStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpDnsServerStub server;

    public HttpDnsSDKServiceTest() throws Exception {
        // The stub answers ads.example.com with two addresses in this order; each test instance
        // gets its own stub, stopped after the test.
        server = new HttpDnsServerStub(300).addRecord("ads.example.com", "10.1.2.3", "10.1.2.4");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's saved config (the setting the resolver reads at init) points at the stand-in server. */
    private Config savedConfig(String appId) {
        Config config = new Config(context, appId);
        // The server address goes into the config the resolver reads at init, so each test commits
        // it before calling init.
        config.setHttpServerIps(server.address()).setStrategy(2);
        return config;
    }

    /** Starts the resolver for one app and waits until a lookup answers (init runs in the background). */
    private String[] initAndResolve(String app, String host) throws InterruptedException {
        HttpDnsSDKService.init(context, new ConfigOptions.Builder().setAppId(app).setAppName(app).build());
        // Up to 250 tries 20 ms apart, about 5 seconds; the loop stops at the first non-empty
        // answer and returns an empty array if none came.
        String[] ips = new String[0];
        for (int i = 0; i < 250 && ips.length == 0; i++) {
            Thread.sleep(20);
            ips = HttpDnsSDKService.getIpsByHostSync(app, host);
        }
        return ips;
    }

    @Test
    public void resolvesHostThroughTheDnsServer() throws Exception {
        savedConfig("resolve").commit();

        assertArrayEquals(new String[]{"10.1.2.3", "10.1.2.4"}, initAndResolve("resolve", "ads.example.com"));
        // Exactly one server lookup across all polling tries.
        assertEquals(1, server.lookups());
    }

    @Test
    public void cachedAnswerIsReusedWhileItsTtlLasts() throws Exception {
        savedConfig("cache").commit();
        initAndResolve("cache", "ads.example.com");
        // With the server stopped, a repeat answer can only come from the resolver's cache, and
        // the lookup count stays at 1.
        server.stop();

        assertArrayEquals(new String[]{"10.1.2.3", "10.1.2.4"}, HttpDnsSDKService.getIpsByHostSync("cache", "ads.example.com"));
        assertEquals(1, server.lookups());
    }

    @Test
    public void failedLookupFallsBackToGuaranteedIps() throws Exception {
        // the server knows no IPs of localhost, the system's answer is on the error list
        Config config = savedConfig("fallback");
        // The system's answers for localhost are marked as errors and guaranteed IPs are enabled,
        // so the configured list is expected to be returned in its given order.
        config.setErrorIpsStr("127.0.0.1,::1").setIpGuaranteedEnable(true);
        config.setGuaranteedDomainIps("[{\"host\":\"localhost\",\"ips\":[\"10.9.9.9\",\"10.9.9.8\"]}]");
        config.commit();

        assertArrayEquals(new String[]{"10.9.9.9", "10.9.9.8"}, initAndResolve("fallback", "localhost"));
        // The failed server lookup is still counted once before the fallback list is used.
        assertEquals(1, server.lookups());
    }

    @AnnotatedPreferences.PrefFile("short_prefs")
    static class ShortPrefs extends AnnotatedPreferences {
        @PrefField("count")
        short count = 7;

        ShortPrefs(Context context) {
            super(context, null);
            // readAll replaces the default 7 with the value saved in short_prefs, if there is one.
            readAll();
        }
    }

    @AnnotatedPreferences.PrefFile("short_prefs")
    static class ShortPrefsReadOnce extends AnnotatedPreferences {
        @PrefField("count")
        short count = 7;

        ShortPrefsReadOnce(Context context) {
            super(context, null);
            // Same file and key as ShortPrefs but read with readAll(false), so both kinds of
            // reader can be checked against one saved value.
            readAll(false);
        }
    }

    @Test
    public void shortPreferenceIsSavedAndReadBack() {
        ShortPrefs prefs = new ShortPrefs(context);
        prefs.count = 12;

        assertTrue(prefs.commit());
        // A new instance reads 12 from the file instead of its default 7.
        assertEquals(12, new ShortPrefs(context).count);
        // a first read that leaves the defaults as they are reads the saved value too
        assertEquals(12, new ShortPrefsReadOnce(context).count);
    }

    @AnnotatedPreferences.PrefFile("set_prefs")
    static class SetPrefs extends AnnotatedPreferences {
        @PrefField("hosts")
        Set<String> hosts = new HashSet<>();

        SetPrefs(Context context) {
            super(context, null);
            readAll();
        }
    }

    @Test
    public void aChangeToAReadSetIsNoChangeUntilSaved() {
        SetPrefs prefs = new SetPrefs(context);
        prefs.hosts.add("a.example.com");
        assertTrue(prefs.commit());

        // This add goes into a new instance's set and is never committed, so a third instance
        // reads back only the host saved first.
        new SetPrefs(context).hosts.add("b.example.com");
        assertEquals(Collections.singleton("a.example.com"), new SetPrefs(context).hosts);
    }
}
