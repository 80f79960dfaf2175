/*
 * Turns a message into RSS Expanded data character values, and those values into the full sequence
 * of bar and space widths. encodeMessage parses the input into a GS1 message and returns the data
 * characters chosen by RSSExpandedEncodeMethodMgr, or null if either step rejects the input.
 * getSymbolElementWidths splits each value into odd and even subset widths. It then derives the
 * check character from those widths and from the finder patterns they sit beside, and lays out
 * check character, finder patterns and data characters in symbol order. The static tables are
 * lookup data that these methods only read.
 */
package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.app.gs1.GS1Message;
import com.daldario.barcode.inner.app.gs1.SpecGS1;

/**
 * 根据输入的消息字符序列，编码生成线性RSS Expanded一维条码的码元宽度序列 <br/>
 * 码元宽度序列的长度与条码的数据符、校验符和块符的个数相关 <br/>
 */
class RSSExpandedEncoder {

    /**
     * 数据符中的元素个数（两个子集，每个子集里面有四个元素，所以一共是8个元素）
     */
    private static int DATA_CHARACTER_ELEMENT_NUM = 8;

    /**
     * 一个数据符中的一个子集中元素的个数（8个元素中，分两个子集，每个子集4个元素，所以SUBSET_ELEMENT_NUM为4）
     */
    private static int SUBSET_ELEMENT_NUM = 4;

    /**
     * 各个块符的形状（构成块符的5个元素的宽度）
     */
    private static int[][] FINDER_PATTERN_ELEMENT_WIDTHS = {
            {1, 8, 4, 1, 1}, {1, 1, 4, 8, 1},
            {3, 6, 4, 1, 1}, {1, 1, 4, 6, 3},
            {3, 4, 6, 1, 1}, {1, 1, 6, 4, 3},
            {3, 2, 8, 1, 1}, {1, 1, 8, 2, 3},
            {2, 6, 5, 1, 1}, {1, 1, 5, 6, 2},
            {2, 2, 9, 1, 1}, {1, 1, 9, 2, 2}
    };

    /**
     * 按块符个数（从2个开始）排列的块符序列，元素为FINDER_PATTERN_ELEMENT_WIDTHS中的索引，从0开始编号
     */
    private static int[][] FINDER_PATTERN_SEQUENCES = {
            {0, 1},
            {0, 3, 2},
            {0, 5, 2, 7},
            {0, 9, 2, 7, 4},
            {0, 9, 2, 7, 6, 11},
            {0, 9, 2, 7, 8, 11, 10},
            {0, 1, 2, 3, 4, 5, 6, 7},
            {0, 1, 2, 3, 4, 5, 6, 9, 8},
            {0, 1, 2, 3, 4, 5, 6, 9, 10, 11},
            {0, 1, 2, 3, 4, 7, 6, 9, 8, 11, 10}
    };

    /**
     * 符号字符（数据符、校验符）中元素的起始权重 <br/>
     * 权重与数据符相邻的块符有关 <br/>
     * 0 1 <br/>
     * 20 189 <br/>
     * 193 62 <br/>
     * 185 113 <br/>
     * 150 46 <br/>
     * 76 43 <br/>
     * 16 109 <br/>
     * 70 134 <br/>
     * 148 6 <br/>
     * 120 79 <br/>
     * 103 161 <br/>
     * 55 45 <br/>
     */
    private static int[][] SYMBOL_CHARACTER_ELEMENT_WEIGHT = {{0, 1}, {20, 189},
            {193, 62}, {185, 113}, {150, 46}, {76, 43}, {16, 109}, {70, 134},
            {148, 6}, {120, 79}, {103, 161}, {55, 45}};

    /**
     * RSS Expanded 数据符特性中value range lower bound相关的索引值
     */
    private static int IDX_VALUE_RANGE_LOWER_BOUND = 0;

    /**
     * RSS Expanded 数据符特性中value range upper bound相关的索引值
     */
    private static int IDX_VALUE_RANGE_UPPER_BOUND = 1;

    /**
     * RSS Expanded 数据符特性中odd subset modules相关的索引值
     */
    private static int IDX_ODD_SUBSET_MODULES = 2;

