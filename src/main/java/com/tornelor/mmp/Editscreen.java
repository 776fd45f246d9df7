/*
 * Loads one song record for editing and posts the edited values as a new row to a form-encoded
 * HTTP endpoint. onCreate starts GetResultSPINNERDATA, which fetches every list entry, fills eight
 * name spinners and a release-year spinner, and installs their selection listeners. Its
 * onPostExecute then starts GetResult, which fetches the song by the id stored under SONGID and
 * preselects the matching spinner items. Spinner listeners copy each choice into the *_sel fields,
 * and choosing an item named NEW opens a popup whose Save adds a typed name to that list. The save
 * button builds a time-based id and runs GetResult1, which sends the *_sel values and closes the
 * screen when the server reports success; the tasks, listeners and popup all share the activity's
 * fields.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

/**
 * Inner tasks and listeners are non-static, so they read and write these fields directly; no state
 * passes through AsyncTask parameters or results, and each doInBackground returns null.
 */
public class Editscreen extends Activity {
Button Btnsave,Btncancel;
/**
 * One endpoint serves all three tasks; each request selects its work through the M, MySQL, P[] and
 * RMODE form fields, not through the path.
 */
String url="http://www.musiclibrary.example/MMP/sql.php";
EditText AlbumET1,SongET2,et_new;
Spinner LanguageET3,GaneryET4,MoodET5,SingerET6,ActorET7,ActressET8,MusicDirectorET9,ReleasedDateET10,LyricsET11;
/**
 * ResponseStatus object from the latest response parsed by any task; GetResult and
 * GetResultSPINNERDATA read their rows from it right after setting it.
 */
JSONObject json;
PopupWindow pwindo;
/**
 * Index of the item each spinner last reported as selected; the popup's Save writes a newly typed
 * name into the list array at this index, which is the NEW item's slot when selecting NEW opened
 * the popup.
 */
int lagpos,ganpos,moodpos,singpos,actpos,musicdirpos,lyricspos,actresspos;
/**
 * The *_saved strings collect the song's fields in GetResult and start empty so concatenation
 * works; jsonresult1 holds the raw body last read by GetResult or GetResultSPINNERDATA, while
 * GetResult1 keeps its own.
 */
String album_saved="",song_saved="",language_saved="",ganery_saved="",mood_saved="",singer_saved="",actor_saved="",actress_saved="",musicdirector_saved="",releasedate_saved="",lyrics_saved="",jsonresult1,status,message;
/**
 * The language through musicdirector arrays are rebuilt by splitting comma-joined strings, and
 * each spinner adapter is built over its own array, so a spinner position indexes straight into
 * it.
 */
String[]	listtype,ganery,mood,lyrics,singer,listnames,language,actress,actor,musicdirector;
/**
 * Values sent by GetResult1: spinner values are set by the selection listeners or the popup,
 * album_sel and song_sel are reread from the text fields on save, and userid_date is the stamp
 * built by the save button.
 */
String album_sel,song_sel,language_sel,ganery_sel,mood_sel,singer_sel,actore_sel,actress_sel,musicdirector_sel,relesedate_sel,lyrics_sel,userid_date;
/**
 * One shared progress dialog: each task's onPreExecute replaces it, and its onPostExecute
 * dismisses whichever dialog the field holds at that moment.
 */
ProgressDialog dialog;
Button Save,Cancel;
 /**
  * Filled from the current Calendar by the save button; year is also set when the release-year
  * list is built.
  */
 private int year,month,day;
 static final int DATE_PICKER_ID = 1111;

	
/**
 * Binds the views and starts loading the lists; the song itself is fetched only after the lists
 * arrive, because GetResultSPINNERDATA starts GetResult from its onPostExecute.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.editscreen);
AlbumET1=(EditText)findViewById(R.id.Albumet1);
SongET2=(EditText)findViewById(R.id.Songet2);
 LanguageET3=(Spinner)findViewById(R.id.Languageet3);
 GaneryET4=(Spinner)findViewById(R.id.Ganeryet4);
 MoodET5=(Spinner)findViewById(R.id.Moodet5);
 SingerET6=(Spinner)findViewById(R.id.Singeret6);
 ActorET7=(Spinner)findViewById(R.id.Actoret7);
 ActressET8=(Spinner)findViewById(R.id.Actresset8);
 MusicDirectorET9=(Spinner)findViewById(R.id.MusicDirectoret9);
 ReleasedDateET10=(Spinner)findViewById(R.id.ReleasedDateet10);
 LyricsET11=(Spinner)findViewById(R.id.Lyricset11);
Btnsave=(Button)findViewById(R.id.btn_save);
Btncancel=(Button)findViewById(R.id.btn_cancel);
new GetResultSPINNERDATA().execute(url);

Btnsave.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		 // Builds a stamp of two-digit year, month and day followed by HHmmss time, all from one
		 // Calendar reading, so the date and time parts describe the same instant.
		 final Calendar c = Calendar.getInstance();
	      year  = c.get(Calendar.YEAR);
	      month = c.get(Calendar.MONTH);
	      day   = c.get(Calendar.DAY_OF_MONTH);
	       SimpleDateFormat fd=new SimpleDateFormat("HHmmss");
	       String time=fd.format (c.getTime());
	       System.out.println("fd="+time);
           String YEAR=Integer.toString (year);
           String DAY=Integer.toString (day);
           // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
           String MONTH=Integer.toString (month+1);
           // Day and month have one or two digits, so one leading zero brings each to two; month
           // index 2 becomes "3" and then "03", and day 7 becomes "07".
           if(DAY.length()!=2){
          	 DAY="0"+DAY;
           }
           if(MONTH.length()!=2){
          	 MONTH="0"+MONTH;
           }
           // substring(2, 4) keeps the last two digits of a four-digit year, giving 12 characters
           // in all; with month "03", day "07" and time "143005" the id ends in "0307143005".
           userid_date=YEAR.substring (2, 4)+MONTH+DAY+time;
           // The text fields are read at click time, while the spinner values are whatever the
           // listeners or the popup last stored in the *_sel fields.
           album_sel=AlbumET1.getText().toString();
           song_sel=SongET2.getText().toString();
		new GetResult1().execute(url);
		
	}
});


Btncancel.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// Closes the screen without sending anything.
		Editscreen.this.finish();
	}
});
}

/**
 * Fetches the song whose id is stored under SONGID, puts its album and song into the text fields
 * and moves each spinner to the item equal to the stored value. It is started from
 * GetResultSPINNERDATA.onPostExecute, after that task has set the adapters when its parse
 * succeeds.
 */
public class GetResult extends AsyncTask<String, String, String>
{
	/**
	 * This URL field hides the activity's url string inside the task, so url.toString() below
	 * refers to the parsed argument.
	 */
	URL url=null;
	
