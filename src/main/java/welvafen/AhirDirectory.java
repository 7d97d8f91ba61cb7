/*
 * Shows a splash screen with a rotating image, downloads a JSON object of service URLs, saves each
 * one into the "URL" preferences and then opens LoginActivity. The request runs in an anonymous
 * CustomHttpClient, and its onPostExecute does all the work: it copies 21 named strings into
 * preferences. Only if every one was present and a Wi-Fi or mobile network is connected does it
 * schedule the login screen after SPLASH_DISPLAY_LENGTH. Otherwise it shows a dialog whose button
 * closes the splash. Other screens read these stored values by key, as AdvancedSearch does with
 * "city_list".
 */
package welvafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AhirDirectory extends Activity {
	
	ImageView imageView;
	/**
	 * This is the delay in milliseconds before the login screen opens: 2500 is 2.5 seconds. It is
	 * counted from when the response has been handled, not from launch.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 2500;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		// The list stays empty, so the request is a POST with an empty form body.
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String url="http://service.example/webservices/pageUrls.php";
		
		imageView=(ImageView) findViewById(R.id.splashscreen);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);   
		imageView.setAnimation(anim);
		imageView.startAnimation(anim);
        
        // The page URLs are fetched off the UI thread, and the login screen opens once they are stored
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();
            StrictMode.setThreadPolicy(policy); 
        }
        new CustomHttpClient(postParameters,url, AhirDirectory.this) {
        @Override
        protected void onPostExecute(String chk) {
        super.onPostExecute(chk);
        boolean stored = false;
        try
        {
            // A failed request passes null here, so chk.toString() throws. That lands in the empty
            // catch with stored still false.
            JSONObject jsonobject = new JSONObject(chk.toString());
            
            // getString throws if a key is missing, so one absent entry ends the whole block
            // before apply and nothing is saved.
            String addnewpost = jsonobject.getString("addnewpost");
            String editPost = jsonobject.getString("editPost");
            String ImageUrl = jsonobject.getString("ImageUrl");
            String updatePost = jsonobject.getString("updatePost");
            String EditProfile = jsonobject.getString("EditProfile");
            String memberDetail = jsonobject.getString("memberDetail");
            String updateProfile = jsonobject.getString("updateProfile");
            String forgetPassword = jsonobject.getString("forgetPassword");
            String HomeUserList = jsonobject.getString("HomeUserList");
            String Login = jsonobject.getString("Login");
            String MyPost = jsonobject.getString("MyPost");
            String LatestPost = jsonobject.getString("LatestPost");
            String postdetail = jsonobject.getString("postdetail");
            String businessList = jsonobject.getString("businessList");
            String studyList = jsonobject.getString("studyList");
            String resetPassowrd = jsonobject.getString("resetPassowrd");
            String searchUser = jsonobject.getString("searchUser");
            String suggestion = jsonobject.getString("suggestion");
            String getUserDetail = jsonobject.getString("getUserDetail");
            String city_list = jsonobject.getString("city_list");
            String android_registration = jsonobject.getString("android_registration");
            
            // Each value is saved under the same key the server used, spelling included, because
            // readers look them up by those keys.
            SharedPreferences pref = AhirDirectory.this.getSharedPreferences("URL", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("addnewpost", addnewpost);
            editor.putString("editPost", editPost);
            editor.putString("ImageUrl", ImageUrl);
            editor.putString("updatePost", updatePost);
            editor.putString("EditProfile", EditProfile);
            editor.putString("memberDetail", memberDetail);
            editor.putString("updateProfile", updateProfile);
            editor.putString("forgetPassword", forgetPassword);
            editor.putString("HomeUserList", HomeUserList);
            editor.putString("Login", Login);
            editor.putString("MyPost", MyPost);
            editor.putString("LatestPost", LatestPost);
            editor.putString("postdetail", postdetail);
            editor.putString("businessList", businessList);
            editor.putString("studyList", studyList);
            editor.putString("resetPassowrd", resetPassowrd);
            editor.putString("searchUser", searchUser);
            editor.putString("suggestion", suggestion);
            editor.putString("getUserDetail", getUserDetail);
            editor.putString("city_list", city_list);
            editor.putString("android_registration", android_registration);
            // apply writes to disk in the background, but later reads through getSharedPreferences
            // already see the new values.
            editor.apply();            
            stored = true;

        } catch (Exception e)   {           
	    }
		
		
		// The error dialog shows when parsing failed or when neither Wi-Fi nor mobile is connected
		// at this moment, even if the values were just saved.
		if(stored && haveNetworkConnection()) {
			new Handler().postDelayed(new Runnable(){
	            @Override
	            public void run() {            	
	                // This method will be executed once the timer is over
	                Intent mainIntent = new Intent(AhirDirectory.this,LoginActivity.class);
	                AhirDirectory.this.startActivity(mainIntent);
	                // Finishing the splash keeps it off the back stack, so Back from the login
	                // screen does not return here.
	                AhirDirectory.this.finish();
	                // This is called right after the switch starts, so the fade animations replace
	                // the default transition.
	                AhirDirectory.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	            }}, SPLASH_DISPLAY_LENGTH);
		}else {
			new AlertDialog.Builder(AhirDirectory.this)  
		    .setTitle("No Internet?")  
		    .setIcon(R.drawable.ic_alert)
		    .setMessage("Please check your internet connection and try again")  
		  
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {    
		        @Override
		        public void onClick(DialogInterface arg0, int arg1) {
		            // This calls the Activity's default back handling, which finishes the splash
		            // screen.
		            AhirDirectory.super.onBackPressed();
		        }  
		    })    
		  
		    .create()  
		    .show();
		}
        }
        }.execute(postParameters);
	}
	/**
	 * Returns true when any network whose type name is WIFI or MOBILE, compared
	 * case-insensitively, reports connected. Networks of any other type are ignored.
	 */
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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

}
