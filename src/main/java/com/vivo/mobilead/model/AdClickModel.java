/*
 * Carries one ad click from the view that caught it to the code that reports it. create fills in
 * the screen and local points, copies the local point into the area point and sets clickSource
 * from whether the button was hit. The other fields are filled by chained setters, each returning
 * the same instance. Several methods are aliases that set the same field: withView;
 * withHandlerJump and setJump; withArea and setArea. Every field is also public, so values can be
 * read or written directly; nothing is checked.
 */
package com.vivo.mobilead.model;

import android.view.View;

/** Where and how an ad was clicked, and what the click is reported with. */
public class AdClickModel {
    public int rawX;
    public int rawY;
    /**
     * Coordinates within the clicked view; create also stores them as areaX and areaY.
     */
    public int x;
    public int y;
    public int areaX;
    public int areaY;
    public int clickArea;
    public int clickScene;
    public int triggerType;
    public int interactType;
    /**
     * create sets this to 1 for a click on the action button and 0 otherwise; setClickSource can
     * overwrite it with any value.
     */
    public int clickSource;
    public int clickResult;
    public int sceneType;
    public int adIndex;
    public double offsetX;
    public double offsetY;
    public boolean autoDownload;
    public boolean handlerJump;
    public boolean interactive;
    /**
     * Null if create is given a null type; nothing here supplies a default.
     */
    public AdEnvironment.ClickActionType actionType;
    public View view;
    public String requestId;
    public String positionId;
    public BackUrlInfo backUrlInfo;

    /** A click at the raw (screen) and local point; {@code button} marks a click on the action button. */
    public static AdClickModel create(int rawX, int rawY, int x, int y, boolean button,
                                      AdEnvironment.ClickActionType actionType) {
        // For example, create(120, 900, 40, 30, true, CLICK) gives rawX 120, rawY 900, x and areaX
        // 40, y and areaY 30, and clickSource 1.
        AdClickModel model = new AdClickModel().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setActionType(actionType);
        model.areaX = x;
        model.areaY = y;
        model.clickSource = button ? 1 : 0;
        return model;
    }

    public AdClickModel setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickModel setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickModel setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickModel setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickModel setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickModel setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public AdClickModel setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickModel setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickModel setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public AdClickModel setAdIndex(int adIndex) {
        this.adIndex = adIndex;
        return this;
    }

    public AdClickModel setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickModel setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickModel setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickModel setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickModel setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public AdClickModel setActionType(AdEnvironment.ClickActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickModel setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickModel setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdClickModel setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdClickModel setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /**
     * Same as setView, returning this for chaining.
     */
    public AdClickModel withView(View view) {
        return setView(view);
    }

    public AdClickModel withHandlerJump(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickModel withArea(int clickArea) {
        return setClickArea(clickArea);
    }

    /**
     * Alias of setHandlerJump; it writes handlerJump.
     */
    public AdClickModel setJump(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    /**
     * Alias of setClickArea; it writes clickArea and leaves areaX and areaY unchanged.
     */
    public AdClickModel setArea(int clickArea) {
        return setClickArea(clickArea);
    }

    public AdClickModel setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }
}