	HttpResponse response=null;
	
	
	@Override
	protected void onPreExecute() {
	dialog=ProgressDialog.show(Editscreen.this, "","Loading. Please Wait....");

	}

	@Override
	protected String doInBackground(String... arg0) {
		try
		{
			// The argument is the activity's url; a malformed value leaves this field null.
			url=new URL(arg0[0]);
			
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}
		
		HttpClient httpClient=new DefaultHttpClient();
		HttpPost httpPost=new HttpPost(url.toString());
		List<NameValuePair> params=new ArrayList<NameValuePair>();
				
	
		// The statement text goes in the MySQL field and the value for its single ? goes in P[],
		// here the song id read from Constants.
		params.add(new BasicNameValuePair("M", "S"));
		params.add(new BasicNameValuePair("MySQL", "SELECT* FROM SONGS WHERE ID=?"));
		params.add(new BasicNameValuePair("P[]", Constants.get("SONGID", "")));
			
		try
		{
		
		httpPost.setEntity(new UrlEncodedFormEntity(params));
		response=httpClient.execute(httpPost);
		
		HttpEntity entity=response.getEntity();
		  if (entity!= null) {
              // Read the JSON response into a string
              InputStream is = entity.getContent();
              // Only a response with a body updates jsonresult1; otherwise the field keeps
              // whatever it held before.
              jsonresult1= convertStreamToString1(is);
              is.close();
               
          }
		 
		
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Log.d("Responce", ""+jsonresult1);
		// The result travels through jsonresult1, not the return value, so onPostExecute ignores
		// its argument.
		return null;
		
		
	
		
	}
	/**
	 * Runs on the UI thread: parses the response, fills the text fields and moves the spinners; a
	 * failure at any step is caught below and the remaining steps are skipped.
	 */
	@Override
	protected void onPostExecute(String jsonresult3) {
		if(jsonresult1!=null){
		try

		{
			Log.d("jsonresult",jsonresult1);
		JSONObject js=new JSONObject(jsonresult1);
		// Rows sit under ResponseStatus as objects keyed "0", "1" and so on, beside status and
		// message.
		json=js.getJSONObject("ResponseStatus");		
		status=json.getString("status");
		message=json.getString("message");
		Log.d("status:", status);
		Log.d("message",message);
		System.out.println("json.length()="+json.length());
		
		// Every key beyond three is treated as a row: an object of length 4 yields one row, key
		// "0"; length 3 or less yields none, and the *_saved strings stay empty.
		for (int i = 0; i < json.length()-3; i++) {

    		System.out.println("json.length()="+json.length());

           JSONObject json1 = json.getJSONObject(String.valueOf(i));
          // Values from several rows are joined with no separator, so ALBUM "ab" and "cd" give
          // "abcd"; with one row each field is just that row's value.
          album_saved=album_saved+json1.getString("ALBUM"); 
          song_saved=song_saved+json1.getString("SONG");  
           language_saved=language_saved+json1.getString("LANGUAGE");  
           ganery_saved=ganery_saved+json1.getString("GANRE");  
            mood_saved=mood_saved+json1.getString("MOOD");  
           singer_saved=singer_saved+json1.getString("SINGER");  
            actor_saved=actor_saved+json1.getString("ACTOR");  
           actress_saved=actress_saved+json1.getString("ACTRESS"); 
            musicdirector_saved=musicdirector_saved+json1.getString("MUSICDIRECTOR"); 
           releasedate_saved=releasedate_saved+json1.getString("RELEASEDATE"); 
           lyrics_saved=lyrics_saved+json1.getString("LYRICS"); 
        

            }

			// Saved values are uppercased and the matching below uses equals, so a non-empty value
			// selects only a spinner item stored in uppercase.
			album_saved=album_saved.toUpperCase() ;
			AlbumET1.setText(album_saved);
			album_sel = album_saved;
			song_saved=song_saved.toUpperCase() ;
			SongET2.setText(song_saved);
			song_sel=song_saved;
			language_saved=language_saved.toUpperCase() ;
			ganery_saved=ganery_saved.toUpperCase() ;
			mood_saved=mood_saved.toUpperCase() ;
			singer_saved=singer_saved.toUpperCase() ;
			actor_saved=actor_saved.toUpperCase() ;
			actress_saved=actress_saved.toUpperCase() ;
			musicdirector_saved=musicdirector_saved.toUpperCase() ;
			releasedate_saved=releasedate_saved.toUpperCase() ;
			lyrics_saved=lyrics_saved.toUpperCase() ;
      
        
            // Each pass calls setSelection on every matching item, so with duplicates the last
            // match wins; when nothing matches, the spinner keeps its current selection.
            for (int i = 0; i < LanguageET3.getCount(); i++) 
		    {
            	System.out.println("LanguageET3.getItemAtPosition(i)="+LanguageET3.getItemAtPosition(i));
		    	// An empty value or "0" means no entry, and the spinner moves to the Unknown item
		    	// that GetResultSPINNERDATA put first in every name list.
		    	if(language_saved.length()==0||(language_saved==null)||language_saved.equals("0"))
		    	{
		    		if(LanguageET3.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			LanguageET3.setSelection(i);
			    		}
		    	}
                
		          else 
		        	  if(LanguageET3.getItemAtPosition(i).equals(language_saved))
				        {
				 		LanguageET3.setSelection(i);
				        }
		    }
            // The genre, mood, singer, actor, actress, music director and lyrics loops below
            // follow the same rule, each against its own spinner.
            for (int i = 0; i < GaneryET4.getCount(); i++) 
		    {
            	System.out.println("GaneryET4.getItemAtPosition(i)="+GaneryET4.getItemAtPosition(i));
		    	if(ganery_saved.length()==0||(ganery_saved==null)||ganery_saved.equals("0"))
		    	{
		    		if(GaneryET4.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			GaneryET4.setSelection(i);
			    		}
		    	}
              else
                    if(GaneryET4.getItemAtPosition(i).equals(ganery_saved))
		            {
		 		GaneryET4.setSelection(i);
		            }
            }
            
            for (int i = 0; i < MoodET5.getCount(); i++) 
		    {
            	System.out.println("MoodET5.getItemAtPosition(i)="+MoodET5.getItemAtPosition(i));
            	if(mood_saved.length()==0||(mood_saved==null)||mood_saved.equals("0"))
		    	{
		    		if(MoodET5.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			MoodET5.setSelection(i);
			    		}
		    	}
              else
                    if(MoodET5.getItemAtPosition(i).equals(mood_saved))
		            {
		 		MoodET5.setSelection(i);
		            }
		    }
            
            for (int i = 0; i < SingerET6.getCount(); i++) 
		    {
            	System.out.println("SingerET6.getItemAtPosition(i)="+SingerET6.getItemAtPosition(i));
            	if(singer_saved.length()==0||(singer_saved==null)||singer_saved.equals("0"))
		    	{
		    		if(SingerET6.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			SingerET6.setSelection(i);
			    		}
		    	}
            	 else
                     if(SingerET6.getItemAtPosition(i).equals(singer_saved))
		            {
		 		SingerET6.setSelection(i);
		            }
		    }
            
            
            for (int i = 0; i< ActorET7.getCount(); i++) 
		    {
            	System.out.println("ActorET7.getItemAtPosition(i)="+ActorET7.getItemAtPosition(i));
            	if(actor_saved.length()==0||(actor_saved==null)||actor_saved.equals("0"))
		    	{
		    		if(ActorET7.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			ActorET7.setSelection(i);
			    		}
		    	}
            	 else
		           if(ActorET7.getItemAtPosition(i).equals(actor_saved))
		            {
		 		ActorET7.setSelection(i);
		            }
		    }
            
            for (int i = 0; i< ActressET8.getCount(); i++) 
		    {
            	System.out.println("ActressET8.getItemAtPosition(i)="+ActressET8.getItemAtPosition(i));
            	if(actress_saved.length()==0||(actress_saved==null)||actress_saved.equals("0"))
		    	{
		    		if(ActressET8.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			ActressET8.setSelection(i);
			    		}
		    	}
            	 else
		           if(ActressET8.getItemAtPosition(i).equals(actress_saved))
		            {
		 		ActressET8.setSelection(i);
		            }
		    }
            
            
            // Release year has no empty-value fallback: the spinner holds 1920 through the current
            // year, so an empty value or a year outside that range leaves the selection unchanged.
            for (int i = 0; i <ReleasedDateET10.getCount(); i++) 
		    {
            	System.out.println("ReleasedDateET10.getItemAtPosition(i)="+ReleasedDateET10.getItemAtPosition(i));
              if(ReleasedDateET10.getItemAtPosition(i).equals(releasedate_saved))
		        {
            	  ReleasedDateET10.setSelection(i);
		        }
              
		   }
            
           
            
            for (int i = 0; i< MusicDirectorET9.getCount(); i++) 
		    {
            	if(musicdirector_saved.length()==0||(musicdirector_saved==null)||musicdirector_saved.equals("0"))
		    	{
		    		if(MusicDirectorET9.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			MusicDirectorET9.setSelection(i);
			    		}
		    	}
            	  else
            	  {
            		  System.out.println("MusicDirectorET9.getItemAtPosition(i)="+MusicDirectorET9.getItemAtPosition(i));
            		  if(MusicDirectorET9.getItemAtPosition(i).equals(musicdirector_saved))
		            {
		 		MusicDirectorET9.setSelection(i);
		            }
            	  }
		    }
            
            
            for (int i = 0; i< LyricsET11.getCount(); i++) 
		    {
            	System.out.println("LyricsET11.getItemAtPosition(i)="+LyricsET11.getItemAtPosition(i));
            	if(lyrics_saved.length()==0||(lyrics_saved==null)||lyrics_saved.equals("0"))
		    	{
		    		if(LyricsET11.getItemAtPosition(i).equals("Unknown"))
			    		{
		    			LyricsET11.setSelection(i);
			    		}
		    	}
            	 else
		           if(LyricsET11.getItemAtPosition(i).equals(lyrics_saved))
		            {
		 		LyricsET11.setSelection(i);
		            }
		    }
           
            
        
          }catch(Exception e)
    	    {
    	    	Log.d("", "Error while parsing the results!");
    	    e.printStackTrace();
    	    }
		}

		
		
		// The dismissal sits outside the null check, so the dialog also closes when no response
		// was read or parsing failed.
		dialog.dismiss();
		
		super.onPostExecute(jsonresult3);
	}
	
}

/**
 * Reads the stream line by line and returns the text with "\n" after every line, the last
 * included; an empty stream gives an empty string. Bytes are decoded with the platform default
 * charset, a read error is printed and the text read so far is returned, and the stream is closed
 * in the finally block.
 */
protected static String convertStreamToString1( InputStream is )
{

BufferedReader reader = new BufferedReader(new InputStreamReader( is ));
StringBuilder sb = new StringBuilder();

String line = null;
try {
       while(( line = reader.readLine()) != null ) {        // Build the JSON into String using stringbulider
           sb.append (line + "\n" );
       }
} catch (IOException e)

{
       e.printStackTrace();
}

finally {

              try {
           is.close();
} catch (IOException e) {
   e.printStackTrace();
}
}

return sb.toString();  // return the string.
}


/**
 * Performs the same steps as convertStreamToString1: a line-by-line read with a newline appended
 * to each line, and the stream closed in the finally block.
 */
protected static String convertStreamToString(InputStream is) {
	 
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
 
    String line = null;
    try {
        while ((line = reader.readLine()) != null) {        // Build the JSON into String using stringbulider
            sb.append(line + "\n");
        }
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
          // Close the inputstream
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
 
 // return the string.
    return sb.toString();  
}

/**
 * Opens a focusable 300 by 300 pixel popup in the centre of the screen, with a text field and Save
 * and Cancel buttons. Save chooses the list from SELECTEDNEW, which the spinner listener that
 * opens the popup sets just before opening it.
 */
protected void initiatePopupWindow() {
		// We need to get the instance of the LayoutInflater, use the context of
		// this activity
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflate the view from a predefined XML layout
		View layout = inflater.inflate(R.layout.newspinnerinfo,
				(ViewGroup) findViewById(R.id.linearlayoutsongslistpopup));
		// create a 300px width and 300px height PopupWindow
		pwindo = new PopupWindow(layout, 300, 300, true);
		// display the popup in the center
		pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

		
		// The views are looked up in the inflated popup layout rather than in the activity,
		// because they belong to the popup's view tree.
		et_new= (EditText) layout.findViewById(R.id.ET_new);
		Save = (Button) layout.findViewById(R.id.save);
		Cancel = (Button) layout.findViewById(R.id.cancel);
		
		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the popup without changing any list, so the spinner stays on its NEW
				// item.
				pwindo.dismiss();
			}
		});
		
		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each branch handles one list and its spinner, chosen by the SELECTEDNEW value.
				if(Constants.get("SELECTEDNEW", "").equals("LANG"))
				{
					
					 System.out.println(Arrays.asList(language).contains(et_new.getText().toString().toUpperCase()));
					 System.out.println(et_new.getText().toString().toUpperCase());
					// The typed text is uppercased and then matched exactly, so typing "hindi"
					// finds an existing "HINDI" but not "Hindi".
					if(Arrays.asList(language).contains(et_new.getText().toString().toUpperCase())){
						language_sel = et_new.getText().toString().toUpperCase();
						System.out.println("dddd="+language_sel);
						// An existing name is selected rather than added a second time.
						for (int i = 0; i < LanguageET3.getCount(); i++) 
					    {
			            	System.out.println("LanguageET3.getItemAtPosition(i)="+LanguageET3.getItemAtPosition(i));
			            	if(LanguageET3.getItemAtPosition(i).equals(language_sel))
					        {
					 		LanguageET3.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					language_sel = et_new.getText().toString().toUpperCase();
					System.out.println("dddd="+language_sel);
					// A new name replaces the array slot at lagpos, the NEW item's position,
					// instead of being appended; ["Unknown","A","NEW"] with lagpos 2 becomes
					// ["Unknown","A","B"] after the user types "b".
					language[lagpos]=language_sel;
					// A fresh adapter over the changed array makes the spinner show the new entry,
					// and the listener still indexes the same array, so positions stay aligned.
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,language);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    LanguageET3.setAdapter(adapter2);
					LanguageET3.setSelection(lagpos);
					}
					
				}
				
				else if(Constants.get("SELECTEDNEW", "").equals("GANERY"))
				{
					
					
					// Same steps as the language branch, applied to the genre list, GaneryET4 and
					// ganpos.
					if(Arrays.asList(ganery).contains(et_new.getText().toString().toUpperCase())){
						ganery_sel = et_new.getText().toString().toUpperCase();
						System.out.println("dddd="+ganery_sel);
						for (int i = 0; i < GaneryET4.getCount(); i++) 
					    {
			            	System.out.println("GaneryET4.getItemAtPosition(i)="+GaneryET4.getItemAtPosition(i));
			            	if(GaneryET4.getItemAtPosition(i).equals(ganery_sel))
					        {
					 		GaneryET4.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					ganery_sel = et_new.getText().toString().toUpperCase();
					ganery[ganpos]=ganery_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,ganery);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    GaneryET4.setAdapter(adapter2);
					GaneryET4.setSelection(ganpos);
					}
				}
				else if(Constants.get("SELECTEDNEW", "").equals("MOOD"))
				{
					
					
					
					// This branch and the singer, actor, actress, music director and lyrics
					// branches that follow repeat the same add-or-select steps, each with its own
					// array, spinner and position field.
					if(Arrays.asList(mood).contains(et_new.getText().toString().toUpperCase())){
						mood_sel = et_new.getText().toString().toUpperCase();
						
						for (int i = 0; i < MoodET5.getCount(); i++) 
					    {
			            	System.out.println("MoodET5.getItemAtPosition(i)="+MoodET5.getItemAtPosition(i));
			            	if(MoodET5.getItemAtPosition(i).equals(mood_sel))
					        {
					 		MoodET5.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					mood_sel = et_new.getText().toString().toUpperCase();
					mood[moodpos]=mood_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,mood);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    MoodET5.setAdapter(adapter2);
				   MoodET5.setSelection(moodpos);
					}
				}
				else if(Constants.get("SELECTEDNEW", "").equals("SINGER"))
				{
					
					
					if(Arrays.asList(singer).contains(et_new.getText().toString().toUpperCase())){
						singer_sel = et_new.getText().toString().toUpperCase();
						
						for (int i = 0; i < SingerET6.getCount(); i++) 
					    {
			            	System.out.println("SingerET6.getItemAtPosition(i)="+SingerET6.getItemAtPosition(i));
			            	if(SingerET6.getItemAtPosition(i).equals(singer_sel))
					        {
					 		SingerET6.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					singer_sel = et_new.getText().toString().toUpperCase();
					singer[singpos]=singer_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,singer);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    SingerET6.setAdapter(adapter2);
				    SingerET6.setSelection(singpos);
					}
				}
				else if(Constants.get("SELECTEDNEW", "").equals("ACTOR"))
				{
					
					
					if(Arrays.asList(actor).contains(et_new.getText().toString().toUpperCase())){
						actore_sel = et_new.getText().toString().toUpperCase();
						
						for (int i = 0; i < ActorET7.getCount(); i++) 
					    {
			            	System.out.println("ActorET7.getItemAtPosition(i)="+ActorET7.getItemAtPosition(i));
			            	if(ActorET7.getItemAtPosition(i).equals(actore_sel))
					        {
			            		ActorET7.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					actore_sel = et_new.getText().toString().toUpperCase();
					actor[actpos]=actore_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,actor);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    ActorET7.setAdapter(adapter2);
				    ActorET7.setSelection(actpos);
					}
				}
				else if(Constants.get("SELECTEDNEW", "").equals("ACTRESS"))
				{
					
					
					if(Arrays.asList(actress).contains(et_new.getText().toString().toUpperCase())){
						actress_sel = et_new.getText().toString().toUpperCase();
						
						for (int i = 0; i < ActressET8.getCount(); i++) 
					    {
			            	System.out.println("ActressET8.getItemAtPosition(i)="+ActressET8.getItemAtPosition(i));
			            	if(ActressET8.getItemAtPosition(i).equals(actress_sel))
					        {
					 		ActressET8.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					actress_sel = et_new.getText().toString().toUpperCase();
					actress[actresspos]=actress_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,actress);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    ActressET8.setAdapter(adapter2);
				    ActressET8.setSelection(actresspos);
					}
				}
				else if(Constants.get("SELECTEDNEW", "").equals("MUSICDIRECTOR"))
				{
					
					
					if(Arrays.asList(musicdirector).contains(et_new.getText().toString().toUpperCase())){
						musicdirector_sel = et_new.getText().toString().toUpperCase();
						
						for (int i = 0; i < MusicDirectorET9.getCount(); i++) 
					    {
			            	System.out.println("MusicDirectorET9.getItemAtPosition(i)="+MusicDirectorET9.getItemAtPosition(i));
			            	if(MusicDirectorET9.getItemAtPosition(i).equals(musicdirector_sel))
					        {
					 		MusicDirectorET9.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					musicdirector_sel = et_new.getText().toString().toUpperCase();
					musicdirector[musicdirpos]=musicdirector_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,musicdirector);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    MusicDirectorET9.setAdapter(adapter2);
				   MusicDirectorET9.setSelection(musicdirpos);
					}
				}
				
				else if(Constants.get("SELECTEDNEW", "").equals("LYRICS"))
				{
					
					
					if(Arrays.asList(lyrics).contains(et_new.getText().toString().toUpperCase())){
						lyrics_sel = et_new.getText().toString().toUpperCase();
						
						for (int i = 0; i < LyricsET11.getCount(); i++) 
					    {
			            	System.out.println("LyricsET11.getItemAtPosition(i)="+LyricsET11.getItemAtPosition(i));
			            	if(LyricsET11.getItemAtPosition(i).equals(lyrics_sel))
					        {
					 		LyricsET11.setSelection(i);
					        }
					    }
						Toast.makeText(getApplicationContext(), "Already Data is There", Toast.LENGTH_SHORT).show();
						pwindo.dismiss();
					}
					else
					{
					lyrics_sel = et_new.getText().toString().toUpperCase();
					lyrics[lyricspos]=lyrics_sel;
					ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,lyrics);
				    adapter2.setDropDownViewResource(R.layout.spinnercolour);
				    LyricsET11.setAdapter(adapter2);
				   LyricsET11.setSelection(lyricspos);
					}
				}
			
				// Runs after every branch, so the popup also closes when SELECTEDNEW names none of
				// the lists.
				pwindo.dismiss();
				

				
			}
		});

}
	
/**
 * Fetches every list entry, builds the eight name lists and the release-year list, and attaches
 * adapters and selection listeners; it then starts GetResult, so the song's values are matched
 * against filled spinners.
 */
public class GetResultSPINNERDATA extends AsyncTask<String, String, String>
{
		/**
		 * Holds only the parsed argument; the request itself is built from the activity's url
		 * string.
		 */
		URL sql_url=null;	
		HttpResponse response=null;
		
	
	
	
	@Override
protected void onPreExecute() {
 dialog=ProgressDialog.show(Editscreen.this, "","Loading.Please Wait....");

}

@Override
protected String doInBackground(String... arg0) {
	try
	{
		sql_url=new URL(arg0[0]);
		
	}
	catch(MalformedURLException e)
	{
		e.printStackTrace();
	}
	
	HttpClient httpClient=new DefaultHttpClient();
	HttpPost httpPost=new HttpPost(url.toString());
	List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		

		params.add(new BasicNameValuePair("M", "S"));
		// The statement asks for rows sorted by TYPE and then NAME, and the lists below keep the
		// order in which rows arrive, after the leading Unknown entry.
		params.add(new BasicNameValuePair("MySQL", "SELECT * FROM LISTTYPES ORDER BY TYPE,NAME"));
		
		
	try
	{
	
	httpPost.setEntity(new UrlEncodedFormEntity(params));
	response=httpClient.execute(httpPost);
	
	HttpEntity entity=response.getEntity();
	  if (entity!= null) {
          // Read the JSON response into a string
          InputStream is = entity.getContent();
          // Overwrites the jsonresult1 field that GetResult reads later.
          jsonresult1= convertStreamToString1(is);
          is.close();
           
      }
	 
	
	}
	catch (ClientProtocolException e)
	{
		e.printStackTrace();
	}
	
	catch (IOException e)
	{
		e.printStackTrace();
	}
	Log.d("Responce", ""+jsonresult1);
	return null;
	
	
	

	
}
/**
 * Parses the list rows on the UI thread and sets up every spinner; a failure anywhere in the try
 * block skips the rest of the setup, listeners included, but GetResult is still started
 * afterwards.
 */
@Override
protected void onPostExecute(String jsonresult3) {
	if(jsonresult1!=null){
	try
	
	{
		Log.d("jsonresult",jsonresult1);
	JSONObject js=new JSONObject(jsonresult1);
	json=js.getJSONObject("ResponseStatus");		
	status=json.getString("status");
	message=json.getString("message");
	Log.d("status:", status);
	Log.d("message",message);
	System.out.println("json.length()="+json.length());
	// Each array is sized by the row count, but only index 0 is used, to collect a comma-joined
	// string; with no rows (length 3) the size is 0, the write to index 0 throws, and the catch
	// skips the setup.
	language=new String[json.length()-3];
	ganery=new String[json.length()-3];
	singer=new String[json.length()-3];
	mood=new String[json.length()-3];
	actor=new String[json.length()-3];
	actress=new String[json.length()-3];
	lyrics=new String[json.length()-3];
	musicdirector=new String[json.length()-3];
	language[0]="";
	ganery[0]="";
	mood[0]="";
	singer[0]="";
	actor[0]="";
	actress[0]="";
	lyrics[0]="";
	musicdirector[0]="";
	
	// Each accumulator was just set to "", so these tests always pass and every list starts with
	// "Unknown,".
	if(actor[0].equals(""))
	{
		actor[0]=actor[0]+"Unknown,";
    }
	if(singer[0].equals(""))
	{
		singer[0]=singer[0]+"Unknown,";
    }
	if(language[0].equals(""))
	{
		language[0]=language[0]+"Unknown,";
    }
	if(ganery[0].equals(""))
	{
		ganery[0]=ganery[0]+"Unknown,";
    }
	if(mood[0].equals(""))
	{
		mood[0]=mood[0]+"Unknown,";
    }
	if(actress[0].equals(""))
	{
		actress[0]=actress[0]+"Unknown,";
    }
	if(lyrics[0].equals(""))
	{
		lyrics[0]=lyrics[0]+"Unknown,";
    }
	if(musicdirector[0].equals(""))
	{
		musicdirector[0]=musicdirector[0]+"Unknown,";
    }
	
	
	// Each row adds its NAME to the list named by its TYPE; a TYPE that matches none of the eight
	// names is ignored.
	for (int i = 0; i < json.length()-3; i++) {

       JSONObject json1 = json.getJSONObject(String.valueOf(i));
       System.out.println("json1.getString(TYPE)"+json1.getString("TYPE")); 
       System.out.println("json1.getString(NAME)"+json1.getString("NAME"));
      if(json1.getString("TYPE").equals("LANGUAGE"))
      {
    	  // The name and its trailing comma pass through Constants.ClearNulls together before they
    	  // are added.
    	  language[0]=language[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      
      if(json1.getString("TYPE").equals("GANRE"))
      {
    	  ganery[0]=ganery[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      
      if(json1.getString("TYPE").equals("MOOD"))
      {
    	  mood[0]=mood[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      
      if(json1.getString("TYPE").equals("SINGER"))
      {
    	  singer[0]=singer[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      
      if(json1.getString("TYPE").equals("ACTOR"))
      {
    	  actor[0]=actor[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      if(json1.getString("TYPE").equals("ACTRESS"))
      {
    	  actress[0]=actress[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      
      if(json1.getString("TYPE").equals("LYRICS"))
      {
    	  lyrics[0]=lyrics[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
      
      if(json1.getString("TYPE").equals("MUSICDIRECTOR"))
      {
    	  musicdirector[0]=musicdirector[0]+Constants.ClearNulls(json1.getString("NAME")+",");
      }
   
      
      }
	
	
	// Splitting turns the joined text into the display arrays: "Unknown,A,NEW," becomes
	// ["Unknown","A","NEW"] because split drops trailing empty strings, and a name that contains a
	// comma becomes two entries.
	language=language[0].split(",");
	ganery=ganery[0].split(",");
	mood=mood[0].split(",");
	singer=singer[0].split(",");
	actor=actor[0].split(",");
	actress=actress[0].split(",");
	lyrics=lyrics[0].split(",");
	musicdirector=musicdirector[0].split(",");
	
	
	// Each adapter is built over the same array its listener indexes, so the position passed to
	// onItemSelected picks the matching string.
	ArrayAdapter<?> adapter2 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,language);
    adapter2.setDropDownViewResource(R.layout.spinnercolour);
    LanguageET3.setAdapter(adapter2);
    
    ArrayAdapter<?> adapter3 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,ganery);
    adapter3.setDropDownViewResource(R.layout.spinnercolour);
    GaneryET4.setAdapter(adapter3);
    
    ArrayAdapter<?> adapter4 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item , mood);
    adapter4.setDropDownViewResource(R.layout.spinnercolour);
    MoodET5.setAdapter(adapter4);
    
    ArrayAdapter<?> adapter5 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,singer);
    adapter5.setDropDownViewResource(R.layout.spinnercolour);
    SingerET6.setAdapter(adapter5);
    
    ArrayAdapter<?> adapter6 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,actor);
    adapter6.setDropDownViewResource(R.layout.spinnercolour);
    ActorET7.setAdapter(adapter6);
    
    ArrayAdapter<?> adapter7 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,actress);
    adapter7.setDropDownViewResource(R.layout.spinnercolour);
    ActressET8.setAdapter(adapter7);
    
    
    // The release-year list runs from 1920 up to and including the current year, so it holds the
    // current year minus 1919 entries, with "1920" at position 0.
    final Calendar c = Calendar.getInstance();
    year  = c.get(Calendar.YEAR);
    final List<String> years = new ArrayList<String>();
    
    for (int i = 1920; i <= year; i++) {
        years.add(Integer.toString(i));
    }
    
    ArrayAdapter<String> adapter8 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,years);
    adapter8.setDropDownViewResource(R.layout.spinnercolour);
    ReleasedDateET10.setAdapter(adapter8);
    
    ArrayAdapter<?> adapter9 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,musicdirector);
    adapter9.setDropDownViewResource(R.layout.spinnercolour);
    MusicDirectorET9.setAdapter(adapter9);
    
    ArrayAdapter<?> adapter10 = new ArrayAdapter<Object>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item ,lyrics);
    adapter10.setDropDownViewResource(R.layout.spinnercolour);
    LyricsET11.setAdapter(adapter10);

  
   
	    System.out.println("ttttttttttt="+language.length);
    // Each name listener stores the chosen string and its position, records in SELECTEDNEW which
    // list was touched for the popup, and opens the popup when the item text is exactly NEW.
    LanguageET3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 language_sel = language[arg2];
		 lagpos=arg2;
		 Constants.put("SELECTEDNEW", "LANG");
		 System.out.println("position="+arg2);
		 if(language_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
		 
			
			 
	
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});
GaneryET4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 ganery_sel = ganery[arg2];
		 ganpos=arg2;
		 System.out.println(ganpos);
		 Constants.put("SELECTEDNEW", "GANERY");
		 if(ganery_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});

MoodET5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 mood_sel = mood[arg2];
		 moodpos=arg2;
		 System.out.println(moodpos);
		 Constants.put("SELECTEDNEW", "MOOD");
		 if(mood_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});

SingerET6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 singer_sel = singer[arg2];
		 singpos=arg2;
		 System.out.println(singpos);
		 Constants.put("SELECTEDNEW", "SINGER");
		 if(singer_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});

ActorET7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 actore_sel = actor[arg2];
		 actpos=arg2;
		 System.out.println(actpos);
		 Constants.put("SELECTEDNEW", "ACTOR");
		 if(actore_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});

ActressET8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 actress_sel = actress[arg2];
		 actresspos=arg2;
		 System.out.println(actresspos);
		 Constants.put("SELECTEDNEW", "ACTRESS");
		 if(actress_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});

// The year listener reads from the years list built above and never opens the popup or changes
// SELECTEDNEW.
ReleasedDateET10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		relesedate_sel=years.get(arg2);
		System.out.println("relesedate_sel="+relesedate_sel);
		System.out.println("years.get(arg2)="+years.get(arg2));
			
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});



MusicDirectorET9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 musicdirector_sel = musicdirector[arg2];
		 musicdirpos=arg2;
		 System.out.println(musicdirpos);
		 Constants.put("SELECTEDNEW", "MUSICDIRECTOR");
		 if(musicdirector_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});


LyricsET11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 lyrics_sel = lyrics[arg2];
		 lyricspos=arg2;
		 System.out.println(lyricspos);
		 Constants.put("SELECTEDNEW", "LYRICS");
		 if(lyrics_sel.equals("NEW"))
			{
			 initiatePopupWindow();
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
});
	
	
      }catch(Exception e)
	    {
	    	// After a failure, the spinners keep only the adapters and listeners that were set
	    	// before the failing step.
	    	Log.d("", "Error while parsing the results!");
	    e.printStackTrace();
	    }
	}

	
	// Dismissed before GetResult shows its own dialog, because both use the shared dialog field.
	dialog.dismiss();
	// Chaining the song lookup here instead of in onCreate makes it run after the lists are in
	// place, so its setSelection loops have items to find.
	new GetResult().execute(url);
	
	super.onPostExecute(jsonresult3);
}
	
	
}

