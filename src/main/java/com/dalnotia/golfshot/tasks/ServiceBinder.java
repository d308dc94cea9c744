/*
 * Binder that forwards progress, messages, failures and completion from a task to the single
 * TaskProgressCallbacks object registered with setCallbackObject. Each forwarding method does
 * nothing while no callback is set.
 */
package com.dalnotia.golfshot.tasks;

import android.os.Binder;

public class ServiceBinder extends Binder {
	
	private TaskProgressCallbacks mCallback;
		
    /**
     * Pass in a callback object that implements the TaskProgressCallbacks
     * interface.
     */
    public void setCallbackObject(TaskProgressCallbacks object) {
        // Replaces any earlier callback. Passing null stops all forwarding.
        mCallback = object;
    }
    
    public void updateProgress(float value) {
        if (mCallback != null) {
        	mCallback.updateProgress(value);
        }
    }
    
    public void sendMessage(String message) {
        if (mCallback != null) {
        	mCallback.sendMessage(message);
        }
    }
    
    public void sendFailureMessage(String failMsg) {
        if (mCallback != null) {
        	mCallback.sendFailureMessage(failMsg);
        }
    }
    
    public void completed() {
    	if (mCallback != null) {
    		mCallback.completed();
    	}
    }
    
}
