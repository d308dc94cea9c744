/*
 * Reads a raw resource into one string, as shader source; on a read error the stack trace is
 * printed and the text read so far is returned.
 */
package com.dalnotia.golfshot.holepreview;

import com.dalnotia.golfshot2.app.Golfshot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GLShaderAccessor {
	
	public static String getShader(int resource) {
	    Golfshot app = Golfshot.getInstance();
	    InputStream inputStream = app.getResources().openRawResource(resource);
	    BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
	    StringBuilder total = new StringBuilder();
	    String line;
	    try {
	        while ((line = r.readLine()) != null) {
	            // readLine drops line breaks and none are added back, so the lines are joined end
	            // to end.
	            total.append(line);
	        }
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return total.toString();
	}
}
