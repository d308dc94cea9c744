package com.dalnotia.golfshot2.binarydecoder;

import java.util.ArrayList;
import java.util.Stack;

public class Decoder {

	public static final String TAG = Decoder.class.getSimpleName();

    /**
     * Decodes data depth first against the template tree, consuming bits in order. If a child
     * fails, the partly built root is still returned.
     */
    static public Node decode(byte[] data, Template template) {
        int bitIndex = 0;
        
        Stack<Template> templateStack = new Stack<Template>();
        Stack<Node> nodeStack = new Stack<Node>();
        
        // Parallel to templateStack, each entry is the index of the next child template to visit
        // at that depth.
        Stack<Integer> childVisitCounter = new Stack<Integer>();

		// Every created node in decode order, so a dependency can find an earlier field by name.
		ArrayList<Node> fieldStack = new ArrayList<Node>();
        
        Node root = template.instantiate(bitIndex, data, 0);
        bitIndex += root.getSize();
        fieldStack.add(root);
        
        templateStack.push(template);
        nodeStack.push(root);
        
        // Child visit count needs to start at zero
        childVisitCounter.push(0);
        
        Template nextTemplate;
        Node currentNode;
        int childVisitCount;
        boolean bail = false;

        while(!bail) {
            nextTemplate = templateStack.peek();
            
            // Get top of stack
            currentNode = nodeStack.peek();
            
            // Check to see if the current node has any children defined
            childVisitCount = childVisitCounter.peek();
            if (childVisitCount < nextTemplate.getChildCount()) {
                // Current node has more children to be parsed
                
                // Update the visit count for the removed child
                childVisitCounter.push((childVisitCounter.pop() + 1));
                
                // Get the child template
                Template tmpTemplate = nextTemplate.getChildren()[childVisitCount];
                // Only fields decoded so far can drive this template's enabled flag, size or
                // count.
                tmpTemplate.resolveDependencies(fieldStack);
                                
                // Make sure we should instantiate non-zero instances of this template
                if (tmpTemplate.getEnabled() && tmpTemplate.getInstanceCount() > 0) {
                    
                    // Create the node
                    Node subNode = tmpTemplate.instantiate(bitIndex, data, 0);
                    
                    // Bad data stops the loop, and the tree built so far is returned.
                    if (null == subNode) {
                        // Bail out if there is bad data
                        break;
                    }
                    
                    bitIndex += subNode.getSize();
                    
                    // Add to parent node
                    currentNode.addChild(subNode);
                    fieldStack.add(subNode);
                    
                    // Push both the template and the node onto the stack so the template can be used to load from binary
                    // and the node can be used as a parent for children read from the binary using the template
                    templateStack.push(tmpTemplate);
                    nodeStack.push(subNode);
                    
					// Child visit count needs to start at zero
                    childVisitCounter.push(0);
                    
                }
            } else {
                // Current node has no more children to be parsed
                
                // Pop one item off of both Stacks
                childVisitCounter.pop();
                nodeStack.pop();
                templateStack.pop();
                
                if(nextTemplate.getNumberOfTimesInstantiated() < nextTemplate.getInstanceCount()) {
                    // We'll need to create this template again
                    
                    // Decrement the child template index
                    childVisitCounter.push((childVisitCounter.pop() - 1));
                } else {
                    // Reset the number of times this node was instantiated so it can be used again if part of another flow
                    nextTemplate.resetNumberOfTimesInstantiated();
                }
                
                // Quit if templateStack is empty
                bail = templateStack.isEmpty();
            }
            
        }
        return root;
    }
    
}
