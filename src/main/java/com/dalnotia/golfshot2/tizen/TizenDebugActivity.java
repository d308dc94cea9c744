/*
 * Debug screen that binds to the TizenService accessory agent and shows a status line and a short,
 * scrolling message list. Its static fields let other code push messages, status text and the
 * send-button flag without holding the activity. Those static fields only point at a live screen
 * between onCreate and onDestroy. onCreate asks for the agent asynchronously, so both buttons do
 * nothing until the callback has stored it. onDestroy releases the agent and clears the statics
 * only if they still belong to this instance.
 */
package com.dalnotia.golfshot2.tizen;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.wearable.WearableDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug activity: display send button and message list
 */
public class TizenDebugActivity extends BaseActivity {

	private ListView mMessageListView;
	/**
	 * Static so the static addMessage can reach the current screen's adapter; it is null while no
	 * screen is live, and messages sent then are dropped.
	 */
	private static MessageAdapter sMessageAdapter;
	private static TextView mTextView;
	private static boolean sSendButtonClicked;
	private TizenService mTizenService = null;

	private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
		@Override
		public void onAgentAvailable(SAAgentV2 consumerService) {
			// Until this runs, mTizenService stays null and mOnClick ignores both buttons.
			TizenDebugActivity.this.mTizenService = (TizenService) consumerService;
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
			Log.e(TAG, "Agent initialization error: " + errorCode + ". ErrorMsg: " + errorMsg);
			switch (errorCode) {
			}
		}
	};

	/**
	 * Safe to call from any thread, because the adapter posts the change to the UI thread.
	 */
	public static void addMessage(String data) {
		if (sMessageAdapter != null) {
			sMessageAdapter.addMessage(new Message(data));
		}
	}

	public static void updateButtonState(boolean clicked) {
		sSendButtonClicked = clicked;
	}

	public static void updateTextView(final String str) {
		// Ignored unless a live screen has assigned mTextView in onCreate.
		if (mTextView != null) {
			mTextView.setText(str);
		}
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.buttonFindPeerAgent:
			if (mTizenService != null) {
				mTizenService.findPeers();
				// Finding peers resets the flag, so Send works again afterwards.
				sSendButtonClicked = false;
			}
			break;
		case R.id.buttonSend:
			// Send needs a false flag and a bound agent; with no active round, a toast is shown
			// instead of sending.
			if (!sSendButtonClicked && mTizenService != null) {
				if (mActiveRound != null) {
					WearableDataService.sendEndRoundData(this);
				} else {
					Toast.makeText(this, "No Active Round", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumer);

		mTextView = (TextView) findViewById(R.id.tvStatus);

		mMessageListView = (ListView) findViewById(R.id.lvMessage);
		sMessageAdapter = new MessageAdapter();
		mMessageListView.setAdapter(sMessageAdapter);

		sSendButtonClicked = false;

		// The result arrives later through mAgentCallback, not from this call.
		SAAgentV2.requestAgent(getApplicationContext(), TizenService.class.getName(), mAgentCallback);
	}

	@Override
	protected void onDestroy() {
		if (mTizenService != null) {
			updateTextView("Disconnected");
			sMessageAdapter.clear();
			mTizenService.clearToast();
			mTizenService.releaseAgent();
		}
		sSendButtonClicked = false;
		// A newer instance may already have replaced the statics in its own onCreate. Nulling them
		// only when they still hold this screen's adapter keeps the newer screen working.
		if (sMessageAdapter == mMessageListView.getAdapter()) {
			sMessageAdapter = null;
			mTextView = null;
		}

		super.onDestroy();
	}

	private static final class Message {
		String data;

		public Message(String data) {
			this.data = data;
		}
	}

	private class MessageAdapter extends BaseAdapter {
		private static final int MAX_MESSAGES_TO_DISPLAY = 20;
		private List<Message> mMessages;

		public MessageAdapter() {
			mMessages = Collections.synchronizedList(new ArrayList<Message>());
		}

		void addMessage(final Message msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Caps the list at 20: when it is full, the oldest entry is removed before the
					// new one is added, so the count stays at 20.
					if (mMessages.size() == MAX_MESSAGES_TO_DISPLAY) {
						mMessages.remove(0);
					}
					mMessages.add(msg);
					notifyDataSetChanged();
					// Scrolls to the newest message, which is always last.
					mMessageListView.setSelection(getCount() - 1);
				}
			});
		}

		void clear() {
			runOnUiThread(new Runnable() {
				public void run() {
					mMessages.clear();
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			View newView = null;

			LayoutInflater inflater = (LayoutInflater) TizenDebugActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (inflater != null) {
				// A fresh row is inflated on every call, without reusing the passed view; if no
				// inflater is available, null is returned.
				newView = inflater.inflate(R.layout.message, null);
				TextView tvData = (TextView) newView.findViewById(R.id.tvData);
				Message msg = (Message) getItem(pos);
				tvData.setText(msg.data);
			}

			return newView;
		}
	}
}
