/*
 * Builds an LCDUI form from a binary description, lets the player fill it in, and sends the
 * answers back through Engine.session under the session id and slot saved by loadForm. show
 * registers a fresh instance for a slot. loadForm parses the items and records each named input in
 * two tables. It then shows either the form or, when the description holds a single image and
 * nothing else, this canvas drawing that image. commandAction serializes the inputs on OK, or
 * sends nothing on Cancel, and keyPressed dismisses the image canvas; each of these exits, like a
 * parse failure, sends response code 2 and returns to the game.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import unnamed.SpeedDemons;

public class FormScreen extends Canvas implements ContentHandler, CommandListener {
    private static Command okCmd = new Command("OK", Command.OK, 1);
    private static Command cancelCmd = new Command("Cancel", Command.CANCEL, 2);

    /**
     * Kept from loadForm so that every response, whether from the form or from the image canvas,
     * is addressed to the same session and slot.
     */
    private int sessionId;
    private int slot;
    private Image image;
    private Form form;
    /**
     * Maps each named input to its TextField or ChoiceGroup, and commandAction walks it to build
     * the answer; a repeated name keeps only the last item put under it.
     */
    private Hashtable fields = new Hashtable();
    /**
     * Keys are the field name with the option index appended, so "car" and option 1 give "car1";
     * values are the strings submitted for that option, separate from the labels shown.
     */
    private Hashtable choiceValues = new Hashtable();

    public static void show(int slot) {
        Engine.registerHandler(slot, new FormScreen());
    }

    private FormScreen() {}

    /**
     * Reads one modified-UTF string from the start of the given byte range; if the read fails,
     * "Info" is returned instead.
     */
    public String readString(byte[] data, int offset, int length) {
        try {
            return Engine.openStream(data, offset, length).readUTF();
        } catch (IOException ex) {
            return "Info";
        }
    }

    public void loadForm(int handlerId, int sessionId, int slot, byte[] data, int offset, int length) {
        this.sessionId = sessionId;
        this.slot = slot;
        try {
            form = new Form(null);
            // Layout: a UTF title, a short width and a byte item count, then that many items, each
            // starting with a type byte whose following bytes depend on the type.
            DataInputStream in = Engine.openStream(data, offset, length);
            String title = in.readUTF();
            short width = in.readShort();
            byte count = in.readByte();
            // Declared outside the loop so that after the loop the type of the last item is still
            // known for the image-only check below.
            byte type = 0;
            for (int i = 0; i < count; i++) {
                type = in.readByte();
                if (type == 2) { // text
                    form.append(in.readUTF());
                } else if (type == 1) { // image
                    byte align = in.readByte();
                    // The image is a length-prefixed block of encoded bytes; readFully throws an
                    // IOException if fewer than imageLength bytes remain, which leads to the
                    // cancel path.
                    short imageLength = in.readShort();
                    byte[] imgData = new byte[imageLength];
                    in.readFully(imgData, 0, imageLength);
                    // Only the last image parsed stays in this field, and that image is what paint
                    // draws.
                    image = Image.createImage(imgData, 0, imageLength);
                    // Alignment byte 3 maps to right, 2 to center, and any other value to left.
                    int layout = align == 3 ? ImageItem.LAYOUT_RIGHT : (align == 2 ? ImageItem.LAYOUT_CENTER : ImageItem.LAYOUT_LEFT);
                    ImageItem imgItem = new ImageItem(null, image, layout, null);
                    form.append(imgItem);
                } else {
                    String name = in.readUTF();
                    if (type == 3) {
                        TextField field = new TextField(null, null, 32, TextField.ANY);
                        fields.put(name, field);
                        form.append(field);
                    } else if (type == 4) {
                        // Type 4 is a single checkbox: a MULTIPLE group with one label, whose
                        // starting state is the boolean that follows.
                        ChoiceGroup choice = new ChoiceGroup(null, Choice.MULTIPLE);
                        fields.put(name, choice);
                        String value = in.readUTF();
                        boolean checked = in.readBoolean();
                        choice.append(value, null); // String label, Image image
                        choice.setSelectedIndex(0, checked);
                        form.append(choice);
                    } else {
                        ChoiceGroup choice = new ChoiceGroup(null, Choice.EXCLUSIVE);
                        fields.put(name, choice);
                        byte optionCount = in.readByte();
                        byte selected = in.readByte();
                        for (int j = 0; j < optionCount; j++) {
                            String value = in.readUTF();
                            String text = in.readUTF();
                            choice.append(value, null); // String label, Image image
                            choiceValues.put(name + j, text);
                        }
                        // The selected byte must name an existing option, because setSelectedIndex
                        // rejects an index outside 0 to optionCount-1.
                        choice.setSelectedIndex(selected, true);
                        form.append(choice);
                    }
                }
            }
            // A description with exactly one item, of type 1, is shown as this full-screen canvas
            // rather than as a form, so it has no OK or Cancel commands and keyPressed is the only
            // way out.
            if (count == 1 && type == 1) {
                Engine.initCanvas(this);
                Engine.show(this);
                return;
            }
            // On a read failure this is skipped and the form is never shown: the option answers
            // as Cancel does, with no data, and the game comes back.
            form.setCommandListener(this);
            form.addCommand(okCmd);
            form.addCommand(cancelCmd);
            Engine.show(form);
        } catch (IOException ex) {
            Engine.session.sendResponse((short) 2, this.sessionId, this.slot, null);
            Engine.returnToGame();
        }
    }

    /**
     * Fills a fixed 176 by 208 area black and centers the image at (88, 104).
     */
    public void paint(Graphics g) {
        int screenW = 176;
        int screenH = 208;
        g.setGrayScale(0);
        g.fillRect(0, 0, screenW, screenH);
        g.drawImage(image, screenW / 2, screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * On OK the answer is a sequence of UTF name and value pairs in Hashtable enumeration order;
     * on Cancel, or if writing fails, data stays null.
     */
    public void commandAction(Command command, Displayable displayable) {
        byte[] data = null;
        boolean sendData = false;
        if (command == okCmd) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                Enumeration en = fields.keys();
                while (en.hasMoreElements()) {
                    String name = (String) en.nextElement();
                    Object obj = fields.get(name);
                    if (obj instanceof TextField) {
                        String text = ((TextField) obj).getString();
                        // An empty text field sends no pair at all.
                        if (text.length() > 0) {
                            out.writeUTF(name);
                            out.writeUTF(text);
                        }
                    } else {
                        ChoiceGroup choice = (ChoiceGroup) obj;
                        out.writeUTF(name);
                        // A MULTIPLE group reports -1 here, so a checkbox sends "T" or "F" from
                        // its single element, while a radio group sends the stored value for its
                        // chosen index.
                        int selected = choice.getSelectedIndex();
                        if (selected == -1) {
                            out.writeUTF(choice.isSelected(0) ? "T" : "F");
                        } else {
                            out.writeUTF((String) choiceValues.get(name + selected));
                        }
                    }
                }
                data = bytes.toByteArray();
                sendData = true;
            } catch (IOException ex) {}
        }
        Engine.session.sendResponse((short) 2, this.sessionId, this.slot, data);
        // Commit follows only a completed OK answer; Cancel and a failed write send the response
        // without it.
        if (sendData) {
            Engine.session.commit();
        }
        Engine.returnToGame();
    }

    /**
     * Only the image-only canvas receives key events. Any key press dismisses it with no data; a
     * release may belong to the key that opened it.
     */
    public void keyPressed(int keyCode) {
        keyCode = SpeedDemons.minisoyoKeyConvert(keyCode);
        Engine.session.sendResponse((short) 2, this.sessionId, this.slot, null);
        Engine.returnToGame();
    }
}
