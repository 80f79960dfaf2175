package com.daldario.barcode.inner.spec.qrcode;

/**
 * Builds the module matrix for one of 8 data mask patterns and scores it by four penalty rules.
 * setSize and setCodeword must be called first; evaluate and getModuleMatrix build posMatrix
 * themselves.
 */
class QRCodeMask {
    /*
     * Test Evaluation Condition 1
     * Condition 1 is applied to every row and column.
     * A 5 module adjacent block of modules, all dark or all light, scores 3 points:
     * +1 point for each extra module beyond 5 in the row/column
     */
    private static final int N1 = 3;
    /*
     * Test Evaluation Condition 2
     * Condition 2 is applied to a 2x2 block.
     */
    private static final int N2 = 3;
    /*
     * Test Evaluation Condition 3
     * Condition 3 is applied to 1:1:3:1:1 patterns..
     * To check ratio of 1:1:3:1:1 and qz qz qz qz must exist together.
     */
    private static final int N3 = 40;
    /*
     * Test Evaluation Condition 4
     * Condition 4 is applied to proportion of dark module.
     */
    private static final int N4 = 10;

    /**
     * This stays -1 until evaluate, getModuleMatrix or setMode sets a pattern index from 0 to 7.
     */
    private int mode = -1;
    private int size = 0;
    private int[] codeword = null;

    private boolean[][] mask = null;

    private int[][] posMatrix = null;
    private int[][] baseMatrix = null;
    private int[][] moduleMatrix = null;

    /**
     * QRCodeMask Constructor.
     */
    public QRCodeMask() {
    }

    /**
     * Evaluate data mask.
     * @param ver version
     * @param ecl error correction level
     * @return mode type
     */
    public int evaluate(int ver, int ecl) {
        int val = 0;
        // -1 marks that there is no score yet. The strict < keeps the lowest index on ties.
        long evaValue = -1;
        QRCodePlacement qrPlacement = new QRCodePlacement();

        for (int i = 0; i < 8; i++) {
            this.mode = i;
            // Placement receives the mask index, so the position matrix is rebuilt for every
            // candidate. ver must be 1 to 40 for the table lookup.
            this.posMatrix = qrPlacement.GetBytePosMatrix(ver, ecl, this.mode, SpecQRCode.NUM_OF_TOTAL_CODEWORD[ver - 1]);

            // Order matters: the base bits need posMatrix, and masking needs both the base bits
            // and the mask.
            updateBaseMatrix(ver);
            updateDataMaskPatterns();
            applyMaskPatterns();
            long tmp = calculateScore();
            if (tmp < evaValue || evaValue == -1) {
                val = i;
                evaValue = tmp;
            }
        }
        // The fields now hold pattern 7, not the winner. Call getModuleMatrix with this result to
        // rebuild the chosen matrix.
        return val;
    }

    /**
     * Get module matrix.
     * @param modeType mode type
     * @param ver version
     * @param ecl error correction level
     * @return bit matrix
     */
    public int[][] getModuleMatrix(int modeType, int ver, int ecl) {
        this.mode = modeType;

        QRCodePlacement qrPlacement = new QRCodePlacement();
        this.posMatrix = qrPlacement.GetBytePosMatrix(ver, ecl, this.mode, SpecQRCode.NUM_OF_TOTAL_CODEWORD[ver - 1]);

        updateBaseMatrix(ver);
        updateDataMaskPatterns();
        applyMaskPatterns();

        return this.moduleMatrix;
    }

