/*
 * Holds one message as an array of character values with its encoding type and ECI value. The
 * encoding type starts as ASCII, and the ECI starts as the unspecified marker, which as an int is
 * -1 because all bits are set.
 */
package com.daldario.barcode.inner.spec.message;

/**
 * Message
 */
public class Message {

    public static final int ENCODE_ASCII=0;
    public static final int ENCODE_SJIS=1;

    public static final int ECI_UNSPECIFIED=0xFFFFFFFF;
    public static final int ECI_MAX_VALUE=999999;

    /**
     * The setter stores the given array reference and the getter returns that same reference, so a
     * caller that changes the array later also changes the message.
     */
    private int[] charSeq=null;
    private int encodeType=ENCODE_ASCII;
    private int eci=ECI_UNSPECIFIED;

    public int[] getCharSeq() {
        return charSeq;
    }
    public void setCharSeq(int[] charSeq) {
        this.charSeq = charSeq;
    }
    public int getEncodeType() {
        return encodeType;
    }
    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }
    public int getEci() {
        return eci;
    }
    public void setEci(int eci) {
        this.eci = eci;
    }

}
