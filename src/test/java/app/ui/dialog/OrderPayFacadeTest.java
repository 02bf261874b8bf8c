package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pay.server.OrderServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config2.KvStore;
import app.remote.config.PromoConfig;
import game.host.GameActivity;

/**
 * The game's calls into OrderPayFacade, with the pay module started by its lifecycle service as the app
 * starts it. The pay module keeps its state in singletons (also across test classes), so the steps run in
 * one test and assume nothing about what ran before.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayFacadeTest {
    private final List<SdkConfig> results = new ArrayList<>();

    @Test
    public void payFlowFromTheGame() throws Exception {
        // the manifest's Application has started the pay module through its lifecycle service
        OrderPayFacade facade = OrderPayFacade.getInstance();
        facade.setPayResultCallback(results::add);

        // an order for a pay type that no channel serves is refused; once the game's Activity has
        // started the pay module, the order channel is the default
        facade.orderPay("gem", 600, 10, "");
        assertEquals(-2, results.get(0).getStatusCode());
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(13, facade.getDefaultPayType());

        // the exit feature runs the exit dialog a channel hands in
        List<String> opened = new ArrayList<>();
        facade.setOpenExitGameCallback(() -> opened.add("exit"));
        assertTrue(facade.isExitGame());
        facade.openExitGame();
        assertEquals("[exit]", opened.toString());

        // a minor's order above the monthly limit is rejected with a dialog
        PromoConfig.getInstance().setChannelMatched(true);
        KvStore.putString("", "10"); // age tier 10, under the hidden tier key
        facade.orderPay("gem", 6000, 13, "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.get(1).getStatusCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());

        // the server refuses to deliver an unpaid order; a paid one reaches the game once, as paid
        facade.consumeOrderLocked("order-2");
        assertEquals(2, results.size());
        OrderServer.setPaid("order-1");
        facade.consumeOrderLocked("order-1");
        facade.consumeOrderLocked("order-1");
        assertEquals(3, results.size());
        assertEquals(0, results.get(2).getStatusCode());
        assertEquals("order-1", results.get(2).getClientId());
    }
}
