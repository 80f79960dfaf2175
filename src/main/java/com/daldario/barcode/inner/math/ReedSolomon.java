package com.daldario.barcode.inner.math;

/**
 * Reed-Solomon encoder over GF(fieldSize) built from the field polynomial poly, with the
 * generator polynomial whose roots are eccLen consecutive powers of 2.
 */
public class ReedSolomon {

    /**
     * Computes eccLen check words for buf[0 .. dataLen-1] and writes them, highest term first, to
     * buf[dataLen .. dataLen+eccLen-1]. The generator's roots are 2^1 .. 2^eccLen.
     */
    public void process(int[] buf, int dataLen, int eccLen, int fieldSize, int poly) {
        process(buf, dataLen, eccLen, fieldSize, poly, 1);
    }

    /**
     * The same with the generator's roots 2^firstRoot .. 2^(firstRoot+eccLen-1).
     */
    public void process(int[] buf, int dataLen, int eccLen, int fieldSize, int poly, int firstRoot) {
        int[] log = new int[fieldSize];
        int[] alog = new int[fieldSize];
        alog[0] = 1;
        for (int i = 1; i < fieldSize; i++) {
            alog[i] = alog[i - 1] * 2;
            if (alog[i] >= fieldSize) alog[i] ^= poly;
            log[alog[i]] = i;
        }
        log[1] = 0;

        // gen[j] is the coefficient of x^j; the generator is monic, gen[eccLen] = 1
        int[] gen = new int[eccLen + 1];
        gen[0] = 1;
        for (int i = 1; i <= eccLen; i++) {
            int root = alog[firstRoot + i - 1];
            for (int j = i; j > 0; j--) {
                gen[j] = gen[j - 1] ^ multiply(gen[j], root, log, alog, fieldSize);
            }
            gen[0] = multiply(gen[0], root, log, alog, fieldSize);
        }

        int[] ecc = new int[eccLen];
        for (int i = 0; i < dataLen; i++) {
            int feedback = buf[i] ^ ecc[0];
            for (int j = 0; j < eccLen - 1; j++) {
                ecc[j] = ecc[j + 1] ^ multiply(feedback, gen[eccLen - 1 - j], log, alog, fieldSize);
            }
            ecc[eccLen - 1] = multiply(feedback, gen[0], log, alog, fieldSize);
        }
        System.arraycopy(ecc, 0, buf, dataLen, eccLen);
    }

    private static int multiply(int a, int b, int[] log, int[] alog, int fieldSize) {
        if (a == 0 || b == 0) return 0;
        return alog[(log[a] + log[b]) % (fieldSize - 1)];
    }
}
