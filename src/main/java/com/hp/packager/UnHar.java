/*
 * Reads a HAR package: the path constructor parses the header once and builds a name-keyed index,
 * and every later call works from that index. The header opens with a fixed-length meta register
 * that gives the full header length. The rest of the header yields one register per entry, and the
 * entry data follows the header back to back in register order. Extraction and in-memory reads
 * each open their own channel on the archive, seek to the indexed offset and copy in chunks of at
 * most BUFFER_SIZE bytes. main is a command-line front end over the same calls.
 */
package com.hp.packager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;

/**
 * Un-Packager implementation.<br/>
 * Create a internal index with headers information. Then, to create the UnHar object, load unzip file header, allocate registers and store it in the index.
 * The index also store the file position in the har file. To extract any individual file from the har, use the name of the file without the relative path.
 * Usage:
 *
 * UnHar unhar = new UnHar("c:/myhar.har"); // Create a UnHar object using the har file in the parameter.<br/>
 * unhar.extractAll("output_folder/"); // Extract all files to "output_folder" folder.
 * unhar.extractFile("my_file_1.txt", "output_folder/"); // Extract only one file.
 * byte[] file = unhar.getFile("my_file_2.txt"); // Get my_file_2.txt contents.
 */
public class UnHar {

	/**
	 * Largest chunk read from the archive per channel read; smaller entries use a buffer of
	 * exactly their own length.
	 */
	public static final int BUFFER_SIZE = 4096;

	public static final String FILE_SEPARATOR = "/";
	private static final String USAGE = "Valid parameters: har_file {[dst_dir] | file_to_extract dst_dir";

	/**
	 * HAR file to unzip
	 */
	private String har = null;

	/**
	 * Registers list
	 */
	private ArrayList<HarHeaderRegister> registers = null;

	/**
	 * Indexes
	 */
	private HarIndex index = null;

	/**
	 * HAR file header
	 */
	private HarHeader header = null;

	/**
	 * UnHar constructor using an already built index.
	 *
	 * @param index
	 *		Index containing all registers, the file position and the file length.
	 */
	public UnHar(HarIndex index) {
		// This constructor sets neither the archive path nor the header, so har and header stay
		// null and registers stays empty.
		registers = new ArrayList<HarHeaderRegister>();
		this.index = index;
	}

	/**
	 * Reads only the header here; entry data is read later, on demand, by the extract and getFile
	 * methods.
	 */
	public UnHar(String har) throws IOException {
		registers = new ArrayList<HarHeaderRegister>();

		index = new HarIndex();
		this.har = har;

		RandomAccessFile rafin = new RandomAccessFile(har, "r");
		FileChannel fcin = rafin.getChannel();

		try {
			// Load len bytes to know the header size.
			ByteBuffer buffer = ByteBuffer.allocate(HarHeaderMetaRegister.LENGTH);

			// The first read fills only the meta register, and it leaves the channel positioned at
			// the start of the remaining header bytes.
			fcin.read(buffer);

			byte[] meta_register_bytes = new byte[HarHeaderMetaRegister.LENGTH];

			buffer.rewind();
			buffer.get(meta_register_bytes);

			HarHeaderMetaRegister meta_register = new HarHeaderMetaRegister(meta_register_bytes);

			// Now, we are able to load the entire header.
			buffer = ByteBuffer.allocate(meta_register.getHeaderLength() - HarHeaderMetaRegister.LENGTH);

			// The buffer is sized to the header length minus the meta register already read, so
			// this read consumes the rest of the header and nothing more.
			fcin.read(buffer);

			byte[] header_bytes = new byte[buffer.limit()];
			buffer.rewind();
			buffer.get(header_bytes);

			this.header = new HarHeader(meta_register, header_bytes);
		} finally {
			fcin.close();
			rafin.close();
		}

		// Processing each header register
		registers = header.getRegisters();

		// Entry offsets are running sums starting after the header: with a 100-byte header and
		// entries of 30 and 50 bytes, the offsets are 100 and 130. A repeated name overwrites the
		// earlier index entry, while registers still holds both.
		long position = this.header.length();
		for (int i = 0; i < registers.size(); i++) {
			HarHeaderRegister reg = registers.get(i);
			index.getRegisters().put(reg.getName(), reg);
			index.getPositions().put(reg.getName(), position);
			position += reg.getLength();
		}
	}

