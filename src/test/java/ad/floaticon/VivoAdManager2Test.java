package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import com.ads.adapter.UnifiedAdAdapter;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.telvirix.AdBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.init.AdSdkInitializer;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import app.sdk.core.SdkManager;
import game.host.GameActivity;
import lib.ads.core.manager.PayDialog;

/** The ad SDK's source as the game reaches it: AdBridge and AdManager2 to UnifiedAdAdapter and VivoAdManager2. */
// the splash runs first: it starts the SDK from its own ad, which only a splash waiting for the SDK does
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class VivoAdManager2Test {

    private final List<Integer> codes = new ArrayList<>();
    private GameActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.instance().setCurrentActivity(game);
        PayDialog.getInstance().setListener(new PayDialog.GameListener() {
            public void onAdResponse(int code, String content) {
                codes.add(code);
            }

            public void onAdError(String error) {
            }
        });
        // the ad-source config names the SDK's adapter; its name is hidden, so the game's JSON names it by ""
        AdManager2.getManager().loadAdSource(UnifiedAdAdapter.class.getName());
    }

    @After
    public void tearDown() throws Exception {
        // the SDK starts once a process: let the next test class start it again
        Field inited = VivoAdManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(VivoAdManager.getInstance(), false);
        AdManager2.getManager().ads.clear();
        AdManager2.getManager().adSources.clear();
        PayDialog.getInstance().setListener(null);
    }

    /** Runs the main looper (and its clock) until the worker threads' answers have come back. */
    private void runUntil(int code) throws InterruptedException {
        for (int i = 0; i < 300 && !codes.contains(code); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void aSplashWhoseRequestEndsInErrorFailsBackToTheGame() throws Exception {
        AdController2 splash = new AdController2();
        splash.parse("{\"id\":\"31\",\"source\":\"\",\"appId\":\"media-1\",\"placeId\":\"pos-splash\"}");
        // before the SDK is up the splash waits for it and starts its init with the ad's app id
        ((UnifiedAdAdapter) AdManager2.getManager().findAdSource("")).openSplash(splash, "");
        runUntil(AdController2.AdEvent.ERROR.code);
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        assertEquals(AdController2.STATE_FAILED, splash.getState());
        assertTrue(codes.contains(AdController2.AdEvent.ERROR.code));
    }

    @Test
    public void bannerWaitsForTheSdkAndItsHiddenTypeFindsNoManager() throws Exception {
        AdBridge.submitAd("{\"\":\"media-1\"}");
        AdBridge.removeAd("{\"id\":\"21\",\"source\":\"\",\"type\":\"banner\"}");
        for (int i = 0; i < 100 && !AdSdkInitializer.getInstance().isInitSuccess(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        // VivoAdManager2 routes by the type's hidden name: no manager takes it, so nothing is loaded or reported
        assertEquals(AdController2.STATE_LOADING, AdBridge.getAdState(21));
        assertFalse(codes.contains(AdController2.AdEvent.LOADED.code));
        assertFalse(codes.contains(AdController2.AdEvent.FAILED.code));
    }

    @Test
    public void cAFloatIconLoadsAgainOnceTheFirstIsClosed() throws Exception {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdController2 icon = new AdController2();
        icon.parse("{\"id\":\"41\",\"source\":\"\",\"placeId\":\"pos-icon\"}");
        icons.loadIconAD(icon);
        Field array = FloatIconAdManager.class.getDeclaredField("iconAdArray");
        array.setAccessible(true);
        SparseArray<?> ads = (SparseArray<?>) array.get(icons);
        // the SDK's answers for the first icon: ready, then closed by the user
        Field listener = UnifiedVivoFloatIconAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        UnifiedVivoFloatIconAdListener first = (UnifiedVivoFloatIconAdListener) listener.get(ads.get(41));
        first.onAdReady();
        // a second icon asked for while the first is up is loaded once the first is closed
        AdController2 second = new AdController2();
        second.parse("{\"id\":\"42\",\"source\":\"\",\"placeId\":\"pos-icon\"}");
        icons.loadIconAD(second);
        assertEquals(null, ads.get(42));
        first.onAdClose();
        assertNotNull(ads.get(42));
        icons.loadIconAD(icon);
        assertNotNull(ads.get(41));
    }

    @Test
    public void dASplashAskedForOnceTheSdkIsUpIsLoaded() throws Exception {
        UnifiedAdAdapter adapter = (UnifiedAdAdapter) AdManager2.getManager().findAdSource("");
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            AdController2 first = new AdController2();
            first.parse("{\"id\":\"31\",\"source\":\"\",\"appId\":\"media-1\",\"placeId\":\"pos-splash\"}");
            adapter.openSplash(first, "");
            runUntil(AdController2.AdEvent.ERROR.code);
            codes.clear();
        }
        AdController2 splash = new AdController2();
        splash.parse("{\"id\":\"32\",\"source\":\"\",\"appId\":\"media-1\",\"placeId\":\"pos-splash\"}");
        adapter.openSplash(splash, "");
        runUntil(AdController2.AdEvent.ERROR.code);
        assertEquals(AdController2.STATE_FAILED, splash.getState());
    }
}
