package app.ads;

import app.ads.dialog.ApproveDialog;
import app.sdk.core.base.module.api.AdListener;

/** Slots for the ad listener and the approval dialog that a module registers; empty until one does. */
public class AdRegistry {
    public static AdListener adListener;
    public static ApproveDialog approveDialog;
}
