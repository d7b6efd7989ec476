/*
 * Describes the fixed 256-byte block at the start of a HAR header: an 11-byte marker, a version
 * byte, then three ints for the maximum name length, the number of registers and the size of each
 * register, zero-padded to 256 bytes. It can be built from values for writing, or parsed and
 * checked from bytes. getHeaderLength gives the size of the whole header.
 */
package com.hp.packager;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class HarHeaderMetaRegister {

    /**
     * Fixed size of the meta block; bytes after the written fields stay zero.
     */
    public static int LENGTH = 256;
    /**
     * Marker compared byte by byte when a header is read back.
     */
    public static byte[] BOF = {'<','<','!','h','p','a','r','c','h','>','>'};
    public static byte VERSION = (byte) 0x00;
    private int registerNameMaxLength;
    private int registerCounter;
    private int registerLength;
    
    
    private byte[] meta_register;
    
    /**
     * Builds a Meta register with the given attributes
     * @param registerNameMaxLength
     * @param registerCounter
     */
    public HarHeaderMetaRegister(int registerNameMaxLength, int registerCounter){
    	
    	this.registerNameMaxLength=registerNameMaxLength;
    	// Each register holds the name plus a 4-byte length, so 252 gives 256.
    	this.registerLength=registerNameMaxLength+4;
    	this.registerCounter=registerCounter;

    	ByteBuffer buffer = ByteBuffer.allocate(HarHeaderMetaRegister.LENGTH);
    	// Layout: 11 marker bytes, 1 version byte, then three big-endian ints, 24 bytes in all,
    	// zero-padded to LENGTH.
    	buffer.put(BOF);
		buffer.put(VERSION);
		buffer.putInt(this.registerNameMaxLength);
		buffer.putInt(this.registerCounter);
		buffer.putInt(this.registerLength);
		meta_register = new byte[LENGTH];
		((Buffer) buffer).rewind();
		buffer.get(meta_register);
		
    }
    
    
    /**
     * Builds a Meta register from its bytes
     * @param meta_register
     * @throws IOException
     */
    public HarHeaderMetaRegister(byte[] meta_register) throws IOException{
    	
    	// 24 bytes is the least that holds the marker, the version and the three ints.
    	if(meta_register == null || meta_register.length < BOF.length + 1 + 3 * 4){
    		throw new IOException("The header is not a valid HAR header");
    	}
    	ByteBuffer buffer = ByteBuffer.wrap(meta_register);
    	byte[] bof = new byte[BOF.length];
    	buffer.get(bof);    	
    	if(!Arrays.equals(bof, BOF)){
    		throw new IOException("The header is not a valid HAR header");
    	}

    	byte version = buffer.get();
    	if(version != VERSION){
    		throw new IOException("Invalid version "+ version + ". It must be "+VERSION);
    	}
    	
    	this.registerNameMaxLength = buffer.getInt();
    	this.registerCounter=buffer.getInt();
    	this.registerLength=buffer.getInt();
    	// Rejects negative values, registers too small for a name plus a length, and headers whose
    	// total size would exceed an int, so getHeaderLength cannot overflow for a parsed block.
    	if(this.registerNameMaxLength < 0 || this.registerCounter < 0
    			|| (long) this.registerLength < (long) this.registerNameMaxLength + 4
    			|| (long) LENGTH + (long) this.registerCounter * this.registerLength > Integer.MAX_VALUE){
    		throw new IOException("The header is not a valid HAR header");
    	}
    	// The given array is kept as the block's bytes, so getBytes returns it at whatever length
    	// it was passed.
    	this.meta_register=meta_register;	
    	
    }

    /**
     * @return the registerNameMaxLength
     */
    public int getRegisterNameMaxLength() {
            return registerNameMaxLength;
    }

    /**
     * @return the registerCounter
     */
    public int getRegisterCounter() {
            return registerCounter;
    }

    /**
     * @return the registerLength
     */
    public int getRegisterLength() {
            return registerLength;
    }

    
    /**
     * @param registerNameMaxLength the registerNameMaxLength to set
     */
    public void setRegisterNameMaxLength(int registerNameMaxLength) {
            // The setters change only the fields; the byte image made at construction is not
            // rebuilt.
            this.registerNameMaxLength = registerNameMaxLength;
    }
    /**
     * @param registerCounter the registerCounter to set
     */
    public void setRegisterCounter(int registerCounter) {
            this.registerCounter = registerCounter;
    }
    /**
     * @param registerLength the registerLength to set
     */
    public void setRegisterLength(int registerLength) {
            this.registerLength = registerLength;
    }

    public int getHeaderLength(){
    	// Meta block plus all registers, e.g. 256 + 3 * 256 = 1024 for three 256-byte registers.
    	return LENGTH + (registerCounter * registerLength);    	
    }
    
    public byte[] getBytes(){
    	return meta_register;
    }
}