    /**
     * RSS Expanded 数据符特性中even subset modules相关的索引值
     */
    private static int IDX_EVEN_SUBSET_MODULES = 3;

    /**
     * RSS Expanded 数据符特性中odd widest element相关的索引值
     */
    private static int IDX_ODD_WIDEST_ELEMENT = 4;

    /**
     * RSS Expanded 数据符特性中even widest element相关的索引值
     */
    private static int IDX_EVEN_WIDEST_ELEMENT = 5;

    /**
     * RSS Expanded 数据符特性中odd subset total相关的索引值
     */
    private static int IDX_ODD_SUBSET_TOTAL = 6;

    /**
     * RSS Expanded 数据符特性中even subset total相关的索引值
     */
    private static int IDX_EVEN_SUBSET_TOTAL = 7;

    /**
     * RSS Expanded 各数值组的数据符特性，每组顺序为 value range lower bound、value range upper bound、
     * odd subset modules、even subset modules、odd widest element、even widest element、odd subset total、
     * even subset total： 0 347 12 5 7 2 87 4; 348 1387 10 7 5 4 52 20; 1388 2947 8 9 4 5 30 52;
     * 2948 3987 6 11 3 6 10 104; 3988 4191 4 13 1 8 1 204
     */
    private static int[][] DATA_CHARACTERISTICS = {
            {0, 347, 12, 5, 7, 2, 87, 4}, {348, 1387, 10, 7, 5, 4, 52, 20},
            {1388, 2947, 8, 9, 4, 5, 30, 52}, {2948, 3987, 6, 11, 3, 6, 10, 104},
            {3988, 4191, 4, 13, 1, 8, 1, 204}};

    /**
     * 对输入的消息字符序列进行编码，生成RSS Expanded符号字符序列 <br/>
     *
     * @param msgValSeq 输入的消息字符序列值
     * @return 编码输入的字符序列，返回条码码字序列；消息无效时返回null
     */
    public static int[] encodeMessage(int[] msgValSeq) {
        // A null parse result ends encoding with null, so callers must check for null before
        // passing anything to getSymbolElementWidths.
        GS1Message gs1Msg = SpecGS1.parseStringToGS1Message(msgValSeq);
        if (gs1Msg == null) {
            return null;
        }

        RSSExpandedEncodeMethodMgr encodeMethodMgr = new RSSExpandedEncodeMethodMgr(
                gs1Msg, false);
        // The manager must report itself valid before getDataCharacters is read; otherwise the
        // method returns null, just as for a parse failure.
        if (!encodeMethodMgr.isValid())
            return null;

        return encodeMethodMgr.getDataCharacters();
    }

    /**
     * 根据RSS Expanded条码的码字序列，计算校验符，并获取整个条码（校验符、块符、数据符）的码元宽度序列
     *
     * @param codewordSeq RSS Expanded条码的码字序列
     * @return 条码的码元宽度序列
     */
    public static int[] getSymbolElementWidths(int[] codewordSeq) {
        // Data characters are converted first because the check value is computed from their
        // element widths, not from their values.
        int[][] dataCharWidths = getElementWidths(codewordSeq); // 符号字符宽度
        // 根据ISO/IEC24724中 “5.2.5.4 Symbol Characters”中的方法，计算校验符的值
        int[] checkValue = new int[1];
        checkValue[0] = calculateChecksum(dataCharWidths); // 校验符字符值
        // The check value goes through the same width conversion as a data character, wrapped in a
        // one-element array so getElementWidths can take it.
        int[][] checkCharWidths = getElementWidths(checkValue);// 校验符宽度

        // 将校验符、块符、数据符按规定顺序排列
        return arrageElementOrders(dataCharWidths, checkCharWidths); // 最终符号元素的宽度
    }