	/**
	 * Creates the destination, including parents, when it is missing, and fails if the path exists
	 * as a non-directory. All entries are then written in register order through one shared input
	 * channel.
	 */
	public void extractAll(String dst_dir) throws IOException {
		File dir = new File(dst_dir);

		// If the destination is not a directory...
		if (dir.exists()) {
			if (!dir.isDirectory()) {
				throw (new IOException("\"" + dst_dir + "\" exists and is not a directory."));
			}
		} else { // If not, we try create the destination directory.
			if (!dir.mkdirs()) {
				throw (new IOException("Can't create \"" + dst_dir + "\" new directory."));
			}
		}

		RandomAccessFile rafin = new RandomAccessFile(new File(har), "r");
		FileChannel fcin = rafin.getChannel();

		try {
			// Extracting every file
			for (int i = 0; i < registers.size(); i++) {
				extractOneFile(registers.get(i), dst_dir, fcin);
			}
		} finally {
			fcin.close();
			rafin.close();
		}
	}

	/**
	 * The name must match an entry name exactly as stored in the index, and an unknown name fails
	 * before the archive is opened.
	 */
	public void extractFile(String filename, String dst_dir) throws IOException {
		if (!index.exists(filename)) {
			throw (new IOException("File not found in HAR package"));
		}
		RandomAccessFile rafin = new RandomAccessFile(new File(har), "r");
		FileChannel fcin = rafin.getChannel();

		try {
			// Extracting only one file
			extractOneFile(index.get(filename), dst_dir, fcin);
		} finally {
			fcin.close();
			rafin.close();
		}
	}

	/**
	 * Writes one entry to the destination under its stored name, reading from a channel owned and
	 * closed by the caller.
	 */
	private void extractOneFile(HarHeaderRegister reg, String dst_dir, FileChannel fcin) throws IOException {
		File dst = new File(dst_dir);
		File outFile = new File(dst.getAbsolutePath() + FILE_SEPARATOR + reg.getName());

		// The entry must resolve to a location inside the destination directory
		String dstPath = dst.getCanonicalPath();
		// The trailing separator makes the prefix test match whole path components, so an entry
		// that resolves to "/out2/x" is not taken to be inside "/out".
		if (!dstPath.endsWith(File.separator)) {
			dstPath = dstPath + File.separator;
		}
		if (!outFile.getCanonicalPath().startsWith(dstPath)) {
			throw (new IOException("Entry \"" + reg.getName() + "\" is outside of the destination directory."));
		}

		// Saving file, in place of any older file at that path
		RandomAccessFile rafout = new RandomAccessFile(outFile, "rw");
		FileChannel fcout = rafout.getChannel();

		try {
			// Truncating first means a longer file already at this path keeps no trailing bytes
			// from its earlier contents.
			rafout.setLength(0);

			// Extracting file
			int file_length = (int) reg.getLength();
			if (file_length > BUFFER_SIZE)
				file_length = BUFFER_SIZE;

			ByteBuffer buffer = ByteBuffer.allocateDirect(file_length);

			fcin.position(index.getPosition(reg.getName()));

			long numbytes = index.getLength(reg.getName());
			int bytesread = 0;
			// Full chunks are copied while more than one buffer's worth remains, and the tail gets
			// its own buffer. For a 10000-byte entry, two 4096-byte reads leave 1808 bytes, which
			// are read in one last read. An entry of exactly 4096 bytes skips the loop and is
			// copied whole by the tail step.
			while ((bytesread != -1) && (numbytes > buffer.limit())) {

				// BUFFER_SIZE
				buffer.clear();
				bytesread = fcin.read(buffer);
				numbytes -= bytesread;

				buffer.flip();
				fcout.write(buffer);
			}

			// Remaining bytes.
			if (numbytes > 0) {
				buffer = ByteBuffer.allocateDirect((int) numbytes);
				fcin.read(buffer);
				buffer.flip();
				fcout.write(buffer);
			}
		} finally {
			fcout.close();
			rafout.close();
		}
	}

