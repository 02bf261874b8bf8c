package app.ads.dialog;

/** The approval dialog that a module registers in AdRegistry. */
public interface ApproveDialog {
    void show();
}
