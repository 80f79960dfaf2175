/*
 * Converts a decimal digit sequence into the 42 bar and space widths of an RSS Limited symbol. The
 * digits become one number, which is shifted by a fixed offset for composite symbols and split
 * into two data character values. Each value becomes 14 widths built from its odd and even
 * subsets. A mod-89 checksum over those 28 widths selects the middle finder pattern, and the
 * output is left data character, finder pattern, right data character.
 */
package com.daldario.barcode.inner.spec.rss;

import java.math.BigInteger;

/**
 * 根据输入的消息字符序列，编码生成linear RSS Limited一维条码的条空宽度
 */
class RSSLimitedEncoder {
    /**
     * 条码中的所有条空元素个数
     */
    private static int SYMBOL_ELEMENT_NUM = 42;

    /**
     * 数据符中的元素个数
     */
    private static int DATA_CHARACTER_ELEMENT_NUM = 14;

    /**
     * 一个数据符中的一个子集中元素的个数
     */
    private static int SUBSET_ELEMENT_NUM = 7;

    /**
     * 块符中的元素个数
     */
    private static int FINDER_PATTERN_ELEMENT_NUM = 14;

    /**
     * RSS limited 块符形状表，以校验值为索引
     */
    private static int[] FINDER_PATTERN_TABLE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
            40, 41, 42, 43, 45, 52, 57, 63, 64, 65, 66, 73, 74, 75,
            76, 77, 78, 79, 82, 126, 127, 128, 129, 130, 132, 141,
            142, 143, 144, 145, 146, 210, 211, 212, 213, 214, 215,
            216, 217, 220, 316, 317, 318, 319, 320, 322, 323, 326, 337
    };

    /**
     * RSS Limited 数据符特性中value range lower bound相关的索引值
     */
    private static int IDX_VALUE_RANGE_LOWER_BOUND = 0;

    /**
     * RSS Limited 数据符特性中value range upper bound相关的索引值
     */
    private static int IDX_VALUE_RANGE_UPPER_BOUND = 1;

    /**
     * RSS Limited 数据符特性中odd subset modules相关的索引值
     */
    private static int IDX_ODD_SUBSET_MODULES = 2;

    /**
     * RSS Limited 数据符特性中even subset modules相关的索引值
     */
    private static int IDX_EVEN_SUBSET_MODULES = 3;

    /**
     * RSS Limited 数据符特性中odd widest element相关的索引值
     */
    private static int IDX_ODD_WIDEST_ELEMENT = 4;

    /**
     * RSS Limited 数据符特性中even widest element相关的索引值
     */
    private static int IDX_EVEN_WIDEST_ELEMENT = 5;

    /**
     * RSS Limited 数据符特性中odd subset total相关的索引值
     */
    private static int IDX_ODD_SUBSET_TOTAL = 6;

    /**
     * RSS Limited 数据符特性中even subset total相关的索引值
     */
    private static int IDX_EVEN_SUBSET_TOTAL = 7;

    /**
     * RSS Limited各数值组的数据符特性，每组顺序为
     * Value_range_lowerbound Value_range_upperbound
     * odd_subset_modules even_subset_modules odd_widest_element
     * even_widest_element odd_subset_total even_subset_total
     */
    private static long[][] DATA_CHARACTERISTICS = {
            {0, 183063, 17, 9, 6, 3, 6538, 28},
            {183064, 820063, 13, 13, 5, 4, 875, 728},
            {820064, 1000775, 9, 17, 3, 6, 28, 6454},
            {1000776, 1491020, 15, 11, 5, 4, 2415, 203},
            {1491021, 1979844, 11, 15, 4, 5, 203, 2408},
            {1979845, 1996938, 19, 7, 8, 1, 17094, 1},
            {1996939, 2013570, 7, 19, 1, 8, 1, 16632}};

    /**
     * RSS Limited数据符的个数
     */
    private static int NUM_DATA_CHARACTER = 2;

    /**
     * Divisor used to split the number: each data character value lies in 0–2013570, the upper
     * bound of the last characteristics group.
     */
    private static String MAX_DATA_CHARACTER_VALUE = "2013571";
    /**
     * Added to the number before splitting when a composite symbol is requested.
     */
    private static String COMPOSIT_OFFSET = "2015133531096";

    /**
     * 对输入的消息字符序列进行编码生成RSS LIMITED符号字符序列的条空宽度 <br/>
     *
     * @param codewordSeq 输入的数字字符序列值
     * @param isComposit  true，Composite条码，false，linear条码
     * @return 条码的条空宽度序列
     */
    public static int[] getSymbolElementWidths(int[] codewordSeq,
                                               boolean isComposit) {
        // 将十进制的数字序列转换成两个数据符的值
        long[] charVals = getDataCharacters(codewordSeq, isComposit);

        // 计算数据符的条空宽度
        int[][] dataCharWidths = getElementWidths(charVals);

        // 计算校验码
        int checkValue = calculateChecksum(dataCharWidths);

        // 最终符号元素的宽度
        return arrageElementOrders(dataCharWidths, checkValue);
    }

    /**
     * 将十进制的字符序列数据转换成两个字符数值
     *
     * @param codewordSeq 数据字符序列，每个字符是'0'-'9'
     * @param isComposite Composite条码加入offset
     * @return 转换后数据
     */
    private static long[] getDataCharacters(int[] codewordSeq, boolean isComposite) {
        String decimalStr = "";
        for (int i = 0; i < codewordSeq.length; i++) {
            // Each entry is cast to char and appended, so entries must be digit character codes
            // such as '0' (48), not digit values 0–9. BigInteger throws NumberFormatException when
            // the string is empty or holds a non-digit.
            decimalStr += (char) codewordSeq[i];
        }
        BigInteger value = new BigInteger(decimalStr);

        // 获取RSS limited字符
        if (isComposite) {
            value = value.add(new BigInteger(COMPOSIT_OFFSET)); // composit偏移量
        }
        // Quotient goes left, remainder right: 2013575 gives left 1 and right 4.
        BigInteger valLeft = value.divide(new BigInteger(MAX_DATA_CHARACTER_VALUE));
        BigInteger valRight = value.mod(new BigInteger(MAX_DATA_CHARACTER_VALUE));

        long[] charVals = new long[NUM_DATA_CHARACTER];
        // longValue keeps only the low 64 bits, and a left value above 2013570 makes the group
        // lookup return −1.
        charVals[0] = valLeft.longValue();
        charVals[1] = valRight.longValue();

        return charVals;
    }

    /**
     * 根据RSS Limited数据符逻辑值，按照A.3.7
     * Data Character Encodation Rules 部分的算法，将数据符转换成条空宽度
     *
     * @param charVals RSS Limited数据符逻辑值
     * @return int[][] 第一维为数据符，第二维为该数据符编码后对应的条空宽度
     */
    private static int[][] getElementWidths(long[] charVals) {
        int[][] dataCharWidths = new int[NUM_DATA_CHARACTER][DATA_CHARACTER_ELEMENT_NUM];
        for (int i = 0; i < NUM_DATA_CHARACTER; i++) {
            long oddVal = 0;
            long evenVal = 0;

            // 根据 ISO/IEC 24724中的 A.3.1.3.2 Determining Symbol Character Structure
            // 中的方法，将Value分解为odd值和even值
            int group = getValueGroupIndex(charVals[i]);
            // value带入算法最开始减去gsum计算
            int gsum = (int) DATA_CHARACTERISTICS[group][IDX_VALUE_RANGE_LOWER_BOUND];

            // Example: 200000 falls in group 1 (183064–820063), so 200000−183064=16936,
            // 16936/728=23 is the odd value and 16936%728=192 the even value. 875×728=637000
            // equals the group size, so the quotient stays below the odd total.
            oddVal = (charVals[i] - gsum) / DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_TOTAL];
            evenVal = (charVals[i] - gsum) % DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_TOTAL];

            // 按照ISO/IEC 24724中 A.3.1.3.3 Determining Symbol Character Values中的方法，
            // 获取奇数子集的元素宽度
            int[] oddWidths = RSSUtil.getRSSwidths((int) oddVal,
                    (int) DATA_CHARACTERISTICS[group][IDX_ODD_SUBSET_MODULES],
                    SUBSET_ELEMENT_NUM,
                    (int) DATA_CHARACTERISTICS[group][IDX_ODD_WIDEST_ELEMENT],
                    true);
            // 偶数子集的元素宽度
            int[] evenWidths = RSSUtil.getRSSwidths((int) evenVal,
                    (int) DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_MODULES],
                    SUBSET_ELEMENT_NUM,
                    (int) DATA_CHARACTERISTICS[group][IDX_EVEN_WIDEST_ELEMENT],
                    false);

            // 将奇偶子集的元素交替排列，与数据符中的条空依次对应
            for (int j = 0; j < SUBSET_ELEMENT_NUM; j++) {
                // Here the last argument to getRSSwidths is true for the odd subset and false for
                // the even, the reverse of the RSS Expanded encoder. The widths are then
                // interleaved with odd at even indices.
                dataCharWidths[i][j * 2] = oddWidths[j];
                dataCharWidths[i][j * 2 + 1] = evenWidths[j];
            }
        }

        return dataCharWidths;
    }

    /**
     * 获取当前数据的逻辑值所在的数值组索引
     *
     * @param dataCharacterValue 当前数据
     * @return 数值组索引，没有找到时为-1
     */
    private static int getValueGroupIndex(long dataCharacterValue) {
        for (int i = 0; i < DATA_CHARACTERISTICS.length; i++) {
            if (dataCharacterValue <= DATA_CHARACTERISTICS[i][IDX_VALUE_RANGE_UPPER_BOUND]) {
                return i;
            }
        }
        // A value above 2013570 returns −1, and indexing DATA_CHARACTERISTICS with it throws
        // ArrayIndexOutOfBoundsException.
        return -1;
    }

    /**
     * 根据ISO/IEC 24724中 “5.2.5.4.2 Checksum character for RSS Limited”计算校验码
     *
     * @param elementWidths RSS Limited数据宽度
     * @return 校验码
     */
    private static int calculateChecksum(int[][] elementWidths) {
        int checkValue = 0;
        // The weight starts at 1 and is multiplied by 3 mod 89 for each of the 28 elements, left
        // character first.
        int weight = 1;

        for (int i = 0; i < NUM_DATA_CHARACTER; i++) {
            for (int j = 0; j < DATA_CHARACTER_ELEMENT_NUM; j++) {
                checkValue += elementWidths[i][j] * weight;

                weight *= 3;
                weight %= 89;
                // Reducing after every step keeps the result in 0–88, one index for each of the 89
                // entries in FINDER_PATTERN_TABLE.
                checkValue %= 89;
            }
        }

        return checkValue;
    }

    /**
     * 按左数据符、块符、右数据符的顺序排列条空元素宽度
     *
     * @param elementWidths 数据符条空元素宽度
     * @param checkValue    校验符的值
     * @return 条码条空元素序列
     */
    private static int[] arrageElementOrders(int[][] elementWidths,
                                             int checkValue) {
        // The output is 14 left-character widths, 14 finder widths and 14 right-character widths.
        int[] result = new int[SYMBOL_ELEMENT_NUM];
        int offset = 0;

        for (int i = 0; i < DATA_CHARACTER_ELEMENT_NUM; i++) {
            result[offset++] = elementWidths[0][i];
        }

        int[] finderPattern = getFinderPatternWidth(checkValue);
        for (int i = 0; i < FINDER_PATTERN_ELEMENT_NUM; i++) {
            result[offset++] = finderPattern[i];
        }

        for (int i = 0; i < DATA_CHARACTER_ELEMENT_NUM; i++) {
            result[offset++] = elementWidths[1][i];
        }

        return result;
    }

    /**
     * 根据校验码获取块符的宽度
     *
     * @param checkValue 校验码
     * @return 块符的条空宽度
     */
    private static int[] getFinderPatternWidth(int checkValue) {
        // The checksum indexes the table directly; it holds exactly 89 entries, matching checksum
        // values 0–88.
        int seqNum = FINDER_PATTERN_TABLE[checkValue];
        // Example: checksum 44 reads entry 45, giving space value 2 and bar value 3; the largest
        // entry, 337, gives 16 and 1.
        int spaceVal = seqNum / 21;
        int barVal = seqNum % 21;

        // 空和条各由6个元素、共8个模块组成，最后两个元素宽度固定为1
        int[] spacePattern = RSSUtil.getRSSwidths(spaceVal, 8, 6, 3, true);
        // Each call returns 6 widths spread over 8 modules with no element wider than 3.
        int[] barPattern = RSSUtil.getRSSwidths(barVal, 8, 6, 3, true);
        int[] result = new int[FINDER_PATTERN_ELEMENT_NUM];
        // The space widths fill indices 0, 2, …, 10 and the bar widths 1, 3, …, 11.
        for (int i = 0; i < 6; i++) {
            result[i * 2] = spacePattern[i];
            result[i * 2 + 1] = barPattern[i];
        }
        // The two last positions are set to width 1, completing the 14 finder elements.
        result[FINDER_PATTERN_ELEMENT_NUM - 1 - 1] = 1;
        result[FINDER_PATTERN_ELEMENT_NUM - 1] = 1;

        return result;
    }
}
