/*
 * Adapter-style callbacks that build the views for a null entry, in both the normal and the
 * drop-down form.
 */
package com.dalnotia.golfshot2.widget;

import android.view.View;
import android.view.ViewGroup;

public interface NullableSelection {

	View getNullView(View convertView, ViewGroup parent);
	View getNullDropDownView(View convertView, ViewGroup parent);

}
