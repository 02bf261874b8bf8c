/*
 * Keeps a processor list per event type and passes each emitted event to every processor of its
 * type, in registration order; a processor registered twice runs twice.
 */
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** Hands the events of template nodes to the processors registered for their type (0 = click). */
public class EventManager {
    public static final int TYPE_CLICK = 0;

    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list = processors.get(type);
        boolean handled = false;
        if (list != null) {
            // A copy is iterated so a processor may register another without breaking the loop; |=
            // keeps calling the rest after one returns true.
            for (IEventProcessor processor : new ArrayList<>(list)) {
                handled |= processor.process(data);
            }
        }
        return handled;
    }
}
