/*
 * The AndroidX version of the photo share provider: it adds the fixed entries "Facebook" and
 * "TEST" to its submenu and never calls the parent's version.
 */
package com.dalnotia.golfshot2.share;

import android.content.Context;
import android.view.SubMenu;

import androidx.appcompat.widget.ShareActionProvider;

public class ShareRoundActionProvider extends ShareActionProvider {

	@SuppressWarnings("unused")
	private Context mContext;
	
	public ShareRoundActionProvider(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		subMenu.add("Facebook");
		subMenu.add("TEST");
	}
}
