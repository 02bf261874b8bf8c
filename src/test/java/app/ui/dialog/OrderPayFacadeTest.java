package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * starts it. The pay module keeps its state in singletons, so the steps run in one test, in the app's order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayFacadeTest {
    private final List<SdkConfig> results = new ArrayList<>();

    @Test
    public void payFlowFromTheGame() throws Exception {
        // the manifest's Application has started the pay module through its lifecycle service
        OrderPayFacade facade = OrderPayFacade.getInstance();
        facade.setPayResultCallback(results::add);

        // J33: an order before the game's Activity started the order channel is refused by the channel
        facade.orderPay("gem", 600, 13, "");
        assertEquals(-2, results.get(0).getStatusCode());
        assertEquals(0, facade.getDefaultPayType());
        // J28: the Activity's creation reaches the pay module and starts its channels
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(13, facade.getDefaultPayType());

        // J27: the exit feature is offered once a channel hands in its exit dialog
        assertFalse(facade.isExitGame());
        List<String> opened = new ArrayList<>();
        facade.setOpenExitGameCallback(() -> opened.add("exit"));
        assertTrue(facade.isExitGame());
        facade.openExitGame();
        assertEquals("[exit]", opened.toString());

        // J22: a minor's order above the monthly limit is rejected with a dialog
        PromoConfig.getInstance().setChannelMatched(true);
        KvStore.putString("", "10"); // age tier 10, under the hidden tier key
        facade.orderPay("gem", 6000, 13, "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.get(1).getStatusCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());

        // J25, J32: the server refuses to deliver an unpaid order; a paid one reaches the game once, as paid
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
