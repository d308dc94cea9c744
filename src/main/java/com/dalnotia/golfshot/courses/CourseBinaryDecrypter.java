package com.dalnotia.golfshot.courses;

import com.dalnotia.golfshot.about.ParConverter;
import com.dalnotia.golfshot.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot.settings.SelectCountryActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Since all of our course data is distributed and stored encrypted, this class does the
 * work for decrypting that data before trying to load it.
 *
 * This implementation uses a symmetric key, CBC chaining, and PKCS5 padding.
 */
public class CourseBinaryDecrypter {
	/**
	 * Given byte array of encrypted data, output the given contents to a byte array.
	 *
	 * @param data byte[] of AES/CBC/PKCS5 encrypted data
	 * @return byte[] containing decrypted copy of input data (null on read error)
	 */
	public static byte[] decrypt(byte[] data) {
		InputStream fis = getCipherStream(data);
		if (fis == null) {
			return null;
		}

		// Read all bytes at once and return result
		byte[] result = null;
		try {
			result = IOUtils.toByteArray(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/*
	 * Helper function to create all the encryption objects and return stream.
	 */
	static CipherInputStream getCipherStream(byte[] data) {
	    CipherInputStream cipher_fis = null;
		try {
			// Move numbers around to deobfuscate
			byte tmp[] = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
			tmp[2] -= 10;

			// Combine bytes in various forms for final key
			ParConverter pC = new ParConverter();
			byte x[] = new byte[8];
			for (int i = 0; i < x.length; i++) {
				x[i] = (byte) pC.getXerini(i);
			}

			byte y[] = AddNoteDialog.getTamiasciurus();
			for (int i = 0; i < y.length; i++) {
				y[i] += 1;
			}

			byte z[] = SelectCountryActivity.getRatufinae();
			byte tmpByte = z[6];
			z[6] = z[7];
			z[7] = tmpByte;

			byte keyData[] = ArrayUtils.addAll(x, y);
			keyData = ArrayUtils.addAll(keyData, z);
			keyData = ArrayUtils.addAll(keyData, tmp);

            Key keyspec = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
			IvParameterSpec initVector = new IvParameterSpec( new byte[cipher.getBlockSize()] );
            cipher.init(Cipher.DECRYPT_MODE, keyspec, initVector);

            cipher_fis = new CipherInputStream(new ByteArrayInputStream(data), cipher);
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}

		return cipher_fis;
	}
}
