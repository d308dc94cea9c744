package com.dalnotia.golfshot2.courses;

import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility for reading a stream of course metrics from a raw byte stream.
 */
public class CourseBinaryStreamReader {

    static final String TAG = "CourseBinaryStreamReader";
    static final String FORMAT_MARKER = "BIN1";
    static final String CLOSE_SUCCESS_TAG = "</Success>";
    static final String EOS_MARKER = "<EOS>";
    static final int COURSE_ID_SIZE = 16;
    static final char CLOSE_NODE = '>';

    /**
     * Creates a GUID string from the first 16 bytes of the array.
     *
     * @param bytes The source byte array.
     * @return A GUID string populated from the byte array.
     */
    public static String getUIdFromBytes(byte[] bytes) {
        if (bytes.length < 16) {
            throw new InvalidParameterException("Array must be at least 16 bytes long");
        }
        return String.format("%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
            bytes[3], bytes[2], bytes[1], bytes[0],
            bytes[5], bytes[4], bytes[7], bytes[6],
            bytes[8], bytes[9], bytes[10], bytes[11],
            bytes[12], bytes[13], bytes[14], bytes[15]);
    }

    /**
     * Validates an incoming stream of course metrics.
     *
     * @param stream The stream containing course metrics to validate.
     * @return True if metrics stream is valid; otherwise, false.
     * @throws IOException Thrown if there is an exception reading from the stream.
     */
    static boolean isValidEncryptedMetricsStream(InputStream stream) throws IOException {
        boolean result = false;
        byte[] firstFour = new byte[4];
        readIntoBuffer(stream, firstFour);
        String prefix = new String(firstFour);

        if (prefix.equalsIgnoreCase(FORMAT_MARKER)) {
            StringBuilder sbTag = new StringBuilder();
            boolean done = false;
            while (!done) {
                int bytesRead = stream.read();
                if (bytesRead == -1) {
                    done = true;
                } else {
                    char thisChar = (char) bytesRead;
                    sbTag.append(thisChar);
                    if (thisChar == CLOSE_NODE && sbTag.toString().endsWith(CLOSE_SUCCESS_TAG)) {
                        if (sbTag.toString().contains("true")) {
                            result = true;
                        }
                        done = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads course metrics from a stream into an array of {@link CourseBinary} objects.
     *
     * @return An array of CourseBinary objects.
     * @throws IOException Thrown if there is an exception reading from the stream.
     */
    public static CourseBinary[] readBinaryCourseData(InputStream stream) throws IOException {

        // Read what we can from the metrics store.
        List<CourseBinary> binaries = new ArrayList<CourseBinary>();
        try {
            if (isValidEncryptedMetricsStream(stream)) {
                boolean eosReached = false;
                while (!eosReached) {
                    String uniqueId = readNextCourseId(stream);
                    if (uniqueId.equals(EOS_MARKER)) {
                        eosReached = true;
                    } else {
                        int size = readNextSize(stream) & 0xFFFF;
                        byte[] data = new byte[size];
                        readIntoBuffer(stream, data);
                        binaries.add(new CourseBinary(uniqueId, data));
                    }
                }
            }
        } catch (IOException e) {
            LogUtility.e(TAG, "Error reading encrypted course metrics from stream: "
                + e.getMessage());
            throw (e);
        }

        return binaries.toArray(new CourseBinary[binaries.size()]);
    }

    /**
     * Reads bytes from the raw stream into a buffer.
     *
     * @param stream The source stream.
     * @param buffer The destination buffer.
     * @return The total number of bytes in the buffer.
     * @throws IOException Thrown if there is an exception reading from the stream.
     */
    static int readIntoBuffer(InputStream stream, byte[] buffer) throws IOException {
        int totalRead = 0;
        int thisRead = 0;
        while (totalRead < buffer.length && thisRead != -1) {
            thisRead = stream.read(buffer, totalRead, buffer.length - totalRead);
            if (thisRead != -1) {
                totalRead += thisRead;
            }
        }
        return totalRead;
    }

    /**
     * Reads a course id from the source stream.
     *
     * @param stream The source stream.
     * @return The course id (or a EOS marker).
     * @throws IOException Thrown if there is an exception reading from the stream.
     */
    static String readNextCourseId(InputStream stream) throws IOException {
        String result = null;
        byte[] rawData = new byte[COURSE_ID_SIZE];
        int bytesRead = readIntoBuffer(stream, rawData);
        if (bytesRead < COURSE_ID_SIZE) {
            // We either reached the end of the stream or are misaligned. In either case, look
            // for the <EOS> string as a last ditch effort.
            String test = new String(rawData, 0, bytesRead);
            if (test.equals(EOS_MARKER)) {
                result = test;
            } else {
                throw new IOException("Reached end of stream before finding EOS marker.");
            }
        } else {
            result = getUIdFromBytes(rawData);
        }
        return result;
    }

    /**
     * Reads the size of the next course metric from the source stream.
     *
     * @param stream The source stream.
     * @return The size of the course metric.
     * @throws IOException Thrown if there is an exception reading from the stream.
     */
    static short readNextSize(InputStream stream) throws IOException {
        byte[] rawData = new byte[2];
        readIntoBuffer(stream, rawData);
        ByteBuffer bb = ByteBuffer.wrap(rawData);
        bb = bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort();
    }
}
