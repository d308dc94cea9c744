/*
 * Binds golfer rows in a list from one of two cursor shapes. Rows come either from the app's
 * golfer query (GOLFSHOT_PROJECTION) or from the device contacts (CONTACT_PROJECTION). bindView
 * tells them apart by which columns the cursor has, then sets the name, the optional handicap and
 * a photo loaded through Picasso with a default placeholder. newView only inflates the row layout
 * that bindView fills.
 */
package com.dalnotia.golfshot2.setup.golfers.search;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter for a cursor on all users.
 */
public class SearchGolfersAdapter extends CursorAdapter {

    // Golfshot projection.
    public static final String[] GOLFSHOT_PROJECTION = {
            "golfer._id",
            "golfer.unique_id",
            "first_name AS display_name",
            "last_name",
            "nickname",
            "email",
            "email_hash",
            "gender",
            "has_handicap",
            "handicap",
            "handicap_type",
            "modified_time",
            "profile_photo_url",
            "profile_photo_uri",
            "golfer_removed_on",

            "rounds.unique_id AS last_round_id",

            "max(rounds_group.start_time)"
    };

    // Contact projection.
    public static final String[] CONTACT_PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
    };

    /**
     * Adapter for a cursor on all users
     *
     * @param context Context.
     * @param c       Cursor.
     */
    public SearchGolfersAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView nameTextView = (TextView) view.findViewById(R.id.name);
        final TextView handicapTextView = (TextView) view.findViewById(R.id.handicap);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Rows are recycled, so the handicap text is cleared first. Otherwise a golfer without a
        // handicap would show the previous row's value.
        handicapTextView.setText(null);

        // The golfer projection aliases first_name as display_name, the same name as the contacts
        // display name column. The last_name check must therefore come first to tell a golfer row
        // from a contact row.
        if (cursor.getColumnIndex("last_name") != -1) {
            final String name = cursor.getString(cursor.getColumnIndex("display_name"));
            final String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
            // has_handicap is stored as an integer, and only the value 1 shows the handicap.
            final boolean handiCapVisible = cursor.getInt(cursor.getColumnIndex("has_handicap")) == 1;
            final double handiCap = cursor.getDouble(cursor.getColumnIndex("handicap"));
            final String profilePhotoUrl = cursor.getString(cursor.getColumnIndex("profile_photo_url"));
            final String profilePhotoUri = cursor.getString(cursor.getColumnIndex("profile_photo_uri"));

            if (StringUtils.isNotEmpty(lastName)) {
                nameTextView.setText(name + " " + lastName);
            } else {
                nameTextView.setText(name);
            }

            if (handiCapVisible) {
                // The double is concatenated as is, so a handicap of 10 reads "10.0" followed by
                // the handicap label.
                handicapTextView.setText(handiCap + " " + context.getString(R.string.handicap));
            }

            // A remote photo URL wins over a local photo URI. With neither, the default image is
            // set.
            if (StringUtils.isNotEmpty(profilePhotoUrl)) {
                Picasso.get()
                        .load(profilePhotoUrl)
                        .placeholder(R.drawable.ic_profile_default)
                        .fit()
                        .centerCrop()
                        .into(imageView);
            } else if (StringUtils.isNotEmpty(profilePhotoUri)) {
                Picasso.get()
                        .load(Uri.parse(profilePhotoUri))
                        .placeholder(R.drawable.ic_profile_default)
                        .fit()
                        .centerCrop()
                        .into(imageView);
            } else {
                // Cancelling first stops a load still pending from an earlier bind of this
                // recycled view from replacing the default image.
                Picasso.get().cancelRequest(imageView);
                imageView.setImageResource(R.drawable.ic_profile_default);
            }
        } else if (cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) != -1) {
            final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            final long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is appended to the contacts content URI; for example, id 42 gives
            // that URI with "/42" at the end. Picasso then loads the photo from it.
            final Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

            nameTextView.setText(name);

            Picasso.get()
                    .load(contactPhotoUri)
                    .placeholder(R.drawable.ic_profile_default)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            // A cursor with neither column set shows the error text.
            nameTextView.setText(R.string.error);
            imageView.setImageResource(R.drawable.ic_profile_default);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.golfer_item, parent, false);
    }
}
