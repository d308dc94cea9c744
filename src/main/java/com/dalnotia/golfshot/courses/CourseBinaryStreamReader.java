package com.dalnotia.golfshot.courses;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Reads the course download format: a format marker, an XML status block ending in the success
 * tag, then records of a 16-byte course id, a 2-byte little-endian length and that many data
 * bytes, ended by the EOS marker.
 */
public class CourseBinaryStreamReader {
    static final String TAG = CourseBinaryStreamReader.class.getSimpleName();
    /** The character that terminates an XML tag.  */
    static final char CLOSE_NODE = '>';
    /** The marker that indicates format version. */
    static final String FORMAT_MARKER = "BIN1";
    /** The marker used to identify the end of the stream. */
    static final String EOS_MARKER = "<EOS>";
    /** The size of each course id from getCourseData call */
    static final int COURSE_ID_SIZE = 16;
    /** The string used to determine if the call was successful. */
    static final String CLOSE_SUCCESS_TAG = "</Success>";

    /**
     * Parses encrypted course metrics data from a web stream.
     * <p/>
     * This method is a blocking method. It should not be invoked on the UI thread.
     *
     * @param inputStream The web stream containing downloaded course metrics data.
     * @return An array of encrypted course metrics data objects.
     * @throws java.io.IOException
     */
    public static CourseBinary[] readBinaryCourseData(InputStream inputStream) throws IOException {
        ArrayList<CourseBinary> courseBinaries = new ArrayList<>();
        try {
            // A wrong marker or a failed status gives an empty array, not an exception.
            if (isValidEncryptedMetricsStream(inputStream)) {
                boolean stop = false;
                while (!stop) {
                    String uuid = readNextCourseId(inputStream);
                    // The EOS marker is shorter than an id, so it comes back as text only when the
                    // stream ends right after it.
                    if (uuid.equals(EOS_MARKER)) {
                        stop = true;
                    } else {
                        int size = readNextSize(inputStream) & 0xFFFF;
                        byte[] data = new byte[size];
                        readIntoBuffer(inputStream, data);
                        CourseBinary courseBinary = new CourseBinary(uuid, data);
                        courseBinaries.add(courseBinary);
                    }
                }
            }
        } catch (IOException e) {
            // Logged and rethrown, so records collected before the error are dropped.
            Log.e(TAG, "Error reading encrypted course metrics from stream: " + e.getMessage());
            throw e;
        }
        // Return course metrics array.
        return courseBinaries.toArray(new CourseBinary[courseBinaries.size()]);
    }

    static String readNextCourseId(InputStream inputStream) throws IOException {
        byte[] b = new byte[COURSE_ID_SIZE];
        int bytesRead = readIntoBuffer(inputStream, b);
        String uuid;
        // A short read means the stream ended. The only accepted tail is exactly the EOS marker;
        // anything else, even zero bytes, is an error.
        if (bytesRead < COURSE_ID_SIZE) {
            uuid = new String(b, 0, bytesRead);
            if (!uuid.equals(EOS_MARKER)) {
                throw new IOException("Reached end of stream before finding EOS marker.");
            }
        } else {
            uuid = getUIdFromBytes(b);
        }
        return uuid;
    }

    static short readNextSize(InputStream inputStream) throws IOException {
        byte[] data = new byte[2];
        readIntoBuffer(inputStream, data);
        // Size is a little-endian value.
        ByteBuffer wrapped = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return wrapped.getShort();
    }

    /**
     * Indicates if the stream contains valid encrypted course metrics.
     *
     * @param inputStream The stream containing encrypted course metrics.
     * @return {@code true} if the course metrics data in the stream is valid.
     * @throws java.io.IOException
     */
    static boolean isValidEncryptedMetricsStream(InputStream inputStream) throws IOException {
        // Read and compare encrypted metrics file format marker.
        byte[] b = new byte[FORMAT_MARKER.length()];
        readIntoBuffer(inputStream, b);
        String format = new String(b);
        if (!format.equalsIgnoreCase(FORMAT_MARKER)) {
            // Incorrect format found.
            return false;
        }

        // Read in the rest of the result. Continue until we reach the end.
        boolean returnValue = false;
        boolean doneReading = false;
        StringBuilder builder = new StringBuilder();
        // Reads one byte at a time so the stream stops right after the closing success tag, where
        // the first record begins. Each byte becomes one char, so the status text is read as
        // single-byte characters.
        while (!doneReading) {
            int read = inputStream.read();
            // A stream that ends before the success tag counts as a failure.
            if (read == -1) {
                // Ran out of characters to read.
                doneReading = true;
            } else {
                char c = (char) read;
                builder.append(c);
                // Check to see if we're at the end of the xml success tag.
                if (c == CLOSE_NODE && builder.toString().endsWith(CLOSE_SUCCESS_TAG)) {
                    // We've finished reading the status tags.
                    doneReading = true;
                    // Check to see if successful.
                    if (builder.toString().contains("true")) {
                        returnValue = true;
                    }
                }
            }
        }
        // Return comparison value.
        return returnValue;
    }

    /**
     * Loops because read may fill less than asked. The count is below buff.length only when the
     * stream ended.
     */
    static int readIntoBuffer(InputStream inputStream, byte[] buff) throws IOException {
        int size = 0;
        int read = 0;
        while (size < buff.length && read != -1) {
            read = inputStream.read(buff, size, buff.length - size);
            if (read != -1) {
                size += read;
            }
        }
        return size;
    }

    public static String getUIdFromBytes(byte[] b) {
        if (b.length < 16)
            throw new InvalidParameterException("Array must be at least 16 bytes long");

        // The first three groups are byte-reversed and the last two kept in order, the
        // mixed-endian GUID layout. Bytes 00 01 … 0f give "03020100-0504-0706-0809-0a0b0c0d0e0f".
        // Negative bytes still print as two hex digits.
        return String.format("%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x", b[3], b[2], b[1], b[0],
                b[5], b[4], b[7], b[6], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]);
    }
}
