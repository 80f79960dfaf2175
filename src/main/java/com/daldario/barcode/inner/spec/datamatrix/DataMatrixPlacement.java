/*
 * Maps codeword bits to module positions in an nRow by nCol Data Matrix region. GetBytePosMatrix
 * sets the shared fields, then walks the region along diagonals, alternately up-right and
 * down-left. It places an eight-bit block at each free anchor and a special pattern at four corner
 * positions, and every write goes through module, which wraps off-edge coordinates.
 */
package com.daldario.barcode.inner.spec.datamatrix;

class DataMatrixPlacement {
    private int[][] array;
    private int nRow;
    private int nCol;
    private int nSize;

    /**
     * Wraps a negative coordinate to the opposite edge with a shift: with nRow 12, row -1 becomes
     * 11 and col gains 4 - 16 % 8 = 4. Stores 10 * chr + bit, so chr 3 bit 5 gives 35; with chr
     * from 1 and bit from 1 to 8, every stored value is at least 11.
     */
    private void module(int row, int col, int chr, int bit) {
        if (row < 0) {
            row += nRow;
            col += 4 - (nRow + 4) % 8;
        }
        if (col < 0) {
            col += nCol;
            row += 4 - (nCol + 4) % 8;
        }
        this.array[row][col] = 10 * chr + bit;
    }

    /**
     * Bit 8 sits at the anchor and bits 1 to 7 fill the two rows and columns above and to its
     * left; near the top or left edge these offsets go negative and module wraps them.
     */
    private void utah(int row, int col, int chr) {
        module(row - 2, col - 2, chr, 1);
        module(row - 2, col - 1, chr, 2);
        module(row - 1, col - 2, chr, 3);
        module(row - 1, col - 1, chr, 4);
        module(row - 1, col, chr, 5);
        module(row, col - 2, chr, 6);
        module(row, col - 1, chr, 7);
        module(row, col, chr, 8);
    }

    private void corner1(int chr) {
        module(this.nRow - 1, 0, chr, 1);
        module(this.nRow - 1, 1, chr, 2);
        module(this.nRow - 1, 2, chr, 3);
        module(0, this.nCol - 2, chr, 4);
        module(0, this.nCol - 1, chr, 5);
        module(1, this.nCol - 1, chr, 6);
        module(2, this.nCol - 1, chr, 7);
        module(3, this.nCol - 1, chr, 8);
    }

    private void corner2(int chr) {
        module(this.nRow - 3, 0, chr, 1);
        module(this.nRow - 2, 0, chr, 2);
        module(this.nRow - 1, 0, chr, 3);
        module(0, this.nCol - 4, chr, 4);
        module(0, this.nCol - 3, chr, 5);
        module(0, this.nCol - 2, chr, 6);
        module(0, this.nCol - 1, chr, 7);
        module(1, this.nCol - 1, chr, 8);
    }

    private void corner3(int chr) {
        module(this.nRow - 3, 0, chr, 1);
        module(this.nRow - 2, 0, chr, 2);
        module(this.nRow - 1, 0, chr, 3);
        module(0, this.nCol - 2, chr, 4);
        module(0, this.nCol - 1, chr, 5);
        module(1, this.nCol - 1, chr, 6);
        module(2, this.nCol - 1, chr, 7);
        module(3, this.nCol - 1, chr, 8);
    }

    private void corner4(int chr) {
        module(this.nRow - 1, 0, chr, 1);
        module(this.nRow - 1, this.nCol - 1, chr, 2);
        module(0, this.nCol - 3, chr, 3);
        module(0, this.nCol - 2, chr, 4);
        module(0, this.nCol - 1, chr, 5);
        module(1, this.nCol - 3, chr, 6);
        module(1, this.nCol - 2, chr, 7);
        module(1, this.nCol - 1, chr, 8);
    }

    /**
     * Returns a new matrix where codeword bits hold 10 * chr + bit for chr 1 to nSize, 1 marks the
     * fixed corner cells and 0 means unassigned.
     */
    public int[][] GetBytePosMatrix(int nRow, int nCol, int nSize) {
        this.array = new int[nRow][nCol];
        this.nRow = nRow;
        this.nCol = nCol;
        this.nSize = nSize;
        int row = 4;
        int col = 0;
        int chr = 1;
        for (int i = 0; i < nRow; i++) {
            for (int j = 0; j < nCol; j++) {
                array[i][j] = 0;
            }
        }
        do {
            // Each corner pattern uses one codeword number and is picked by the walk position
            // together with nCol modulo 4 or 8.
            if ((row == nRow) && (col == 0)) {
                corner1(chr++);
            } else if ((row == nRow - 2) && (col == 0) && (nCol % 4 != 0)) {
                corner2(chr++);
            } else if ((row == nRow - 2) && (col == 0) && (nCol % 8 == 4)) {
                corner3(chr++);
            } else if ((row == nRow + 4) && (col == 2) && (nCol % 8 == 0)) {
                corner4(chr++);
            }
            // Ends early if a corner used up the last codeword, before another sweep starts.
            if (chr > nSize)
                break;
            do {
                // Anchors off the region or on an already filled cell are skipped without using a
                // codeword number, but the walk still advances.
                if ((row < nRow) && (col >= 0) && (row >= 0) && (col < nCol) && (array[row][col] == 0)) {
                    utah(row, col, chr++);
                }
                row -= 2;
                col += 2;
            } while ((chr <= nSize) && (row >= 0) && (col < nCol));
            row += 1;
            col += 3;
            do {
                if ((row >= 0) && (col < nCol) && (row < nRow) && (col >= 0) && (array[row][col] == 0)) {
                    utah(row, col, chr++);
                }
                row += 2;
                col -= 2;
            } while ((chr <= nSize) && (row < nRow) && (col >= 0));
            // Steps to the start of the next up-right sweep.
            row += 3;
            col++;
        } while ((chr <= nSize) && ((row < nRow) || (col < nCol)));
        // Unused bottom-right corner gets a fixed pattern
        if (array[(nRow - 1)][(nCol - 1)] == 0) {
            // Sets the two diagonal cells of the 2x2 corner to 1, a value no codeword bit can
            // take; the other two cells stay 0.
            array[(nRow - 1)][(nCol - 1)] = 1;
            array[(nRow - 2)][(nCol - 2)] = 1;
        }
        return array;
    }
}
