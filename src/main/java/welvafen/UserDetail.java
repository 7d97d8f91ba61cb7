/*
 * Shows a user's profile by posting the mobile number saved in preferences to a server address
 * that is also read from preferences, then filling the layout's text views from the first JSON
 * object of the reply. After a successful parse, a second background task downloads the profile
 * picture into the shared bmp field and shows it in imageView. An interstitial ad is requested at
 * the same time and shown whenever it finishes loading. The phone tap-to-dial and picture
 * tap-to-view listeners are attached only after the reply parses, so before that, taps do nothing.
 */
package welvafen;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetail extends ActionBarActivity {

	/**
	 * Written by the image task on its worker thread and read in that task's onPostExecute; it
	 * stays null if the download or decode fails, and the view then keeps its current image.
	 */
	private Bitmap bmp;
	
	/**
	 * Looked up in onCreate before the request starts, so the response callbacks can use it.
	 */
	ImageView imageView;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		
		final InterstitialAd interstitial = new InterstitialAd(UserDetail.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admob_fullscreen_id));

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Shows the ad as soon as it loads, so it can appear over the profile at any
				// point.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
			

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				// A failed ad only logs its error code; the profile request goes on regardless.
				Log.e("onAdFailedToLoad", "==> " + errorCode);
			}
		});
		
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		SharedPreferences sharedPreferences = getSharedPreferences(
				"JAKESAHIR", Context.MODE_PRIVATE);

		// Null when nothing was saved under this key; the null is still sent as the mobile
		// parameter.
		String userMobile=sharedPreferences.getString("USER_DETAIL", null);
		
		ActionBar actionBar=getActionBar();
		actionBar.setTitle("User Profile");
		System.out.println("MOBILE:"+userMobile);
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("userDetail", "userDetail"));
		postParameters.add(new BasicNameValuePair("mobile", userMobile));
		
		imageView=(ImageView) findViewById(R.id.user_photo);
		
		// The request below runs off the main thread, and the profile is shown when it arrives
		int SDK_INT = Build.VERSION.SDK_INT;
        // On versions above Froyo, this thread's policy is replaced by one that permits all
        // operations.
        if (SDK_INT > Build.VERSION_CODES.FROYO) 
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
                StrictMode.setThreadPolicy(policy); 
        }
		
			SharedPreferences share=getSharedPreferences("URL",Context.MODE_PRIVATE);
			// A missing getUserDetail entry gives null, which is passed unchanged to
			// CustomHttpClient.
			String url=share.getString("getUserDetail", null);
		new CustomHttpClient(
				postParameters,url,UserDetail.this) {
		@Override
		protected void onPostExecute(String res) {
		super.onPostExecute(res);
		try
		{
		
		System.out.println("RESSPONSE:"+res);
		// The body must be a JSON array with at least one object; otherwise the catch below tells
		// the user and skips everything after this, leaving the views empty and without click
		// listeners.
		JSONArray jsonArray=new JSONArray(res);
		JSONObject jsonObject=jsonArray.getJSONObject(0);
		
		// Each key must appear in the object with exactly this spelling; getString throws when a
		// key is absent, which jumps to the catch and leaves every view unset.
		String mobile=jsonObject.getString("phone_no");
		String city=jsonObject.getString("city");
		String current=jsonObject.getString("current_address");
		String permanent=jsonObject.getString("permenant_address");
		String email=jsonObject.getString("email_id");
		String study=jsonObject.getString("study");
		String buisness=jsonObject.getString("business");
		String description=jsonObject.getString("description");
		String date=jsonObject.getString("date");
		String firstname=jsonObject.getString("first_name");
		String lastname=jsonObject.getString("last_name");
		String sex=jsonObject.getString("gender");
		// For example, first_name "Jo" and last_name "Lee" show as "Jo Lee".
		String name=firstname+" "+lastname;
		
		final SharedPreferences shared=getSharedPreferences("URL",Context.MODE_PRIVATE);
		String imageUrlPrefix=shared.getString("ImageUrl", null);
		
		// The prefix and the file name are joined with no separator, so the prefix must carry any
		// trailing slash; if ImageUrl is unset, the address starts with "null".
		final String imageURL=imageUrlPrefix+jsonObject.getString("profile_picture");
		
		
		
		
		System.out.println("URL:"+imageURL);
		
		TextView textView1=(TextView) findViewById(R.id.detail_city);
		textView1.setText(city);
		
		TextView textView2=(TextView) findViewById(R.id.detail_mobile);
		textView2.setText(mobile);
		
		TextView textView3=(TextView) findViewById(R.id.detail_current);
		textView3.setText(current);
		
		TextView textView4=(TextView) findViewById(R.id.detail_permanent);
		textView4.setText(permanent);
		
		TextView textView5=(TextView) findViewById(R.id.detail_email);
		textView5.setText(email);
		
		TextView textView6=(TextView) findViewById(R.id.detail_education);
		textView6.setText(study);
		
		TextView textView7=(TextView) findViewById(R.id.detail_buisness);
		textView7.setText(buisness);
		
		TextView textView8=(TextView) findViewById(R.id.detail_description);
		textView8.setText(description);
		
		TextView textView9=(TextView) findViewById(R.id.detail_date);
		textView9.setText(date);
		
		TextView textView11=(TextView) findViewById(R.id.detail_firstname);
		textView11.setText(name);
		
		TextView textView12=(TextView) findViewById(R.id.detail_sex);
		textView12.setText(sex);
		
		TextView phone=(TextView) findViewById(R.id.detail_mobile);
		
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dial=new Intent();
				dial.setAction("android.intent.action.DIAL");
				// The number is read back from the view at tap time, so the dialer gets whatever
				// text the view currently shows.
				dial.setData(Uri.parse("tel:"+((TextView) findViewById(R.id.detail_mobile)).getText().toString()));
				startActivity(dial);
			}
		});

		// The download runs in doInBackground, and the result is applied in onPostExecute, which
		// runs on the main thread where imageView may be touched.
		new AsyncTask<Void, Void, Void>() {
		    @Override
		    protected Void doInBackground(Void... params) {
		        try {

		            URL url = new URL(imageURL);
		            InputStream in = url.openStream();
		            System.out.println(imageURL);

		            bmp = BitmapFactory.decodeStream(in);
		            in.close();

		        } catch (Exception e) {
		            // Any failure here (bad address, network error, stream error) is printed and
		            // swallowed, so the profile text stays visible without a picture.
		            System.out.println("Image not found");
		            e.printStackTrace();
		        }
		        return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) {
		        // decodeStream returns null for data it cannot decode, so this check also covers
		        // responses that are not images.
		        if (bmp != null) {
		        	
		            imageView.setImageBitmap(bmp);

		        }
		    }
		}.execute();
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserDetail.this,WebViewClass.class);
				// The viewer gets the same address the download used, so it can still open it even
				// if the in-page download failed.
				intent.putExtra("URL", imageURL);
				startActivity(intent);
				
			}
		});
		
		
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a malformed or empty reply, shows this connection message.
			Toast.makeText(UserDetail.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
		}
		}
		}.execute(postParameters);

	}

	

}
