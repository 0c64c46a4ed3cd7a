/*
 * Launch screen. While Utils has not loaded its messages, onResume starts a ProgressThread and
 * shows a progress dialog. The thread posts running totals to the handler, which updates the
 * dialog; when the total reaches 100 the handler dismisses the dialog and sets the thread's state
 * to done, which ends its loop. The message buttons start FrameActivity with ACTION and MODE
 * extras, but only once loading has finished. The rate and more buttons open market URIs at any
 * time.
 */
package com.dorlaren.how.to.be.happy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class Main extends Activity implements View.OnClickListener {

	private ProgressThread progressThread;
	private MyProgressDialog progressDialog;
	
	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog returns the same dialog for any
	 * id.
	 */
	private static final int PROGRESS_DIALOG = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Button btnAll = (Button) findViewById(R.id.btn_all);
		btnAll.setOnClickListener(this);
		Button btnCon = (Button) findViewById(R.id.btn_con);
		btnCon.setOnClickListener(this);
		Button btnRandom = (Button) findViewById(R.id.btn_random);
		btnRandom.setOnClickListener(this);
		Button btnShowFavorites = (Button) findViewById(R.id.btn_show_favorites);
		btnShowFavorites.setOnClickListener(this);
		Button btnRate = (Button) findViewById(R.id.btn_rate);
		btnRate.setOnClickListener(this);
		Button btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		// Built once here and handed out by onCreateDialog, so the handler updates the same
		// instance that is shown.
		progressDialog = new MyProgressDialog(this);
		progressDialog.setTitle(getString(R.string.app_name));
		progressDialog.setMessage("Loading...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to this screen. The init flag, and a polling thread still
		// running from an earlier visit, keep loading from starting twice.
		if (!Utils.isMessagesInit()) {
			if (progressThread == null || !progressThread.isAlive()) {
				progressThread = new ProgressThread(handler, getApplicationContext());
				// Polls every 50 ms instead of the thread's default of 100 ms.
				progressThread.setUpdateInterval(50);
				progressThread.start();
			}
			showDialog(PROGRESS_DIALOG);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the dialog.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int total = msg.getData().getInt("total");
			progressDialog.setProgress(total);
			// The thread sends 100 once the init flag is set; calling isShowing first only
			// dismisses a dialog that is actually on screen.
			if (total >= 100) {
				if (progressDialog.isShowing())
					dismissDialog(PROGRESS_DIALOG);
				progressThread.setState(ProgressThread.STATE_DONE);
			}
		}
	};

	protected Dialog onCreateDialog(int id) {
		return progressDialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_rate) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
		            + getPackageName()));
		    startActivity(i);
		} else if (v.getId() == R.id.btn_more) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher"));
		    startActivity(i);
		} else if (Utils.isMessagesInit()) {
			int action = Utils.Action.ALL;
			int mode = Utils.MODE.VIEW;
			Intent i = null;
			switch (v.getId()) {
			case R.id.btn_all:
				action = Utils.Action.ALL;
				i = new Intent(this, FrameActivity.class);
				break;
			case R.id.btn_con:
				action = Utils.Action.CONTINIUE;
				i = new Intent(this, FrameActivity.class);
				break;
			case R.id.btn_random:
				action = Utils.Action.RANDOM;
				i = new Intent(this, FrameActivity.class);
				break;
			// Favorites start at the first favorite and use FAVORITES mode, which filters the list
			// and makes the button remove favorites.
			case R.id.btn_show_favorites:
				action = Utils.Action.ALL;
				mode = Utils.MODE.FAVORITES;
				i = new Intent(this, FrameActivity.class);
				break;
			}
			i.putExtra("ACTION", action);
			i.putExtra("MODE", mode);
			startActivity(i);
		}
	}
}
