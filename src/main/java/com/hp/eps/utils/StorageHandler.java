/*
 * Reports the state of external storage and the total, free and used space of the external and
 * data directories, in bytes. The two availability queries first refresh shared static flags
 * through checkExternalStorge and then return them. The space queries build a StatFs for the
 * directory path and multiply block counts by the block size. They then divide by the requested
 * unit, which every public method passes as BYTES.
 */
package com.hp.eps.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class StorageHandler 
{
	private final static String TAG = "StorageHandler";
	
	/**
	 * Unit selectors for the private space helpers; any other value, including BYTES, leaves the
	 * byte count unchanged.
	 */
	private static final int BYTES = 101;
	private static final int KILOBYTES = 102; 
	private static final int MEGABYTES = 103; 
	private static final int GIGABYTES = 104;
	
	/**
	 * Only checkExternalStorge writes these flags, and both availability getters call it before
	 * reading them.
	 */
	private static boolean mExternalStorageWriteable = false;
    private static boolean mExternalStorageAvailable = false;
    
    public static boolean isExternalStorageAvailable()
	{
    	checkExternalStorge();
		return mExternalStorageAvailable;
    	
    	
	}
	
    public static boolean isExternalStorageWritable()
    {
    	checkExternalStorge();
		return mExternalStorageWriteable;	
    }
    
    public static long getExternalStorageTotalSpace()
    {
    	return getTotalSpace(getExternalStoragePath(),BYTES);
    	
    }
    
    public static long getExtenalStorageAvailabeSpace()
    {
    	return getAvailableSpace(getExternalStoragePath(),BYTES);
    }
    
    public static long getExternalStorageUsedSpace()
    {
    	return getUsedSpace(getExternalStoragePath(),BYTES);
    	
    }
    public static long getInternalStorageAvailableSpace()
    {
    	return getAvailableSpace(getInternalStoragePath(), BYTES);
    }
    
    public static long getInternalStorageTotalSpace()
    {
    	return getTotalSpace(getInternalStoragePath(), BYTES);
    }
    
    public static long getInternalStorageUsedSpace()
    {
    	return getUsedSpace(getInternalStoragePath(), BYTES);
    }
 
    private static void checkExternalStorge()
    {
    	String state = Environment.getExternalStorageState();
    	Log.d(TAG, "external storage state = "+state);
    	if (Environment.MEDIA_MOUNTED.equals(state)) 
    	{
            // We can read and write the media
    		mExternalStorageWriteable = true;
    		mExternalStorageAvailable = true;
        }
    	else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
    	{
			// We can only read the media
    		mExternalStorageAvailable = true;
    		mExternalStorageWriteable = false;
    	}
    	else {
    		// Something else is wrong. It may be one of many other states, but all we need
    		//  to know is we can neither read nor write
    		mExternalStorageWriteable = false;
    		mExternalStorageAvailable = false;
   	 	}
    }
    
    private static String getExternalStoragePath()
    {
    	String path = Environment.getExternalStorageDirectory().toString();
    	return path;
    }
    
    private static String getInternalStoragePath()
    {
    	String path = Environment.getDataDirectory().toString();
    	return path;
    }
    private static long getTotalSpace(String path,int type)
    {
    	long total = 0;
    	StatFs statFs = new StatFs(path);
    	Log.d(TAG, "block size = "+statFs.getBlockSize());
    	Log.d(TAG, "no fo blocks = "+statFs.getBlockCount());
    	// The cast to long is applied before the multiply so that a large volume does not overflow
    	// int. For example, 1000 blocks of 4096 bytes gives 4096000 bytes, which is 4000 in
    	// KILOBYTES.
    	total = (long) statFs.getBlockCount()*statFs.getBlockSize();
    	
    	Log.d(TAG, "total space in bytes = "+total);
    	
    	switch (type) {
		case KILOBYTES:
			total=total/1024;
			break;
			
		case MEGABYTES:
			total= total/(1024*1024);
			break;
		
		case GIGABYTES:
			// 1024*1024*1024 is 1073741824, which still fits in an int, so this divisor does not
			// overflow.
			total= total/(1024*1024*1024);
			break;
			
		default:
			break;
		}
    	
    	Log.d(TAG, "total space in bytes = "+total);
    	
    	return total;
    }
    
    private static long getAvailableSpace(String path, int type)
    {
    	long availableSpace = 0; 
    	StatFs statFs = new StatFs(path);
    	
    	// Only the blocks that getAvailableBlocks reports as available to apps are counted, not
    	// every free block.
    	availableSpace = (long) statFs.getAvailableBlocks()*statFs.getBlockSize();
    	Log.d(TAG, "availbale space after calc = "+availableSpace);
    	switch (type) {
		case KILOBYTES:
			availableSpace=availableSpace/1024;
			break;
			
		case MEGABYTES:
			availableSpace= availableSpace/(1024*1024);
			break;
		
		case GIGABYTES:
			availableSpace= availableSpace/(1024*1024*1024);
			break;
			
		default:
			break;
		}
    	Log.d(TAG, "availbale space after calc = "+availableSpace);
    	return availableSpace;
    }
    
    private static long getUsedSpace(String path,int type)
    {
    	long used = 0;
    	
    	StatFs statFs = new StatFs(path);
    	
    	long multiply = statFs.getBlockSize();
    	// Used space is total blocks minus available blocks, so blocks reserved away from apps
    	// count as used. For example, 1000 total and 250 available with 4096-byte blocks gives 750
    	// * 4096 = 3072000 bytes.
    	used = statFs.getBlockCount() - statFs.getAvailableBlocks();
    	used = used*multiply;
    	Log.d(TAG, "used space in bytes = "+used);
    	
    	switch (type) {
		case KILOBYTES:
			used=used/1024;
			break;
			
		case MEGABYTES:
			used= used/(1024*1024);
			break;
		
		case GIGABYTES:
			used= used/(1024*1024*1024);
			break;
			
		default:
			break;
		}
    	Log.d(TAG, "used space after calc = "+used);
    	
    	return used;
    }

}
