/*
 * Holds the byte image of a HAR header, which is a 256-byte meta register followed by one
 * fixed-size register per packed file, together with the parsed HarHeaderRegister list. One
 * constructor validates and parses header bytes read back from an archive. The other builds the
 * header from a list of files, so file data in the archive starts right after length() bytes, in
 * list order.
 */
package com.hp.packager;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class HarHeader {

	private HarHeaderMetaRegister metaRegister;
	/**
	 * The full header image: the meta register followed by all registers.
	 */
	private byte[] header;
	private ArrayList<HarHeaderRegister> registers;

	public HarHeader(HarHeaderMetaRegister meta_register,
			byte[] registers_bytes) throws IOException {
		this.metaRegister = meta_register;
		this.registers = new ArrayList<HarHeaderRegister>();
		// Checks the counts, that each register can hold a name plus a 4-byte length, and that
		// registers_bytes holds every register; long arithmetic keeps a large count times length
		// from overflowing.
		if (registers_bytes == null
				|| metaRegister.getRegisterCounter() < 0
				|| metaRegister.getRegisterNameMaxLength() < 0
				|| (long) metaRegister.getRegisterLength() < (long) metaRegister
						.getRegisterNameMaxLength() + 4
				|| (long) metaRegister.getRegisterCounter()
						* metaRegister.getRegisterLength() > registers_bytes.length) {
			throw new IOException("The header is not a valid HAR header");
		}
		ByteBuffer buffer = ByteBuffer.wrap(registers_bytes);
		// Reads getRegisterCounter() registers of getRegisterLength() bytes each from the front of
		// registers_bytes; any bytes after them are left unread.
		byte[] register = new byte[metaRegister.getRegisterLength()];
		for (int i = 0; i < metaRegister.getRegisterCounter(); i++) {
			buffer.get(register);
			registers.add(new HarHeaderRegister(register, metaRegister
					.getRegisterNameMaxLength()));
		}

		Log.d("XY", "registers_bytes.length : " + registers_bytes.length);

		/* Setting the meta register and the headers into the buffer */
		buffer = ByteBuffer.allocate(HarHeaderMetaRegister.LENGTH
				+ registers_bytes.length);
		Log.d("XY", "meta_register.getBytes() : " + meta_register.getBytes());
		// The stored header is the meta register bytes followed by all of registers_bytes.
		buffer.put(meta_register.getBytes());
		Log.d("XY", "registers_bytes : " + registers_bytes);
		buffer.put(registers_bytes);
		((Buffer) buffer).rewind();
		Log.d("XY", "buffer.limit() : " + buffer.limit());
		header = new byte[buffer.limit()];
		buffer.get(header);
	}

	public HarHeader(ArrayList<File> files, int registerNameMaxLength) {

		// The size follows from name length and file count: with the default 252 each register is
		// 256 bytes, and three files give a 256 + 3 * 256 = 1024-byte header.
		this.metaRegister = new HarHeaderMetaRegister(registerNameMaxLength,
				files.size());

		/* Creating the byte[] header */
		ByteBuffer buffer = ByteBuffer.allocate(this.length());

		/* Setting the meta register into the buffer */
		buffer.put(this.metaRegister.getBytes());

		/* Setting the registers into the buffer*/
		registers = new ArrayList<HarHeaderRegister>();
		HarHeaderRegister reg;
		for (int i = 0; i < files.size(); i++) {
			// Lengths are stored as int; each register puts the name first and the length in its
			// last 4 bytes.
			reg = new HarHeaderRegister(files.get(i).getName(), (int) files
					.get(i).length(), metaRegister.getRegisterLength());
			registers.add(reg);
			buffer.put(reg.getBytes());
		}

		header = new byte[buffer.limit()];
		((Buffer) buffer).rewind();
		buffer.get(header);
	}

	public HarHeader(ArrayList<File> files) {
		// 252 leaves room for a 4-byte length, so each register is exactly 256 bytes.
		this(files, 252);		
	}

	/**
	 * @return the meta_register
	 */
	public HarHeaderMetaRegister getMetaRegister() {
		return metaRegister;
	}

	/**
	 * @return a byte array that contains the whole header
	 */
	public byte[] getBytes() {
		return header;
	}

	public ByteBuffer getByteBuffer() {
		return ByteBuffer.wrap(header);
	}

	public int length() {
		// Header size in bytes, which is also the archive offset where the first file's data
		// begins.
		return this.metaRegister.getHeaderLength();
	}

	/**
	 * @return The list of HarHeaderRegister
	 */
	public ArrayList<HarHeaderRegister> getRegisters() {
		return this.registers;
	}

	public long getTotalLength() {
		// Header size plus every file's stored length, which is the size of the whole archive.
		long totalLength = this.length();

		Iterator<HarHeaderRegister> iter = registers.iterator();
		while (iter.hasNext()) {
			totalLength += iter.next().getLength();
		}

		return totalLength;
	}
}
