package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Reads the content pack once and serves its pages and options. Pages and descriptions are slices
 * of the one pack array. Responses queue up within a session, and commit stores them.
 *
 * Pack layout, written with DataOutputStream: a short page count, then per page a byte page index,
 * an int id, a byte option count, an int per option id, an int image length and the PNG bytes;
 * then a short option count, and per option an int id, a byte handler slot, an int description
 * length and the description, in the form FormScreen reads.
 */
public class ContentManager {

    private static final String PACK = "/content.pack";
    private static final String STORE = "Responses";

    private byte[] pack;

    // page index -> Vector of its Pages, in pack order
    private Hashtable pages = new Hashtable();

    // page index -> Integer position of the page that loadPage gives next
    private Hashtable next = new Hashtable();

    // option id -> { slot, description offset, description length }
    private Hashtable options = new Hashtable();

    private Vector queue = new Vector();
    private int sessionId = 0;

    public ContentManager() {
        this(read(PACK));
    }

    ContentManager(byte[] pack) {
        this.pack = pack;
        try {
            DataInputStream in = Engine.openStream(pack, 0, pack.length);
            for (int i = in.readShort(); i > 0; i--) {
                Integer index = new Integer(in.readByte());
                Page page = new Page();
                page.id = in.readInt();
                page.options = new int[in.readByte()];
                for (int j = 0; j < page.options.length; j++) {
                    page.options[j] = in.readInt();
                }
                page.imageData = pack;
                page.imageLength = in.readInt();
                page.imageOffset = pack.length - in.available();
                in.skipBytes(page.imageLength);
                if (!pages.containsKey(index)) {
                    pages.put(index, new Vector());
                }
                ((Vector) pages.get(index)).addElement(page);
            }
            for (int i = in.readShort(); i > 0; i--) {
                Integer id = new Integer(in.readInt());
                int slot = in.readByte();
                int length = in.readInt();
                options.put(id, new int[] { slot, pack.length - in.available(), length });
                in.skipBytes(length);
            }
        } catch (IOException ex) {}
    }

    private static byte[] read(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            InputStream in = ContentManager.class.getResourceAsStream(name);
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        } catch (Exception ex) {}
        return bytes.toByteArray();
    }

    /**
     * Starts a session with a new id. Whatever an earlier session left uncommitted is dropped.
     */
    public void begin() {
        sessionId++;
        queue.removeAllElements();
    }

    public void end() {
        queue.removeAllElements();
    }

    /**
     * The page of that index that comes next, or null when the index has none.
     */
    public Page loadPage(int index) {
        Vector list = (Vector) pages.get(new Integer(index));
        if (list == null) {
            return null;
        }
        Integer at = (Integer) next.get(new Integer(index));
        return (Page) list.elementAt(at == null ? 0 : at.intValue());
    }

    /**
     * Moves its index on past the page, wrapping round to the first.
     */
    public void pageShown(Page page) {
        for (Enumeration e = pages.keys(); e.hasMoreElements();) {
            Object index = e.nextElement();
            Vector list = (Vector) pages.get(index);
            int at = list.indexOf(page);
            if (at >= 0) {
                next.put(index, new Integer((at + 1) % list.size()));
            }
        }
    }

    int pageCount(int index) {
        Vector list = (Vector) pages.get(new Integer(index));
        return list == null ? 0 : list.size();
    }

    public String getLabel(int option) {
        int[] entry = (int[]) options.get(new Integer(option));
        return Engine.handler(entry[0]).readString(pack, entry[1], entry[2]);
    }

    public void selectOption(int pageIndex, Page page, int option) {
        int[] entry = (int[]) options.get(new Integer(option));
        ContentHandler handler = Engine.handler(entry[0]);
        // A FormScreen keeps the fields of the form it loaded, so the slot takes a fresh one.
        FormScreen.show(entry[0]);
        handler.loadForm(option, sessionId, entry[0], pack, entry[1], entry[2]);
    }

    /**
     * Queues a response: the type, the session id, the slot, then the data, if any.
     */
    public void sendResponse(short type, int sessionId, int slot, byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(type);
            out.writeInt(sessionId);
            out.writeInt(slot);
            if (data != null) {
                out.write(data);
            }
        } catch (IOException ex) {}
        queue.addElement(bytes.toByteArray());
    }

    /**
     * Stores the queued responses, a record each.
     */
    public void commit() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            for (int i = 0; i < queue.size(); i++) {
                byte[] record = (byte[]) queue.elementAt(i);
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {}
        queue.removeAllElements();
    }
}
