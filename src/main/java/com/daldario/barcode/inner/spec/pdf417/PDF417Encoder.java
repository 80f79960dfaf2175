/*
 * Turns a message's value sequence into a flat array of PDF417 data codewords, which
 * processMessage fills and getValues and getLength read back. After an optional
 * reader-initialisation codeword, the message is either split automatically into numeric, text and
 * byte segments or encoded whole in the fixed sysMode. Each segment writes a latch or shift
 * codeword, then the codewords its mode converter returns. currMode records the mode the last
 * segment left active, so a lone byte from text mode can use a shift. getMacroCodewords builds the
 * macro block separately from the ctrlFuncMgr that processMessage stored.
 */
package com.daldario.barcode.inner.spec.pdf417;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;
import com.daldario.barcode.inner.message.UserInput;

/**
 * PDF417 main encoder class
 * 
 * @project daldario
 */
class PDF417Encoder {

  /**
   * Public and read by reset and processMessage; MODE_AUTO selects segment splitting, while text,
   * byte or numeric forces the whole message into that mode.
   */
  public int sysMode = SpecPDF417.MODE_AUTO;

  private CtrlFuncMgr ctrlFuncMgr;    //ctrlItems of the current message
  private int[] srcStream;      //UserInput values sequence of the current message
  private int currMode;

  /**
   * Fixed capacity of 2700 codewords; appendCodeword does no bounds check, so writing past it
   * throws ArrayIndexOutOfBoundsException.
   */
  private int[] values = new int[2700];       //encoded codeword values
  private int length;                        //encoded codeword length

  public PDF417Encoder() {
    reset();
  }

  private void reset() {
    length = 0;
    srcStream = null;
    ctrlFuncMgr = null;

    switch (sysMode) {
      case SpecPDF417.MODE_TEXT:   // text
      case SpecPDF417.MODE_BYTE:   // byte
      case SpecPDF417.MODE_NUMERIC:   // numeric
        currMode = sysMode;
        break;
      default:
        currMode = SpecPDF417.MODE_TEXT;
        break;
    }
  }

  public int[] getValues() {
    return values;
  }

  public int getLength() {
    return length;
  }

  public void processMessage(UserInput userInput) {
    srcStream = userInput.getValidMsgValSeq(true);
    ctrlFuncMgr = userInput.getCtrlFuncMgr();

    processSpecialHeader();

    if (sysMode == SpecPDF417.MODE_AUTO) {
      processDataStream(srcStream, 0, srcStream.length);
    } else {
      processDataStream(srcStream, 0, srcStream.length, sysMode);
    }
  }

  /*
    Process special "reader initialisation" header codeword
   */
  private void processSpecialHeader() {
    CtrlItem item = ctrlFuncMgr.getCtrlItem(UserInput.ENCODE_READER_PROG_VALUE);
    // The reader-initialisation codeword is written only when that control item sits at the very
    // start of the message.
    if (item != null && item.getPos() == 0) {
      appendCodeword(PDF417Util.CODEWORD_READER_INIT);
      return;
    }
  }

  private void processDataStream(int[] srcStream, int offset, int dataLen, int mode) {
    switch (mode) {
      case SpecPDF417.MODE_TEXT:
        processTextStream(srcStream, offset, dataLen);
        break;
      case SpecPDF417.MODE_BYTE:
        processByteStream(srcStream, offset, dataLen);
        break;
      case SpecPDF417.MODE_NUMERIC:
        processNumericStream(srcStream, offset, dataLen);
        break;
    }
  }

  private void processDataStream(int[] srcStream, int offset, int dataLen) {
    int processedLen = 0;

    currMode = SpecPDF417.MODE_TEXT;
    int remainedLen;
    int currPos;

    while (processedLen < dataLen) {
      currPos = offset + processedLen;
      remainedLen = dataLen - processedLen;

      // Priority: a run of at least 13 digits becomes numeric, otherwise a run of at least 5 text
      // characters becomes text, otherwise a byte run is taken; for example, 14 digits go to
      // numeric as one segment.
      int digitNum = getConsecutiveDigitNum(srcStream, currPos, remainedLen);
      if (digitNum >= 13) {
        processNumericStream(srcStream, currPos, digitNum);
        processedLen += digitNum;
        continue;
      }

      int textNum = getConsecutiveTextNum(srcStream, currPos, remainedLen);
      if (textNum >= 5) {
        processTextStream(srcStream, currPos, textNum);
        processedLen += textNum;
        continue;
      }

      // byteNum is at least one here, because the current character already failed both
      // thresholds, so the loop always advances.
      int byteNum = getConsecutiveByteNum(srcStream, currPos, remainedLen);
      processByteStream(srcStream, currPos, byteNum);
      processedLen += byteNum;
    }

  }

  private void processNumericStream(int[] srcStream, int offset, int dataLen) {
    currMode = SpecPDF417.MODE_NUMERIC;

    int[] result = PDF417ModeNumeric.convert(srcStream, offset, dataLen, ctrlFuncMgr);
    appendCodeword(PDF417Util.CODEWORD_LATCH_TO_NUMERIC);
    appendCodewords(result, false);
  }

  private void processTextStream(int[] srcStream, int offset, int dataLen) {
    currMode = SpecPDF417.MODE_TEXT;
    
    int[] result = PDF417ModeText.convert(srcStream, offset, dataLen);
    appendCodeword(PDF417Util.CODEWORD_LATCH_TO_TEXT);
    appendCodewords(result, false);
  }

