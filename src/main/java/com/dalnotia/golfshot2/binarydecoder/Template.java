package com.dalnotia.golfshot2.binarydecoder;

import java.util.ArrayList;

/**
 * Describes one field or group, with sizes in bits. Dependencies and instantiate mutate size,
 * count, enabled flag and the instantiation counter, so a template carries state between calls.
 */
public class Template {
    
    /**
     * A size of -1 reads bytes up to and including a zero byte.
     */
    public static final int NULL_TERMINATED = -1;
    
    static final int SIZE_OF_BYTE = 8;
    
    String mName;
    int mSize;
    int mInstanceCount;
    boolean mEnabled;
    Dependency[] mDependencies;
    Template[] mChildren;
    int mNumberOfTimesInstantiated = 0;
    
    /**
     * Creates an enabled Template with the specified name, size,
     * instance count, dependencies and children.
     * <p>
     * @param name The name of the Template.
     * @param size The size of the data in the Template.
     * @param instanceCount The number of times this Template is instantiated.
     * @param dependencies An array of Dependencies for this Template.
     * @param children The child Templates of this Template.
     */
    public Template(String name, int size, int instanceCount, Dependency[] dependencies, Template[] children) {
        mName = name;
        mSize = size;
        mInstanceCount = instanceCount;
        mEnabled = true;
        mDependencies = dependencies;
        mChildren = children;
    }
    
    public Template(String name, Template[] children) {
        this(name, null, children);
    }
    
    public Template(int size) {
        this(null, size);
    }
    
    public Template(String name) {
        this(name, 0);
    }
    
    public Template(int size, Dependency[] dependencies) {
        this(null, size, dependencies);
    }
    
    public Template(String name, int size, Dependency[] dependencies) {
        this(name, size, 1, dependencies, null);
    }
    
    public Template(String name, int size) {
        this(name, size, 1);
    }
    
    public Template(Template[] children) {
        this(null, null, children);
    }
    
    public Template(String name, int size, int instanceCount) {
        this(name, size, instanceCount, null, null);
    }
    
