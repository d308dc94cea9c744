/*
 * Callbacks a task reports through: progress fraction, messages, failure and completion.
 */
package com.dalnotia.golfshot.tasks;

public abstract interface TaskProgressCallbacks {
	
  public void updateProgress (float fraction);

  public void sendMessage (String message);

  public void sendFailureMessage(String failureMessage);
  
  public void completed();
  
}
