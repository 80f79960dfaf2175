/*
 * Defines the contract and default settings shared by every symbology encoder. A message goes
 * through stages. verify checks that the raw value sequence is non-empty and that each value is
 * accepted by the subclass or lies in a reserved command range. validate(UserInput) then asks the
 * subclass for a cleaned sequence and stores it back on the UserInput, and subclasses supply
 * codewords, checksums, bars and human-readable text. The validateX methods combine a user's
 * choice with the symbology's feature level, and several setters keep drawing ratios inside fixed
 * ranges, falling back to defaults otherwise.
 */
package com.daldario.barcode.inner.spec;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;

public abstract class BasicSpec {

    /**
     * Feature levels read by validateChecksum, validateQuietZone, validateBearerBar and
     * validateHRI; all four treat a field left at FEATURE_UNSPECIFIED the same as
     * FEATURE_OPTIONAL.
     */
    protected static int FEATURE_UNSPECIFIED = -1;
    protected static int FEATURE_UNSUPPORTED = 0;
    protected static int FEATURE_OPTIONAL = 1;
    protected static int FEATURE_REQUIRED = 2;

    /**
     * Holds -1, the FEATURE_UNSPECIFIED value, until setType assigns a code.
     */
    protected int type = FEATURE_UNSPECIFIED;

    protected float heightWidthRatio = 0.0F;
    protected float wideNarrowRatio = 2.0F;
    protected float intervalWidthRatio = 1.0F; // empty block width / narrow bar width
    protected float ascenderFullRatio = 0.4F;
    protected float descenderFullRatio = 0.4F; // 0.0--1.0
    protected float trackFullRatio = 1.0F; // full bar--full bar stack
    protected float supplementaryPrimeRatio = 1.0F; // used for add on bar

    protected boolean typeTwoWidth = true; // two width bars, ignore the descender/ascender ratio
    protected boolean typeContinuous = true;
    protected boolean typeSingleColor = false;
    protected boolean typeSingelHeight = true;
    protected boolean typeWithAddOn = false;

    // control flags
    protected boolean showCheckSumChar = true;
    protected int textMarginInPixel = 0; // margin between bar and text, +: down, -: up
    protected boolean showStartStopInText = true;

    protected int featureChecksum = FEATURE_UNSPECIFIED; // 0: no checksum 1:optional 2:required
    protected int featureQuietZone = FEATURE_UNSPECIFIED;
    protected int featureBearerBar = FEATURE_UNSPECIFIED;
    protected int featureHRI = FEATURE_UNSPECIFIED;
    protected int quietZoneType = IBarcode.QUIETZONE_NONE;
    protected int bearerBarType = IBarcode.BEARERBAR_NONE; // 0: no bearer bar, 1: box, 2: horizontal
    
    protected int defaultBarWidth = 1;
    protected int defaultBarHeight = 60;

    /* basic property of a barcode */
    public int getDefaultBarWidth() {
        return defaultBarWidth;
    }

    public int getDefaultBarHeight() {
        return defaultBarHeight;
    }

    public boolean isTypeTwoWidth() {
        return typeTwoWidth;
    }

    public boolean isTypeContinuous() {
        return typeContinuous;
    }

    public boolean isTypeSingleColor() {
        return typeSingleColor;
    }

    public boolean isTypeSingelHeight() {
        return typeSingelHeight;
    }

    public boolean isTypeWithAddOn() {
        return typeWithAddOn;
    }

    /* -------------------validate input message--------------------- */
    public int verify(UserInput userInput) {
        // Returns 2 for an empty sequence. It returns 1 at the first value that the subclass
        // rejects and that lies outside both reserved ranges, and 0 otherwise; for example,
        // 0x1A0005 passes even if validate rejects it.
        int[] charValSeq = userInput.getMsgValSeq();
        if (charValSeq.length == 0) return 2;
        
        for (int i = 0; i < charValSeq.length; i++) {
            if (!validate(charValSeq[i]) && !isSpecialCode(charValSeq[i])
                && !isFunctionChar(charValSeq[i])) return 1;
        }
        return 0;
    }

    protected abstract boolean validate(int charVal);

    // 0x1A0000 -- 0x1AFFFF multibyte command
    private boolean isSpecialCode(int aCharVal) {
        // The block is inclusive at both ends, so 0x1AFFFF passes and 0x1B0000 does not.
        if (aCharVal >= 0x1A0000 && aCharVal <= 0x1AFFFF) return true;
        return false;
    }

    // 0x2A0000 function char
    private boolean isFunctionChar(int aCharVal) {
        // Has no upper bound, so every value from 0x2A0000 upward counts as a function character.
        if (aCharVal >= 0x2A0000) return true;
        return false;
    }

    public int validate(UserInput userInput) {
        // Delegates to the subclass array overload. A null or empty result returns 3 and leaves
        // the stored valid sequence untouched; otherwise the result is stored on the UserInput and
        // 0 is returned.
        int[] desValSeq = validate(userInput.getMsgValSeq());
        if (desValSeq == null || desValSeq.length == 0) return 3;
        userInput.setValidMsgValSeq(desValSeq);
        return 0;
    }

    public abstract int[] validate(int[] msgValSeq);

    public boolean validateChecksum(boolean userDefined) {
        // A required checksum is always used and an unsupported one never is, whatever the caller
        // passes; optional or unspecified returns the argument.
        if (featureChecksum == FEATURE_REQUIRED)
            return true;
        else if (featureChecksum == FEATURE_UNSUPPORTED)
            return false;
        else
            return userDefined;
    }

