/*
 * Lays out 42 alternating space and bar widths as 50-module rows of 0 (space) and 1 (bar) in a
 * caller-supplied matrix, with the first 21 elements on the top data row and the rest on the
 * bottom one, each framed by two guard modules at either end. The plain layout fills three rows,
 * with a derived separator row in between. The omnidirectional layout fills five, with a mostly
 * complementary row beside each data row and an alternating middle row.
 */
package com.daldario.barcode.inner.spec.rss;

class RSS14StackedEncoder
{
	private static int BAR_MODULE = 1;
	private static int SPACE_MODULE = 0;
	private static int SYMBOL_ELEMENT_NUM = 42;
	private static int ELEMENT_PER_ROW = 21;
	private static int MODULE_PER_ROW = 50;

	public static void transformElementToModule(int[][] moduleMatrix, int[] elementWidths)
	{
		// row1
		moduleMatrix[0][0] = SPACE_MODULE;
		moduleMatrix[0][1] = BAR_MODULE;

		int offset = 2;
		// Even element indexes become spaces and odd ones bars, so element 0 starts with a space;
		// the widths fill columns 2 to 47 exactly only when they total 46.
		for (int i = 0; i < ELEMENT_PER_ROW; i++)
		{
			for (int j = 0; j < elementWidths[i]; j++)
			{
				moduleMatrix[0][offset++] = i % 2;
			}
		}

		// stop bar and final space
		moduleMatrix[0][MODULE_PER_ROW - 2] = BAR_MODULE;
		moduleMatrix[0][MODULE_PER_ROW - 1] = SPACE_MODULE;

		// row3
		moduleMatrix[2][0] = BAR_MODULE;
		moduleMatrix[2][1] = SPACE_MODULE;

		offset = 2;
		// Starting at index 21 makes this row's first element a bar.
		for (int i = ELEMENT_PER_ROW; i < SYMBOL_ELEMENT_NUM; i++)
		{
			for (int j = 0; j < elementWidths[i]; j++)
			{
				moduleMatrix[2][offset++] = i % 2;
			}
		}

		// space and final stop bar
		moduleMatrix[2][MODULE_PER_ROW - 2] = SPACE_MODULE;
		moduleMatrix[2][MODULE_PER_ROW - 1] = BAR_MODULE;

		// row 2
		for (int i = 0; i < MODULE_PER_ROW; i++)
		{
			// The loop must run left to right, because the else branch reads the column just
			// written; for example, column 4 alternates from the space written at column 3.
			if (i >= 4 && i < MODULE_PER_ROW - 4)
			{
				if (moduleMatrix[0][i] == moduleMatrix[2][i])
				{
					moduleMatrix[1][i] = (moduleMatrix[0][i] == SPACE_MODULE) ? BAR_MODULE : SPACE_MODULE;
				} else
				{
					moduleMatrix[1][i] = (moduleMatrix[1][i - 1] == SPACE_MODULE) ? BAR_MODULE : SPACE_MODULE;
				}
			} else
			{
				moduleMatrix[1][i] = SPACE_MODULE;
			}
		}
	}

	public static void transformElementToModuleOmni(int[][] moduleMatrix, int[] elementWidths)
	{
		// row1
		moduleMatrix[0][0] = SPACE_MODULE;
		moduleMatrix[0][1] = BAR_MODULE;

		int offset = 2;
		for (int i = 0; i < ELEMENT_PER_ROW; i++)
		{
			for (int j = 0; j < elementWidths[i]; j++)
			{
				moduleMatrix[0][offset++] = i % 2;
				moduleMatrix[1][offset - 1] = (moduleMatrix[0][offset - 1] == SPACE_MODULE) ? BAR_MODULE : SPACE_MODULE;

				// Inside elements 8 and 10, each module after the first alternates with its left
				// neighbour instead of mirroring row 0.
				if ((i == 8 || i == 10) && (j != 0))
				{
					moduleMatrix[1][offset - 1] = (moduleMatrix[1][offset - 2] == SPACE_MODULE) ? BAR_MODULE : SPACE_MODULE;
				}
			}
		}

		// stop bar and final space
		moduleMatrix[0][MODULE_PER_ROW - 2] = BAR_MODULE;
		moduleMatrix[0][MODULE_PER_ROW - 1] = SPACE_MODULE;

		// row5
		moduleMatrix[4][0] = BAR_MODULE;
		moduleMatrix[4][1] = SPACE_MODULE;

		offset = 2;
		for (int i = ELEMENT_PER_ROW; i < SYMBOL_ELEMENT_NUM; i++)
		{
			for (int j = 0; j < elementWidths[i]; j++)
			{
				moduleMatrix[4][offset++] = i % 2;
				moduleMatrix[3][offset - 1] = (moduleMatrix[4][offset - 1] == SPACE_MODULE) ? BAR_MODULE : SPACE_MODULE;

				if (i == (ELEMENT_PER_ROW + 11) && (j != 0))
				{
					moduleMatrix[3][offset - 1] = (moduleMatrix[3][offset - 2] == SPACE_MODULE) ? BAR_MODULE : SPACE_MODULE;
				}
			}
		}

		// space and final stop bar
		moduleMatrix[4][MODULE_PER_ROW - 2] = SPACE_MODULE;
		moduleMatrix[4][MODULE_PER_ROW - 1] = BAR_MODULE;

		// separator rows 2-4
		for (int i = 0; i < MODULE_PER_ROW; i++)
		{
			if (i >= 4 && i < MODULE_PER_ROW - 4)
			{
				// Columns 4 to 45 alternate, starting with a space at column 4; the edge branch
				// also overwrites the edge columns of rows 1 and 3 set above.
				moduleMatrix[2][i] = i % 2;
			} else
			{
				moduleMatrix[1][i] = SPACE_MODULE;
				moduleMatrix[2][i] = SPACE_MODULE;
				moduleMatrix[3][i] = SPACE_MODULE;
			}
		}
	}
}
