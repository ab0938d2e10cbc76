/*
 * Empty activity that only runs Baseactivity's creation steps and sets no layout.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;

import com.solnoro.musicplayer.app.Baseactivity;

public class SearchDataActivity extends Baseactivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