	/**
	 * Opens and closes its own channel around the channel-based overload, so every call reopens
	 * the archive.
	 */
	public byte[] getFile(String filename) throws IOException {
		byte[] result;

		RandomAccessFile rafin = new RandomAccessFile(new File(har), "r");
		FileChannel fcin = rafin.getChannel();

		try {
			result = getFile(filename, fcin);
		} catch (IOException e) {
			throw e;
		} finally {
			fcin.close();
			rafin.close();
		}
		return result;
	}

	/**
	 * Uses the caller's channel and leaves its position at the end of the entry, so callers
	 * sharing a channel must not rely on its position.
	 */
	public byte[] getFile(String filename, FileChannel fcin) throws IOException {

		if (!index.exists(filename)) {
			throw (new IOException("File not found in HAR package"));
		}

		HarHeaderRegister reg = index.get(filename);

		// Extracting the file
		int file_length = (int) reg.getLength();
		ByteBuffer buffer = ByteBuffer.allocateDirect(file_length > BUFFER_SIZE ? BUFFER_SIZE : file_length);

		// The result buffer holds the whole entry, so memory use grows with entry size. The chunk
		// buffer is capped at BUFFER_SIZE.
		ByteBuffer buffer_result = ByteBuffer.allocateDirect(file_length);

		fcin.position(index.getPosition(reg.getName()));

		long numbytes = index.getLength(reg.getName());
		int bytesread = 0;
		while ((bytesread != -1) && (numbytes > buffer.limit())) {

			// BUFFER_SIZE
			buffer.clear();
			bytesread = fcin.read(buffer);
			numbytes -= bytesread;

			buffer.flip();
			buffer_result.put(buffer);
		}

		// Remaining bytes.
		if (numbytes > 0) {
			buffer = ByteBuffer.allocateDirect((int) numbytes);
			fcin.read(buffer);
			buffer.flip();
			buffer_result.put(buffer);
		}

		// The array length is the result buffer's limit, which is its full capacity of the entry
		// length.
		byte[] result = new byte[buffer_result.limit()];
		buffer_result.rewind();
		buffer_result.get(result);

		return result;
	}

	/**
	 * Getter for the index.
	 *
	 * @return The index reference
	 */
	public HarIndex getIndex() {
		return this.index;
	}

	/**
	 * Application entry point.
	 *
	 * @param args
	 *        HAR file name or output dir name and HAR file name.
	 */
	public static void main(String[] args) throws Exception {
		
		System.out.println("HAR Packager Version 1.1 (Internal version 0x00)");
		System.out.println("------------------------------------------------");

		String dst = "./";

		// One argument extracts everything into the current directory, two extract everything into
		// the given directory, and three extract one named entry into the given directory.
		if (args.length == 0) {
			System.out.println(USAGE);
			return;
		}
		UnHar unhar = new UnHar(args[0]);
		// An incomplete archive is only reported, and extraction still goes ahead.
		if (!unhar.isComplete()) {
			System.err.println("The HAR file is not complete.");
		}

		Date ini = new Date();

		if (args.length == 1) {
			unhar.extractAll(dst);
		}
		else if (args.length == 2) {
			unhar.extractAll(args[1]);
		}
		else if (args.length == 3) {

			unhar.extractFile(args[1], args[2]);
		} else {
			System.out.println(USAGE);
		}

		long lapse = new java.util.Date().getTime() - ini.getTime();
		System.out.println("Done in " + lapse + " ms.");
	}

	/**
	 * Get the total length.
	 *
	 * @return The total length of the header
	 */
	public long getLength() {
		return header.getTotalLength();
	}

	/**
	 * If the header declares a different total length than the file length, the file is not complete.
	 *
	 * @return Whether the claimed length equals the file length or not.
	 */
	public boolean isComplete() {
		// Compares the header's declared total length with the on-disk size of the archive.
		return (header.getTotalLength() == new File(har).length());
	}
}
