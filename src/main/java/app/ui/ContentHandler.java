package app.ui;

/**
 * Shows an option's description, read from data[offset .. offset + length).
 */
public interface ContentHandler {

    void loadForm(int handlerId, int sessionId, int slot, byte[] data, int offset, int length);

    String readString(byte[] data, int offset, int length);
}
