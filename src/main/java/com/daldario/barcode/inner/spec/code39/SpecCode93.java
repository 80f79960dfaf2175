/*
 * Encodes text as Code 93 barcode data and decodes it back for display, using static tables shared
 * by every method. validate(int[]) turns ASCII values into a sequence of directly encodable
 * characters and shift pairs (a function value 257 to 260 followed by a letter). appendCheckSum
 * then adds the C and K check characters, computed over that expanded sequence rather than the raw
 * ASCII. translate maps each value to its symbol index and turns it into bar and space modules
 * between the start and stop patterns. convertToHRI turns shift pairs back into ASCII for the
 * human-readable line.
 */
package com.daldario.barcode.inner.spec.code39;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecCode93 extends BasicSpec
{
	/**
	 * Module widths of the bar elements in the pattern tables below; the SPACE_ widths that follow
	 * use the same units, so one pattern row is a list of widths in modules.
	 */
	private static int BAR_X = 1;
	private static int BAR_2X = 2;
	private static int BAR_3X = 3;
	private static int BAR_4X = 4;
	
	private static int SPACE_X = 1;
	private static int SPACE_2X = 2;
	private static int SPACE_3X = 3;
	private static int SPACE_4X = 4;	
	
	/**
	 * Elements per data symbol; it matches the six entries of each ENCODE_CHAR row and sizes the
	 * bar array in calculateBarNumber.
	 */
	private static int BAR_PER_CHAR = 6;
	
	// 包含43种符号
	private static char[] ENCODEABLE_CHAR_SET = new char[]{'0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 
		'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '-', '.', ' ', '$', '/',
		'+', '%'};
	// 4个功能字符的char编码
	private static final int ENCODE_FUNC_CHAR_1 = 257;
	/**
	 * The four function values sit above 255, so they can never collide with an ASCII input value,
	 * and getEncodeCharIndex maps them to symbol indices 43 to 46.
	 */
	private static final int ENCODE_FUNC_CHAR_2 = 258;
	private static final int ENCODE_FUNC_CHAR_3 = 259;
	private static final int ENCODE_FUNC_CHAR_4 = 260;	
	private static char[] SPECIAL_CHAR_SET = new char[]{'$', '%', '/', '+'};
	
	/**
	 * Indexed by ASCII code, with 128 entries. A one-character entry is emitted as is; a
	 * three-character entry is '~', a shift symbol and a letter, and validate turns the shift into
	 * a function value. For example, 'a' (97) maps to "~+A".
	 */
	private static String[] ENCODE_CHAR_PAIR = new String[]
	     {"~%U", "~$A", "~$B", "~$C", "~$D", "~$E", "~$F", "~$G", "~$H", "~$I", "~$J", "~$K", "~$L", 
	      "~$M", "~$N", "~$O", "~$P", "~$Q", "~$R", "~$S", "~$T", "~$U", "~$V", "~$W", "~$X", "~$Y", 
	      "~$Z", "~%A", "~%B", "~%C", "~%D", "~%E", " ",   "~/A", "~/B", "~/C", "~/D", "~/E", "~/F",
	      "~/G", "~/H", "~/I", "~/J", "~/K", "~/L", "-",   ".",   "~/O", "0",   "1",   "2",   "3",
	      "4",   "5",   "6",   "7",   "8",   "9",   "~/Z", "~%F", "~%G", "~%H", "~%I", "~%J", "~%V",
	      "A",   "B",   "C",   "D",   "E",   "F",   "G",   "H",   "I",   "J",   "K",   "L",   "M",
	      "N",   "O",   "P",   "Q",   "R",   "S",   "T",   "U",   "V",   "W",   "X",   "Y",   "Z",
	      "~%K", "~%L", "~%M", "~%N", "~%O", "~%W", "~+A", "~+B", "~+C", "~+D", "~+E", "~+F", "~+G",
	      "~+H", "~+I", "~+J", "~+K", "~+L", "~+M", "~+N", "~+O", "~+P", "~+Q", "~+R", "~+S", "~+T",
	      "~+U", "~+V", "~+W", "~+X", "~+Y",  "~+Z", "~%P", "~%Q", "~%R", "~%S", "~%T"};
			
	
	/**
	 * Start pattern: six elements totalling 1+1+1+1+4+1 = 9 modules.
	 */
	private static int[] ENCODE_START = new int[]
	      {BAR_X, SPACE_X, BAR_X, SPACE_X, BAR_4X, SPACE_X};
	/**
	 * Stop pattern: the start pattern plus a final width-1 element, so seven elements that begin
	 * and end with type 0.
	 */
	private static int[] ENCODE_STOP = new int[]
	      {BAR_X, SPACE_X, BAR_X, SPACE_X, BAR_4X, SPACE_X, BAR_X};
	
	/**
	 * The row index equals the symbol index from getEncodeCharIndex: 0 to 42 follow
	 * ENCODEABLE_CHAR_SET, and 43 to 46 are the four function values. The '0' row, for instance,
	 * spans 1+3+1+1+1+2 = 9 modules.
	 */
	private static int[][] ENCODE_CHAR = new int[][]
	       {{BAR_X, SPACE_3X, BAR_X, SPACE_X, BAR_X, SPACE_2X}, // 0
	        {BAR_X, SPACE_X,  BAR_X, SPACE_2X, BAR_X, SPACE_3X}, // 1
	        {BAR_X, SPACE_X,  BAR_X, SPACE_3X, BAR_X, SPACE_2X}, // 2
	        {BAR_X, SPACE_X,  BAR_X, SPACE_4X, BAR_X, SPACE_X},  // 3
	        {BAR_X, SPACE_2X, BAR_X, SPACE_X,  BAR_X, SPACE_3X}, // 4
	        {BAR_X, SPACE_2X, BAR_X, SPACE_2X, BAR_X, SPACE_2X}, // 5
	        {BAR_X, SPACE_2X, BAR_X, SPACE_3X, BAR_X, SPACE_X},  // 6
	        {BAR_X, SPACE_X,  BAR_X, SPACE_X,  BAR_X, SPACE_4X}, // 7
	        {BAR_X, SPACE_3X, BAR_X, SPACE_2X, BAR_X, SPACE_X},  // 8
	        {BAR_X, SPACE_4X, BAR_X, SPACE_X,  BAR_X, SPACE_X},  // 9
	        
	        {BAR_2X, SPACE_X,  BAR_X, SPACE_X,  BAR_X, SPACE_3X}, // A
	        {BAR_2X, SPACE_X,  BAR_X, SPACE_2X, BAR_X, SPACE_2X}, // B
	        {BAR_2X, SPACE_X,  BAR_X, SPACE_3X, BAR_X, SPACE_X},  // C
	        {BAR_2X, SPACE_2X, BAR_X, SPACE_X,  BAR_X, SPACE_2X}, // D
	        {BAR_2X, SPACE_2X, BAR_X, SPACE_2X, BAR_X, SPACE_X},  // E
	        {BAR_2X, SPACE_3X, BAR_X, SPACE_X,  BAR_X, SPACE_X},  // F
	        {BAR_X, SPACE_X,   BAR_2X, SPACE_X,  BAR_X, SPACE_3X},// G
	        {BAR_X, SPACE_X,   BAR_2X, SPACE_2X, BAR_X, SPACE_2X},// H
	        {BAR_X, SPACE_X,   BAR_2X, SPACE_3X, BAR_X, SPACE_X}, // I
	        {BAR_X, SPACE_2X,  BAR_2X, SPACE_X,  BAR_X, SPACE_2X},// J
	        
	        {BAR_X, SPACE_3X,  BAR_2X, SPACE_X,  BAR_X, SPACE_X}, // K
	        {BAR_X, SPACE_X,   BAR_X, SPACE_X,   BAR_2X, SPACE_3X},//L
	        {BAR_X, SPACE_X,   BAR_X, SPACE_2X,  BAR_2X, SPACE_2X},//M
	        {BAR_X, SPACE_X,   BAR_X, SPACE_3X,  BAR_2X, SPACE_X}, //N
	        {BAR_X, SPACE_2X,  BAR_X, SPACE_X,   BAR_2X, SPACE_2X},//O
	        {BAR_X, SPACE_3X,  BAR_X, SPACE_X,   BAR_2X, SPACE_X}, //P
	        {BAR_2X, SPACE_X,  BAR_2X, SPACE_X,  BAR_X, SPACE_2X}, //Q
	        {BAR_2X, SPACE_X,  BAR_2X, SPACE_2X, BAR_X, SPACE_X},  //R
	        {BAR_2X, SPACE_X,  BAR_X, SPACE_X,   BAR_2X, SPACE_2X},//S
	        {BAR_2X, SPACE_X,  BAR_X, SPACE_2X,  BAR_2X, SPACE_X}, //T
	        
	        {BAR_2X, SPACE_2X, BAR_X, SPACE_X,   BAR_2X, SPACE_X}, //U
	        {BAR_2X, SPACE_2X, BAR_2X, SPACE_X,  BAR_X, SPACE_X},  //V
	        {BAR_X, SPACE_X,   BAR_2X, SPACE_X,  BAR_2X, SPACE_2X},//W
	        {BAR_X, SPACE_X,   BAR_2X, SPACE_2X, BAR_2X, SPACE_X}, //X
	        {BAR_X, SPACE_2X,  BAR_2X, SPACE_X,  BAR_2X, SPACE_X}, //Y
	        {BAR_X, SPACE_2X,  BAR_3X, SPACE_X,  BAR_X, SPACE_X},  //Z
	        {BAR_X, SPACE_2X,  BAR_X, SPACE_X,   BAR_3X, SPACE_X}, //-
	        {BAR_3X, SPACE_X, BAR_X, SPACE_X,    BAR_X, SPACE_2X}, //.
	        {BAR_3X, SPACE_X, BAR_X, SPACE_2X,   BAR_X, SPACE_X},  //space
	        {BAR_3X, SPACE_2X, BAR_X, SPACE_X,   BAR_X, SPACE_X},  //$
	        
	        {BAR_X, SPACE_X,   BAR_2X, SPACE_X,  BAR_3X, SPACE_X}, ///
	        {BAR_X, SPACE_X,   BAR_3X, SPACE_X,  BAR_2X, SPACE_X}, //+
	        {BAR_2X, SPACE_X,  BAR_X, SPACE_X,   BAR_3X, SPACE_X}, //%
	        {BAR_X, SPACE_2X,  BAR_X, SPACE_2X,  BAR_2X, SPACE_X}, //ENCODE_FUNC_CHAR_1
	        {BAR_3X, SPACE_X,  BAR_2X, SPACE_X,  BAR_X, SPACE_X},  //ENCODE_FUNC_CHAR_2
	        {BAR_3X, SPACE_X,  BAR_X, SPACE_X,   BAR_2X, SPACE_X}, //ENCODE_FUNC_CHAR_3
	        {BAR_X, SPACE_2X,  BAR_2X, SPACE_2X, BAR_X, SPACE_X},  //ENCODE_FUNC_CHAR_4
			};
	private static int[][] ENCODE_SPECIAL_CHAR = new int[][]{
		};
	
	/**
	 * A checksum is marked required, so appendCheckSum is part of the normal encoding path; the
	 * other features default to optional.
	 */
	public SpecCode93()
	{
		type = IBarcode.CODE93;
		typeTwoWidth = false;
		
		featureChecksum = BasicSpec.FEATURE_REQUIRED;
		featureQuietZone = BasicSpec.FEATURE_OPTIONAL;
		featureBearerBar = BasicSpec.FEATURE_OPTIONAL;
		featureHRI = BasicSpec.FEATURE_OPTIONAL;
		
		// 设置默认的静区和保护条类型
		quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		bearerBarType = IBarcode.BEARERBAR_NONE;
	}
	
	// 实现ACSII 共128个字符
	protected boolean validate(int aCharVal)
	{
		// Accepts exactly the 7-bit ASCII range; each of these codes has an entry in
		// ENCODE_CHAR_PAIR.
		if (aCharVal >= 0 && aCharVal <= 127)
		{
			return true;
		}

		return false;
	}
	
    /**
     * 检测用户输入, 将每个ASCII字符转换成Code93字符, 移位字符($ % / +)在这里替换成功能字符值
     */
    public int[] validate(int srcValSeq[])
    {
    	srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
    	// Each input value expands to one or two output values, so twice the input length is
    	// enough room.
    	int[] buf = new int[srcValSeq.length * 2];
    	int len = 0;
    	String tmp = null;
    	for (int i = 0; i < srcValSeq.length; i++)
    	{
    		// Each filtered value must lie in 0 to 127, because it indexes the 128-entry table
    		// directly.
    		tmp = ENCODE_CHAR_PAIR[srcValSeq[i]];
    		if (tmp.length() == 1)
    		{
    			buf[len ++] = tmp.charAt(0);
    		}
    		else
    		{
    			// Maps the shift symbol to its function value. For 'a', "~+A" gives
    			// ENCODE_FUNC_CHAR_4 (260) followed by 'A' (65).
    			switch (tmp.charAt(1))
    			{
    			case '$':
    				buf[len ++] = ENCODE_FUNC_CHAR_1;
    				break;
    			case '%':
    				buf[len ++] = ENCODE_FUNC_CHAR_2;
    				break;
    			case '+':
    				buf[len ++] = ENCODE_FUNC_CHAR_4;
    				break;    			
    			case '/':
    				buf[len ++] = ENCODE_FUNC_CHAR_3;
    				break;
    			}
    			buf[len ++] = tmp.charAt(2);
    		}
    	}
    	
    	// Trims the buffer to the number of values actually written.
    	int[] desValSeq = new int[len];
    	System.arraycopy(buf, 0, desValSeq, 0, len);
    	return desValSeq;
    }
    
	public int[] convertCodeword(UserInput userInput)
	{
		return userInput.getValidMsgValSeq(true);
	}
	
	public final int[] appendCheckSum(int codewordSeq[])
	{
		// 使用C模式, 即后面跟2个字符CK
        int[] bufSeq = calculateCheckSum(codewordSeq, 'C');
        // The K check is computed over the message with the C check already appended, so the order
        // of the two calls matters. "AB" becomes A, B, V, -.
        return calculateCheckSum(bufSeq, 'K');
	}
	
	/**
	 * 计算检验码, 返回的结果是添加了校验符在数组最后一个... 符号表中最大的索引为46
	 * @param msgValSeq--未转换的符号表值
	 * @param type--检验码的类型
	 */
	private int[] calculateCheckSum(int[] msgValSeq, char type)
	{
		// Weights apply to symbol indices (0 to 46), not to character codes.
		int[] encodeSeq = convertMsgValSeq(msgValSeq);
		int total = 0;
		int weight = 1;
		for (int i = 0; i < encodeSeq.length; i++)
		{
			// Weighting starts at 1 on the rightmost symbol and grows by one moving left.
			total += (encodeSeq[encodeSeq.length - 1 - i] * weight);
			weight ++;
			// Weights cycle 1 to 20 for C and 1 to 15 for K: the weight resets to 1 after passing
			// the limit.
			if ((type == 'C' && weight > 20) ||
				(type == 'K'  && weight > 15))
			{
				weight = 1;
			}
		}
		
		// Example "AB": indices 10 and 11, so 11*1 + 10*2 = 31, giving 'V'. For K: 31*1 + 11*2 +
		// 10*3 = 83, and 83 % 47 = 36, giving '-'.
		total %= 47;
		// 添加校验码, 注意功能字符的处理
		int[] result = new int[msgValSeq.length + 1];
		System.arraycopy(msgValSeq, 0, result, 0, msgValSeq.length);
		// Converts the index back to a message value: a character code for 0 to 42, or a function
		// value for 43 to 46, so the result can go through translate like any other symbol.
		if (total < 43)
		{
			result[msgValSeq.length] = ENCODEABLE_CHAR_SET[total];
		}
		else
		{
			switch(total)
			{
			case 43:
				result[msgValSeq.length] = ENCODE_FUNC_CHAR_1;
				break;
			case 44:
				result[msgValSeq.length] = ENCODE_FUNC_CHAR_2;
				break;
			case 45:
				result[msgValSeq.length] = ENCODE_FUNC_CHAR_3;
				break;
			case 46:
				result[msgValSeq.length] = ENCODE_FUNC_CHAR_4;
				break;
			}
		}
		
		return result;
	}
	
    /**
     * 将信息值序列对应的条编码转换成条模块对象
     * @param codewordSeq--码字序列
     */
	public AbstractBar[] translate(int[] codewordSeq)
	{
		int[] encodeValSeq = convertMsgValSeq(codewordSeq);
		// One AbstractBar per element: start, stop and six per counted symbol, each allocated
		// before assignBarValue fills them in.
		AbstractBar[] result = new AbstractBar[calculateBarNumber(encodeValSeq)];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = new AbstractBar();
		}
		
		int pos = 0;
		// Each assignBarValue call returns the next free slot, which chains the start pattern, the
		// symbols and the stop pattern.
		pos = assignBarValue(result, pos, ENCODE_START, false);
		
		int val = 0;
		for (int i = 0; i < codewordSeq.length; i++)
		{
			// The same lookup as encodeValSeq[i]. Values with no symbol (-1) add no pattern.
			val = getEncodeCharIndex(codewordSeq[i]);
			// 有效的符号索引
			if (val >= 0 && val <= 46)
			{
				pos = assignBarValue(result, pos, ENCODE_CHAR[encodeValSeq[i]], false);
			}
		}
		
		// The stop pattern is written last; its return value is not needed.
		assignBarValue(result, pos, ENCODE_STOP, true);
		return result;
	}
	
	private int[] convertMsgValSeq(int msgValSeq[])
	{
		int[] encodeSeq = new int[msgValSeq.length];
		for (int i = 0; i < msgValSeq.length; i++)
		{
			encodeSeq[i] = getEncodeCharIndex(msgValSeq[i]);
		}
		return encodeSeq;
	}
	
	/**
	 * 获取字符对应的索引值
	 */
	private int getEncodeCharIndex(int aCharVal)
	{
		// Values up to 255 are searched linearly in the 43-symbol table. For example 'A' gives 10,
		// and lowercase letters give -1.
		if (aCharVal <= 255)
		{
			for (int i = 0; i < ENCODEABLE_CHAR_SET.length; i++)
			{
				if (aCharVal == ENCODEABLE_CHAR_SET[i]) return i;
			}
		}
		else
		{
			// Function values map to the four indices after the table, 43 to 46.
			switch (aCharVal)
			{
			case ENCODE_FUNC_CHAR_1:
				return 43;
			case ENCODE_FUNC_CHAR_2:
				return 44;
			case ENCODE_FUNC_CHAR_3:
				return 45;
			case ENCODE_FUNC_CHAR_4:
				return 46;
			}
		}		
		
		return -1;
	}
	
	// 计算条形码总共有多少个条模块
	private int calculateBarNumber(int msgValSeq[])
	{
		int validCharNum = 0;
		for (int i = 0; i < msgValSeq.length; i++)
		{
			if (msgValSeq[i] != '~')
			{
				validCharNum ++;
			}
		}
		
		// Worked size: for "AB" with its two check characters, 6 + 7 + 4*6 = 37 elements.
		int result = ENCODE_START.length + ENCODE_STOP.length;
		result += (validCharNum * BAR_PER_CHAR);
		return result;
	}
	
	/**
	 * 将源数据的一个字符编码赋予给目标条模块
     * @param target--目标条码对象
     * @param startId--开始索引
     * @param src--源数据
     * @param lastChar--是否为最后一个字符
	 */
	private int assignBarValue(AbstractBar[] target, int startId, int[] src, boolean lastChar)
	{
		int tmpId = startId;
		for (int i = 0; i < src.length; i++)
		{
			// Type alternates from 0 on each even position. Because the start and symbol patterns
			// have six elements each, the alternation stays continuous across the whole barcode.
			if (i % 2 == 0)
			{
				target[tmpId].setType(0);
			}
			else
			{
				target[tmpId].setType(1);
			}

			// Width is in modules, taken straight from the pattern table.
			target[tmpId].setModuleWidth(src[i]);
			target[tmpId].setInterval(false);
			tmpId ++;
		}

		// Returns the index after the last element written, which becomes the caller's next
		// startId.
		return tmpId;
	}

	
	/**
	 * 将Code93编码翻译成可读字符串
	 */
    public PaintableText[] convertToHRI(int msgSeqVal[], boolean hasChecksum)
    {
    	PaintableText[] result = new PaintableText[1];
    	result[0] = new PaintableText();
    	int[] decodeSeq = decodeCode93Data(msgSeqVal);
    	
    	// The decoded values become the single text line painted under the bars.
    	result[0].textStr = UtilFun.convertToString(decodeSeq);
    	// Vertical text offset comes from the inherited textMarginInPixel.
    	result[0].distanceY = textMarginInPixel;

    	return result;
    }
	
	/**
	 * 解码符号值
	 */
	private int[] decodeCode93Data(int[] src)
	{
		// The output is never longer than the input, because each pair collapses to one value.
		int[] buf = new int[src.length];
		int len = 0;
		for (int i = 0; i < src.length; i++)
		{
			// A value above 255 is a function value; it is combined with the following value, the
			// letter, into one ASCII code.
			if (src[i] > 255)
			{
	    		if (src[i] == ENCODE_FUNC_CHAR_1)
	    		{
	    			// '$' shift: 'A' to 'Z' become control codes 1 to 26.
	    			buf[len ++] += (src[i + 1] - 'A' + 1);
	    		}
	    		else if (src[i] == ENCODE_FUNC_CHAR_3)
	    		{	    			
	    			// '/' shift: 'A' gives 33 ('!'), and 'Z' gives 58 (':').
	    			buf[len ++] += (src[i + 1] - 'A' + '!');
	    		}
	    		else if (src[i] == ENCODE_FUNC_CHAR_4)
	    		{	    			
	    			// '+' shift: 'A' to 'Z' become lowercase 'a' to 'z'.
	    			buf[len ++] += (src[i + 1] - 'A' + 'a');
	    		}	    		
	    		else if (src[i + 1] >= 'A' && 
	    			src[i + 1] <= 'E')
	    		{
	    			// Every remaining pair is a '%' shift. 'A' to 'E' give 27 to 31, and the next
	    			// three ranges cover 59 to 63, 91 to 95 and 123 to 127.
	    			buf[len ++] += (src[i + 1] - 'A' + 27);
	    		}
	    		else if (src[i + 1] >= 'F' && 
		    			src[i + 1] <= 'J')
		    	{
		    		buf[len ++] += (src[i + 1] - 'F' + 59);
		    	}
	    		else if (src[i + 1] >= 'K' && 
			    		src[i + 1] <= 'O')
	    		{
			    	buf[len ++] += (src[i + 1] - 'K' + 91);
	    		}
	    		else if (src[i + 1] >= 'P' && 
			    		src[i + 1] <= 'T')
	    		{
			    	buf[len ++] += (src[i + 1] - 'P' + 123);
	    		}	    		
	    		else if (src[i + 1] == 'U')
	    		{
	    			// '%U' encodes NUL (0), matching the first ENCODE_CHAR_PAIR entry. 'V' and 'W'
	    			// give 64 and 96.
	    			buf[len ++] += 0;
	    		}
	    		else if (src[i + 1] == 'V')
	    		{
	    			buf[len ++] += 64;
	    		}
	    		else if (src[i + 1] == 'W')
	    		{
	    			buf[len ++] += 96;
	    		}
	    		else
	    		{
	    			// Any other letter gives 127, the code that ENCODE_CHAR_PAIR pairs with "~%T".
	    			buf[len ++] += 127;
	    		}
	    		
	    		// Skips the letter that has just been consumed as part of the pair.
	    		i ++;
			}
			else
			{
				// Directly encodable values pass through unchanged. The buffer starts at zero, so
				// += works as a plain assignment.
				buf[len] += src[i];
				len ++;
			}
		}
		
		int result[] = new int[len];
		System.arraycopy(buf, 0, result, 0, len);
		return result;
	}
}
