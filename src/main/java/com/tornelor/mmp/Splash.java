/*
 * Shows the start screen, clears the search keys in Constants, sets the current tab to SONG and
 * keeps the application context in a static field. When started with the LOGOUT extra set to true
 * it ends the process instead; otherwise tapping the arrow image opens MainPlayList.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Splash extends Activity {
	ImageView open;
	public static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		context=getApplicationContext();
		Constants.put("LISTSQLSearch", "");
		Constants.put("SEARCHTEXT","");

		Constants.put("CURRENTTAB", "SONG");

		boolean exit = getIntent().getBooleanExtra("LOGOUT", false);
		if(exit)
		{
			int id = android.os.Process.myPid();
			android.os.Process.killProcess(id);
			System.exit(0);
		}else{


			open=(ImageView)findViewById(R.id.arrowimageview);

			open.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(
							getApplicationContext(), MainPlayList.class);
					startActivity(i);

				}
			});

		}}

}
