package com.syrerio.cn.hanguel101;

import android.content.DialogInterface;
import android.os.Bundle;

import com.syrerio.ui.ConfirmDialog;

import org.apache.cordova.CordovaActivity;

public class Hangeul101 extends CordovaActivity implements DialogInterface.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
    }

    /**
     * Asks before starting over; only the positive button loads the launch page again.
     */
    public void onResetClicked() {
        ConfirmDialog.newInstance(R.string.reset_title, getString(R.string.reset_message),
                android.R.string.ok, android.R.string.cancel, this).show(getFragmentManager(), "reset");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ( which == DialogInterface.BUTTON_POSITIVE )
            loadUrl(launchUrl);
    }
}
