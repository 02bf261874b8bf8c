// Stand-in for the payment/order server (not rebuilt): it keeps orders in memory and answers
// "unpaid" for every order unless a test's own call marks it paid with setPaid.
package com.pay.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderServer {
    private static final Map<String, Boolean> paid = new LinkedHashMap<>(); // order id -> consumed

    /** Only tests call this: the order counts as paid from now on. */
    public static synchronized void setPaid(String orderId) {
        paid.put(orderId, false);
    }

    public static synchronized void reset() {
        paid.clear();
    }

    public static synchronized boolean isPaid(String orderId) {
        return paid.containsKey(orderId);
    }

    /** Marks a paid order as delivered; false for an unpaid or already delivered order. */
    public static synchronized boolean consume(String orderId) {
        if (!paid.containsKey(orderId) || paid.get(orderId)) {
            return false;
        }
        paid.put(orderId, true);
        return true;
    }

    /** Paid orders not delivered yet. */
    public static synchronized List<String> unshipped() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : paid.entrySet()) {
            if (!entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }
}
