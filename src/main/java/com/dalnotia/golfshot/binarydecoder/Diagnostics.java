/*
 * Dumps a decoded Node tree to the app-private file "node", one line per node in depth-first
 * pre-order. An explicit stack of (sibling array, next index) pairs replaces recursion. The top
 * pair's index is the sibling to write next, and the pair is popped once the index passes the
 * array end.
 */
package com.dalnotia.golfshot.binarydecoder;

import android.content.Context;

import com.dalnotia.golfshot2.binarydecoder.Node;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Stack;

import org.apache.commons.lang3.tuple.MutablePair;

public class Diagnostics {


    public static void writeToFile(Context context, Node root) {
        String filename = "node";
        Stack<MutablePair<Node[], Integer>> stack = new Stack<MutablePair<Node[], Integer>>();
        stack.push(MutablePair.of(new Node[] {root}, 0));
        
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter writer = new BufferedWriter(osw);
            
            while (!stack.isEmpty()) {
                int ndx = stack.peek().getRight();
                if (ndx < stack.peek().getLeft().length) {
                    Node node = stack.peek().getLeft()[ndx];
                    // The indent is three spaces per depth, so the root gets none and its children
                    // get three.
                    write(writer, node, (stack.size()-1)*3);
                    
                    // The index advances before the children are pushed, so the next sibling
                    // resumes after the subtree pops.
                    stack.peek().setValue(ndx + 1);
                    
                    Node[] children = node.getChildren();
                    if (null != children) {
                        stack.push(MutablePair.of(children, 0));
                    }
                } else {
                    stack.pop();
                }
            }
            
            writer.close();
        } catch (IOException e) {
        }
    }
    
    static void write(BufferedWriter writer, Node node) throws IOException {
        write(writer, node, 0);
    }
    
    /**
     * Writes the indented name, then for a non-empty node its value, a quoted string if it is one,
     * and the bit size, as in "speed: 42 (8 bits)".
     */
    static void write(BufferedWriter writer, Node node, int nestingLevel) throws IOException {
        for(int i=0; i<nestingLevel; i++) {
            writer.write(" ");
        }
        
        writer.write(node.getName());
        if (node.getSize() > 0) {
            writer.write(": " + node.getLong() + " ");
            if (node.isString()) writer.write(" \"" + node.getString() + "\" ");
            writer.write("(" + node.getSize() + " bits)");
        }
        writer.newLine();
    }
}
