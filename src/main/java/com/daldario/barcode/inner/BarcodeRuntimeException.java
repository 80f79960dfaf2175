package com.daldario.barcode.inner;

/**
 * This exception wraps every error occurred while encode and render.
 * 
 */
public class BarcodeRuntimeException  extends Exception{
	
	/**
	 * Error message: invalid data message.
	 */
	public static String ERR_MSG_INVALID_DATA_MESSAGE = "Invalid Data Message";
	
	/**
	 * Error message: invalid parameter.
	 */
	public static String ERR_MSG_INVALID_PARAMETERS = "Invalid Parameters";
	
	/**
	 * Error message: unknown.
	 */
	public static String ERR_MSG_UNKNOWN = "Unknown";
	private String errMessage;
	
	/**
	 * Initialize a <code>BarcodeRuntimeException</code> object.
	 */
	public BarcodeRuntimeException(){
		super();
		// Falls back to ERR_MSG_UNKNOWN, so getError never returns null from this constructor.
		this.errMessage = ERR_MSG_UNKNOWN;
	}

	/**
	 * Initialize a <code>BarcodeRuntimeException</code> object with an error message.
	 * @param errMessage error message
	 */
	public BarcodeRuntimeException(final String errMessage){
		// super() gets no message, so Throwable.getMessage() returns null; the text is kept only
		// in errMessage and read through getError.
		super();
		this.errMessage = errMessage;
	}
	
	/**
	 * Get the error message.
	 * @return the error message of this exception
	 */
	public String getError(){
		return errMessage;
	}
}
