/*
 * Checks and writes QR byte-mode data. validate accepts values 0 to 0xFF plus the GS1 marker
 * ranges, and convert writes each value as an 8-bit field.
 */
package com.daldario.barcode.inner.spec.qrcode;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.UserInput;

class QRCodeByte {
  protected static boolean validate(int[] inputMsg) {
    for (int i = 0; i < inputMsg.length; i++) {
      if (!validate(inputMsg[i])) {
        return false;
      }
    }
    return true;
  }

  protected static boolean validate(int ch) {
    if (ch >= UserInput.ENCODE_GS1_AI_2 && ch <= UserInput.ENCODE_GS1_AI_7){
      return true;
    }
    if (ch >= UserInput.ENCODE_GS1_AI_2_1ST && ch <= UserInput.ENCODE_GS1_AI_7_1ST){
      return true;
    }
    if (ch >= 0 && ch <= 0xFF) {
      return true;
    }
    else {
      return false;
    }
  }


  /**
   * ECI designators are written by the caller, ahead of the segment's mode indicator.
   */
  protected static void convert(int[] srcStream, int offset, int dataLen, BitStream bufStream, CtrlFuncMgr ctrlFuncMgr, boolean gs1Enable){
    // Values in the ENCODE_GS1_AI_2..7 range become byte 29, the ASCII group separator, only when
    // gs1Enable is set, and are otherwise dropped. Values above 0xFF outside that range produce no
    // output.
    for (int i = 0; i < dataLen; i++) {
      if (srcStream[offset + i] >= UserInput.ENCODE_GS1_AI_2 && srcStream[offset + i] <= UserInput.ENCODE_GS1_AI_7) {
        if (gs1Enable) {
          bufStream.assign(29, 8);
        }
      }
      else if (srcStream[offset + i] <= 0xFF) {
        bufStream.assign(srcStream[offset + i], 8);
      }

    }
  }



}
