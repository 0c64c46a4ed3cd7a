/*
 * Shows one message at a time from the list that Utils returns for the mode. The back and forward
 * buttons wrap around the ends of the list. Other buttons share the current message by email or
 * SMS, or switch its favorite flag on or off. The intent's ACTION picks the starting message: the
 * first, a random one, or the index that onPause saved in VIEW mode. Favorites are keyed by the
 * message text's hashCode in SettingsService, and showMesage reads that key to show or hide the
 * heart image; Utils must have loaded its messages before onCreate runs.
 */
package com.dorlaren.how.to.be.happy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.SecureRandom;

public class FrameActivity extends Activity implements View.OnClickListener {
	
	private TextView messageIndexView;
	private TextView messageView;
	/**
	 * In FAVORITES mode this is a new filtered array built once at creation, so removing a
	 * favorite here does not drop it from the list until the activity is created again.
	 */
	private String[] messages;
	/**
	 * Last valid index, used as the wrap point by both navigation buttons and to check the start
	 * index.
	 */
	private int messageLastIndex;
	private SettingsService mSettings;
	private ImageView mFavoriteImage;
	/**
	 * Decides whether the favorite button adds or removes, and whether onPause saves the index.
	 */
	private int mMode;
	private int mIndex;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame);
        mFavoriteImage = (ImageView) findViewById(R.id.img_favorite);
        mSettings = SettingsService.getInstance(getApplicationContext());
        int action = getIntent().getIntExtra("ACTION", Utils.Action.ALL);
        mMode = getIntent().getIntExtra("MODE", Utils.MODE.VIEW);
        if (mMode == Utils.MODE.VIEW) {
        	setTitle(getString(R.string.app_name));
        } else {
        	setTitle("Favorites " + getString(R.string.app_name));
        }
        messages = Utils.getMessages(getApplicationContext(), mMode);
        messageLastIndex = messages.length - 1;
        mIndex = getStartIndex(action);
        // A start index past the end closes the activity before any view is bound; for example, a
        // stored index of 10 with 5 messages.
        if (mIndex > messageLastIndex) {
        	finish();
        	return;
        }
        messageView = (TextView) findViewById(R.id.message);
        // Lets long messages scroll inside the view; showMesage scrolls back to the top on each
        // change.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageIndexView = (TextView) findViewById(R.id.message_index);
        showMesage();
        Button btnBack = (Button) findViewById(R.id.btn_back1);
        btnBack.setOnClickListener(this);
        Button btnEmail = (Button) findViewById(R.id.btn_email1);
        btnEmail.setOnClickListener(this);
        Button btnForward = (Button) findViewById(R.id.btn_forward1);
        btnForward.setOnClickListener(this);
        Button btnSms = (Button) findViewById(R.id.btn_sms1);
        btnSms.setOnClickListener(this);
        Button btnAddToFavor = (Button) findViewById(R.id.btn_add_to_favor);
        btnAddToFavor.setOnClickListener(this);
        if (mMode == Utils.MODE.VIEW) {
        	btnAddToFavor.setBackgroundResource(R.drawable.button_add_favorites);
        } else {
        	btnAddToFavor.setBackgroundResource(R.drawable.button_remove_favorites);
        }
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	switch(id) {
    	// Wraps backwards: with 5 messages, index 0 goes to 4.
    	case R.id.btn_back1:
			if (mIndex == 0) {
				mIndex = messageLastIndex;
			} else {
				mIndex--;
			}
			showMesage();
			break;
		case R.id.btn_email1:
			sendEmail();
			break;
		case R.id.btn_forward1:
			// Wraps forwards: with 5 messages, index 4 goes to 0.
			if (mIndex == messageLastIndex) {
				mIndex = 0;
			} else {
				mIndex++;
			}
			showMesage();
			break;
		case R.id.btn_sms1:
			sendSMS();
			break;
		// VIEW mode passes true to mark the message, FAVORITES mode passes false to clear it; the
		// heart image is set directly instead of calling showMesage.
		case R.id.btn_add_to_favor:
			SettingsService.getInstance(getApplicationContext()).setFavoriteMessage(
					messages[mIndex].hashCode(), (mMode == Utils.MODE.VIEW));
			mFavoriteImage.setVisibility((mMode == Utils.MODE.VIEW) ? View.VISIBLE : View.INVISIBLE);
			break;
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Only VIEW indexes refer to the full list that CONTINIUE reads back, so an index into the
    	// filtered favorites list is never stored.
    	if (mMode == Utils.MODE.VIEW) {
    		mSettings.saveMessageIndex(mIndex);
    	}
    }
    
    private void sendEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String []{""});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_title));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messages[mIndex]);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
    
    private int getStartIndex(int action) {
    	int index = 0;
    	switch (action) {
    	case Utils.Action.RANDOM:
    		// The bound is the list length, so with 5 messages the result is 0 to 4.
    		index = new SecureRandom().nextInt(messageLastIndex + 1);
    		break;
    	case Utils.Action.CONTINIUE:
    		// Returns 0 if no index was ever saved.
    		index = SettingsService.getInstance(getApplicationContext()).getMessageIndex();
    		break;
    	case Utils.Action.ALL:
    		break;
    	}
    	return index;
    }
    
    private void sendSMS() {
    	Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:#"));
    	sendIntent.putExtra("sms_body", messages[mIndex]); 
    	startActivity(sendIntent);
	}
    
    private void showMesage() {
    	messageView.setText(messages[mIndex]);
    	messageView.scrollTo(0, 0);
    	// Shown 1-based, so index 0 of 5 messages reads "1/5".
    	messageIndexView.setText((mIndex + 1) + "/" + (messageLastIndex + 1));
    	if (mSettings.isMessageFavorite(messages[mIndex].hashCode())) {
    		mFavoriteImage.setVisibility(View.VISIBLE);
    	} else {
    		mFavoriteImage.setVisibility(View.INVISIBLE);
    	}
    }
}
