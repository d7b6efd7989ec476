/*
 * Packs the regular files directly inside one directory into a single HAR archive: a header built
 * by HarHeader, followed by the raw bytes of each file in the same order. The constructors fix the
 * source directory and the archive path before pack() is called. main offers the same two forms
 * from the command line and prints the elapsed time.
 */
package com.hp.packager;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class Har {

	/**
	 * Filled by pack() with the files to archive, in the order their registers and data are
	 * written.
	 */
	private ArrayList<File> files;

	private String dir;
	private String harname;
	
	public static final String FILE_SEPARATOR = "/";
	public static final int BUFFER_SIZE=4096;

	public Har(String path) {
		files = new ArrayList<File>();
		dir = path;
		harname = newHarName();
	}

	public Har(String path, String flehar) throws IOException {
		files = new ArrayList<File>();
		dir = path;
		// A null or empty name is rejected; an existing directory receives a derived name inside
		// it, and any other path is used with ".har" appended when missing.
		if(TextUtils.isEmpty(flehar))
			throw new IOException("This constructor needs a HAR name");
		File fhar = new File(flehar);
		if(fhar.exists() && fhar.isDirectory()){
			this.harname = flehar + FILE_SEPARATOR + newHarName();
		} else 
			harname=harName(fhar);
	}
	
	

	private String newHarName() {

		String flehar = null;
		// Without a separator the path itself gets ".har"; with a trailing separator only that
		// separator is dropped, so "a/b/tiles/" gives "a/b/tiles.har"; otherwise only the last
		// component is kept, so "a/b/tiles" gives "tiles.har", relative to the working directory.
		int last = dir.lastIndexOf(FILE_SEPARATOR);
		if (last == -1) {
			flehar = dir + ".har";
		} else {
			if(last !=(dir.length()-1)){
				StringTokenizer tokenizer = new StringTokenizer(dir, FILE_SEPARATOR);
				String dirName = "";			
				while(tokenizer.hasMoreElements()){
					dirName = tokenizer.nextToken();
				}
				flehar = dirName + ".har";
			} else{
				flehar = dir.substring(0,dir.length()-1) + ".har";
			}		
		}

		return flehar;
	}

	private String harName(File fhar) {
		// Returns the absolute path, appending ".har" only when the name lacks it.
		return fhar.getName().endsWith(".har")?fhar.getAbsolutePath() : fhar.getAbsolutePath() +".har";
	}
	
	public int pack() {
		int numfiles = 0;

		File fdir = new File(this.dir);
		File fhar = new File(this.harname);

		if (fdir.isDirectory()) {
			String f[] = fdir.list();

			try {
				for (int i = 0; i < f.length; i++) {
					File file = new File(this.dir + FILE_SEPARATOR + f[i]);
					// Subdirectories are skipped; only files directly in dir are packed.
					if (!file.isDirectory())
						files.add(file);
				}

				// The header is built from the same list, in the same order, as the data copied
				// below, so register i describes the i-th data block.
				ByteBuffer header = new HarHeader(files).getByteBuffer();
				RandomAccessFile rafout = new RandomAccessFile(fhar, "rw");
				FileChannel fcout = rafout.getChannel();

				try {
					// An older, longer archive at that path is cut to the new content.
					rafout.setLength(0);

					/*
					 * The array is written in a ByteBuffer
					 */
					long position = fcout.write(header);

					/*
					 * The contents of every file are copied to the HAR
					 */
					for (int i = 0; i < files.size(); i++) {
						// Each file's data goes right after the previous one, starting at the end
						// of the header, and the position advances by the bytes actually
						// transferred.
						FileInputStream fis = new FileInputStream(files.get(i));
						FileChannel fcin = fis.getChannel();
						try {
							position += fcout.transferFrom(fcin, position, fcin.size());
						} finally {
							fcin.close();
							fis.close();
						}
					}
				} finally {
					fcout.close();
					rafout.close();
				}
				// One archive is counted, so the result is 1 after a successful write and 0 if dir
				// is not a directory or an I/O error occurred.
				numfiles++;

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return numfiles;

	}

	public static void main(String[] args) throws Exception {
		
		System.out.println("HAR Packager Version 1.1 (Internal version 0x00)");
		System.out.println("------------------------------------------------");
		Date ini = new Date();
		// One argument packs a directory to a derived name; two give the directory and the archive
		// path or target folder.
		if(args.length==1){
			
			new Har(args[0]).pack();
			
		} else if(args.length==2){
			new Har(args[0],args[1]).pack();
			
		} else 
			System.out.println("Valid parameters: directory [har_file][.har]");
			

		Date end = new Date();
		long lapse = end.getTime() - ini.getTime();
		
		System.out.println("Done in "+lapse+" ms.");
	}
}
