/*
 * Declares a sendCompleteOrder command whose setParams stores the orders string under the key
 * orders.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super("sendCompleteOrder");
    }

    public void setParams(String orders) {
        params.put("orders", orders);
    }
}
