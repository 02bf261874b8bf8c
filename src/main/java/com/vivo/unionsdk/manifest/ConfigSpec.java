/*
 * Collects a spec's entries into nine lists: required activities, services and meta-data
 * attributes; forbidden activities, services and receivers; and string, layout and drawable
 * resource names. The overloads of add, addSecondary and addTertiary choose a list by argument
 * type: a ComponentBase goes to a manifest list and a String goes to a resource list. The lists
 * keep duplicates and insertion order, and the getters return the live lists, so a caller's
 * changes show up in the spec.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/** What the SDK's asset spec requires and forbids in the game's manifest and resources. */
public class ConfigSpec {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<ComponentBase> requiredServices = new ArrayList<>();
    private final ArrayList<ComponentBase> forbiddenServices = new ArrayList<>();
    private final ArrayList<Attribute> attributes = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();

    /** A required activity, a required service or a meta-data value. */
    public void add(ComponentBase item) {
        // ActivityEntry is tested first. Any other item that is not an Attribute, including a
        // plain ComponentBase or a null item, is stored as a required service.
        if (item instanceof ActivityEntry) {
            activities.add((ActivityEntry) item);
        } else if (item instanceof Attribute) {
            attributes.add((Attribute) item);
        } else {
            requiredServices.add(item);
        }
    }

    /** A forbidden activity or a forbidden service. */
    public void addSecondary(ComponentBase item) {
        // Anything that is not an ActivityEntry, including an Attribute, lands in
        // forbiddenServices.
        if (item instanceof ActivityEntry) {
            forbiddenActivities.add((ActivityEntry) item);
        } else {
            forbiddenServices.add(item);
        }
    }

    /**
     * Receivers arrive as ActivityEntry objects and have their own list.
     */
    public void addTertiary(ActivityEntry receiver) {
        forbiddenReceivers.add(receiver);
    }

    public void add(String stringName) {
        stringNames.add(stringName);
    }

    /**
     * Unlike the ComponentBase overload, this String overload records a layout resource name.
     */
    public void addSecondary(String layoutName) {
        layoutNames.add(layoutName);
    }

    /**
     * This String overload records a drawable name rather than a forbidden receiver.
     */
    public void addTertiary(String drawableName) {
        drawableNames.add(drawableName);
    }

    /**
     * Returns the list itself rather than a copy.
     */
    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<ComponentBase> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<ComponentBase> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public ArrayList<String> getStringResourceNames() {
        return stringNames;
    }

    public ArrayList<String> getLayoutResourceNames() {
        return layoutNames;
    }

    public ArrayList<String> getDrawableResourceNames() {
        return drawableNames;
    }
}
