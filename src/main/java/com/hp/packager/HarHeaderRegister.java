/*
 * One fixed-size header entry per packed file: the file name bytes padded with zeros, followed by
 * a 4-byte file length at the end of the register.
 */
package com.hp.packager;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HarHeaderRegister {

	private String name;
	private int length;
	
	private byte[] register;
	
	public HarHeaderRegister(String file_name, int file_length, int register_length) {

		ByteBuffer buffer = ByteBuffer.allocate(register_length);
		
		// The name is written from offset 0 in the platform default charset; unused bytes stay
		// zero.
		buffer.put(file_name.getBytes());

		// The length goes in the last 4 bytes, right after the name area when register_length is
		// the name maximum plus 4.
		buffer.putInt(buffer.limit()-4, file_length);
		
		this.name=file_name;
		this.length=file_length;

		register = new byte[buffer.limit()];
		((Buffer) buffer).rewind();
		buffer.get(register);
	}
	
	public HarHeaderRegister(byte[] register, int registerNameMaxLength){
		
		ByteBuffer buffer = ByteBuffer.wrap(register);
		
		byte[] tmp = new byte[registerNameMaxLength];
		buffer.get(tmp);
		
		// trim drops the zero padding after the name.
		this.name= new String(tmp).trim();
		// Read right after the name area, at offset registerNameMaxLength.
		this.length=buffer.getInt();
		this.register=register;
	}
	
	/**
	* @return the name
	*/
	public String getName() {
		return name;
	}

	/**
	 * @return the size
	 */
	public long getLength() {
		return length;
	}
	
	public byte[] getBytes(){
		return register;
	}
	
}
