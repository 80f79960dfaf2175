/*
 * Stores an unsigned 256-bit integer as 16 limbs and does arithmetic on it that wraps modulo
 * 2^256. Text is first classified by getNumberSystem as decimal, hex or invalid, and convert then
 * fills the limbs. Decimal text is built up with mul and add; hex text is packed four digits per
 * limb. The static add, sub, mul, div and mod only read their operands and return a new instance
 * or an int.
 */
package com.daldario.barcode.inner.math;

/**
 * Unsigned 256-bit number held as 16 limbs of 16 bits, val[0] most significant and val[NUM_OF_WORDS
 * - 1] least. Every limb is expected to stay within 0..0xFFFF.
 */
public class ULong256 {
   private static int NUM_OF_WORDS = 16;
   
   private static int SYS_INVALID = 0;
   private static int SYS_DEC = 1;
   private static int SYS_HEX = 2;


   private int sign = 0;
   private long[] val;
   
   public ULong256() {
	  if(val == null) {
		  val = new long[NUM_OF_WORDS];
	  }
      reset();
   }
  
   /**
    * Empty text, or text with any character outside 0-9, A-F and a-f, leaves the value zero. Text
    * made only of digits is read as decimal; anything else is read as hex.
    */
   public ULong256(String text) {
	  if(val == null) {
		  val = new long[NUM_OF_WORDS];
	  }
      reset();

      int len = text.length();
      if (len == 0) {
         return;
      }

      int numSys = getNumberSystem(text);
      if (numSys == SYS_INVALID) {
         return;
      }

      convert(text, numSys);
   }

   /**
    * Text containing A-F is rejected when decimal is requested, but text made only of digits may
    * still be read as hex. A sysType other than SYS_DEC or SYS_HEX leaves the value zero.
    */
   public ULong256(String text, int sysType) {
	  if(val == null) {
		  val = new long[NUM_OF_WORDS];
	  }
      reset();

      int len = text.length();
      if (len == 0) {
         return;
      }

      int numSys = getNumberSystem(text);
      if (numSys == SYS_INVALID) {
         return;
      }
      if (numSys == SYS_HEX && sysType == SYS_DEC) {
         return;
      }

      convert(text, sysType);
   }

   /**
    * Only the low 32 bits are kept, split across the two lowest limbs; e.g. 0x12345678 gives
    * val[14]=0x1234 and val[15]=0x5678.
    */
   public ULong256(long val) {
      // Set 0 for the value array.
	   if(this.val == null) {
		   this.val = new long[NUM_OF_WORDS];
	   }
	  reset();
      
	  this.val[NUM_OF_WORDS - 1] = val & 0xFFFF;
      this.val[NUM_OF_WORDS - 2] = (val >> 16) & 0xFFFF;
   }
   
   /**
    * Decimal text is folded as value*10 + digit, so "123" goes 1, 12, 123. Hex text is read from
    * its last character, four digits per limb, starting at val[15]; e.g. "1F2A3" gives
    * val[15]=0xF2A3 and val[14]=0x1. Digits beyond val[0] are ignored.
    */
   private void convert(String text, int sysType) {
      text = text.toUpperCase();
      if (sysType == SYS_DEC) {
    	 ULong256 temp = new ULong256();
    	 ULong256 val10 = new ULong256();
         val10.val[ NUM_OF_WORDS - 1 ] = 10;
         for (int i = 0; i < text.length(); i++) {
            temp = mul(temp, val10);
            temp = add(temp, new ULong256(text.charAt( i ) - '0'));
         }

         for (int i = 0; i < NUM_OF_WORDS; i++) {
            this.val[i] = temp.val[i];
         }
      }
      else
         if (sysType == SYS_HEX) {
            int idx = NUM_OF_WORDS - 1;

            for (int i = 0; i < text.length(); i++) {
               int val = convertChar2Int(text.charAt( text.length() - i - 1 ));
               this.val[idx] += (val << ((i % 4) * 4));
               if (i % 4 == 3) {
                  if (idx == 0) {
                     return;
                  } else {
                     --idx;
                  }
               }
            }
         }
   }
   
   private int convertChar2Int(char aChar) {
      if (aChar >= '0' && aChar <= '9') {
         return aChar - '0';
      }
      else
         if (aChar >= 'A' && aChar <= 'F') {
            return (aChar - 'A') + 10;
         }
         else
            if (aChar >= 'a' && aChar <= 'f') {
               return (aChar - 'A') + 10;
            }
            else {
               return 0;
            }
   }
   
   private void reset() {
      for (int i = 0; i < NUM_OF_WORDS; i++) {
         val[i] = 0;
      }
   };

   /**
    * Examples: "19" is decimal, "1F" is hex and "1G" is invalid.
    */
   private int getNumberSystem(String text) {
      int result = SYS_DEC;
      for (int i = 0; i < text.length(); i++) {
         char val = text.charAt( i );
         if (val < '0' || val > '9') {
            result = SYS_HEX;
            if (val >= 'A' && val <= 'F' || val >= 'a' && val <= 'f')
               continue;
            else
               return SYS_INVALID;
         }
      }

      return result;
   }
   
