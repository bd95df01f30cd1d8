/*
 * Exposes native Android services to a Cordova web page by dispatching on the action string passed
 * to execute. Each action reads its positional arguments from the JSONArray, and any UI work
 * (action sheet, toast, reset) is wrapped in a Runnable posted to the activity's UI thread, so
 * execute returns before that work runs. Only the action sheet answers the page later: its
 * ActionSheetListener holds the CallbackContext and calls success once a menu item is picked. The
 * email action hands an ACTION_SEND intent to the system and shows a toast if no app can take it.
 */
package com.syrerio.cordova;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.syrerio.cn.hanguel101.Hangeul101;
import com.syrerio.ui.ActionSheet;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every handled action returns true; only an unknown action reaches the final return false.
 */
public class UBNativeServices extends CordovaPlugin {
	
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if( action.equals("createActionSheet") ) { 
            args.getJSONObject(0);
            final JSONArray titles = args.getJSONArray(1);
            // Keys are the titles' positions, so ["Copy", "Share"] becomes {0: "Copy", 1:
            // "Share"}.
            final HashMap<Integer, String> items = new HashMap<Integer, String>();
            for(int i = 0, j = titles.length(); i < j; i++){
            	String title = titles.getString(i);
            	items.put(i, title);
            	
            } 

            // post on ui thread
            final Runnable runnable = new Runnable(){
				@Override
				public void run() {
					// A fresh listener per request ties the eventual selection to this call's
					// CallbackContext.
					ActionSheetListener asListener = new ActionSheetListener(callbackContext);
					ActionSheet.show(cordova.getActivity(), items, asListener);
				}            	
            };
            // ActionSheet.show works with the activity's views, so it must run on the UI thread
            // rather than the thread that called execute.
            cordova.getActivity().runOnUiThread(runnable);
            return true;
        }
        
        if ( action.equals("updateToolBarItems")){
			return true;
		}
        
        // Arguments are positional: subject, body, to, cc, bcc.
        if( action.equals("showEmailComposer") ) { 
	        String subject = args.getString(0), 
	        		body = args.getString(1), 
	        		to = args.getString(2), 
	        		cc = args.getString(3), 
	        		bcc = args.getString(4);
	        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        emailIntent.setType("plain/text"); 
	        // Each extra is added only when its argument is not JSON null; a recipient goes in as
	        // a one-element array because EXTRA_EMAIL, EXTRA_CC and EXTRA_BCC take String arrays.
	        if( !args.isNull(2)){
	        	String[] aEmailList = { to};
	        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
	        }
	        if( !args.isNull(3)){
	        	String[] aEmailCCList = { cc  };
	        	emailIntent.putExtra( android.content.Intent.EXTRA_CC, aEmailCCList);
	        }
	        if( !args.isNull(4)){
	        	String[] aEmailBCCList = { bcc };
	        	emailIntent.putExtra( android.content.Intent.EXTRA_BCC, aEmailBCCList);  	
	        }
	        if( !args.isNull(0)){
	        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	        }
	        if( !args.isNull(1)){
	        	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	        }
	        try {
	        	// The plugin is registered as the result receiver, with request code 0.
	        	cordova.startActivityForResult(this, emailIntent, 0);
	
	        } catch (ActivityNotFoundException ex) {
	            // The failure toast is posted to the UI thread because execute is not running on
	            // it.
	            cordova.getActivity().runOnUiThread(new Runnable(){
	                @Override
	                public void run() {
	                    Toast.makeText(cordova.getActivity(), "Please setup your email account.", Toast.LENGTH_SHORT).show();
	                }
	            });
	        }
	        return true;
        }
        
        // simple toast
        if( action.equals("toast")) {
            // The text is read before the null check, but the toast is only posted when argument 0
            // is not JSON null.
            final String text = args.getString(0);
            if( !args.isNull(0) ){
                final Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(cordova.getActivity().getBaseContext(), text, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                };
                cordova.getActivity().runOnUiThread(runnable);
            }
            return true;
        }
        
        if( action.equals("resetTapped")){
            final Runnable runnable = new Runnable(){
                @Override
                public void run() {
                	
                	// The cast requires the hosting activity to be a Hangeul101; any other
                	// activity would throw ClassCastException on the UI thread.
                	Hangeul101 activity = (Hangeul101) cordova.getActivity();
                	activity.onResetClicked();
                }
            };
            cordova.getActivity().runOnUiThread(runnable);
            return true;
        }
        
        if( action.equals("goBack")){
        	return true;
        }
        
        return false;
    }

    /**
     * Inner class so it can be created per request while keeping its own CallbackContext.
     */
    private final class ActionSheetListener implements ActionSheet.OnMenuItemSelectedListener {

        private final CallbackContext cbContext;

        
        private ActionSheetListener(CallbackContext context) {
            cbContext = context;
        }


		@Override
		public void onMenuItemSelected(Integer selection) {
	    	try { 
	    		// Sends the selected Integer to the page as the success result.
	    		cbContext.success(selection.intValue());
	    	} catch (Exception e){
	    		
	    	}
	    	
		}
		
    }
}
