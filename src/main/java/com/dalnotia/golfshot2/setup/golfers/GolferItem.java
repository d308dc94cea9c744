/*
 * Models one golfer during setup: names, ids, contact and photo details, handicap and tee choices,
 * team number, and an item type that also marks list entries standing for actions. The profile
 * photo is kept as a bitmap scaled for display. It is built either from an image file, with its
 * EXIF rotation applied, or from a bitmap passed in. getDisplayName picks the best available name
 * and also sets the order used by compareTo. Items travel as Parcelables, and writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalnotia.golfshot2.app.Golfshot;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

public class GolferItem implements Comparable<GolferItem>, Parcelable {

    private static final String TAG = GolferItem.class.getSimpleName();

    /**
     * Shared by getHandicapString: it prints at most one decimal place and drops a trailing .0, so
     * 12.0 prints as 12 and 8.4 as 8.4.
     */
    protected static final DecimalFormat decimalFormat = new DecimalFormat("0.#");

    /**
     * Item kinds as int constants, grouped in an annotation type that also tags mType, the
     * constructor parameter and getType.
     */
    public @interface GolferItemType {
        int PRIMARY_GOLFER_ITEM = 0;
        int SECONDARY_GOLFER_ITEM = 1;
        int ADD_NEW_GOLFER_ITEM = 2;
        int SETUP_GOLFER_ITEM = 3;
    }

    String mName;
    String mFirstName;
    String mLastName;
    String mNickname;
    String mUniqueId;
    String mEmail;
    String mGender;
    Bitmap mProfilePhoto;
    String mProfilePhotoURL;
    Uri mProfilePhotoUri;
    String mLookupKey;
    String mLastRoundId;

    boolean mHasHandicap = false;
    boolean mIgnoreHandicap = false;
    double mHandicap;

    String mHandicapType;
    long mFrontTeeboxId;
    long mBackTeeboxId;

    int mTeamNumber;

    @GolferItemType
    int mType;

    /**
     * Sets only the type; every other field keeps its Java default (null, 0 or false) until its
     * setter runs.
     */
    public GolferItem(@GolferItemType int type) {
        mType = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change on one side must
     * be made on the other, or every later field is read from the wrong bytes.
     */
    public GolferItem(Parcel parcel) {
        mName = parcel.readString();
        mFirstName = parcel.readString();
        mLastName = parcel.readString();
        mNickname = parcel.readString();
        mUniqueId = parcel.readString();
        mEmail = parcel.readString();
        mGender = parcel.readString();
        mProfilePhotoURL = parcel.readString();

        // Booleans travel as ints, and only 1 reads back as true.
        mHasHandicap = (parcel.readInt() == 1);
        mHandicap = parcel.readDouble();
        mHandicapType = parcel.readString();
        mFrontTeeboxId = parcel.readLong();
        mBackTeeboxId = parcel.readLong();

        mTeamNumber = parcel.readInt();

        mType = parcel.readInt();
        mIgnoreHandicap = (parcel.readInt() == 1);
        mProfilePhotoUri = parcel.readParcelable(Uri.class.getClassLoader());
        mLookupKey = parcel.readString();
        mLastRoundId = parcel.readString();

        // The photo is the last, optional entry, written only when non-null after a flag that
        // tells whether it is there. Leftover data is no sign of it, since a Bundle writes its
        // other values after this item.
        if (parcel.readInt() == 1) {
            mProfilePhoto = Bitmap.CREATOR.createFromParcel(parcel);
        }
    }

    @GolferItemType
    public int getType() {
        return mType;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * True when at least one of the first and last names is non-empty, not only when both are.
     */
    public boolean hasFirstAndLastName() {
        return StringUtils.isNotEmpty(mFirstName) || StringUtils.isNotEmpty(mLastName);
    }

    public void setNickname(String name) {
        mNickname = name;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setUniqueId(String id) {
        mUniqueId = id;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    /**
     * Loads the image file into a bitmap of about 100 dp a side for the current screen density,
     * turned upright according to its EXIF orientation; if the file does not exist, the current
     * photo is left as it is.
     */
    public void setProfilePhoto(String filePath) {
        File image = new File(filePath);

        if (image.exists()) {
            int rotationAngle = 0;

            try {
                ExifInterface exif = new ExifInterface(filePath);
                // Only the three plain rotations are mapped; any other orientation value, such as
                // a mirrored one, leaves the angle at 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL: {
                        rotationAngle = 0;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        rotationAngle = 90;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_180: {
                        rotationAngle = 180;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270: {
                        rotationAngle = 270;
                        break;
                    }
                }
            } catch (IOException e) {
                // A file whose EXIF data can't be read is still decoded, only without rotation.
                Log.d(TAG, "Unable to retrieve photo orientation");
                e.printStackTrace();
            }

            DisplayMetrics metrics = Golfshot.getInstance().getResources().getDisplayMetrics();
            float density = metrics.density;
            // Get the dimensions of the View
            int targetH = (int) (100 * density);
            int targetW = (int) (100 * density);

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The first pass reads only the image's width and height into bmOptions and decodes no
            // pixels.
            bmOptions.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // Switches from the bounds pass to a real decode; the RGB_565 config set just above
            // stores two bytes per pixel and no alpha, half the memory of the default.
            bmOptions.inJustDecodeBounds = false;
            // scaleFactor takes the smaller of the two integer ratios, so neither side falls below
            // the target: a 4000x3000 photo with a 200 px target (100 dp at density 2.0) gives
            // min(20, 15) = 15. A photo smaller than the target gives 0, which the decoder treats
            // as no subsampling.
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;

            bitmap = BitmapFactory.decodeFile(filePath, bmOptions);

            if (rotationAngle > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                // The unrotated source is no longer needed once the rotated copy exists, so its
                // pixel memory is freed right away.
                bitmap.recycle();

                targetH = (int) (100 * density);
                // Rescales the rotated bitmap to 100 dp tall while keeping its aspect ratio: a
                // 266x200 image turned 90 degrees is 200x266, so at density 2.0 it becomes
                // 150x200. Photos that need no rotation keep their subsampled size.
                targetW = (int) (targetH * ((float) rotated.getWidth() / rotated.getHeight()));
                bitmap = Bitmap.createScaledBitmap(rotated, targetW, targetH, true);
            }

            mProfilePhoto = bitmap;
        }
    }

    /**
     * Scales any bitmap to 100 dp tall, with the width following its aspect ratio; photo must be
     * non-null. At density 1.5 the target height is 150, so a 300x150 bitmap stays 300x150 and a
     * 400x400 one becomes 150x150.
     */
    public void setProfilePhoto(Bitmap photo) {
        DisplayMetrics metrics = Golfshot.getInstance().getResources().getDisplayMetrics();
        float density = metrics.density;
        int targetH = (int) (100 * density);
        int targetW = (int) (targetH * ((float) photo.getWidth() / photo.getHeight()));

        photo = Bitmap.createScaledBitmap(photo, targetW, targetH, true);

        mProfilePhoto = photo;
    }

    public Bitmap getProfilePhoto() {
        return mProfilePhoto;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getGender() {
        return mGender;
    }

    public void setHasHandicap(boolean hasHandicap) {
        mHasHandicap = hasHandicap;
    }

    public boolean hasHandicap() {
        return mHasHandicap;
    }

    public void setIgnoreHandicap(boolean ignoreHandicap) {
        mIgnoreHandicap = ignoreHandicap;
    }

    public boolean ignoreHandicap() {
        return mIgnoreHandicap;
    }

    public void setHandicap(double handicap) {
        mHandicap = handicap;
    }

    public double getHandicap() {
        return mHandicap;
    }

    /**
     * Positive values get a leading +, while zero and negative values print their magnitude with
     * no sign: 2.5 gives +2.5, -12 gives 12 and 0 gives 0.
     */
    public String getHandicapString() {
        return mHandicap > 0 ? "+" + decimalFormat.format(mHandicap) :
            String.valueOf(decimalFormat.format(Math.abs(mHandicap)));
    }

    public void setHandicapType(String handicapType) {
        mHandicapType = handicapType;
    }

    public String getHandicapType() {
        return mHandicapType;
    }

    public void setFrontTeeboxId(long teeboxId) {
        mFrontTeeboxId = teeboxId;
    }

    public long getFrontTeeboxId() {
        return mFrontTeeboxId;
    }

    public void setBackTeeboxId(long teeboxId) {
        mBackTeeboxId = teeboxId;
    }

    public long getBackTeeboxId() {
        return mBackTeeboxId;
    }

    /**
     * Prefers the nickname, then the first and last names joined by a space, then the plain name,
     * and finally an empty string, so the result is never null; with no nickname, first name Ann
     * and last name Lee give Ann Lee.
     */
    public String getDisplayName() {
        if (StringUtils.isNotEmpty(mNickname)) {
            return mNickname;
        } else if (hasFirstAndLastName()) {
            return new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString();
        } else if (StringUtils.isNotEmpty(mName)) {
            return mName;
        } else {
            return "";
        }
    }

    public void setProfilePhotoURL(String profilePhotoURL) {
        mProfilePhotoURL = profilePhotoURL;
    }

    public String getProfilePhotoURL() {
        return mProfilePhotoURL;
    }

    public void setProfilePhotoUri(Uri profilePhotoUri) {
        mProfilePhotoUri = profilePhotoUri;
    }

    public Uri getProfilePhotoUri() {
        return mProfilePhotoUri;
    }

    /**
     * The device contact's lookup key, for a golfer taken from the contacts.
     */
    public void setLookupKey(String lookupKey) {
        mLookupKey = lookupKey;
    }

    public String getLookupKey() {
        return mLookupKey;
    }

    /**
     * The unique id of the golfer's latest round, for a golfer taken from the recent golfers.
     */
    public void setLastRoundId(String lastRoundId) {
        mLastRoundId = lastRoundId;
    }

    public String getLastRoundId() {
        return mLastRoundId;
    }

    public void setTeamNumber(int teamNumber) {
        mTeamNumber = teamNumber;
    }

    public int getTeamNumber() {
        return mTeamNumber;
    }

    @Override
    public int compareTo(GolferItem another) {
        // Orders by display name ignoring case, so ann sorts before Bob, and two items with the
        // same display name compare as 0.
        return getDisplayName().compareToIgnoreCase(another.getDisplayName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor's read order. The photo goes last, after its flag, and
     * is written only when present.
     */
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(mName);
        destination.writeString(mFirstName);
        destination.writeString(mLastName);
        destination.writeString(mNickname);
        destination.writeString(mUniqueId);
        destination.writeString(mEmail);
        destination.writeString(mGender);
        destination.writeString(mProfilePhotoURL);

        destination.writeInt(mHasHandicap ? 1 : 0);
        destination.writeDouble(mHandicap);
        destination.writeString(mHandicapType);
        destination.writeLong(mFrontTeeboxId);
        destination.writeLong(mBackTeeboxId);

        destination.writeInt(mTeamNumber);

        destination.writeInt(mType);
        destination.writeInt(mIgnoreHandicap ? 1 : 0);
        destination.writeParcelable(mProfilePhotoUri, flags);
        destination.writeString(mLookupKey);
        destination.writeString(mLastRoundId);

        // The presence flag tells the reader whether a bitmap follows, since a null photo writes
        // nothing at all.
        destination.writeInt(mProfilePhoto != null ? 1 : 0);
        if (mProfilePhoto != null) {
            mProfilePhoto.writeToParcel(destination, flags);
        }
    }

    /**
     * Used by the framework to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Creator<GolferItem> CREATOR = new Creator<GolferItem>() {
        @Override
        public GolferItem createFromParcel(Parcel source) {
            return new GolferItem(source);
        }

        @Override
        public GolferItem[] newArray(int size) {
            return new GolferItem[size];
        }
    };
}
