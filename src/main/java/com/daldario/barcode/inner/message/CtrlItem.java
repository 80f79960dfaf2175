package com.daldario.barcode.inner.message;

/**
 * One control function (ECI, FNC1, macro, file id, ...) found in the user input: its type code,
 * its value and its position in the message sequence.
 */
public class CtrlItem {
    private int type;
    private int value;
    private int pos;

    public CtrlItem(int type, int value, int pos) {
        this.type = type;
        this.value = value;
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getPos() {
        return pos;
    }
}
