/*
 * Checks a user id and password against the USERS table and sends the user on to the right screen.
 * The button handler copies both fields and runs GetResultLogin, whose background step calls
 * sendSql, the helper the other screens also use to post SQL. onPostExecute reads the JSON answer.
 * On a single match it stores LOGIN and USERID, then picks the next screen from the row's TYPE and
 * the PLAYLIST preference left by the screen that asked for the login.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Login extends Activity {

	EditText useridET, passwordET;
	Button btn_login;
	ProgressDialog dialog;
	JSONObject json;
	String jsonresult1, status, message, userid, password;
	String url = "http://www.player-host.example/MMP/sql.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		useridET = (EditText) findViewById(R.id.useridET);
		passwordET = (EditText) findViewById(R.id.passwordET);
		btn_login = (Button) findViewById(R.id.btn_login);

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userid = useridET.getText().toString().trim();
				// Unlike the id, the password is not trimmed, so its spaces count.
				password = passwordET.getText().toString();
				new GetResultLogin().execute(url);
			}
		});
	}

	// Posts one SQL statement with its ? values, bound in order, and gives back the answer
	static String sendSql(String url, String sql, String... values) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("M", "S"));
		params.add(new BasicNameValuePair("MySQL", sql));
		// Each value goes out as another P[] field, and list order is the order the ? marks are
		// bound: (userid, password) for the login query.
		for (String value : values) {
			params.add(new BasicNameValuePair("P[]", value));
		}
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpEntity entity = new DefaultHttpClient().execute(httpPost).getEntity();
			// A missing body or an IOException gives null, which callers check before parsing.
			if (entity != null) {
				return MainPlayList.convertStreamToString(entity.getContent());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public class GetResultLogin extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Login.this, "", "Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... urls) {
			jsonresult1 = sendSql(urls[0],
					"SELECT * FROM USERS WHERE USERID=? AND PASSWORD=?", userid, password);
			Log.d("Responce", "" + jsonresult1);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (jsonresult1 != null) {
				try {
					// ResponseStatus holds status, message and rows beside the result rows keyed
					// "0", "1" and so on, so its length minus 3 is the row count.
					json = new JSONObject(jsonresult1).getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message", message);
					// Exactly one row must match: one match gives 4 keys, and 4 - 3 = 1. No match
					// gives 0 and falls through to the toast.
					if (json.length() - 3 == 1) {
						Constants.put("LOGIN", "TRUE");
						Constants.put("USERID", userid);
						Intent i;
						if (json.getJSONObject("0").getString("TYPE").equals("ADMIN")) {
							i = new Intent(getApplicationContext(), UpdatesTableList.class);
						} else if (Constants.get("PLAYLIST", "").equals("FALSE")) {
							i = new Intent(getApplicationContext(), AddtoPlayistActivity.class);
						} else {
							Constants.put("SETCURRENTTAB", "PLAYLIST");
							i = new Intent(getApplicationContext(), MainActivity.class);
						}
						startActivity(i);
						finish();
						// Returns so that the failure toast is reached only when no single row
						// matched or parsing threw.
						return;
					}
				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}
			Toast.makeText(getApplicationContext(), "Wrong user id or password", Toast.LENGTH_SHORT).show();
		}
	}
}
