/*
 * A plain holder of item data with no methods: position, velocity, collision box, stats, prices,
 * count, quality and flags.
 */
package main;

public class GameItem {
	byte place;
	public byte itemID;
	byte vx,vy,vz;
	byte existTime;
	byte index;
	public byte attribute;
	public short att,def,dander,life;
	public byte agi;
	public boolean isBuy;
	boolean isBeing;
	public int cb,ct,cr,cl;
	short y,z,x;
	public short buyPrice,sellPrice;
	boolean isPick;
	public short nums;
	public byte AddOns;
	public byte quality;
	public boolean isAut;
	public byte exc;
	short datas;
	public int cz;
}
