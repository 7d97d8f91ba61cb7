/*
 * Shows a form for changing the signed-in user's password, with a banner ad and an interstitial
 * that appears as soon as it loads. A click on the reset button checks the form locally first: the
 * two new entries must match, then the old and new passwords must each be at least six characters.
 * Only when both checks pass is a request built from the stored user ID and the entered passwords
 * and sent to the address saved under "resetPassowrd" in the "URL" preferences. The numeric reply
 * then decides whether the fields are cleared with a success message or the old password is
 * flagged.
 */
package welvafen;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordFragment extends Fragment{
	
	EditText oldPass;
	EditText newPass;
	EditText confirmNewPass;
	Button btnReset;
   TextView textView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		        Bundle savedInstanceState) {
		  final View rootView = inflater.inflate(
			         R.layout.fragment_reset_password, container, false);
		  
		  
		  	//Create an Ad
			AdView adView = (AdView)rootView.findViewById(R.id.adView1);
			
			//Load Banner into Ad
			LoadBanners(adView);
		  
		//Interstitial Add
	        final InterstitialAd interstitial = new InterstitialAd(getActivity());
	        interstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_id));
	        
	        //adListener for Interstitial
	        interstitial.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	               // Displays the interstitial as soon as it finishes loading, with no further
	               // user action.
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
	                // Failures are only logged with the ad's error code, and the form works the
	                // same without the interstitial.
	                Log.e("onAdFailedToLoad", "==> " + errorCode);
	            }
	        });

		    AdRequest.Builder builder = new AdRequest.Builder();
		    interstitial.loadAd(builder.build());
		   	
		  btnReset = (Button)rootView.findViewById(R.id.btn_reset);
		  
		  
		  btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The views are looked up again on each click and stored in the fields, which the
				// reply handler below reads when the response arrives.
				oldPass = (EditText)rootView.findViewById(R.id.old_pass);
				newPass = (EditText)rootView.findViewById(R.id.new_pass_1);
				confirmNewPass = (EditText)rootView.findViewById(R.id.new_pass_2);
				
				//Show User Info Text
				textView = (TextView)rootView.findViewById(R.id.user_info);
            	// Clears the previous attempt's result message before this attempt's checks run.
            	textView.setText("");
				
				String newpass1 = newPass.getText().toString();
				String newpass2 = confirmNewPass.getText().toString();
				
				// Matching is checked first, so mismatched entries flag both new-password fields
				// whatever their lengths.
				if(newpass1.equals(newpass2))
				{
					// Lengths are counted on the raw text, but the old password is sent trimmed.
					// For example, old "secret " has length 7 and passes here, then goes out as
					// "secret".
					if(newpass1.length()>=6 && oldPass.getText().toString().length()>=6)
					{
						
					
					
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 

			          
			          // Read ID
			          String id = getActivity().getSharedPreferences("JAKESAHIR", Context.MODE_PRIVATE).getString("ID", null);
			          System.out.println("ID>>>"+id);
			          postParameters.add(new BasicNameValuePair("id",id));
					  postParameters.add(new BasicNameValuePair("old_password",oldPass.getText().toString().trim()));
					  postParameters.add(new BasicNameValuePair("new_password",newpass1));
					  postParameters.add(new BasicNameValuePair("process","editProfile"));
					
					  
					  
					  // StrictMode exists from API 9. The request below runs off the main thread,
					  // and the reply is shown when it arrives.
					  if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

				            // setThreadPolicy applies only to the calling thread, here the main
				            // thread, and permitAll lifts every StrictMode check on it from now
				            // on.
				            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

				            StrictMode.setThreadPolicy(policy);
					  }
					  		
					  // This try covers only reading the URL and starting the request. Anything
					  // thrown in onPostExecute happens in a later callback, outside it.
					  try 
						{ String globalUrl = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE).getString("resetPassowrd", null); 
			          new CustomHttpClient(postParameters,globalUrl,getActivity()) {
			          @Override
			          protected void onPostExecute(String response) {
			          super.onPostExecute(response);
				      // The server replies with a bare integer. 1 means the change was accepted,
				      // and any other number is shown as a wrong old password. No reply, or one
				      // that is not a number, means the request failed.
				      if(response == null || !response.trim().matches("\\d+"))
				      {
				    	  Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
				    	  return;
				      }
				      // The check above leaves only digits after trimming. For example, " 1\n"
				      // trims to "1" and parses to 1.
				      int no = Integer.parseInt(response.trim());
				      System.out.println("RESPONSE:"+response);
				      if(no==1)
			            {
			            	// On success the message turns green and all three fields are emptied,
			            	// ready for another change.
			            	textView.setTextColor(Color.GREEN);
			            	oldPass.setText("");
			            	confirmNewPass.setText("");
			            	newPass.setText("");
			            	textView.setText("Your password changed successfully");

						}else
						{
							// Any other number, such as 0 or 2, is shown as an error on the
							// old-password field and the message line is blanked.
							oldPass.setError("Your password is wrong!");
							textView.setText("");
						}
			          }
			          }.execute(postParameters);
						} 
			          catch(Exception e) { Log.d("NOT CONNECTED", "Problem in Connection"); }
						
					}else if(oldPass.getText().toString().length()<6)
					{
						// The old password is checked before the new one. For example, old "abc"
						// with new "xyz" typed twice flags only the old field.
						textView.setText("");
						oldPass.setError("Your password must be at least 6 characters");
					}
					
					else
					{
						textView.setText("");
						// Reached when the old password is long enough, so the short new password
						// is flagged in both of its fields.
						newPass.setError("Your password must be at least 6 characters");
						confirmNewPass.setError("Your password must be at least 6 characters");
					}
					
		
					
					
					
				}else
				{
					textView.setText("");
					newPass.setError("Password must be same");
					confirmNewPass.setError("Password must be same");
					
				}
				
				
				
				
			}
		});
		   return rootView;
	}
	
	/**
	 * Load Banners
	 * @param adView
	 */
	private void LoadBanners(AdView adView) {
		//Load Banners
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Each call sends a fresh default request to the given banner view.
	    adView.loadAd(adRequest);
	}

}
