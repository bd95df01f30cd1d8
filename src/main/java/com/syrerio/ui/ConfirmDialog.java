/*
 * Shows a two-button confirmation dialog whose title, message and button labels are resource ids
 * and a string kept in the fragment's arguments Bundle. newInstance fills that Bundle and sets the
 * click listener, and onCreateDialog rebuilds the AlertDialog from the Bundle each time it is
 * called. Since the listener field is not in the Bundle, a fragment recreated from saved state
 * uses its activity as listener if it implements one, or else the default toast listener.
 */
package com.syrerio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

public class ConfirmDialog extends DialogFragment {
	
	/**
	 * Default listener that toasts the button id; newInstance replaces it only when given a
	 * non-null listener.
	 */
	private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With the standard button ids, the positive button shows "clicked -1" and the
            // negative "clicked -2".
            Toast.makeText(getActivity().getBaseContext(), "clicked " + which, Toast.LENGTH_SHORT).show();
        }
    };
    
	public static ConfirmDialog newInstance(int title, String message, int posText, int negText, DialogInterface.OnClickListener listener){
		ConfirmDialog fragment = new ConfirmDialog();
		
		// Arguments survive fragment recreation, unlike the listener field.
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putString("message", message);
		args.putInt("posBtn", posText);
		args.putInt("negBtn", negText);
		fragment.setArguments(args);
		if ( listener != null )
			fragment.listener = listener;
		return fragment;
	}

    @Override
   	public Dialog onCreateDialog(Bundle savedInstanceState){
    	// A missing key would yield 0 from getInt, so this relies on the Bundle made by
    	// newInstance.
    	int title = getArguments().getInt("title");
   		String message = getArguments().getString("message");
   		int posText = getArguments().getInt("posBtn");
   		int negText = getArguments().getInt("negBtn");
   		// A recreated fragment has lost its listener; a listening activity takes its place.
   		if ( savedInstanceState != null && getActivity() instanceof DialogInterface.OnClickListener )
   			listener = (DialogInterface.OnClickListener) getActivity();
   		
   		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
   		builder.setMessage(message);
   		builder.setTitle(title);
   		// Both buttons share one listener, which tells them apart by the which value it receives.
   		builder.setPositiveButton(posText, listener);
   		builder.setNegativeButton(negText, listener);
   		
   		Dialog dialog = builder.create();
   		return dialog;
   	}
}
