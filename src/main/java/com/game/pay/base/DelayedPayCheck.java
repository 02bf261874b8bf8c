/*
 * When run, asks ItemLoader to load this order id with retries and passes the outcome to a
 * PayCheckCallback holding this task.
 */
package com.game.pay.base;

import app.ui.dialog.ItemLoader;

public class DelayedPayCheck implements Runnable {
    public final String orderId;

    public DelayedPayCheck(PayBase base, String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        ItemLoader.getInstance().loadWithRetry(orderId, new PayCheckCallback(this));
    }
}
