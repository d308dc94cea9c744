package com.dalnotia.golfshot2.aerialimagery;

/**
 * A tile or hole image that could not be made. The type tells why: 0 a malformed address, 1 a
 * failed read or a tile that would not decode, 2 the provider's quota or a refusal, 4 an
 * unexpected reply or too little memory.
 */
public class TileDownloadException extends Exception {

    public final int type;

    public TileDownloadException(int type) {
        super("Tile download failed, type " + type);
        this.type = type;
    }
}
