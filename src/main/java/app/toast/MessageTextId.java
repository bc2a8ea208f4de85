package app.toast;

/**
 * Message text view id from the toast layout.
 */
public final class MessageTextId {
    /**
     * Looked up inside the toast view, whether inflated or passed in.
     */
    public final static int messageText = R.id.toast_message_text_view;
}
