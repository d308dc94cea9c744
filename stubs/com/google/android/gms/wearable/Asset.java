// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
// An asset's bytes, read whole from the file descriptor it is made from.
package com.google.android.gms.wearable;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromFd(ParcelFileDescriptor fd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read asset", e);
        }
        return new Asset(out.toByteArray());
    }

    public byte[] getData() {
        return data;
    }
}
