/*
 * Holds a printer's state and connection state as strings, with a one-line toString.
 */
package com.hp.eps.model;

public class PrinterStatus {
    public String mPrinterState;
    public String mConnectionState;

    @Override
    public String toString(){
        return "Printer state = "+mPrinterState+"ConnectionState = "+mConnectionState;
    }
}