    /**
     * 对RSS Expanded数据符字符组成的字符序列进行编码，获取数据符字符的条空宽度
     *
     * @param charVals 数据符符号字符序列
     * @return 符号字符的条空宽度序列
     */
    private static int[][] getElementWidths(int[] charVals) {
        // Each row holds 8 widths: the odd subset at indices 0, 2, 4, 6 and the even subset at 1,
        // 3, 5, 7.
        int[][] dataCharWidths = new int[charVals.length][DATA_CHARACTER_ELEMENT_NUM];
        for (int i = 0; i < charVals.length; i++) {
            long oddVal = 0;
            long evenVal = 0;

            // 根据 ISO/IEC 24724中的 A.3.1.3.2 Determining Symbol Character Structure 中的方法，
            // 将Value分解为odd值和even值
            int group = getValueGroupIndex(charVals[i]);
            // The group is the first row whose upper bound is not below the value; a value above
            // 4191 yields −1 and this access throws ArrayIndexOutOfBoundsException.
            int gsum = DATA_CHARACTERISTICS[group][IDX_VALUE_RANGE_LOWER_BOUND];

            // Example: value 500 falls in group 1 (348–1387), so 500−348=152, 152/20=7 is the odd
            // value and 152%20=12 the even value. Odd total × even total equals the group size
            // (52×20=1040), so the quotient stays below the odd subset total.
            oddVal = (charVals[i] - gsum)
                    / DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_TOTAL];
            evenVal = (charVals[i] - gsum)
                    % DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_TOTAL];

            // 按照ISO/IEC 24724中 A.3.1.3.3 Determining Symbol Character Values中的方法，获取奇数子集的元素宽度
            int[] oddWidths = RSSUtil.getRSSwidths((int) oddVal,
                    DATA_CHARACTERISTICS[group][IDX_ODD_SUBSET_MODULES],
                    SUBSET_ELEMENT_NUM,
                    DATA_CHARACTERISTICS[group][IDX_ODD_WIDEST_ELEMENT], false);

