/*
 * Collects the components declared in the game's manifest into four name-keyed maps plus one
 * merged meta-data Bundle. Entries are routed by their runtime type. The getters hand out the live
 * maps, so changes made through them show in the registry.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentBase;

import java.util.HashMap;
import java.util.Map;

/** The components that the game's own manifest declares, by name. */
public class ComponentRegistry {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentBase> services = new HashMap<>();
    private final Map<String, ComponentBase> groupServices = new HashMap<>();
    private Bundle metaData = new Bundle();

    /** An activity or a service. */
    public void addComponent(ComponentBase component) {
        // An ActivityEntry goes to activities and any other ComponentBase to services; a repeated
        // name replaces the earlier entry.
        if (component instanceof ActivityEntry) {
            activities.put(component.getName(), (ActivityEntry) component);
        } else {
            services.put(component.getName(), component);
        }
    }

    /** A receiver or a provider. */
    public void addSecondaryComponent(ComponentBase component) {
        // The same split by type as addComponent, here into receivers and groupServices.
        if (component instanceof ActivityEntry) {
            receivers.put(component.getName(), (ActivityEntry) component);
        } else {
            groupServices.put(component.getName(), component);
        }
    }

    public void addMetaData(Bundle bundle) {
        // A null bundle is skipped; keys already present are overwritten by the new bundle's
        // values.
        if (bundle != null) {
            metaData.putAll(bundle);
        }
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ComponentBase> getServices() {
        return services;
    }

    public Map<String, ActivityEntry> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentBase> getGroupServices() {
        return groupServices;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
