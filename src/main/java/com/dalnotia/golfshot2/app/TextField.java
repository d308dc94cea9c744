/*
 * A TextView whose layout constructor applies the textFieldStyle theme attribute as its default
 * style, unless the layout overrides it.
 */
package com.dalnotia.golfshot2.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

@SuppressWarnings( { "WeakerAccess" } )
@SuppressLint( "AppCompatCustomView" )
public class TextField extends TextView {

	public TextField( Context context, AttributeSet attrs ) {
		super( context, attrs, R.attr.textFieldStyle );
	}
}