    public int validateQuietZone(int userDefined) {
        // A user value of -1 means no choice, so quietZoneType is returned. When the zone is
        // required, 0 is also replaced: required with 0 returns quietZoneType, while optional with
        // 0 returns 0. The inner else pairs with the inner if, and the final else belongs to the
        // FEATURE_REQUIRED test.
        if (featureQuietZone == FEATURE_UNSUPPORTED)
            return 0;
        else if (featureQuietZone == FEATURE_REQUIRED)
            if (userDefined == 0 || userDefined == -1)
                return quietZoneType;
        else 
            return userDefined;
        else {
            if (userDefined == -1)
                return quietZoneType;
            else 
                return  userDefined;
        }
    }
    
    public int validateBearerBar(int userDefined) {
        // Same rules as validateQuietZone, with bearerBarType as the default and 0 when bearer
        // bars are unsupported.
        if (featureBearerBar == FEATURE_UNSUPPORTED)
            return 0;
        else if (featureBearerBar == FEATURE_REQUIRED)
            if (userDefined == 0 || userDefined == -1)
                return bearerBarType;
            else 
                return userDefined;
        else {
            if (userDefined == -1)
                return bearerBarType;
            else 
                return  userDefined;
        }           
    }
    
    public boolean validateHRI(boolean userDefined) {
        // HRI text follows the same required, unsupported or optional override as the checksum.
        if (featureHRI == FEATURE_REQUIRED)
            return true;
        else if (featureHRI == FEATURE_UNSUPPORTED)
            return false;
        else 
            return userDefined;
    }

    /* -------------- encode input message as barcode --------------- */
    public abstract int[] convertCodeword(UserInput userInput);
    
    public abstract int[] appendCheckSum(int[] msgValSeq);

    public abstract AbstractBar[] translate(int[] codewordSeq); //one track

    /**
     * Returns null unless a subclass overrides it, so callers handling multi-track output must
     * check for null.
     */
    public AbstractBar[][] translate2D(int[] codewordSeq) {return null;} //two or more tracks

    public AbstractBar[] translate(int[] codewordSeq, int index) { return null; } //index track only
    
    public abstract PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum); //one track

    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum, int index) { return null; } //index track only

    /* setters and getters */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getHeightWidthRatio() {
        return heightWidthRatio;
    }

    public void setHeightWidthRatio(float heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
    }

    public float getWideNarrowRatio() {
        return wideNarrowRatio;
    }

    public void setWideNarrowRatio(float wideNarrowRatio) {
        // Accepts only 2.0 to 3.0 inclusive; any other value, such as 3.5 or 1.5, resets the ratio
        // to 2.0 instead of keeping the previous value.
        if (wideNarrowRatio >= 2.0F && wideNarrowRatio <= 3.0F)
            this.wideNarrowRatio = wideNarrowRatio;
        else
            this.wideNarrowRatio = 2.0F;
    }

    public float getIntervalWidthRatio() {
        return intervalWidthRatio;
    }

    public void setIntervalWidthRatio(float intervalWidthRatio) {
        // Both bounds are exclusive, so 1.0 and 5.3 are rejected; a rejected value sets 1.0, which
        // makes 1.0 the effective minimum.
        if (intervalWidthRatio > 1.0F && intervalWidthRatio < 5.3F)
            this.intervalWidthRatio = intervalWidthRatio;
        else
            this.intervalWidthRatio = 1.0F;
    }

    public float getAscenderFullRatio() {
        return ascenderFullRatio;
    }

    public void setAscenderFullRatio(float ascenderFullRatio) {
        this.ascenderFullRatio = ascenderFullRatio;
    }

    public float getDescenderFullRatio() {
        return descenderFullRatio;
    }

    public void setDescenderFullRatio(float descenderFullRatio) {
        // Zero, one and anything outside that range are replaced by 0.4, the field's starting
        // value.
        if (descenderFullRatio > 0.0F && descenderFullRatio < 1.0F)
            this.descenderFullRatio = descenderFullRatio;
        else
            this.descenderFullRatio = 0.4F;
    }

    public float getTrackFullRatio() {
        return trackFullRatio;
    }

    public void setTrackFullRatio(float trackFullRatio) {
        this.trackFullRatio = trackFullRatio;
    }

    public float getSupplementaryPrimeRatio() {
        return supplementaryPrimeRatio;
    }

    public void setSupplementaryPrimeRatio(float supplementaryPrimeRatio) {
        // Out-of-range values, including 1.0 itself, become 0.8, so after this setter is called
        // the field cannot return to its starting value of 1.0.
        if (supplementaryPrimeRatio > 0.0F && supplementaryPrimeRatio < 1.0F)
            this.supplementaryPrimeRatio = supplementaryPrimeRatio;
        else
            this.supplementaryPrimeRatio = 0.8F;
    }

    public void setTextMarginInPixel(int textMarginInPixel) {
        this.textMarginInPixel = textMarginInPixel;
    }

    public void setShowStartStopInText(boolean showStartStopInText) {
        this.showStartStopInText = showStartStopInText;
    }

    public void setShowCheckSumChar(boolean showCheckSumChar) {
        this.showCheckSumChar = showCheckSumChar;
    }

}