    /**
     * Generate data mask patterns.
     */
    private void updateDataMaskPatterns() {
        // i is the row and j the column. Modules with a position value below 2 are never masked.
        this.mask = new boolean[size][size];

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                if (this.posMatrix[i][j] < 2) {
                    this.mask[i][j] = false;
                } else {
                    if (this.mode == 0) {
                        this.mask[i][j] = (i + j) % 2 == 0;
                    } else if (this.mode == 1) {
                        this.mask[i][j] = i % 2 == 0;
                    } else if (this.mode == 2) {
                        this.mask[i][j] = j % 3 == 0;
                    } else if (this.mode == 3) {
                        this.mask[i][j] = (i + j) % 3 == 0;
                    } else if (this.mode == 4) {
                        // Integer division groups rows in pairs and columns in threes.
                        this.mask[i][j] = (i / 2 + j / 3) % 2 == 0;
                    } else if (this.mode == 5) {
                        this.mask[i][j] = ((i * j) % 2 + (i * j) % 3) == 0;
                    } else if (this.mode == 6) {
                        this.mask[i][j] = (((i * j) % 2 + (i * j) % 3) % 2) == 0;
                    } else if (this.mode == 7) {
                        this.mask[i][j] = (((i * j) % 3 + (i + j) % 2) % 2) == 0;
                    }
                }
            }
        }
    }

    /**
     * Update raw moduleMatrix.
     * @param ver version
     */
    private void updateBaseMatrix(int ver) {
        this.baseMatrix = new int[this.size][this.size];
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                // Values below 2 are function or format modules whose own value is the module.
                // Values 2 to 9 are light and never masked. 10 and up name a codeword bit.
                if (this.posMatrix[i][j] < 2) {
                    // function patterns and format information share common memory location, need identify.
                    this.baseMatrix[i][j] = this.posMatrix[i][j] % 10;
                } else if (this.posMatrix[i][j] >= 10) {
                    int val = this.posMatrix[i][j];
                    // byte number in codeword
                    int byteIdx = (val / 10) - 1;
                    // bit position in byte
                    int bitIdx = val % 10;
                    // Bit 1 is the least significant. For example, 235 reads bit 5 (shift 4) of
                    // codeword[22].
                    int bitValue = (this.codeword[byteIdx] >> (bitIdx - 1)) & 0x01;
                    this.baseMatrix[i][j] = (bitValue == 1) ? 1 : 0;
                } else {
                    this.baseMatrix[i][j] = 0;
                }
            }
        }
    }

    /**
     * Apply generated data mask pattern to baseMatrix.
     */
    private void applyMaskPatterns() {
        this.moduleMatrix = new int[this.size][this.size];
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                if (this.posMatrix[i][j] < 2) {
                    this.moduleMatrix[i][j] = this.baseMatrix[i][j];
                } else if (this.posMatrix[i][j] >= 10) {
                    if (this.mask[i][j]) {
                        // Masking inverts only codeword modules.
                        this.moduleMatrix[i][j] = (this.baseMatrix[i][j] == 1) ? 0 : 1;
                    } else {
                        this.moduleMatrix[i][j] = this.baseMatrix[i][j];
                    }
                } else {
                    this.moduleMatrix[i][j] = this.baseMatrix[i][j];
                }
            }
        }
    }

    /**
     * Calculate score according to 4 rules.
     * @return score
     */
    private long calculateScore() {
        long val = 0;

        val += calculateContinueModuleScore();
        val += calculateBlockModuleScore();
        val += calculatePatternScore();
        val += calculateDarkProportion();

        return val;
    }

    /**
     * Calculate continue module score.
     * @return total score
     */
    private long calculateContinueModuleScore() {
        int cnt;
        long totalScore = 0;

        for (int i = 0; i < this.size; i++) {
            cnt = 1;
            int currVal = this.moduleMatrix[i][0] ;
            for (int j = 1; j < this.size; j++) {
                // A run that reaches the last module is scored after the loop. For example, a
                // uniformly dark 21-module row scores 3 + 21 - 5 = 19.
                if (this.moduleMatrix[i][j] == currVal) {
                    cnt++;
                } else {
                    totalScore += (cnt >= 5) ? N1 + cnt - 5 : 0;
                    currVal = this.moduleMatrix[i][j];
                    cnt = 1;
                }
            }
            totalScore += (cnt >= 5) ? N1 + cnt - 5 : 0;
        }

        // The same scan runs down each column, with the indices swapped.
        for (int i = 0; i < this.size; i++) {
            cnt = 1;
            int currVal = this.moduleMatrix[0][i] ;
            for (int j = 1; j < this.size; j++) {
                if (this.moduleMatrix[j][i] == currVal) {
                    cnt++;
                } else {
                    totalScore += (cnt >= 5) ? N1 + cnt - 5 : 0;
                    currVal = this.moduleMatrix[j][i];
                    cnt = 1;
                }
            }
            totalScore += (cnt >= 5) ? N1 + cnt - 5 : 0;
        }

        return totalScore;
    }

    /**
     * Calculate block module score.
     * @return total score
     */
    private long calculateBlockModuleScore() {
        long totalScore = 0;

        for (int i = 0; i < this.size - 1; i++) {
            for (int j = 0; j < this.size - 1; j++) {
                // Windows overlap, so a single-colour 3x3 block holds four 2x2 windows and scores
                // 12.
                if ((this.moduleMatrix[i][j] == this.moduleMatrix[i][j + 1]) &&
                    (this.moduleMatrix[i][j] == this.moduleMatrix[i + 1][j]) &&
                    (this.moduleMatrix[i][j] == this.moduleMatrix[i + 1][j + 1])) {
                    totalScore += N2;
                }
            }
        }

        return totalScore;
    }

    /**
     * Calculate pattern score.
     * @return total score
     */
    private long calculatePatternScore() {
        long totalScore = 0;

        for (int i = 0; i < this.size; i++) {
            // j + 10 reaches at most size - 1, so each window holds 11 modules.
            for (int j = 0; j < this.size - 10; j++) {
                // Four light modules are followed by dark-light-dark-dark-dark-light-dark, and the
                // else branch checks the mirrored order. Both cannot hold in one window, since the
                // first module would have to be both light and dark.
                if ((this.moduleMatrix[i][j] == 0) && (this.moduleMatrix[i][j + 1] == 0) &&
                    (this.moduleMatrix[i][j + 2] == 0) && (this.moduleMatrix[i][j + 3] == 0)) {
                    if (this.moduleMatrix[i][j + 4] == 1 && this.moduleMatrix[i][j + 5] == 0 &&
                        this.moduleMatrix[i][j + 6] == 1 && this.moduleMatrix[i][j + 7] == 1 &&
                        this.moduleMatrix[i][j + 8] == 1 && this.moduleMatrix[i][j + 9] == 0 && this.moduleMatrix[i][j + 10] == 1)
                    {
                        totalScore += N3;
                    }
                } else if ((this.moduleMatrix[i][j + 7] == 0) && (this.moduleMatrix[i][j + 8] == 0) &&
                    (this.moduleMatrix[i][j + 9] == 0) && (this.moduleMatrix[i][j + 10] == 0)) {
                    if (this.moduleMatrix[i][j] == 1 && this.moduleMatrix[i][j + 1] == 0 &&
                        this.moduleMatrix[i][j + 2] == 1 && this.moduleMatrix[i][j + 3] == 1 &&
                        this.moduleMatrix[i][j + 4] == 1 && this.moduleMatrix[i][j + 5] == 0 && this.moduleMatrix[i][j + 6] == 1)
                    {
                        totalScore += N3;
                    }
                }
            }
        }

        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size - 10; j++) {
                // The same test runs down each column.
                if ((this.moduleMatrix[j][i] == 0) && (this.moduleMatrix[j + 1][i] == 0) &&
                    (this.moduleMatrix[j + 2][i] == 0) && (this.moduleMatrix[j + 3][i] == 0)) {
                    if (this.moduleMatrix[j + 4][i] == 1 && this.moduleMatrix[j + 5][i] == 0 &&
                        this.moduleMatrix[j + 6][i] == 1 && this.moduleMatrix[j + 7][i] == 1 &&
                        this.moduleMatrix[j + 8][i] == 1 && this.moduleMatrix[j + 9][i] == 0 && this.moduleMatrix[j + 10][i] == 1)
                    {
                        totalScore += N3;
                    }
                } else if ((this.moduleMatrix[j + 7][i] == 0) && (this.moduleMatrix[j + 8][i] == 0) &&
                    (this.moduleMatrix[j + 9][i] == 0) && (this.moduleMatrix[j + 10][i] == 0)) {
                    if (this.moduleMatrix[j][i] == 1 && this.moduleMatrix[j + 1][i] == 0 &&
                        this.moduleMatrix[j + 2][i] == 1 && this.moduleMatrix[j + 3][i] == 1 &&
                        this.moduleMatrix[j + 4][i] == 1 && this.moduleMatrix[j + 5][i] == 0 && this.moduleMatrix[j + 6][i] == 1)
                    {
                        totalScore += N3;
                    }
                }
            }
        }

        return totalScore;
    }

    /**
     * Calculate dark module proportion.
     * @return total score
     */
    private long calculateDarkProportion() {
        long totalScore = 0;
        int cnt = 0;

        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                if (this.moduleMatrix[i][j] == 1) {
                    cnt++;
                }
            }
        }

        // The percentage is truncated before its distance from 50 is taken. For example, 230 dark
        // of 441 gives 52, a distance of 2 and 0 points; 270 gives 61, a distance of 11 and 20
        // points.
        int k = Math.abs((cnt * 100) / (this.size * this.size) - 50) / 5;
        totalScore = N4 * k;

        return totalScore;
    }

    // ===============================
    // = getter / setter
    // ===============================
    /**
     * Get mode type.
     * @return data mask mode type
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * Set data mask mode type.
     * @param mode data mask mode type
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Get size of base matrix.
     * @return size of base matrix
     */
    public int getSize() {
        return this.size;
    }

    /**
     * Set size of base matrix.
     * @param size size of base matrix
     */
    public void setSize(int size) {
        // This must match the dimensions of the position matrix for the version; evaluate does not
        // set it.
        this.size = size;
    }

    /**
     * Get codeword.
     * @return codeword
     */
    public int[] getCodeword() {
        return this.codeword;
    }

    /**
     * Set codeword.
     * @param codeword codeword
     */
    public void setCodeword(int[] codeword) {
        // The array is kept, not copied. It must cover every byte index named in the position
        // matrix.
        this.codeword = codeword;
    }

    /**
     * Get position matrix.
     * @return matrix.
     */
    public int[][] getPosMatrix() {
        return this.posMatrix;
    }

    /**
     * Set position matrix.
     * @param posMatrix position matrix. 
     */
    public void setPosMatrix(int[][] posMatrix) {
        // evaluate and getModuleMatrix replace any matrix set here.
        this.posMatrix = posMatrix;
    }
}
