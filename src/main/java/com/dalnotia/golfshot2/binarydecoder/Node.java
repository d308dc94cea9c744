/*
 * Holds one node of a decoded tree: a name, a size, raw bytes and child nodes. Children are kept
 * both in a list, in the order they were added, and in a map by name for getChildByName. The
 * getters read the bytes as little-endian numbers, a boolean or a string.
 */
package com.dalnotia.golfshot2.binarydecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

public class Node {
    
    ArrayList<Node> mChildren = new ArrayList<Node>();
    HashMap<String, Node> mChildrenMap = new HashMap<String,Node>();
    String mName;
    int mSize;
    byte[] mData;
    boolean mIsString;
    
    public Node(String name, int size, byte[] data) {
        mName = name;
        mSize = size;
        mData = data;
    }
    
    public Node() {
        this(null);
    }
    
    public Node(String name) {
        this(name,0);
    }
    
    public Node(String name, int size) {
        this(name,size,null);
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    public String getName() {
        return mName;
    }
    
    public void setSize(int size) {
        mSize = size;
    }
    
    public int getSize() {
        return mSize;
    }
    
    /**
     * Adds this node's size to each child's inclusive size, recursively, so a node without
     * children returns just its own size.
     */
    public int getInclusiveSize() {
    	int sizeOfChildren = 0;
    	for(Node child:mChildren) {
    		sizeOfChildren += child.getInclusiveSize();
    	}
        return mSize + sizeOfChildren;
    }
    
    public void setData(byte[] data) {
        mData = data;
    }
    
    public byte[] getData() {
        return mData;
    }
    
    public boolean hasChildren() {
        return !mChildren.isEmpty();
    }
    
    public Node addChild(Node node) {
        mChildren.add(node);
        // A second child with the same name replaces the first in the map, so getChildByName finds
        // the later one, but both stay in the list.
        mChildrenMap.put(node.getName(), node);
        return node;
    }
    
    public int getChildCount() {
        return mChildren.size();
    }
    
    public Node[] getChildren() {
        return (mChildren != null) ? mChildren.toArray(new Node[mChildren.size()]) : null;
    }
    
    public Node getChildByName(String nodeName) {
        return mChildrenMap.get(nodeName);
    }
    
    public boolean isString() {
        return mIsString;
    }
    
    public void setIsString(boolean isString) {
        mIsString = isString;
    }
    
    public int getInt() {
        return getInt(0);
    }
    
	/**
	 * Reads up to four bytes from offset, low byte first; with data {0x01, 0x02} and offset 0 the
	 * result is 0x0201, that is 513. Null data gives 0.
	 */
	public int getInt(int offset) {
		int x = 0;
		if (mData != null) {
			int bytesToRead = Math.min(4, mData.length);
			for (int i = 0; i < bytesToRead; i++)
				x |= ((mData[offset + i] & 0xff) << (i * 8));
		}
		return x;
	}
	
    /**
     * Uses only the first two bytes, low byte first; fewer than two bytes gives 0.
     */
    public long getUnsignedInt() {
        long x = 0;
        if (mData != null && mData.length > 1) {
            x |= mData[0] & 0xff;
            x |= (mData[1] & 0xff) << 8;
        }
        return x;
    }
    
	public float getFloat() {
		return getFloat(0);
	}

	public float getFloat(int offset) {
		return Float.intBitsToFloat(getInt(offset));
	}

    public double getUnsignedFloat() {
        return 0;
    }
	    
    public long getLong() {
        long x = 0;
        if (mData != null)
            for (int i = 0; i < mData.length; i++)
                x |= ((long) (mData[i] & 0xff) << (i*8));
        return x;
    }
    
    /**
     * Copies at most eight bytes into a zeroed buffer, so shorter data is padded with zero high
     * bytes before the little-endian read.
     */
    public double getDouble() {
    	byte[] double_raw = new byte[8];
        for(int i=0;i<mData.length && i<double_raw.length;i++) {
        	double_raw[i] = mData[i];
        }
        return ByteBuffer.wrap(double_raw).order(ByteOrder.LITTLE_ENDIAN).getDouble();
    }
    
    /**
     * Leaves out the last byte; data of one byte or none gives the empty string.
     */
    public String getString() {
        return (mData != null && mData.length > 1) ? new String(mData, 0, mData.length -1) : "";
    }
    
    public boolean getBoolean() {
        boolean result = false;
        if (mData != null && mData.length > 0)
            result = (mData[0] != 0) ? true : false;
        return result;
    }
    
    public String toString() {
    	return mName;
    }
}
