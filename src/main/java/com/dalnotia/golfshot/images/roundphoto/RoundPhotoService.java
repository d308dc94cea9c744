package com.dalnotia.golfshot.images.roundphoto;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The {@link RoundPhotoService} handles uploading and downloading the image
 * for a single round photo. It takes the {@link String}
 * {@linkplain #EXTRA_UNIQUE_ID unique id} of the photo as an extra in the
 * intent. For downloads, it also takes the {@linkplain #EXTRA_ROUND_GROUP_ID round group id},
 * the {@linkplain #EXTRA_HOLE_NUMBER hole number}, and the
 * {@linkplain #EXTRA_LATITUDE latitude} and {@linkplain #EXTRA_LONGITUDE longitude}
 * of the photo.
 */
public class RoundPhotoService extends IntentService {
	// Needed for logging
	private static final String TAG = RoundPhotoService.class.getSimpleName();
	
	// Intent actions
	public static final String ACTION_UPLOAD_PHOTO = "action.UPLOAD";
	public static final String ACTION_DOWNLOAD_PHOTO = "action.DOWNLOAD";

	// Data intent extras
	public static final String EXTRA_UNIQUE_ID = "unique_id";
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	public static final String EXTRA_HOLE_NUMBER = "hole_number";
	public static final String EXTRA_LATITUDE = "latitude";
	public static final String EXTRA_LONGITUDE = "longitude";
	
	// Constants
	private static final String CONTENT_TYPE = "image/jpeg";
	private static final String FILE_GROUP = "golfshot-track-media";
	private static final String UPLOAD_URL = "https://uploader.example/uploader.ashx";
	/**
	 * Parts are 25,600 bytes each. For example, a 60,000-byte file goes up as 3 parts: two full
	 * parts and one of 8,800 bytes.
	 */
	private static final int PART_SIZE = 25600;
	
    private static final String S3_IMG_PATH = "https://media.example/track-media/";


	/**
	 * Default constructor.
	 */
	public RoundPhotoService() {
		// The name labels the worker thread. Intents are handled one at a time, in arrival order,
		// away from the main thread.
		super(TAG);
	}

	/**
	 * Uploads or downloads the photo, depending on the intent action.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService may deliver a null intent; it is ignored here, as is any action other than
		// upload or download.
		if (intent != null) {
			// The intent action will determine what needs to happen.
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(ACTION_UPLOAD_PHOTO)) {
					uploadPhoto(intent);
				} else if (action.equals(ACTION_DOWNLOAD_PHOTO)) {
					downloadPhoto(intent);
				}
			}
		}
	}
	
	/**
	 * This is the first step of the uploading chain that will upload the photo
	 * to the server.
	 * @param intent
	 */
	private void uploadPhoto(Intent intent) {
		
    	String uniqueId = intent.getStringExtra(EXTRA_UNIQUE_ID);
    	String userAgent = UserAgent.get(getApplicationContext());
    	String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
    			.getString("auth_token", null);
    	String deviceId = DeviceId.get(getApplicationContext());
    	
    	// Check file first
    	Cursor cursor = getContentResolver().query(RoundPhotos.CONTENT_URI, null,
    			RoundPhotos.UNIQUE_ID + "=?", new String[] { uniqueId },
    			null);
    	// If no row has this unique id, or its file is gone, nothing is uploaded and nothing is
    	// reported.
    	if (cursor != null && cursor.moveToFirst()) {
    		String path = cursor.getString(cursor.getColumnIndex(RoundPhotos.PATH));
    		File file = new File(path);
    		if (file.exists()) {
    			
    			// Resize image
    			resizeImage(file);
    			
    			// Upload
    			beginUpload(file, userAgent, token, deviceId);
    		}
    	}
    	if (cursor != null) {
    		cursor.close();
    	}
	}
	
	/**
     * Resize the image, apply its EXIF rotation and write it back to the file.
     *
     * @param file
     */
    private void resizeImage(File file) {
        // If the EXIF data cannot be read, rotate stays 0 and the image is saved unrotated.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotate = 0;
                    break;
            }
        } catch (IOException e) {
        	Log.d(TAG, "Unable to retrieve photo orientation");
            e.printStackTrace();
        }
        
        // Get the dimensions of the bitmap
        final int REQUIRED_WIDTH = 640;
    	final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    	bmOptions.inJustDecodeBounds = true;
    	// With inJustDecodeBounds set, only outWidth and outHeight are filled in; no pixels are
    	// decoded.
    	BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
    	int photoW = bmOptions.outWidth;
    	int photoH = bmOptions.outHeight;
    	
    	int scaleFactor = 1;
    	
    	// Determine how much to scale down the image
    	// Account for the rotation
		if (rotate == 0 || rotate == 180) {
			// Scale by the edge that stays horizontal. For example, 3264 wide gives ceil(3264 /
			// 640.0) = 6. The decoder may round this down to a power of two, so the result can end
			// up wider than 640.
			scaleFactor = (int)Math.ceil((float)photoW / REQUIRED_WIDTH);
		} else {
			// For 90 or 270 degrees the stored height becomes the displayed width after rotation,
			// so it drives the scale.
			scaleFactor = (int)Math.ceil((float)photoH / REQUIRED_WIDTH);
		}
    	
    	// Decode the image file into a scaled-down Bitmap
    	bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    	bmOptions.inJustDecodeBounds = false;
    	bmOptions.inSampleSize = scaleFactor;
    	bmOptions.inPurgeable = true;
    	
    	// Resize
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
        if (bitmap == null) {
            return;
        }
        
        if (rotate > 0) {
	        // Rotate
	        Matrix matrix = new Matrix();
    	    matrix.postRotate(rotate);
    	    // createBitmap returns a rotated copy, so the unrotated source can be recycled
    	    // straight away.
    	    Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    	    bitmap.recycle();
	        
	        // Save updated image
	        FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				// This rewrites the same file at JPEG quality 100, so the upload sends the rotated
				// and scaled image.
				resized.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        } else {
	        // Save updated image
        	FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

	private void beginUpload(File file, String userAgent, String token, String deviceId) {
        int fileSize = (int) file.length();
        // An empty file sends no request at all.
        if (fileSize > 0) {
			int currentPart = 0;
            int partCount = 0;
			
			// Figure out how many total parts we have to upload
            partCount = fileSize / PART_SIZE;
            if ((fileSize % PART_SIZE) > 0) {
                ++partCount;
            }
            
            // Get the Content MD5
            String contentMD5 = getFileMD5(file);
            boolean haveCheckedStatus = false;
            boolean isDone = false;
            
			do {
				// Ask the server once whether a previous upload can be resumed
				if (currentPart == 0 && partCount > 1 && !haveCheckedStatus) {
					currentPart = uploadStatus(currentPart, partCount, file.getName(), contentMD5, token, deviceId, userAgent);
					haveCheckedStatus = true;
				} else if (currentPart < partCount) {
					// A 200 response moves on to the next part. Any other status, a read failure or a
					// network failure returns partCount and ends the loop.
					currentPart = uploadPart(currentPart, partCount, file, contentMD5, token, deviceId, userAgent);
				}
				
				// Are we done?
                if (currentPart >= partCount) {
                    isDone = true;
                }
			} while (!isDone);
        }
    }
	
	
	/**
	 * Upload a single part in a multi-part upload.
	 * @return The next part to upload, or <code>partCount</code> when the
	 *         upload is finished or the part could not be sent.
	 */
	private int uploadPart(int currentPart, int partCount, File file, String contentMD5, String token, String deviceId, String userAgent) {
		HttpPost request = null;
		
		// Size of each part
		int partSize = PART_SIZE;
		FileInputStream fileInputStream = null;
		
		try {
			fileInputStream = new FileInputStream(file);
			if (fileInputStream != null) {
		        int bufferSize = partSize;
		        
		        // Check to see if this is the last part
				if (currentPart == partCount - 1) {
					// The last part holds whatever follows the full parts: 60,000 - 2 × 25,600 =
					// 8,800 bytes.
					bufferSize = (int) (file.length() - (partCount - 1) * partSize);
				}
				
		        byte[] buffer = new byte[bufferSize];
		        
	            // Move the stream to the position we want to start at
	            fileInputStream.skip(currentPart * partSize);
	
	            // Read the appropriate bytes into the buffer for us to upload
	            if (fileInputStream.read(buffer, 0, bufferSize) > 0) {
					request = this.newRequestWithData(currentPart, partCount, buffer, file.getName(), contentMD5, token, deviceId, userAgent);
	            }
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
        // Create the HTTP client
		HttpClient client = new DefaultHttpClient();
		
		if (request != null) {
			try {
				HttpResponse response = client.execute(request);
				int statusCode = 0;
				String res = "";
				
				// Verify response if request did execute correctly
				if (response != null) {
					statusCode = response.getStatusLine().getStatusCode();
					res = convertResponseToString(response);
					// partCount is reused to carry the next part index back to the caller.
					partCount = this.getNextPart(statusCode, res, currentPart, partCount);
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		client.getConnectionManager().shutdown();
		return partCount;
	}
	
	/**
	 * Asks the server for the upload status of the photo, so an unfinished
	 * upload can continue.
	 * @return The part to continue with.
	 */
	private int uploadStatus(int currentPart, int partCount, String fileName, String contentMD5, String token, String deviceId, String userAgent) {
		HttpPost request = newStatusRequestWithFileName(fileName, contentMD5, token, deviceId, userAgent);
		
		// Create the HTTP client
		HttpClient client = new DefaultHttpClient();
		
		// If the status request fails, the upload starts again from the first part.
		int nextPart = 0;
		if (request != null) {
			try {
				HttpResponse response = client.execute(request);
				int statusCode = 0;
				String res = "";
				
				// Verify response if request did execute correctly
				if (response != null) {
					statusCode = response.getStatusLine().getStatusCode();
					res = convertResponseToString(response);
					String status = getUploadStatus(response, statusCode, res);
					nextPart = this.getNextPartFromUploadResponse(response, status, currentPart, partCount);
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		client.getConnectionManager().shutdown();
		return nextPart;
	}
	
	private String getUploadStatus(HttpResponse response, int statusCode, String res) {
		String status = "";
		// Check status code
        if (statusCode == 200 || statusCode == 404) {
            // Look for the "X-Upload-Status" response header
            for (Header header : response.getHeaders("X-Upload-Status")) {
                if (header != null && header.getValue() != null) {
					status = header.getValue();
					break;
                }
            }
        }
		return status;
	}
	
	private int getNextPartFromUploadResponse(HttpResponse response, String status, int currentPart, int partCount) {
		// "Complete" skips every part. "NotComplete", or any other status, leaves the part index
		// as it was given.
		if (status.equalsIgnoreCase("Complete")) {
			currentPart = partCount;
		} else if (status.equalsIgnoreCase("NotComplete")) {
            if (currentPart == 0) {
				// Start at beginning
				currentPart = 0;
            } else {
                // Get the "X-Part" header from the response
                Header[] headers = response.getHeaders("X-Part");
                if (headers != null) {
	                for (Header header : headers) {
	                    if (header != null && header.getValue() != null) {
							currentPart = Integer.getInteger(header.getValue());
							break;
	                    }
	                }
                }
            }
		}
		return currentPart;
	}
	
	private int getNextPart(int statusCode, String res, int currentPart, int partCount) {
		// Check status code
        if (statusCode == 200) {
            // Returning partCount after the last part ends the loop in beginUpload.
            if (currentPart == partCount - 1) { // If the current part was the last part
				currentPart = partCount;
            } else {
				currentPart = currentPart + 1;
            }
        } else {
            currentPart = partCount;
        }
        
        return currentPart;
	}
	
	/**
	 * Calculates the Base64 encoded MD5 hash of a photo.
	 * @param file
	 */
	private static String getFileMD5(File file) {
		// Returns null only when MD5 is unavailable. A file that cannot be opened still yields the
		// hash of whatever bytes were read.
		String md5Str = null;
		try {
	        MessageDigest md = MessageDigest.getInstance("MD5");

	        // Get file input stream for reading the file content
	        FileInputStream fis;
			try {
				fis = new FileInputStream(file);
		        
		        // Create an array of bytes, algorithm specific size, for reading files
		        byte[] bytesBuffer = new byte[1024];
		        
		        // Bytes read in one read() call
		       int bytesRead = 0;
		       
		        // Read file content into the digest
				do {
					try {
						bytesRead = fis.read(bytesBuffer);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bytesRead > 0) {
						md.update(bytesBuffer, 0, bytesRead);
					}
				} while (bytesRead !=-1);
		       
		        // Close the input stream
		        fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        // Get the hash's bytes
	        byte[] bytes = md.digest();
	        
	        // base64 encode the bytes
	        md5Str = Base64Encoder.encodeBytes(bytes);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// Return complete hash
		return md5Str;
	}
	
	/**
	 * This hashes a single part for the X-Part-MD5 header, Base64-encoded the same way as the
	 * whole-file hash.
	 */
	private static String dataMD5(byte[] data) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(data, 0, data.length);
		byte[] hash = digest.digest();
		return Base64Encoder.encodeBytes(hash);
	}
	
	private HttpPost newStatusRequestWithFileName(String fileName, String contentMD5, String token, String deviceId, String userAgent) {
		// Create the HTTP request
		HttpPost request = new HttpPost(UPLOAD_URL);
		request.setHeader("Content-Type", CONTENT_TYPE);
		// Every request, status or part, carries the whole-file MD5 and the same file name and
		// group.
		request.setHeader("Content-MD5", contentMD5);

		request.setHeader("X-File-Name", fileName);
		request.setHeader("X-File-Group", FILE_GROUP);
		request.setHeader("X-Auth-Token", token);
		request.setHeader("X-Device-ID", deviceId);
		request.setHeader("X-User-Agent", userAgent);
		// This flag marks the request as a status query. It has no body.
		request.setHeader("X-Check-Upload-Status", "1");
        return request;
	}

	private HttpPost newRequestWithData(int currentPart, int partCount, byte[] data, String fileName, String contentMD5, String token, String deviceId, String userAgent) {
		// Create the HTTP request
		HttpPost request = new HttpPost(UPLOAD_URL);
		request.setHeader("Content-Type", CONTENT_TYPE);
		request.setHeader("Content-MD5", contentMD5);
		
		request.setHeader("X-File-Name", fileName);
		request.setHeader("X-File-Group", FILE_GROUP);
		request.setHeader("X-Auth-Token", token);
		request.setHeader("X-Device-ID", deviceId);
		request.setHeader("X-User-Agent", userAgent);
		
		// currentPart is 0-based but X-Part is 1-based: the first part is sent as "1".
		request.setHeader("X-Part", String.valueOf(currentPart + 1));
		request.setHeader("X-Part-MD5", dataMD5(data));
		
		if (currentPart == partCount - 1) {
			// Only the last part carries X-Part-Final.
			request.setHeader("X-Part-Final", "1");
		}
		
		request.setEntity(new ByteArrayEntity(data));
		return request;
	}
	
    private static String convertResponseToString(HttpResponse response) throws IllegalStateException, IOException {

        String res = "";
        StringBuffer buffer = new StringBuffer();
        InputStream inputStream = response.getEntity().getContent();
        int contentLength = (int) response.getEntity().getContentLength(); // getting content length
        // A length of -1 means the length is unknown. In that case the body is not read and an
        // empty string is returned.
        if (contentLength >= 0) {
            byte[] data = new byte[512];
            int len = 0;
            try
            {
                while (-1 != (len = inputStream.read(data)) )
                {
                    // Bytes are turned into text with the platform default charset, 512 bytes at a
                    // time.
                    buffer.append(new String(data, 0, len)); // converting to string and appending to stringbuffer
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                inputStream.close(); // closing the stream
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            res = buffer.toString();     // converting stringbuffer to string
        }
        return res;
    }
	
	/**
	 * This method will handle downloading the photo from the server, saving
	 * it to external storage and recording it in the round photos table.
	 */
	private void downloadPhoto(Intent intent) {
		String uniqueId = intent.getStringExtra(EXTRA_UNIQUE_ID);
		String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
		int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
		double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
		double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
		// createUrl needs a unique id of at least 4 characters. A shorter id throws, and the catch
		// below swallows it.
		String url = createUrl(uniqueId);
        Bitmap bitmap = null;
        try {
        	InputStream in = new URL(url).openStream();
            // If decodeStream returns null, nothing is written and no row is inserted.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return;
            }
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists()) {
            	storageDir.mkdirs();
            }
            // The file is named after the unique id in the shared Pictures directory. A second
            // download of the same id overwrites it.
            File imageFile = new File(storageDir, uniqueId + ".jpg");
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            ContentValues values = new ContentValues();
            values.put(RoundPhotos.UNIQUE_ID, uniqueId);
            values.put(RoundPhotos.ROUND_GROUP_ID, roundGroupId);
            values.put(RoundPhotos.HOLE, holeNumber);
            values.put(RoundPhotos.PATH, imageFile.getAbsolutePath());
            values.put(RoundPhotos.LATITUDE, latitude);
            values.put(RoundPhotos.LONGITUDE, longitude);
            // The row is inserted only after the file is fully written. Any earlier failure leaves
            // no row behind.
            getContentResolver().insert(RoundPhotos.CONTENT_URI, values);
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (bitmap != null) {
        		bitmap.recycle();
        	}
        }
	}

    /**
     * Create an online url of the photo <code>uniqueId</code>.
     *
     * @param uniqueId
     * @return The url as a string.
     */
    private static String createUrl(String uniqueId) {

        StringBuilder builder = new StringBuilder();

        // Base url
        builder.append(S3_IMG_PATH);

        // Two portions
        builder.append(uniqueId.substring(0, 2)).append("/").append(uniqueId.substring(0, 4)).append("/");

        // File name
        builder.append(uniqueId).append(".jpg");

        return builder.toString();
    }
}
