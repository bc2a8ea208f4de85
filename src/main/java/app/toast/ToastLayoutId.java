package app.toast;

/**
 * Toast layout resource.
 */
public final class ToastLayoutId {
    /**
     * Inflated by CustomToast when no view is passed to showToast.
     */
    public final static int toastLayout = R.layout.toast_layout;
}
