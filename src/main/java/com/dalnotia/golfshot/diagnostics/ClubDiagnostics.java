/*
 * Builds a plain-text support report and hands it to an e-mail chooser. The report holds the
 * account e-mail from preferences, the app version code, text dumps of the user-equipment and
 * equipment tables, and the clubSet setting pretty-printed as JSON. Each section ends with the
 * platform line separator.
 */
package com.dalnotia.golfshot.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot2.utils.VersionCodes;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import org.json.JSONArray;
import org.json.JSONException;

public class ClubDiagnostics {
	public static void sendDiagnosticsEmail (Context c) {
		final String crlf = System.getProperty("line.separator");
		StringBuilder diagnostics = new StringBuilder();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String account = prefs.getString("account_email", null);
		
		diagnostics.append(String.format("Account %s", account));
		diagnostics.append(crlf);
		int code = VersionCodes.getCurrentVersionCode(c);
		diagnostics.append(String.format("Version code %s", code));
		diagnostics.append(crlf);
		Cursor cursor = c.getContentResolver().query(UserEquipmentTable.getContentUri(), null, null, null, null);
		// If a query returns a null cursor, dump stays null and %s formats it as the text null,
		// giving a line like "User equipment null".
		String dump = null;
		if (cursor != null) {
			dump = DatabaseUtils.dumpCursorToString(cursor);
			cursor.close();
		}
		diagnostics.append(String.format("User equipment %s", dump));
		diagnostics.append(crlf);
		// Reset so that a null second cursor does not repeat the first table's dump.
		dump = null;
		cursor = c.getContentResolver().query(EquipmentTable.getContentUri(), null, null, null, null);
		if (cursor != null) {
			dump = DatabaseUtils.dumpCursorToString(cursor);
			cursor.close();
		}
		diagnostics.append(String.format("Equipment %s", dump));
		diagnostics.append(crlf);
		
		String clubSet = AppSettings.getValue(c, "clubSet");
		// A value that is not a JSON array has its stack trace printed and is appended
		// unformatted.
		try {
			clubSet = new JSONArray(clubSet).toString(4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		diagnostics.append(clubSet);
		diagnostics.append(crlf);
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@vendor.example" });
		// The subject uses the same account e-mail, which is null if that preference is unset.
		intent.putExtra(Intent.EXTRA_SUBJECT, String.format("Club Data from %s", account));
		intent.putExtra(Intent.EXTRA_TEXT, diagnostics.toString());
		c.startActivity(Intent.createChooser(intent, "Choose an E-mail Client:"));
		
	}
}
