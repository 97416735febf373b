package app.dialogs;

/** The policy asked for by a NumberLocationTipDialog was agreed: the tip dialog goes on. */
public final class PolicyAgreeListener implements PolicyConfirmDialog.OnAgreeListener {
    private final NumberLocationTipDialog dialog;

    public PolicyAgreeListener(NumberLocationTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAgree() {
        dialog.onPolicyAgreed();
    }
}
