/*
 * Looks up header registers and their archive offsets by file name, keeping two maps whose keys
 * stay in step because put writes both.
 */
package com.hp.packager;

import java.util.HashMap;
import java.util.Set;

public class HarIndex {

	private HashMap<String,HarHeaderRegister> registers = null;
	private HashMap<String,Long> positions = null;
	
	public HarIndex(){
		registers = new HashMap<String,HarHeaderRegister>();
		positions = new HashMap<String,Long>();
		
	}
	public void put(HarHeaderRegister reg, long position){
		// A repeated name replaces the earlier entry in both maps.
		positions.put(reg.getName(), new Long(position));
		registers.put(reg.getName(), reg);
	}
	
	public HarHeaderRegister get(String filename){
		return registers.get(filename);
	}
	public long getPosition(String filename){
		// An unknown name has no entry, so unboxing throws NullPointerException; exists tells
		// whether a name is present.
		return positions.get(filename).longValue();
	}
	
	public long getLength(String filename){
		return registers.get(filename).getLength();
	}
	
	public boolean exists(String filename){
		return positions.containsKey(filename);
	}
	
	public int size(){
		return positions.size();
	}
	
	public HashMap<String,HarHeaderRegister> getRegisters(){
		return registers;
	}
	
	public HashMap<String,Long> getPositions(){
		return positions;
	}
	
	public Set<String> getKeySet(){
		return positions.keySet();
	}
}