   /**
    * Prints 64 hex digits with leading zeros after the prefix; e.g. 255 prints as "0x", then 62
    * zeros, then "FF".
    */
   public String toString() {
	  long tmp;
      String result = (sign >= 0) ? "0x" : "-0x";
      for (int i = 0; i < NUM_OF_WORDS; i++) {
         tmp = (val[i] & 0xF000) >> 12;
         result += (tmp < 10) ? (char)('0' + tmp) : (char)('A' + tmp - 10);
         tmp = (val[i] & 0x0F00) >> 8;
         result += (tmp < 10) ? (char)('0' + tmp) : (char)('A' + tmp - 10);
         tmp = (val[i] & 0x00F0) >> 4;
         result += (tmp < 10) ? (char)('0' + tmp) : (char)('A' + tmp - 10);
         tmp = (val[i] & 0x000F);
         result += (tmp < 10) ? (char)('0' + tmp) : (char)('A' + tmp - 10);
      }
      
      return result;
   }
   
   /**
    * Adds from val[15] upward, carrying the bits above 16. Any carry out of val[0] is dropped.
    */
   public static ULong256 add(ULong256 num1, ULong256 num2) {
	  ULong256 result = new ULong256();
	  
	  long tmp = 0, total;
      for (int i = NUM_OF_WORDS - 1; i > 0; i--) {
         total = num1.val[i] + num2.val[i] + tmp;
         result.val[i] = total & 0xFFFF;
         tmp = (total >> 16) & 0xFFFF;
      }
      
      total = num1.val[0] + num2.val[0] + tmp;
      result.val[0] = total & 0xFFFF;

      return result;
   }
   
   /**
    * Borrows from the next limb whenever a limb goes negative; e.g. 0x0000 - 0x0001 gives 0xFFFF
    * with a borrow of 1. If num2 exceeds num1, the result wraps to 2^256 minus the difference.
    */
   public static ULong256 sub(ULong256 num1, ULong256 num2) {
      ULong256 result = new ULong256();
      
      long total;
      long tmp = 0;
      for (int i = NUM_OF_WORDS - 1; i > 0; i--) {
         total = num1.val[i] - num2.val[i] - tmp;
         result.val[i] = (total < 0) ? total + 65536 : total;
         tmp = (total < 0) ? 1 : 0;
      }

      total = num1.val[0] - num2.val[0] - tmp;
      result.val[0] = total >= 0 ? total : total + 65536;

      return result;
   }
   
   /**
    * Returns 1, -1 or 0, decided at the first limb that differs, starting from the most
    * significant.
    */
   public static int compare(ULong256 num1, ULong256 num2) {
      for (int i = 0; i < NUM_OF_WORDS; i++) {
         if (num1.val[i] > num2.val[i]) {
            return 1;
         }
         else if (num1.val[i] < num2.val[i]) {
            return -1;
         }
      }

      return 0;
   }
   
   /**
    * The product of limbs i and j puts its low half at index i+j-15 and its high half at i+j-16.
    * If any partial product would reach above val[0], the whole result becomes zero. Example: 10 *
    * 3 uses i=j=15 and stores 30 in val[15].
    */
   public static ULong256 mul(ULong256 num1, ULong256 num2){
      ULong256 result = new ULong256();
      
      for (int i = 0; i < NUM_OF_WORDS; i++) {
         if (num1.val[i] != 0) {
            for (int j = 0; j < NUM_OF_WORDS; j++) {
               if (num2.val[j] != 0) {
                  if (i + j < NUM_OF_WORDS - 1) {
                     return new ULong256();
                  }

                  ULong256 temp = new ULong256();
                  long val = num1.val[i] * num2.val[j];
                  temp.val[i + j - NUM_OF_WORDS + 1] = val & 0xFFFF;
                  // When i+j is 15 the low half lands in val[0], so a high half has no limb left
                  // to go to.
                  if (i + j < NUM_OF_WORDS && val > 65535) {
                     return new ULong256();
                  }
                  if (i + j >= NUM_OF_WORDS) {
                     temp.val[i + j - NUM_OF_WORDS] = (val >> 16) & 0xFFFF;
                  }
                  result = ULong256.add( result, temp );
               }
            }
         }
      }
      
      return result;
   }
   
   public int getInt(int idx) {
      return (int)(val[idx] & 0xFFFF);
   }
   
   /**
    * Long division from the top limb down; the remainder becomes the high 16 bits of the next
    * step. Example: val[14]=1, val[15]=5 (65541) divided by 10 gives 6554, remainder 1. num2 must
    * be 1..32768 so tmp fits in an int; zero throws ArithmeticException.
    */
   public static ULong256 div(ULong256 num1, int num2) {
	   ULong256 result = new ULong256();
      int remained = 0;
      for (int i = 0; i < NUM_OF_WORDS; i++) {
         int tmp = (int)(num1.val[i] & 0xFFFF) + (remained << 16);
         result.val[i] = (tmp / num2);
         remained = tmp % num2;
      }

      return result;
   }

   /**
    * Uses the same loop as div but returns only the remainder, which lies in 0..num2-1.
    */
   public static int mod(ULong256 num1, int num2) {
	   ULong256 result = new ULong256();
      int remained = 0;
      for (int i = 0; i < NUM_OF_WORDS; i++) {
         int tmp = (int)(num1.val[i] & 0xFFFF) + (remained << 16);
         result.val[i] = (tmp / num2);
         remained = tmp % num2;
      }

      return remained;
   }
}