    public Template(String name, Dependency[] dependencies, Template[] children) {
        this(name, 0, 1, dependencies, children);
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
    
    public void setInstanceCount(int instanceCount) {
        mInstanceCount = instanceCount;
    }
    
    public int getInstanceCount() {
        return mInstanceCount;
    }
    
	public int getNumberOfTimesInstantiated() {
        return mNumberOfTimesInstantiated;
    }
    
    public void resetNumberOfTimesInstantiated() {
        mNumberOfTimesInstantiated = 0;
    }
    
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
    
    public boolean getEnabled() {
        return mEnabled;
    }
    
    public void resolveDependencies(ArrayList<Node> fieldStack) {
        
        if (null != mDependencies) {
            Node field = null;
        
            // Service the dependencies
            for (Dependency dependency : mDependencies) {
                int ndx = -1;
                // Searching backwards makes the most recently decoded field with that name win.
                for(int i=fieldStack.size()-1; i>=0; i--) {
                	// Names are compared with ==, so the target must be the very same String
                	// object as the field's name. Array elements get new suffixed strings and
                	// never match.
                	if (fieldStack.get(i).getName() == dependency.getTargetName()) {
                		ndx = i;
                		break;
                	}
                }
                field = (ndx != -1) ? fieldStack.get(ndx) : null;
                // When no field matches, the property keeps its last value.
                if (field != null) {
                    switch (dependency.getType()) {
                        case Dependency.ENABLED:
                            setEnabled((field.getLong() == dependency.getValue()));
                            break;
                        case Dependency.SIZE:
                            setSize((int)field.getLong());
                            break;
                        case Dependency.INSTANCE_COUNT:
                            setInstanceCount((int)field.getLong());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    public Node instantiate(int bitIndex, byte[] data, int recurseLevel) {
        int sizeInBits;
        
        // The counter is bumped even when the method returns null.
        mNumberOfTimesInstantiated++;
        
        // Create a field to accept the data
        Node field = new Node();
        
        // Determine the size in *BITS*
        if (mSize == NULL_TERMINATED) {
            field.setIsString(true);
            sizeInBits = getSizeOfString(bitIndex, data);
            // Bail out if there is bad data
            if (0 == sizeInBits) {
                return null;
            }
        } else {
            sizeInBits = mSize;
            // Bail out if there is bad data
            if (sizeInBits < 0) {
                return null;
            }
        }
        
        // Set the size in the node
        field.setSize(sizeInBits);
        
        String idField = mName;
        // Set unique identifying name for array elements
        if (mInstanceCount > 1) {
            idField += " " + (mNumberOfTimesInstantiated-1);
        }
        
        // Set the name for the field
        field.setName(idField);
        
        // Copy in the data from the template
        if (sizeInBits > 0) {
            byte[] fieldData = copyBitsFromSource(bitIndex, sizeInBits, data);
            // Bail out if there is bad data
            if (null == fieldData)
            	field = null;
            else
            	field.setData(fieldData);
        }
        
        return field;
    }
    
    /**
     * Copies sizeInBits starting at bitIndex, taking bits low to high within each source byte and
     * packing them from bit 0 of the result. Returns null if the range passes the end of data. For
     * example, bitIndex 6 and size 4 take bits 6-7 of byte 0 into result bits 0-1, then bits 0-1
     * of byte 1 into bits 2-3.
     */
    byte[] copyBitsFromSource(int bitIndex, int sizeInBits, byte[] data) {
        // Bail out if there is bad data
        if (data == null || bitIndex < 0 || sizeInBits < 0
                || (long) bitIndex + (long) sizeInBits > (long) data.length * SIZE_OF_BYTE) {
            return null;
        }
        
        // Create a byte buffer to store the field data
        int size = sizeInBits / SIZE_OF_BYTE;
        // Rounds up, so 12 bits need 2 bytes.
        if (0 != (sizeInBits % SIZE_OF_BYTE)) {
            size += 1;
        }
        
        byte[] result = new byte[size];
        
        // Iterate over the size
        int totalBitsRead = 0;
        while (totalBitsRead < sizeInBits) {
            // Get source byte index
            int srcByteIndex = (bitIndex + totalBitsRead) / SIZE_OF_BYTE;
            
            // Get source start bit index
            int srcStartBitIndex = (bitIndex + totalBitsRead) % SIZE_OF_BYTE;
            
            // Bail out if there is bad data
            if (srcByteIndex >= data.length) {
                result = null;
                break;
            }
            
            // Get destination max bit index
            int maxDestBitIndex = SIZE_OF_BYTE - (totalBitsRead % SIZE_OF_BYTE);
            
            // Get source max bit index
            int maxSrcBitIndex = SIZE_OF_BYTE - (srcStartBitIndex);
            
            // Get remaining bits to be read from the source
            int remainingBits = sizeInBits - totalBitsRead;
            
            // Determine the number of bits that should be read while setting the bit mask
            int numberOfBitsThisPass = Math.min(maxSrcBitIndex, maxDestBitIndex);
            // Each pass stops at the end of the source byte, the end of the destination byte, or
            // the last needed bit, whichever comes first.
            numberOfBitsThisPass = Math.min(numberOfBitsThisPass, remainingBits);
                        
            // Set the bit mask
            byte bitMask = 0x00;
            for (int i=0; i<numberOfBitsThisPass; i++) {
                bitMask |= 0x01 << (srcStartBitIndex + i);
            }           
            
            // Get destination byte index
            int destByteIndex = totalBitsRead / SIZE_OF_BYTE;
            
            // The source byte is masked and shifted so the chosen bits start at bit 0. The & 0xff
            // drops sign extension before the unsigned shift.
            byte b = (byte)((data[srcByteIndex] & bitMask & 0xff) >>> srcStartBitIndex);
            // Places the bits at the next free position in the destination byte.
            result[destByteIndex] |= (b << (SIZE_OF_BYTE - maxDestBitIndex));
            
            // Increment total bits read
            totalBitsRead += numberOfBitsThisPass;
        }
        return result;
    }
    
	public Dependency[] getDependencies() {
        return mDependencies;
    }
    
    public Template[] getChildren() {
        return mChildren;
    }
    
    public boolean hasChildren() {
        return (mChildren != null) && mChildren.length > 0;
    }
    
    public int getChildCount() {
        return (mChildren == null) ? 0 : mChildren.length;
    }
    
    /**
     * Returns the string length in bits, terminator included, so "ab\0" gives 24. Returns 0 when
     * no terminator lies within data.
     */
    int getSizeOfString(int bitIndex, byte[] data) {
        byte[] testData = null;
        int size = 0;
        
        // Read a byte
        testData = copyBitsFromSource(bitIndex, SIZE_OF_BYTE, data);
        // Bail out if there is bad data
        if (null == testData) {
            return 0;
        }
        size += SIZE_OF_BYTE;
        
        // Read byte until match NULL character
        while (0 != testData[0]) {
            testData = copyBitsFromSource(bitIndex + size, SIZE_OF_BYTE, data);
            // Bail out if there is bad data
            if (null == testData) {
                return 0;
            }
            size += SIZE_OF_BYTE;
        }
                
        return size;
    }
}
