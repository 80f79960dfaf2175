package com.daldario.barcode.inner.spec.rss;

import java.math.BigInteger;

class RSS14Encoder
{
	/**
	 * Four data characters of 8 elements plus two finder patterns of 5 elements: 4 * 8 + 2 * 5 =
	 * 42.
	 */
	private static int SYMBOL_ELEMENT_NUM = 42;
	private static int DATA_CHARACTER_ELEMENT_NUM = 8;
	private static int SUBSET_ELEMENT_NUM = 4;
	private static int FINDER_PATTERN_ELEMENT_NUM = 5;

	// finder pattern element widths, indexed by checksum / 9 (left) and checksum % 9 (right)
	private static int[][] FINDER_PATTERN_ELEMENT_WIDTHS =
	{
	{ 3, 8, 2, 1, 1 }, // 0
			{ 3, 5, 5, 1, 1 }, // 1
			{ 3, 3, 7, 1, 1 }, // 2
			{ 3, 1, 9, 1, 1 }, // 3
			{ 2, 7, 4, 1, 1 }, // 4
			{ 2, 5, 6, 1, 1 }, // 5
			{ 2, 3, 8, 1, 1 }, // 6
			{ 1, 5, 7, 1, 1 }, // 7
			{ 1, 3, 9, 1, 1 } // 8
	};

	// Data Character Encode
	private static int IDX_VALUE_RANGE_LOWER_BOUND = 0;
	private static int IDX_VALUE_RANGE_UPPER_BOUND = 1;
	private static int IDX_ODD_SUBSET_MODULES = 2;
	private static int IDX_EVEN_SUBSET_MODULES = 3;
	private static int IDX_ODD_WIDEST_ELEMENT = 4;
	private static int IDX_EVEN_WIDEST_ELEMENT = 5;
	private static int IDX_ODD_SUBSET_TOTAL = 6;
	private static int IDX_EVEN_SUBSET_TOTAL = 7;

	private static int[][] OUTSIDE_DATA_CHARACTERISTICS = { // for outside
															// characters.
			{ 0, 160, 12, 4, 8, 1, 161, 1 }, // lower bound, upper bound,
												// modules(odd), modules(even),
												// widest element width(odd),
												// widest element width(even),
												// subset total(odd), subset
												// total(even)
			{ 161, 960, 10, 6, 6, 3, 80, 10 }, { 961, 2014, 8, 8, 4, 5, 31, 34 }, { 2015, 2714, 6, 10, 3, 6, 10, 70 },
			{ 2715, 2840, 4, 12, 1, 8, 1, 126 }, };

	private static int[][] INSIDE_DATA_CHARACTERISTICS = { // for inside
															// characters.
			{ 0, 335, 5, 10, 2, 7, 4, 84 }, // lower bound, upper bound,
											// modules(odd), modules(even),
											// widest element width(odd),
											// widest element width(even),
											// subset total(odd), subset
											// total(even)
			{ 336, 1035, 7, 8, 4, 5, 20, 35 }, { 1036, 1515, 9, 6, 6, 3, 48, 10 }, { 1516, 1596, 11, 4, 8, 1, 81, 1 }, };

	private static int NUM_DATA_CHARACTER = 4;
	/**
	 * 4537077 = 1597 * 2841. Dividing a pair by 1597 therefore leaves a quotient below 2841 and a
	 * remainder below 1597.
	 */
	private static String MAX_DATA_PAIR_VALUE = "4537077";
	private static int MAX_DATA_CHARACTER_VALUE = 1597;

	/**
	 * Returns the 42 element widths of the whole symbol from left to right, starting with the
	 * first element of character 0.
	 */
	public static int[] getSymbolElementWidths(int[] codewordSeq)
	{
		long datacharacters[];

		int elementWidthsAllDataCharacter[][];

		int checksum;

		datacharacters = getDataCharacters(codewordSeq);
		elementWidthsAllDataCharacter = getElementWidths(datacharacters);
		checksum = calculateChecksum(elementWidthsAllDataCharacter);
		return arrageElementOrders(elementWidthsAllDataCharacter, checksum);
	}

