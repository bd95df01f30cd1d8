/*
 * Shows a list dialog built from a map of integer keys to titles, and hands the key of the tapped
 * row back through a listener.
 */
package com.syrerio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.TreeMap;

public class ActionSheet {

	public interface OnMenuItemSelectedListener {
		public void onMenuItemSelected(Integer selection);
	}

	/**
	 * Lists the titles in key order; tapping a row closes the sheet and reports that row's key.
	 */
	public static void show(Activity activity, HashMap<Integer, String> items, final OnMenuItemSelectedListener listener){
		TreeMap<Integer, String> sorted = new TreeMap<Integer, String>(items);
		// Keys and titles come from one sorted map, so index i in both arrays is the same entry.
		// For example, {5:"B", 2:"A"} gives titles A, B, and tapping row 1 reports 5.
		final Integer[] keys = sorted.keySet().toArray(new Integer[0]);
		String[] titles = sorted.values().toArray(new String[0]);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(titles, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onMenuItemSelected(keys[which]);
			}
		});
		builder.show();
	}
}
