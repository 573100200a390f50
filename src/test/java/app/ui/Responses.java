/*
 * Test helper over the Responses record store. One call says whether the store exists; the other
 * splits a stored record into its header and its UTF key-value pairs.
 */
package app.ui;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/** Reads what ContentManager.commit stored: a record a response, its pairs after the header. */
class Responses {

    static boolean stored() {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals("Responses")) {
                return true;
            }
        }
        return false;
    }

    static Hashtable pairs(int recordId) throws Exception {
        RecordStore store = RecordStore.openRecordStore("Responses", false);
        byte[] record = store.getRecord(recordId);
        DataInputStream in = Engine.openStream(record, 0, record.length);
        Hashtable pairs = new Hashtable();
        pairs.put("type", new Integer(in.readShort()));
        // Skipped because it grows with each session begun.
        in.readInt(); // the session id
        pairs.put("slot", new Integer(in.readInt()));
        // The pairs run to the end of the record, each key and value in readUTF form.
        while (in.available() > 0) {
            pairs.put(in.readUTF(), in.readUTF());
        }
        return pairs;
    }
}
