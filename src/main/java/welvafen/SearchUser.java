/*
 * Searches for users by the name and city passed in the starting intent and lists them page by
 * page. onCreate sends page 0 to the address saved under "searchUser" in the "URL" preferences.
 * When the JSON array reply parses, its rows fill usersList, a Load More footer is added, and the
 * list gets its adapter and row-click handler. Each Load More runs loadMoreListView, which fetches
 * the next page on a worker thread, appends the rows to the same usersList on the UI thread, and
 * rebuilds the adapter while keeping the scroll position. Tapping a row stores that row's mobile
 * number in preferences and opens UserDetail, and an interstitial ad is shown as soon as it loads.
 */
package welvafen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUser extends ActionBarActivity {
	
	/**
	 * Keys under which each user's fields are stored in the row maps handed to LazyAdapter.
	 */
	static final String KEY_NAME = "name";
   static final String KEY_NUMBER = "number";
   static final String KEY_THUMB_URL = "thumb_url";
   static final String KEY_CITY = "city";
   /**
    * The first request asks for page 0, and each Load More raises this by one before sending, so
    * the requests go 0, 1, 2…; a page that fails to load takes it back, to be asked for again.
    */
   int current_page = 0;
   ListView lv;
   LazyAdapter adapter;
   /**
    * Every page's rows are appended to this one list, and each new adapter is built over it. The
    * list therefore shows all pages loaded so far, in order.
    */
   ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
   /**
    * Search endpoint read in onCreate, reused by every Load More request.
    */
   String url="";
   /**
    * Shown during a Load More and dismissed in onPostExecute. A new dialog is made for each load.
    */
   ProgressDialog pDialog;
   ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		
		//Sytem URL
		SharedPreferences sharedP = getSharedPreferences("URL", MODE_PRIVATE);
		   url= sharedP.getString("searchUser", null);
					
		//Interstitial Add
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_id));
        
        //adListener for Interstitial
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
               // Displays the interstitial as soon as it finishes loading.
               if(interstitial.isLoaded())
               {
            	   interstitial.show();
               }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("onAdFailedToLoad", "==> " + errorCode);
            }
        });
        lv = (ListView) findViewById(R.id.list_view);
        
        
        
        
        
	    AdRequest.Builder builder = new AdRequest.Builder();
	    interstitial.loadAd(builder.build());
		
		// A missing extra comes back as null and still goes into its pair.
		Intent intent = getIntent();
	    String name = intent.getStringExtra("name");
	    String city = intent.getStringExtra("city");
	  
	    
	  
		
		try {
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("page",String.valueOf(current_page)));
				
				
				System.out.println("HELLO:"+name+" "+city);
				
			    postParameters.add(new BasicNameValuePair("city",city));
				postParameters.add(new BasicNameValuePair("name",name));
				
				 // StrictMode exists from API 9. The request below runs off the main thread, and
				 // the list is filled when it arrives.
				 if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

			          // The policy is per thread, so this permitAll lifts StrictMode checks only
			          // for the main thread. It does not reach the worker thread used by Load
			          // More, which sets its own.
			          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

			             StrictMode.setThreadPolicy(policy);
			            }
			 
			             
				new CustomHttpClient(postParameters, url,this) {
				@Override
				protected void onPostExecute(String response) {
				super.onPostExecute(response);
				try {
				// A null reply throws here, and a reply that is not a JSON array throws at the
				// parse below. Both land in the catch, which shows the connection toast.
				System.out.println("HELP ME:"+response.toString()+"  "+response);
				JSONArray jArray = new JSONArray(response);
				// The per-field arrays are sized to the reply, so 10 users give 10 slots in each.
				// The id values are collected, but only the other four fields go into the row
				// maps.
				String id_string[] = new String[jArray.length()];
				String phone_string[] = new String[jArray.length()];
				String city_string[] = new String[jArray.length()];
				String name_string[] = new String[jArray.length()];
				String image_string[] = new String[jArray.length()];
	
			     SharedPreferences shared = getSharedPreferences("URL", MODE_PRIVATE);
	             // Each profile picture value is appended to this prefix to form the thumbnail
	             // address. If the prefix was never stored it is null, and string concatenation
	             // puts the text "null" in front.
	             String imageUrlPrefix = shared.getString("ImageUrl", null);
				
	             
	             
				for(int i=0; i<jArray.length(); i++){
					
					  // creating new HashMap
		            HashMap<String, String> map = new HashMap<String, String>();
		  
					JSONObject json_data = jArray.getJSONObject(i);
					id_string[i] =  json_data.getString("id");
					phone_string[i] = json_data.getString("mobile");
					city_string[i] = json_data.getString("city");
					// First and last name are joined with one space, so "Ann" and "Lee" give "Ann
					// Lee". A missing key in any object makes getString throw, which abandons the
					// whole page.
					name_string[i] = json_data.getString("firstname")+" "+json_data.getString("lastname");
					image_string[i] = imageUrlPrefix+json_data.getString("profile_picture");
					
					
										 
			            // adding each child node to HashMap key => value
			            map.put(KEY_NAME, name_string[i]);
			            map.put(KEY_NUMBER, phone_string[i]);
			            map.put(KEY_THUMB_URL, image_string[i]);
			            map.put(KEY_CITY, city_string[i]);

					// adding HashList to ArrayList

		            usersList.add(map);
				}
				
		            
	            
	           
	            
	            
	            // The footer and adapter are installed only after every row has parsed, so a
	            // failed first page leaves an empty screen with no Load More button.
	            Button btnLoadMore = new Button(SearchUser.this);
	            btnLoadMore.setText("Load More");
	            btnLoadMore.setTextColor(Color.BLACK);
	            // The footer is added before setAdapter, which older platform versions require for
	            // footers.
	            lv.addFooterView(btnLoadMore);
	            
	            //When the button is clicked load more data in listview
		          btnLoadMore.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View arg0){
		               
		            
		                // Each click starts a new load task, and its progress dialog stays up over
		                // the list until that load ends.
		                new loadMoreListView().execute();
		             
		            }
		        });
		          
		          // A new adapter over the shared usersList. It is rebuilt the same way after each
		          // later page.
		          adapter = new LazyAdapter(SearchUser.this, usersList);   
	            lv.setAdapter(adapter);
	            
	            // Click event for single list row
	            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	            {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
					{
					    // The mobile number shown in the tapped row is passed to UserDetail
					    // through preferences rather than the intent. commit writes it
					    // synchronously, so it is stored before the new activity starts.
					    TextView textView = (TextView) view.findViewById(R.id.user_mobile);
						
					    
					    SharedPreferences.Editor editor = getSharedPreferences("JAKESAHIR", MODE_PRIVATE).edit();
	   	                editor.putString("USER_DETAIL",textView.getText().toString());
	   	                editor.commit();
	   	                

						Intent intent = new Intent(SearchUser.this,UserDetail.class);
						startActivity(intent);
					}
	   				
	   			});	            

	}catch(Exception e)
        {
                e.printStackTrace();
                // Parse failures, a null reply and missing keys all end here with the same
                // connection message.
                Toast.makeText(SearchUser.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
				}
				}.execute(postParameters);
	}catch(Exception e)
        {
                // Covers only building and starting the request, since errors in the reply handler
                // are caught by the inner block.
                e.printStackTrace();
                
        }

	  
	}

	/**
	 * Fetches and shows one more page in three steps. onPreExecute puts up the dialog,
	 * doInBackground makes the request and posts the parsing to the UI thread, and onPostExecute
	 * removes the dialog.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void>{
        
        @Override
        protected void onPreExecute() {
            
      
            //Set Dialog Of ProgressBar
            pDialog = new ProgressDialog(SearchUser.this);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user waits until the page arrives or fails.
            pDialog.setCancelable(false);
            pDialog.show();
           
         
        }

        protected Void doInBackground(Void... unused){
        	
        	
        	 // The page is fetched here, off the UI thread. The rest is posted to the UI thread
        	 // because it replaces the list's adapter, and it runs before onPostExecute.
                    			       // update our current page (increase its value by one)
                                        current_page = current_page + 1;
                                        // Name and city are read from the same intent on every
                                        // load, so each page repeats the original search.
                                        Intent intent = getIntent();
                	    			    String name = intent.getStringExtra("name");
                	    			    String city = intent.getStringExtra("city");
                                        
                     
                                        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                    					System.out.println("HELLO:"+name+" "+city);
                    					
                    				    postParameters.add(new BasicNameValuePair("city",city));
                    					postParameters.add(new BasicNameValuePair("name",name));
                    					// The pairs are in a different order from onCreate's, but
                    					// the same three fields are sent.
                    					postParameters.add(new BasicNameValuePair("page",String.valueOf(current_page)));
                    					
                    				       		
                    					 if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

                    				          // Thread policies are per thread, so this one
                    				          // applies to the worker thread running this task.
                    				          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                    				             StrictMode.setThreadPolicy(policy);
                    				            }
                    				 
                    					 
                    					// The request's doInBackground is called directly rather
                    					// than through execute. It therefore runs synchronously on
                    					// this worker thread and blocks until the reply string is
                    					// returned.
                    					final String response = new CustomHttpClient(postParameters, url,getApplicationContext()).doInBackground(postParameters);
        	 runOnUiThread(new Runnable(){
        		 public void run() {
                     try{
                    					System.out.println("HELP ME:"+response.toString()+"  "+response);
                    					
                    					// Parsed the same way as the first page, so a null or
                    					// non-array reply throws into the catch below.
                    					JSONArray jArray = new JSONArray(response);
                    					
                    					String id_string[] = new String[jArray.length()];
                        				String phone_string[] = new String[jArray.length()];
                        				String city_string[] = new String[jArray.length()];
                        				String name_string[] = new String[jArray.length()];
                        				String image_string[] = new String[jArray.length()];

                    				     SharedPreferences share = getSharedPreferences("URL", MODE_PRIVATE);
                    		             String imageUrlPrefix = share.getString("ImageUrl", null);
                    					
                    		             
                    					for(int i=0; i<jArray.length(); i++){

                    						  // creating new HashMap
                    			            HashMap<String, String> map = new HashMap<String, String>();
                    			  
                    						JSONObject json_data = jArray.getJSONObject(i);
                    						id_string[i] =  json_data.getString("id");
                    						phone_string[i] = json_data.getString("mobile");
                    						city_string[i] = json_data.getString("city");
                    						name_string[i] = json_data.getString("firstname")+" "+json_data.getString("lastname");
                    						image_string[i] = imageUrlPrefix+json_data.getString("profile_picture");
                    						
                    						
                    							 
                    					            // adding each child node to HashMap key => value
                    					            map.put(KEY_NAME, name_string[i]);
                    					            map.put(KEY_NUMBER, phone_string[i]);
                    					            map.put(KEY_THUMB_URL, image_string[i]);
                    					            map.put(KEY_CITY, city_string[i]);

                    						// adding HashList to ArrayList

                    			            usersList.add(map);
                    					}
                    					
                    					
                    					// Get listview current position - used to maintain scroll position
                    	                int currentPosition = lv.getFirstVisiblePosition();
                    	             
                       				 // Setting new selected row and scroll state from current position
                	                
                					adapter = new LazyAdapter(SearchUser.this, usersList);         
                                    lv.setAdapter(adapter);
                   
                	                // The first visible row stays at the top, and the new rows follow
                	                // below the ones already seen.
                	                lv.setSelectionFromTop(currentPosition, 0);
                       				    
                         
                            
                     } catch (Exception e) {
                         e.printStackTrace();
                         // Runs on the UI thread, undoing the increment made on the worker thread.
                         // For example, a failed page 2 leaves current_page at 1.
                         current_page = current_page - 1;
                         Toast.makeText(SearchUser.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                     }

                 }
        	 });
        	 
        	return null;
        }

        /**
         * Runs after the background work has returned. The page's rows are added by the posted
         * runnable, not here.
         */
        protected void onPostExecute(Void unused){
            // closing progress dialog
            pDialog.dismiss();
           
        }
    }
}
