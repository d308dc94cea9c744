/*
 * Turns an encrypted course blob into plain bytes with AES in CBC mode using the BC provider.
 * decrypt gets a CipherInputStream from getCipherStream and drains it fully with IOUtils.
 * getSecretKey builds the key by joining four byte arrays in a fixed order. Setup failures and
 * read failures are printed and returned as null rather than thrown.
 */
package com.dalnotia.golfshot2.courses;

import com.dalnotia.golfshot2.about.ParConverter;
import com.dalnotia.golfshot2.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot2.settings.CountrySelectDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

public class CourseBinaryDecrypter {

    /**
     * Returns null if the cipher could not be set up, or if an IOException occurs while reading
     * the decrypted stream.
     */
    public static byte[] decrypt(byte[] binary) {
        byte[] raw = null;
        InputStream cipherStream = getCipherStream(binary);
        if (cipherStream == null) {
            return null;
        }
        try {
            raw = IOUtils.toByteArray(cipherStream);
            cipherStream.close();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            raw = null;
        }
        return raw;
    }

    /**
     * The key of the course binaries, put together from its parts. The web service encrypts the
     * binaries with it (AES/CBC/PKCS5Padding, zero IV).
     */
    public static SecretKeySpec getSecretKey() {
            // The last eight bytes of the key. The byte at index 2 is lowered by 10 before this
            // array is appended.
            byte[] xerinae = {
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
            };

            // Fills the first eight key bytes from getXerini(0) through getXerini(7). The cast
            // keeps only the low 8 bits of each value.
            ParConverter converter = new ParConverter();
            byte[] teamon = new byte[8];
            for (int i = 0; i < teamon.length; i++) {
                teamon[i] = (byte) converter.getXerini(i);
            }

            byte[] tamiasciurus = AddNoteDialog.getTamiasciurus();
            for (int i = 0; i < tamiasciurus.length; i++) {
                // Adds one to each byte. Byte arithmetic wraps, so 127 becomes -128.
                ++tamiasciurus[i];
            }

            // Key order is the converter bytes, then the incremented bytes, then the swapped
            // array, then the eight-byte tail.
            byte[] eusciureus = ArrayUtils.addAll(teamon, tamiasciurus);

            byte[] ratufinae = CountrySelectDialog.getRatufinae();
            // Swaps the bytes at index 6 and 7. The array needs at least eight bytes, or this
            // throws ArrayIndexOutOfBoundsException.
            byte teratufive = ratufinae[6];
            ratufinae[6] = ratufinae[7];
            ratufinae[7] = teratufive;

            byte[] pteromiys = ArrayUtils.addAll(eusciureus, ratufinae);

            // The compound assignment narrows back to byte, so the result wraps within -128 to
            // 127.
            xerinae[2] -= 10;
            byte[] xformatting = ArrayUtils.addAll(pteromiys, xerinae);

            // AES accepts only 16-, 24- or 32-byte keys. A total of any other length makes
            // cipher.init throw InvalidKeyException, which getCipherStream turns into null.
            return new SecretKeySpec(xformatting, "AES");
    }

    static CipherInputStream getCipherStream(byte[] binary) {
        try {
            SecretKeySpec secretKey = getSecretKey();

            // Needs the BC provider to be registered. If it is not, NoSuchProviderException makes
            // this method return null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
            // A new byte array is zero-filled, and its length is the AES block size of 16 bytes.
            byte[] iv = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);
            // Decryption runs lazily as the stream is read, so bad data or padding surfaces in
            // decrypt's read, not here.
            CipherInputStream decryptedStream = new CipherInputStream(new ByteArrayInputStream(binary),
                cipher);
            return decryptedStream;
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (NoSuchPaddingException ex) {
            ex.printStackTrace();
        } catch (InvalidKeyException ex) {
            ex.printStackTrace();
        } catch (InvalidAlgorithmParameterException ex) {
            ex.printStackTrace();
        } catch (NoSuchProviderException ex) {
            ex.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return null;
    }
}
