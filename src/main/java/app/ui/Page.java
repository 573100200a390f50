package app.ui;

/**
 * One page of the content pack: its options and its PNG, which lies in imageData.
 */
public class Page {
    public int id;
    public int[] options;
    public byte[] imageData;
    public int imageOffset;
    public int imageLength;
}
