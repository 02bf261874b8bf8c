/*
 * Receives each EventMessage through onEvent.
 */
package com.vivo.mobilead.util.broadcast;

public interface EventListener {
    void onEvent(EventMessage message);
}