            // 偶数子集的元素宽度
            int[] evenWidths = RSSUtil.getRSSwidths((int) evenVal,
                    DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_MODULES],
                    SUBSET_ELEMENT_NUM,
                    DATA_CHARACTERISTICS[group][IDX_EVEN_WIDEST_ELEMENT], true);

            // 奇偶子集的元素交替排列成数据符的条空宽度
            for (int j = 0; j < SUBSET_ELEMENT_NUM; j++) {
                // The last argument to getRSSwidths is false for the odd subset and true for the
                // even subset here; the odd and even widths are then interleaved element by
                // element.
                dataCharWidths[i][j * 2] = oddWidths[j];
                dataCharWidths[i][j * 2 + 1] = evenWidths[j];
            }
        }

        return dataCharWidths;
    }

    /**
     * 根据ISO/IEC 24724中 “5.2.5.4 Symbol Characters”中的规定，计算校验符的值
     *
     * @param elementWidths 之前的符号字符的元素宽度
     * @return 校验符的值
     */
    private static int calculateChecksum(int[][] elementWidths) {
        int checkValue = 0;
        // With n data characters plus the check character there is one finder per two symbols, so
        // n/2+1 finders: 3 data characters give 2, 4 give 3. The table row is finderPatternNum−2
        // because its first row is for two finders.
        int finderPatternNum = elementWidths.length / 2 + 1;
        for (int i = 0; i < elementWidths.length; i++) {
            // Data character i sits at symbol position i+1, after the check character. (i+1)/2 is
            // the finder it touches, and (i+1)%2 picks column 1 for a character right of that
            // finder and 0 for one left of it. Trace for 3 data characters (row {0,1}): i=0 →
            // finder 0, weight 1; i=1 → finder 1, weight 20; i=2 → finder 1, weight 189.
            int currFindPatternIdx = FINDER_PATTERN_SEQUENCES[finderPatternNum - 2][(i + 1) / 2];
            int weight = SYMBOL_CHARACTER_ELEMENT_WEIGHT[currFindPatternIdx][(i + 1) % 2];
            for (int j = 0; j < DATA_CHARACTER_ELEMENT_NUM; j++) {
                checkValue += elementWidths[i][j] * weight;
                // Each next element's weight is the previous one times 3 mod 211.
                weight *= 3;
                weight %= 211;
                // Reducing the sum after every element keeps checkValue below 211, so the int sum
                // cannot grow with the number of characters.
                checkValue %= 211;
            }
        }
        // Adding (n−3)×211 folds the character count into the check value. With a sum of 57, 3
        // data characters give 57 and 5 give 2×211+57=479. At the table's 21-character limit the
        // maximum is 18×211+210=4008, inside the 0–4191 range getElementWidths handles.
        checkValue += (elementWidths.length - 3) * 211;

        return checkValue;
    }

    /**
     * 将校验符、块符和数据符按RSS Expanded的规则排列 <br/>
     * 每个块符前后各一个符号字符，块符之后的符号字符元素顺序是倒排的
     *
     * @param elementWidths   数据符条空元素宽度
     * @param checkCharWidths 校验符条空元素宽度
     * @return 条码条空元素序列
     */
    private static int[] arrageElementOrders(int[][] elementWidths,
                                             int[][] checkCharWidths) {
        // The symbol count includes the check character.
        int symbolNum = elementWidths.length + 1;
        int finderPatternNum = (symbolNum + 1) / 2;
        // Example: 3 data characters give 4 symbols and 2 finders, so 4×8+2×5=42 widths.
        int totalElement = symbolNum * 8 + finderPatternNum * 5;
        int[] result = new int[totalElement];
        // 块符的形状
        int[][] finderPatternWidth = getFinderPatternWidth(finderPatternNum);
        int offset = 0;
        int dataOffset = 0;
        // After the check character, positions repeat in threes: finder at i%3==1, reversed
        // character at i%3==2, forward character at i%3==0. For 3 data characters: check, F0, D0
        // reversed, D1, F1, D2 reversed; with an even count the last item is a finder.
        for (int i = 0; i < symbolNum + finderPatternNum; i++) {
            if (i == 0) {
                // 校验符的宽度序列
                for (int j = 0; j < 8; j++) {
                    result[offset++] = checkCharWidths[0][j];
                }
            } else {
                if (i % 3 == 1) {
                    // 块符
                    for (int j = 0; j < 5; j++) {
                        // i/3 maps the finder positions 1, 4, 7, … to finder indices 0, 1, 2, ….
                        result[offset++] = finderPatternWidth[i / 3][j];
                    }
                } else {
                    if (i % 3 == 0) {
                        // 正序排列的数据符
                        for (int j = 0; j < 8; j++) {
                            result[offset++] = elementWidths[dataOffset][j];
                        }
                    } else {
                        // 倒序排列的数据符
                        for (int j = 0; j < 8; j++) {
                            // A character right of a finder is written from element 7 down to
                            // element 0.
                            result[offset++] = elementWidths[dataOffset][7 - j];
                        }
                    }
                    // dataOffset only advances on data character positions, so finder positions do
                    // not consume a data character.
                    dataOffset++;
                }
            }
        }

        return result;
    }

    /**
     * 获取给定值所在的数值组的索引
     *
     * @param dataCharacterValue 数据符的值
     * @return -1，没有找到对应的数值组，否则，找到的对应的组的索引
     */
    private static int getValueGroupIndex(int dataCharacterValue) {
        for (int i = 0; i < DATA_CHARACTERISTICS.length; i++) {
            // Groups are in ascending order, so the first upper bound at or above the value
            // identifies the group; lower bounds are not checked.
            if (dataCharacterValue <= DATA_CHARACTERISTICS[i][IDX_VALUE_RANGE_UPPER_BOUND]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取条码中整个块符形状
     *
     * @param finderPatternNum 块符的个数
     * @return 所有块符形状的数据
     */
    private static int[][] getFinderPatternWidth(int finderPatternNum) {
        int[][] result = new int[finderPatternNum][5];
        for (int i = 0; i < finderPatternNum; i++) {
            // Each shape is copied element by element, so the returned array shares no rows with
            // FINDER_PATTERN_ELEMENT_WIDTHS.
            int currIdx = FINDER_PATTERN_SEQUENCES[finderPatternNum - 2][i];
            int[] currFinderPattern = FINDER_PATTERN_ELEMENT_WIDTHS[currIdx];
            for (int j = 0; j < 5; j++) {
                result[i][j] = currFinderPattern[j];
            }
        }

        return result;
    }
}