  private void processByteStream(int[] srcStream, int offset, int dataLen) {
    int[] result;
    // A single byte reached from text mode uses a shift, which leaves currMode unchanged as text.
    if (dataLen == 1 && currMode == SpecPDF417.MODE_TEXT) {
      result = PDF417ModeByte.convert(srcStream, offset, dataLen);
      appendCodeword(PDF417Util.CODEWORD_SHIFT_TO_BYTE);
    } else {
      currMode = SpecPDF417.MODE_BYTE;
      result = PDF417ModeByte.convert(srcStream, offset, dataLen);
      // The choice of latch depends on whether the byte count is a multiple of six, which matches
      // whether PDF417ModeByte leaves any bytes unpacked.
      if (dataLen % 6 == 0){
        appendCodeword(PDF417Util.CODEWORD_LATCH_TO_BYTE_2);  //CODEWORD_LATCH_TO_BYTE_2 for multiple of 6
      }else{
        appendCodeword(PDF417Util.CODEWORD_LATCH_TO_BYTE);    //CODEWORD_LATCH_TO_BYTE for non multiple of 6
      }      
    }
    appendCodewords(result, false);
  }

  private int getConsecutiveDigitNum(int[] strStream, int offset, int length) {
    int cnt = 0;
    for (; cnt < length; cnt++) {
      if (!isDigitCharacter(strStream[offset + cnt])) {
        break;
      }
    }
    return cnt;
  }

  private int getConsecutiveTextNum(int[] strStream, int offset, int length) {
    int cnt = 0;
    for (; cnt < length; cnt++) {
      if (!isTextCharacter(strStream[offset + cnt])) {
        break;
      } else {
        if (isDigitCharacter(strStream[offset + cnt])) {
          // A text run ends before a digit that starts a run of 13 or more, so that run can go to
          // numeric; for example, two letters followed by 13 digits give 2.
          int digitNum = getConsecutiveDigitNum(strStream, offset+cnt, length-cnt);
          if (digitNum >= 13) {
            break;
          }
        }
      }
    }
    return cnt;
  }

  private int getConsecutiveByteNum(int[] strStream, int offset, int length) {
    int cnt = 0;
    for (; cnt < length; cnt++) {
      // A byte run ends just before a position where at least five text characters follow.
      if (isTextCharacter(strStream[offset + cnt])) {
        int textNum = getConsecutiveTextNum(strStream, offset+cnt, length-cnt);
        if (textNum >= 5) {
          break;
        }
      } else {
        if (isDigitCharacter(strStream[offset + cnt])) {
          int digitNum = getConsecutiveDigitNum(strStream, offset+cnt, length-cnt); 
          if (digitNum >= 13) {
            break;
          }
        }
      }
    }
    return cnt;
  }

  private boolean isDigitCharacter(int aCharVal) {
    if (aCharVal >= 48 && aCharVal <= 57) {
      return true;
    }
    return false;
  }

  private boolean isTextCharacter(int aCharVal) {
    if (aCharVal >= 32 && aCharVal <= 126 || aCharVal==9 || aCharVal==10 || aCharVal==13) {
      return true;
    }
    return false;
  }

  private void appendCodeword(int codewordVal) {
    values[length++] = codewordVal;
  }

  /**
   * With isAll false, element 0 is read as the count of codewords that follow, which is the layout
   * PDF417ModeByte and PDF417ModeNumeric return.
   */
  private void appendCodewords(int[] codewordVals, boolean isAll) {
    if (isAll) {
      for (int i = 0; i < codewordVals.length; i++) {
        appendCodeword(codewordVals[i]);
      }
    } else {
      for (int i = 1; i <= codewordVals[0]; i++) {
        appendCodeword(codewordVals[i]);
      }
    }

  }

  /**
   * Needs processMessage to have run first, because ctrlFuncMgr is null after construction;
   * returns null when the message has no macro item.
   */
  public int[] getMacroCodewords() {
    CtrlItem item = ctrlFuncMgr.getMacroCtrlItem();    // macro seg_count seg_index
    if (item == null) {
      return null;
    }

    // The item value packs the index times 100000 plus the count; for example, 200005 gives count
    // 5 and index 2.
    int macroSegmentCount = item.getValue() % 100000;
    int macroSegmentIndex = item.getValue() / 100000;

    int[] macroBuf;
    // Only the final segment, whose index is count minus one, gets the terminator as a fifth
    // codeword.
    if (macroSegmentIndex == macroSegmentCount - 1) {
      macroBuf = new int[5];                                // last segment gets a terminator
      macroBuf[4] = PDF417Util.CODEWORD_MACRO_TERMINATOR;   // terminator
    } else {
      macroBuf = new int[4];
    }

    CtrlItem item2 = ctrlFuncMgr.getFileIdCtrlItem();   // fileId
    int fileID = 0;
    if (item2 != null) {
      fileID = item2.getValue();
    }

    macroBuf[0] = PDF417Util.CODEWORD_MACRO_MARKER;   // macro marker

    // The index plus 100000 is split into two base-900 codewords; index 2 gives 100002, which
    // becomes 111 and 102.
    int tmp = 100000 + macroSegmentIndex % 100000;      // macro segment index

    macroBuf[1] = tmp / 900;
    macroBuf[2] = tmp % 900;
    macroBuf[3] = fileID % 900;

    return macroBuf;
  }

}
