/*
 * Shows a paged list of distinct actress names for the language stored under SELECTEDLANGUAGE. It
 * gets them by posting a parameterised SQL query as a form to a remote script and parsing the JSON
 * reply. onCreate wires the views and starts the first fetch, Next and Back shift the shared
 * offset limitstart by 15 and fetch again, and the All button resets the offset and search keys
 * before fetching through GetResult23. Both task classes store the raw reply in jsonresult1 in the
 * background and read it back in onPostExecute, which fills the actress array behind the list and
 * sets the paging buttons. Tapping a name stores a filter clause in Constants and opens
 * MainActivity.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActressActivity extends Activity {
	
	/**
	 * Endpoint every fetch posts to; it is passed to execute and read back inside the task as
	 * arg0[0].
	 */
	String url  = "http://www.songserver.example/MMP/sql.php";
	/**
	 * Names for the current page, index-aligned with list rows so a tapped position maps straight
	 * to a name; replaced on each successful parse.
	 */
	String[] actress;
	String selectectedactress;
	ListView listactress;

	JSONObject json;
	/**
	 * Raw reply body, written by doInBackground and read by onPostExecute, since both tasks return
	 * null instead of passing the body along.
	 */
	String jsonresult1;
	String status;
	String message;
	String songtitle;
	
	/**
	 * Row offset of the current page; starts at 0 and moves by 15 per Next or Back tap, so after
	 * two Next taps the query ends in LIMIT 30,15.
	 */
	int limitstart=0;
	/**
	 * Row count sent as the second LIMIT argument; the click handlers set it back to 15, the same
	 * size onPostExecute compares against to show Next.
	 */
	int limitend=15;
	
	/**
	 * Shared by both tasks: onPreExecute stores the dialog it shows here and onPostExecute
	 * dismisses whatever this field then holds.
	 */
	ProgressDialog dialog;
	
	Button btn_next;
	Button btn_back;
	Button btnallsongs;
	
	TextView currentplayingsong;
	TextView TITLE;
	


	String[] songlistpaths;
	String[] songlisttitles;
	
	String SELECTEDLANGUAGE;
	
	AlertDialog alert;


	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listview);

			listactress = (ListView)findViewById(R.id.listView);
			currentplayingsong = (TextView)findViewById(R.id.currentplayingsong);
			TITLE = (TextView)findViewById(R.id.TVtitle);
			btn_next = (Button)findViewById(R.id.Btnnext);
			btn_back = (Button)findViewById(R.id.Btnback);
			btnallsongs = (Button)findViewById(R.id.allsongs);
			TITLE.setText("Actress");
			btnallsongs.setText("All Actress");
			SELECTEDLANGUAGE=Constants.get("SELECTEDLANGUAGE", "");
			// The first page loads at once with limitstart 0; SELECTEDLANGUAGE is read just before
			// so the task can bind it as the first query parameter.
			new GetResult2().execute(url);		

			songtitle = Constants.get("songtitle", "");
			if (songtitle.equals("ugly")) {
				currentplayingsong.setVisibility(View.INVISIBLE);
			} else {
				currentplayingsong.setVisibility(View.INVISIBLE);
			}
			currentplayingsong.setText(songtitle);

			// Both paging buttons start hidden; onPostExecute reveals Next only when a full page
			// of 15 arrives.
			btn_next.setVisibility(View.INVISIBLE);
			btn_back.setVisibility(View.INVISIBLE);

			btn_next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Back appears as soon as the user leaves the first page; onPostExecute hides
					// it again only when limitstart is back at 0.
					btn_back.setVisibility(View.VISIBLE);
					limitstart=limitstart+15;
					limitend=15;
					new GetResult2().execute(url);
				}
			});

			btn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					limitstart=limitstart-15;
					limitend=15;
					new GetResult2().execute(url);
				}
			});

			listactress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

					// arg2 is the tapped position, which indexes actress because the adapter was
					// built from that same array.
					selectectedactress=actress[arg2].toString();

					System.out.println("selectectedactress="+selectectedactress);

					Constants.put("SELECTEDSONGTYPE", selectectedactress);
					Constants.put("songtitle", songtitle);
					// SELECTEDTYPE has to be stored before the lines below, which read it back to
					// build the clause; with ACTRESS a named actress yields ACTRESS=?.
					Constants.put("SELECTEDTYPE", "ACTRESS");
					// Rows shown as Unknown may come from blank values, so this clause matches
					// both forms: ACTRESS='' OR ACTRESS='Unknown'. It has no placeholder, so no
					// LISTSQLVALUE is stored on this path.
					if(selectectedactress.equals("Unknown")||selectectedactress.equals("")){
						Constants.put("LISTSQL", Constants.get("SELECTEDTYPE", "")+"="+"'"+""+"'"+" OR " +Constants.get("SELECTEDTYPE", "")+"="+"'"+"Unknown"+"'");
					}
					else{
						// The placeholder clause is paired with LISTSQLVALUE, which holds the
						// tapped name just stored under SELECTEDSONGTYPE.
						Constants.put("LISTSQL", Constants.get("SELECTEDTYPE", "")+"=?");
						Constants.put("LISTSQLVALUE", Constants.get("SELECTEDSONGTYPE", ""));
					}
					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);

				}
			});

			btnallsongs.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Clears the search keys so later fetches run without the LIKE filter, and
					// rewinds to the first page; GetResult23 does not read SEARCHTEXT.
					Constants.put("LISTSQLSearch", "");
					Constants.put("LISTSQL", "");
					Constants.put("SEARCHTEXT", "");
					limitstart=0;
					new GetResult23().execute(url);
				}
			});
		}
		/**
		 * Fetches one page of names, narrowed by SEARCHTEXT when it is non-empty, then refreshes
		 * the list and the paging buttons on the UI thread.
		 */
		public class GetResult2 extends AsyncTask<String, String, String> {

		  URL url = null;
		  HttpResponse response = null;

		  @Override
		  protected void onPreExecute() {
		     dialog = ProgressDialog.show(ActressActivity.this, "","Loading. Please Wait....");
		  }

		  @Override
		  protected String doInBackground(String... arg0) {
			  try {
		             url = new URL(arg0[0]);
		      } catch (MalformedURLException e1) {
		            e1.printStackTrace();
		      }
		 	 HttpClient httpClient = new DefaultHttpClient();
	         HttpPost httpPost = new HttpPost(url.toString());
	         
	         // Form fields are M, the SQL text under MySQL, and P[] values appended in the same
	         // order as the ? placeholders: language first, then the search pattern.
	         List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		     params1.add(new BasicNameValuePair("M","S"));
		     params1.add(new BasicNameValuePair("P[]",SELECTEDLANGUAGE));
		     if(Constants.get("SEARCHTEXT", "").equals("")){
		    	 // Offset and count are concatenated into the SQL text rather than bound;
		    	 // limitstart 15 gives LIMIT 15,15.
		    	 params1.add(new BasicNameValuePair("MySQL","SELECT DISTINCT(ACTRESS) FROM SONGS WHERE LANGUAGE=?" + " LIMIT "+limitstart+","+limitend+""));
		     }
		     else{
		     // Searches the upper-cased value of the column named by CURRENTTAB, SONG when unset;
		     // a search text abc becomes the pattern %abc%, matching it anywhere in the value.
		     params1.add(new BasicNameValuePair("MySQL","SELECT DISTINCT(ACTRESS) FROM SONGS WHERE LANGUAGE=?" + " and (UCASE("+Constants.get("CURRENTTAB", "SONG")+") like ?) LIMIT "+limitstart+","+limitend+""));
		     params1.add(new BasicNameValuePair("P[]","%"+Constants.get("SEARCHTEXT", "")+"%"));
		     }
		     try {
		    	 httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
		    	 response = httpClient.execute(httpPost);		    	 
	             HttpEntity entity = response.getEntity();
	             // A reply with no entity leaves jsonresult1 as it was.
	             if (entity != null){
	                     InputStream instream = entity.getContent();
	                     jsonresult1 = convertStreamToString(instream);
	                     instream.close();
	             }
	              
	      } catch (ClientProtocolException e) {
	    	  e.printStackTrace();
	      } catch (IOException e) {
	    	  e. printStackTrace();
	      }
	      // The null return value is unused; onPostExecute works from jsonresult1 instead.
	      Log.d("Responce", jsonresult1 + "");
              return null;
		  }

		 @Override
		 protected void onPostExecute(String jsonresult3) {
		     // With no stored body, parsing is skipped and the list keeps its previous contents,
		     // but the dialog is still dismissed below.
		     if (jsonresult1!=null) { 
		             try{
		                     Log.d("jsonresult",jsonresult1);
		                     JSONObject js = new JSONObject(jsonresult1);
		                     json = js.getJSONObject("ResponseStatus");
		                     status = json.getString("status");
		                     message = json.getString("message");
		                     Log.d("status:", status);
		                     Log.d("message1", message);
		                     // the numbered rows sit beside three non-row entries in the response object
		                     actress = new String[json.length()-3];
		                     System.out.println("json.length()="+json.length());
		                     // Rows are looked up under the keys "0" to "n-1"; a ResponseStatus of
		                     // length 8 holds rows 0 to 4, and a missing key throws into the catch
		                     // below.
		                     for(int i =0;i < json.length()-3;i++){
		                    	 System.out.println("json.length()="+json.length());
		                    	 JSONObject json1 = json.getJSONObject(String.valueOf(i));
		                    	 actress[i]=json1.getString("ACTRESS");
		                    	 // Blank names are shown as Unknown, the same label the item-click
		                    	 // handler turns into the clause matching blank or Unknown rows.
		                    	 if(!actress[i].equals("")&&!actress[i].equals("Unknown")){
			                    	 actress[i]=actress[i];
			                     }
		                    	 else
		                    	 {
		                    		 actress[i]="Unknown";
		                    	 }
		                     }
		                     // Length 3 means zero rows, so the empty array clears the list and
		                     // this dialog reports it; its OK button only closes it.
		                     if(json.length()==3){
		                     alert = new AlertDialog.Builder( ActressActivity.this).create();
		                     alert.setTitle("No data found");
		                     alert.setButton("OK", new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int which)
		                      {
		                     } });
		                     alert.show();
		                     }
		             
		                     ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,  actress);
		         	           
		         	            listactress.setAdapter(adapter2);
		                    		                     

		         	           
		             }catch(Exception e){
		                     Log.d("", "Error while parsing the results!");
		      	   e.printStackTrace();
		             }               
		     }
		           // Runs whether or not parsing succeeded, so the dialog from onPreExecute is
		           // closed after a parse error too.
		           dialog.dismiss();
		           if(actress!=null){
		           System.out.println(actress.length);
		           // A full page hints that more rows may follow, so 15 rows show Next while 9
		           // rows hide it.
		           if(actress.length>=15){
		           btn_next.setVisibility(View.VISIBLE);
		           }else{
		           btn_next.setVisibility(View.INVISIBLE);
		           }
		           }
		           
		           // Only the first page hides Back; on later pages it keeps the state the Next
		           // handler gave it.
		           if(limitstart==0){
		        	   btn_back.setVisibility(View.INVISIBLE);
			           }
		           super.onPostExecute(jsonresult3);
		 }
		}
		
		
		/**
		 * Same fetch as GetResult2 but without any search clause, run by the All button after it
		 * resets limitstart to 0.
		 */
		public class GetResult23 extends AsyncTask<String, String, String> {

			  URL url = null;
			  HttpResponse response = null;

			  @Override
			  protected void onPreExecute() {
			     dialog = ProgressDialog.show(ActressActivity.this, "","Loading. Please Wait....");
			  }

			  @Override
			  protected String doInBackground(String... arg0) {
				  try {
			             url = new URL(arg0[0]);
			      } catch (MalformedURLException e1) {
			            e1.printStackTrace();
			      }
			 	 HttpClient httpClient = new DefaultHttpClient();
		         HttpPost httpPost = new HttpPost(url.toString());
		             
		         	List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			        params1.add(new BasicNameValuePair("M","S"));
			        // The query has a single language placeholder, filled by the one P[] entry
			        // that follows.
			        params1.add(new BasicNameValuePair("MySQL","SELECT DISTINCT(ACTRESS) FROM SONGS WHERE LANGUAGE=?" + " LIMIT "+limitstart+","+limitend+""));
			        params1.add(new BasicNameValuePair("P[]",SELECTEDLANGUAGE));
			    
			     
			      try {
			    	 httpPost.setEntity(new UrlEncodedFormEntity(params1));
			    	 response = httpClient.execute(httpPost);
		             
		             HttpEntity entity = response.getEntity();
		             if (entity != null){
		                     InputStream instream = entity.getContent();
		                     jsonresult1 = convertStreamToString(instream);
		                     instream.close();
		             }
		      } catch (ClientProtocolException e) {
		    	  e.printStackTrace();
		      } catch (IOException e) {
		    	  e. printStackTrace();
		      }
		      Log.d("Responce", jsonresult1 + "");
	          return null;
			  }

			 @Override
			 protected void onPostExecute(String jsonresult3) {
			     if (jsonresult1!=null) { 
			             try{
			                     Log.d("jsonresult",jsonresult1);
			                     JSONObject js = new JSONObject(jsonresult1);
			                     json = js.getJSONObject("ResponseStatus");
			                     status = json.getString("status");
			                     message = json.getString("message");
			                     Log.d("status:", status);
			                     Log.d("message:", message);
			                     actress = new String[json.length()-3];
			                     System.out.println("json.length()2="+json.length());

			                     for(int i =0;i < json.length()-3;i++){
			                    	 System.out.println("json.length()1="+json.length());
   			                    	 JSONObject json1 = json.getJSONObject(String.valueOf(i));
			                    	 actress[i]=json1.getString("ACTRESS");
		                    		 System.out.println("Before Dismiss0");
		                    		 if(!actress[i].equals("")&&!actress[i].equals("Unknown")){
			                    	 actress[i]=actress[i];
			                     }
		                    	 else
		                    	 {
		                    		 actress[i]="Unknown";
		                    	 }
		                    		 System.out.println("Before Dismiss1");

			                     }
			                     if(json.length()==3){
			                     alert = new AlertDialog.Builder( ActressActivity.this).create();
			                     alert.setTitle("No data found");
			                     alert.setButton("OK", new DialogInterface.OnClickListener() {
			                     public void onClick(DialogInterface dialog, int which)
			                      {
			                     } });
			                     alert.show();
			                     }
		                		 System.out.println("Before Dismiss2");

			         	         ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,  actress);
			         	           
			         	            listactress.setAdapter(adapter2);
			         	           System.out.println("Before Dismiss3");		                    		                     

			         	           
			             }catch(Exception e){
			                     Log.d("", "Error while parsing the results!");
			      	   e.printStackTrace();
			             }     
			          		 System.out.println("Before Dismiss4");

			     }
			           // Here the paging buttons are set before the dialog closes, the reverse of
			           // GetResult2's order; both still happen once parsing has finished or
			           // failed.
			           if(actress!=null){
			           System.out.println("Length:"+actress.length);
			           if(actress.length>=15){
			           btn_next.setVisibility(View.VISIBLE);
			           }else{
			           btn_next.setVisibility(View.INVISIBLE);
			           }
			           }
		        		 System.out.println("Before Dismiss");

			           dialog.dismiss();
			           System.out.println("After Dismiss");

			           
			           if(limitstart==0){
			        	   btn_back.setVisibility(View.INVISIBLE);
				           }
			           super.onPostExecute(jsonresult3);
			 }
			}

		/**
		 * Reads line by line and appends a newline after each, so a body of lines a and b returns
		 * "a\nb\n" and an empty stream returns an empty string. InputStreamReader decodes with the
		 * platform default charset. The stream is closed in finally, and a read error part-way
		 * returns the text read so far.
		 */
		protected static String convertStreamToString(InputStream is) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
		    String line = null;
		    try {
		            while ((line = reader.readLine()) != null) {
		                    sb.append(line + "\n");
		            }
		    } catch (IOException e) {
		            e.printStackTrace();
		    } finally {
		            try {
		                    is.close();
		            } catch (IOException e) {
		                    e.printStackTrace();
		            }
		    }
		    return sb.toString();
	  }
}
