package com.hp.eps.utils;

/**
 *Interface to notify result of add printer request
 * 
 */
public interface IAddPrinter {
	
	/**
	 * Callback method to deliver printer url on successful adding of printer
	 * 
	 * @param printerUrl
	 */
	public void onPrinterAdded(String printerUrl);

	/**
	 * Callback method to notify if request to add printer failed
	 */
	public void onPrinterNotAdded();
}
