/*
 * Shows one upgrade offer, chosen by an integer type from the fragment arguments, and reports the
 * user's choice to the hosting activity. onCreateView reads the type and price from the arguments,
 * fills the image, header, body and button text through bindView, then shows the price through
 * bindPrice. The upgrade button stays disabled until a non-null price has been bound. A price can
 * arrive before the view exists: setPrice then writes it into the arguments, where the next
 * onCreateView picks it up. The activity must implement OnUpgradeSelectedListener, and a click
 * hands the offer type back to it.
 */
package com.dalnotia.golfshot.subscriptions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.golfshot2.R;

public class UpgradeFragment extends SherlockFragment implements View.OnClickListener {
	
	/**
	 * The same key is read in onCreateView and written by setPrice, so a price set before the view
	 * exists survives until the view is built.
	 */
	public final static String PRICE = "price";
	
	private OnUpgradeSelectedListener upgradeListener;
	
	/**
	 * Values 1 to 6 select a variant in both bindView and bindPrice. Any other value, such as the
	 * 0 that getInt returns when "upgrade_type" is missing, falls to the default cases and leaves
	 * the layout's own content in place.
	 */
	private int upgradeType = 1;
	/**
	 * "-" is kept only when the fragment has no arguments at all. If arguments exist without a
	 * price, getString yields null and the button stays disabled.
	 */
	private String price = "-";
	
	private Button upgradeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
		
		Bundle arguments = getArguments(); 
		if (arguments != null) {
			upgradeType = arguments.getInt("upgrade_type");
			price = arguments.getString(PRICE);
		}
		
		// Hookup the buttons.
		upgradeButton = (Button) view.findViewById(R.id.upgrade);
		upgradeButton.setOnClickListener(this);
		// Disabled first so the offer cannot be chosen before a price is known. It is enabled
		// below, or later by setPrice.
		upgradeButton.setEnabled(false);
		
		// The order matters: bindView makes the price text invisible, and bindPrice then makes it
		// visible again with the final text.
		bindView(view, upgradeType);
		if (price != null) {
			bindPrice(view, price);
			upgradeButton.setEnabled(true);
		}
		
		return view;
	}
		
	@Override
	public void onAttach (Activity activity) {
		super.onAttach(activity);
	
		try {
			// The cast fails fast when the activity lacks the interface, and the error is rethrown
			// with a message naming the required interface.
			upgradeListener = (OnUpgradeSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement " + OnUpgradeSelectedListener.class.getSimpleName());
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Dropping the reference stops the fragment from holding on to an activity it is no longer
		// attached to.
		upgradeListener = null;
	}
	
	@Override
	public void onStart() {
		super.onStart();		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
			case R.id.upgrade:
				// Only the offer type is passed back. The activity receives no price from here.
				upgradeListener.onUpgradeSelected(upgradeType);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Updates the displayed price with the given priceString.
	 */
	public void setPrice(String priceString) {
		
		price = priceString;
		
		View view = getView();
		if (view != null) {
			bindPrice(view, price);
			// upgradeButton is assigned in onCreateView, so it is set whenever getView returns a
			// view.
			upgradeButton.setEnabled(true);
		} else {
			// Store it in the arguments for now.
			Bundle arguments = getArguments();
			if (arguments != null) {
				// With no arguments bundle, the price is kept only in the field and not in the
				// arguments.
				arguments.putString(PRICE, priceString);
			}
			setArguments(arguments);
		}
	}
	
	private void bindView(View view, int type) {
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		TextView header = (TextView) view.findViewById(R.id.header);
		TextView priceInfo = (TextView) view.findViewById(R.id.price);
		// INVISIBLE hides the text but keeps its space in the layout, so the page does not shift
		// when bindPrice shows it.
		priceInfo.setVisibility(View.INVISIBLE);
		TextView body = (TextView) view.findViewById(R.id.body);
		Button button = (Button) view.findViewById(R.id.upgrade);
		
		Resources r = getResources();
		
		// Type 2 sets no price text here. Types 5 and 6 bind the same content here and differ only
		// in the period suffix that bindPrice adds.
		switch (type) {
			case 1:
				image.setImageDrawable(r.getDrawable(R.drawable.header_free));
				header.setText(r.getString(R.string.free_features));
				priceInfo.setText(getResources().getString(R.string.free));
				body.setText(r.getString(R.string.free_description));
				button.setText(r.getString(R.string.play_free));
				break;
			case 2:
				image.setImageDrawable(r.getDrawable(R.drawable.header_pro_trial));
				header.setText(r.getString(R.string.improve_your_game));
				body.setText(r.getString(R.string.one_month_pro_description));
				button.setText(r.getString(R.string.continue_trial));
				break;
			case 3:
				image.setImageDrawable(r.getDrawable(R.drawable.header_pro_month));
				header.setText(r.getString(R.string.improve_your_game));
				// Uses the price field as it is at bind time. For example, "$2.99" becomes
				// "$2.99/" followed by the one_month string.
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_month)));
				body.setText(r.getString(R.string.one_month_pro_description));
				button.setText(r.getString(R.string.upgrade_now));
				break;
			case 4:
				image.setImageDrawable(r.getDrawable(R.drawable.header_pro_year));
				header.setText(r.getString(R.string.improve_your_game));
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_year)));
				body.setText(r.getString(R.string.one_year_pro_description));
				button.setText(r.getString(R.string.upgrade_now));
				break;
			case 5:
				image.setImageDrawable(r.getDrawable(R.drawable.header_tips_and_drills));
				// Only the tips-and-drills variants make the header image clickable, to open the
				// promo video.
				image.setOnClickListener(onAcademyVideoClickListener);
				header.setVisibility(View.GONE);
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_month)));
				body.setText(r.getString(R.string.tips_and_drills_description));
				button.setText(r.getString(R.string.upgrade_now));
				break;
			case 6:
				image.setImageDrawable(r.getDrawable(R.drawable.header_tips_and_drills));
				image.setOnClickListener(onAcademyVideoClickListener);
				header.setVisibility(View.GONE);
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_month)));
				body.setText(r.getString(R.string.tips_and_drills_description));
				button.setText(r.getString(R.string.upgrade_now));
				break;
			default:
				break;
		}
	}
	
	/**
	 * The variant comes from the upgradeType field, while the text comes from the price parameter.
	 */
	private void bindPrice(View view, String price) {
		TextView priceInfo = (TextView) view.findViewById(R.id.price);
		priceInfo.setVisibility(View.VISIBLE);
		
		switch (upgradeType) {
			case 1:
				priceInfo.setText(getResources().getString(R.string.free));
				break;
			case 2:
				// The trial shows the bare price with no period suffix.
				priceInfo.setText(String.format("%s", price));
				break;
			case 3:
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_month)));
				break;
			case 4:
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_year)));
				break;
			case 5:
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_month)));
				break;
			case 6:
				priceInfo.setText(String.format("%s/%s", price, getResources().getString(R.string.one_year)));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Shows the video about golf academy in a media player.
	 */
	View.OnClickListener onAcademyVideoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			final String dir = "http://media.example/promo.mp4";
			intent.setDataAndType(Uri.parse(dir), "video/*");
			startActivity(intent);
		}
	};
	
}