	/**
	 * 
	 * Calculate two data pairs and slice both pairs into four data characters
	 * 
	 * @param codewordSeq
	 *            digit characters of the value
	 * @return the four data character values
	 */
	private static long[] getDataCharacters(int[] codewordSeq)
	{
		String decimalStr = "";
		BigInteger value;
		BigInteger valLeftPair;
		BigInteger valRightPair;
		long ulValLeftPair = 0;
		long ulValRightPair = 0;
		long charVals[] = new long[NUM_DATA_CHARACTER];

		for (int i = 0; i < codewordSeq.length; i++)
		{
			// Each entry is a character code cast to char, so codes for '1' and '2' build "12". An
			// empty or non-digit sequence makes the BigInteger constructor throw
			// NumberFormatException.
			decimalStr = decimalStr + ((char) codewordSeq[i]);
		}

		// Convert to a number, then split it into the left and right data pairs
		value = new BigInteger(decimalStr);
		// Example: 10000000 gives left pair 2 and right pair 925846. Splitting each by 1597 yields
		// characters 0, 2, 579 and 1183.
		valLeftPair = value.divide(new BigInteger(MAX_DATA_PAIR_VALUE));
		valRightPair = value.mod(new BigInteger(MAX_DATA_PAIR_VALUE));
		ulValLeftPair = valLeftPair.longValue();
		ulValRightPair = valRightPair.longValue();

		// Characters 0 and 2 take the quotient and are the outside ones. Characters 1 and 3 take
		// the remainder, so they stay below 1597.
		charVals[0] = ulValLeftPair / MAX_DATA_CHARACTER_VALUE;
		charVals[1] = ulValLeftPair % MAX_DATA_CHARACTER_VALUE;
		charVals[2] = ulValRightPair / MAX_DATA_CHARACTER_VALUE;
		charVals[3] = ulValRightPair % MAX_DATA_CHARACTER_VALUE;

		return charVals;
	}

