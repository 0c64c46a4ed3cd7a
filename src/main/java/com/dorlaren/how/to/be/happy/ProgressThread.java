package com.dorlaren.how.to.be.happy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Polls loading progress and reports a count to the UI handler on each tick, until the handler
 * sets STATE_DONE.
 */
public class ProgressThread extends Thread {

	Handler mHandler;
	Context mContext;

	// Class constants defining state of the thread
	final static int STATE_DONE = 0;
	final static int STATE_RUNNING = 1;

	int mState;
	int total;
	
	long mSleepInterval;

	// Constructor with an argument that specifies Handler on main thread
	// to which messages will be sent by this thread.

	ProgressThread(Handler h, Context context) {
		mHandler = h;
		mSleepInterval = 100;
		mContext = context;
	}

	// Override the run() method that will be invoked automatically when 
	// the Thread starts.  Do the work required to update the progress bar on this
	// thread but send a message to the Handler on the main UI thread to actually
	// change the visual representation of the progress. Here total counts up
	// while the messages are loading and jumps to 100 once they are loaded.

	@Override
	public void run() {
		mState = STATE_RUNNING;   
		total = 0;
		// Loading runs on its own thread so this loop keeps ticking while it works.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Utils.initMessages(mContext);
			}
		}).start();
		while (mState == STATE_RUNNING) {
			// The method Thread.sleep throws an InterruptedException if Thread.interrupt() 
			// were to be issued while thread is sleeping; the exception must be caught.
			try {
				// Control speed of update (but precision of delay not guaranteed)
				Thread.sleep(mSleepInterval);
			} catch (InterruptedException e) {
				Log.e("ERROR", "Thread Interrupted");
			}

			// Send message (with current value of  total as data) to Handler on UI thread
			// so that it can update the progress bar.
			
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			// The value is sent before it is updated, so the first message carries 0.
			b.putInt("total", total);
			msg.setData(b);
			mHandler.sendMessage(msg);

			// The count grows by 1 per tick until loading is done, then jumps to 100. After 100
			// ticks it also reaches 100 on its own, and the handler treats that the same way.
			if (Utils.isMessagesInit()) {
				total = 100;
			} else {
				total++;
			}
		}
	}

	// Methods for setting the state of the thread

	public void setState(int state) {
		mState = state;
	}
	//Method for setting the update interval of the Thread
	public void setUpdateInterval(long interSleep) {
		mSleepInterval = interSleep;
	}
}
