/*
 * Sends a subject and suggestion text, tagged with the mobile number saved in the "JAKESAHIR"
 * preferences, to the address saved under "suggestion" in the "URL" preferences, with a banner ad
 * below. A click first checks for a connected Wi-Fi or mobile network, then that both fields are
 * filled, and only then sends the request. A reply of "success" thanks the user and opens
 * MainActivity, while missing fields are flagged on their inputs instead.
 */
package welvafen;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionBox extends Fragment {
	EditText subject,feedback;
	Button btnFeed;
	String subjects,fedd;
	/**
	 * Made anew on every send, so each request holds just that send's values.
	 */
	ArrayList<NameValuePair> postParameters;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		        Bundle savedInstanceState) {
		
		  final View rootView = inflater.inflate(
			         R.layout.activity_suggestion_box, container, false);
		  
		  
		  
	        //Get Mobile from Shared Preferences
	        SharedPreferences shared = getActivity().getSharedPreferences("JAKESAHIR", Context.MODE_PRIVATE);
	        // Read once when the view is built and captured as a final local. A number saved later
	        // is not picked up, and a missing one is sent as null.
	        final String mobile = shared.getString("MOBILE", null);
	        
	        System.out.println("FEED MOBILE:"+mobile);
		  
		  subject = (EditText)rootView.findViewById(R.id.subject);
		  feedback=(EditText)rootView.findViewById(R.id.feedback);
		  btnFeed = (Button)rootView.findViewById(R.id.sendFeed);
		  
		  //Create an Ad
			AdView adView = (AdView)rootView.findViewById(R.id.adView1);
			
			//Load Banner into Ad
			LoadBanners(adView);
		  
		  btnFeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				subjects = subject.getText().toString();
				fedd =feedback.getText().toString();
				
				// The network check comes before the field checks, so with no connection only the
				// toast appears, even if the fields are empty.
				if(haveNetworkConnection())
				{
				
				
				// isEmpty does not trim, so a subject made only of spaces counts as written.
				if(!subjects.isEmpty() && !fedd.isEmpty())
				{
					
					System.out.println("SUB:"+subjects);
					System.out.println("FE:"+fedd);
					
						 postParameters = new ArrayList<NameValuePair>();
						 postParameters.add(new BasicNameValuePair("postFeedback", "postFeedback"));
						 postParameters.add(new BasicNameValuePair("mobile", mobile));
						 postParameters.add(new BasicNameValuePair("subject", subjects));
						 postParameters.add(new BasicNameValuePair("suggestion", fedd));
						 
				      
				      // StrictMode exists from API 9. The request below runs off the main thread,
				      // and the reply is shown when it arrives.
				      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

				            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

				            StrictMode.setThreadPolicy(policy);
				        }
				      
				      try{

						
				    	 
				    	  // The endpoint is read afresh on every send.
				    	  String globalUrl = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE).getString("suggestion", null); 
				    	  new CustomHttpClient(postParameters,globalUrl,getActivity()) {
				    	  @Override
				    	  protected void onPostExecute(String response) {
				    	  super.onPostExecute(response);
				    	  try{

				         
				    		 System.out.println("Feed Response:>>>>>>>>>"+response);
				          
				    		 // Only an exact "success" after trimming leads on; any other reply is
				    		 // ignored without a message. A null reply throws at trim and shows
				    		 // the connection toast.
				    		 if(response.trim().equals("success"))
				    		 {
				    			 
				    			 
				    			 	    	  		
							           Toast.makeText(getActivity(), "Thank You for your feedback", Toast.LENGTH_LONG).show();
							        	Intent intent = new Intent(getActivity(),MainActivity.class);
							        	startActivity(intent);
				    		 }
				         
				         

				        }
				      catch(Exception e){
				            e.printStackTrace();
				            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
				        }
				    	  }
				    	  }.execute(postParameters);
				        }
				      catch(Exception e){
				            // Catches failures while reading the URL or starting the request.
				            // Errors in the reply are handled inside onPostExecute.
				            e.printStackTrace();
				        }
					
					
				}else if(subjects.isEmpty() && !fedd.isEmpty())
				{
					// When only the subject is empty, only the subject field is flagged.
					subject.setError("Please write your subject");
				}
				
				else if(subjects.isEmpty() && fedd.isEmpty())
				{
					// When both fields are empty, both are flagged together.
					feedback.setError("Please write your feedback");
					subject.setError("Please write your subject");
				}
				else
				{
					// Remaining case: the subject is written and only the feedback is empty.
					feedback.setError("Please write your feedback");
				}
				
				}else
				{
					Toast.makeText(getActivity(), "Please check your internet connnection", Toast.LENGTH_LONG).show();
				}
			}
		});
		   return rootView;
	}
	
	/**
	 * Checks every network the system reports and returns true if any Wi-Fi or mobile one is
	 * connected. Other network types are not counted, so a device with only a connected ethernet
	 * link gets false.
	 */
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Load Banners
	 * @param adView
	 */
	private void LoadBanners(AdView adView) {
		
		//Load Banners
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
}