	/**
	 * Calculate every element widths
	 * 
	 * @param charVals
	 *            the four data character values
	 * @return element widths of each data character
	 */
	private static int[][] getElementWidths(long[] charVals)
	{
		int dataCharWidths[][] = new int[NUM_DATA_CHARACTER][DATA_CHARACTER_ELEMENT_NUM];

		for (int i = 0; i < NUM_DATA_CHARACTER; i++)
		{
			int oddWidths[];
			int evenWidths[];
			long oddVal = 0;
			long evenVal = 0;

			if (isOutside(i))
			{
				// A value above the last upper bound gives -1 here, and the table lookup then
				// throws ArrayIndexOutOfBoundsException.
				int group = getValueGroupIndex(charVals[i], i);
				int gsum = OUTSIDE_DATA_CHARACTERISTICS[group][IDX_VALUE_RANGE_LOWER_BOUND];

				// Outside characters split by the even subset total. For 1000, group 2 gives 1000
				// - 961 = 39, so odd = 39 / 34 = 1 and even = 39 % 34 = 5.
				oddVal = (charVals[i] - gsum) / OUTSIDE_DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_TOTAL];
				evenVal = (charVals[i] - gsum) % OUTSIDE_DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_TOTAL];

				oddWidths = RSSUtil.getRSSwidths((int) oddVal, OUTSIDE_DATA_CHARACTERISTICS[group][IDX_ODD_SUBSET_MODULES],
						SUBSET_ELEMENT_NUM, OUTSIDE_DATA_CHARACTERISTICS[group][IDX_ODD_WIDEST_ELEMENT], true);
				evenWidths = RSSUtil.getRSSwidths((int) evenVal, OUTSIDE_DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_MODULES],
						SUBSET_ELEMENT_NUM, OUTSIDE_DATA_CHARACTERISTICS[group][IDX_EVEN_WIDEST_ELEMENT], false);
			} else
			{
				int group = getValueGroupIndex(charVals[i], i);
				int gsum = INSIDE_DATA_CHARACTERISTICS[group][IDX_VALUE_RANGE_LOWER_BOUND];

				// Inside characters swap the roles and split by the odd subset total. For 1183,
				// group 2 gives 147, so odd = 147 % 48 = 3 and even = 147 / 48 = 3.
				oddVal = (charVals[i] - gsum) % INSIDE_DATA_CHARACTERISTICS[group][IDX_ODD_SUBSET_TOTAL];
				evenVal = (charVals[i] - gsum) / INSIDE_DATA_CHARACTERISTICS[group][IDX_ODD_SUBSET_TOTAL];

				// The last argument is false for the odd subset and true for the even one, the
				// reverse of the outside branch.
				oddWidths = RSSUtil.getRSSwidths((int) oddVal, INSIDE_DATA_CHARACTERISTICS[group][IDX_ODD_SUBSET_MODULES],
						SUBSET_ELEMENT_NUM, INSIDE_DATA_CHARACTERISTICS[group][IDX_ODD_WIDEST_ELEMENT], false);
				evenWidths = RSSUtil.getRSSwidths((int) evenVal, INSIDE_DATA_CHARACTERISTICS[group][IDX_EVEN_SUBSET_MODULES],
						SUBSET_ELEMENT_NUM, INSIDE_DATA_CHARACTERISTICS[group][IDX_EVEN_WIDEST_ELEMENT], true);
			}

			// Odd-subset widths go to positions 0, 2, 4, 6 and even-subset widths to 1, 3, 5, 7.
			for (int j = 0; j < SUBSET_ELEMENT_NUM; j++)
			{
				dataCharWidths[i][j * 2] = oddWidths[j];
				dataCharWidths[i][j * 2 + 1] = evenWidths[j];
			}
		}

		return dataCharWidths;
	}

	/**
	 * 0 and 2 are outside characters.
	 * 
	 * @param dataIdx
	 *            index of the data character
	 * @return true for an outside character
	 */
	private static boolean isOutside(int dataIdx)
	{
		if (dataIdx == 0 || dataIdx == 2)
		{
			return true;
		}

		return false;
	}

	/**
	 * Get group of data character value
	 * 
	 * @param dataCharacterValue
	 *            value of the data character
	 * @param dataIdx
	 *            index of the data character
	 * @return the group index, or -1 if the value is out of range
	 */
	private static int getValueGroupIndex(long dataCharacterValue, int dataIdx)
	{
		if (isOutside(dataIdx))
		{
			// Ranges are ascending, so the first upper bound not below the value picks the group.
			// Lower bounds are not checked.
			for (int i = 0; i < OUTSIDE_DATA_CHARACTERISTICS.length; i++)
			{
				if (dataCharacterValue <= OUTSIDE_DATA_CHARACTERISTICS[i][IDX_VALUE_RANGE_UPPER_BOUND])
				{
					return i;
				}
			}
		} else
		{
			for (int i = 0; i < INSIDE_DATA_CHARACTERISTICS.length; i++)
			{
				if (dataCharacterValue <= INSIDE_DATA_CHARACTERISTICS[i][IDX_VALUE_RANGE_UPPER_BOUND])
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Calculate the checksum
	 * 
	 * @param widthsAll
	 *            element widths of each data character
	 * @return the checksum value
	 */
	private static int calculateChecksum(int[][] widthsAll)
	{
		int checkValue = 0;
		int weight = 1;

		// Weights run 1, 3, 9, 27, ... mod 79 over all 32 widths, in character order 0 to 3 as
		// stored. Reordering the widths changes the checksum.
		for (int i = 0; i < NUM_DATA_CHARACTER; i++)
		{
			for (int j = 0; j < DATA_CHARACTER_ELEMENT_NUM; j++)
			{
				checkValue = checkValue + weight * widthsAll[i][j];

				weight = weight * 3;
				weight = weight % 79;
				checkValue = checkValue % 79;
			}
		}

		// The two increments map 0..78 onto 0..80, and 8 and 72 are never produced. Both checksum
		// / 9 and checksum % 9 then index the 9 finder rows, and the pairs (0, 8) and (8, 0) never
		// occur. Example: 78 becomes 80, selecting finder rows 8 and 8.
		if (checkValue >= 8)
		{
			checkValue++;
		}

		if (checkValue >= 72)
		{
			checkValue++;
		}

		return checkValue;
	}

	/**
	 * Arrange all elements
	 * 
	 * @param widthsAll
	 *            element widths of each data character
	 * @param checkValue
	 *            the checksum value
	 * @return element widths of the whole symbol
	 */
	private static int[] arrageElementOrders(int[][] widthsAll, int checkValue)
	{
		int[] result = new int[SYMBOL_ELEMENT_NUM];
		int offset = 0;

		// Order: character 0, left finder, character 1 reversed, character 3, right finder
		// reversed, character 2 reversed.
		for (int i = 0; i < DATA_CHARACTER_ELEMENT_NUM; i++)
		{
			result[offset++] = widthsAll[0][i];
		}

		for (int i = 0; i < FINDER_PATTERN_ELEMENT_NUM; i++)
		{
			result[offset++] = FINDER_PATTERN_ELEMENT_WIDTHS[checkValue / 9][i];
		}

		for (int i = 0; i < DATA_CHARACTER_ELEMENT_NUM; i++)
		{
			result[offset++] = widthsAll[1][DATA_CHARACTER_ELEMENT_NUM - i - 1];
		}

		for (int i = 0; i < DATA_CHARACTER_ELEMENT_NUM; i++)
		{
			result[offset++] = widthsAll[3][i];
		}

		for (int i = 0; i < FINDER_PATTERN_ELEMENT_NUM; i++)
		{
			result[offset++] = FINDER_PATTERN_ELEMENT_WIDTHS[checkValue % 9][FINDER_PATTERN_ELEMENT_NUM - i - 1];
		}

		for (int i = 0; i < DATA_CHARACTER_ELEMENT_NUM; i++)
		{
			result[offset++] = widthsAll[2][DATA_CHARACTER_ELEMENT_NUM - i - 1];
		}

		return result;
	}
}
