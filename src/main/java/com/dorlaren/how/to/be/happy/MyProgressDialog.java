package com.dorlaren.how.to.be.happy;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Main's loading dialog: a horizontal bar that shows the count ProgressThread reports, out of 100.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}
}