/**
 * Sends the edited values as one INSERT into UPDATES and reports the outcome; the screen closes
 * only when the response's status is success.
 */
public class GetResult1 extends AsyncTask<String, String, String>
{
	URL sql_url=null;
	
	HttpResponse response=null;
	
	// its own: the song's answer, read before, says nothing of the save
	String jsonresult1,status;
	
	@Override
protected void onPreExecute() {
dialog=ProgressDialog.show(Editscreen.this, "","Loading. Please Wait....");

}

@Override
protected String doInBackground(String... arg0) {
	try
	{
		sql_url=new URL(arg0[0]);
		
	}
	catch(MalformedURLException e)
	{
		e.printStackTrace();
	}
	
	HttpClient httpClient=new DefaultHttpClient();
	// As in GetResultSPINNERDATA, the request goes to the activity's url string, and sql_url only
	// keeps the parsed argument.
	HttpPost httpPost=new HttpPost(url.toString());
	List<NameValuePair> params=new ArrayList<NameValuePair>();
		

		params.add(new BasicNameValuePair("M", "S"));
		 // Of the three tasks, only this one sends RMODE, set to ADD.
		 params.add(new BasicNameValuePair("RMODE", "ADD"));
		// Fourteen ? placeholders are followed by two empty-string literals, so the VALUES list
		// has sixteen entries.
		params.add(new BasicNameValuePair("MySQL", "INSERT INTO UPDATES VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,'','')"));
		// The P[] fields are encoded in this array's order, which must follow the placeholder
		// order: song id, album, song, language, genre, mood, singer, actor, actress, music
		// director, release year, lyrics, user id, then the stamp. A *_sel field that no listener
		// or popup has set is still null here.
		for(String value:new String[]{Constants.get("SONGID", ""),album_sel,song_sel,language_sel,ganery_sel,mood_sel,singer_sel,actore_sel,actress_sel,musicdirector_sel,relesedate_sel,lyrics_sel,Constants.get("USERID", ""),userid_date}){
			params.add(new BasicNameValuePair("P[]", value));
		}
		
	try
	{
	
	httpPost.setEntity(new UrlEncodedFormEntity(params));
	response=httpClient.execute(httpPost);
	
	HttpEntity entity=response.getEntity();
	if(entity!=null)
	{
		InputStream is=entity.getContent();
		// Read into this task's own jsonresult1, leaving the activity's field untouched.
		jsonresult1=convertStreamToString1(is);
		is.close();
	}
	
	
	
	}
	catch (ClientProtocolException e) 
	{
		e.printStackTrace();
	}

	catch (IOException e) 
	{
		e.printStackTrace();
	}
	
	Log.d("Responce", ""+jsonresult1);
	return null;
}

@Override
protected void onPostExecute(String jsonresult3) {
	if(jsonresult1!=null){
	try	
	{
		Log.d("jsonresult",jsonresult1);
	JSONObject js=new JSONObject(jsonresult1);
	// json and message are the activity's fields, but status is this task's own, so the status
	// checked below can come only from the save response.
	json=js.getJSONObject("ResponseStatus");		
	status=json.getString("status");
	message=json.getString("message");
	Log.d("status:", status);
	Log.d("message",message);
	
	
      }catch(Exception e)
	    {
    	  
	    	Log.d("", "Error while parsing the results!");
	    e.printStackTrace();
	    	
	    }
	}

	
	dialog.dismiss();
	
	// Calling equals on the literal handles a null status, which stays null when no body was read
	// or parsing failed, and leads to the not-saved message.
	if("success".equals(status)){
	Toast.makeText(getApplicationContext(), "Data saved sucessfully", Toast.LENGTH_SHORT).show();
	// Closing only on success keeps the user's edits on screen after a failed save.
	Editscreen.this.finish();
	}else{
	Toast.makeText(getApplicationContext(), "Data not saved", Toast.LENGTH_SHORT).show();
	}
	super.onPostExecute(jsonresult3);
}
}

}
