package app.toast;

/**
 * Toast text color resource.
 */
public final class TextColorId {
    /**
     * CustomToast resolves this resource when it colors the message text.
     */
    public final static int textColor = R.color.white;
}
