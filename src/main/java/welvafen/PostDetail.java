package welvafen;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * Shows the single post picked in PagesFragment, looked up by the "mb" and "id" values saved in
 * DETAILPREFS.
 */
public class PostDetail extends ActionBarActivity {

    // Variable to hold the bitmap
    private Bitmap bmp;

    // Pop up progress dialog before the page is loaded
    ProgressDialog progress;

    ImageView imageView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ActionBar topBar = getActionBar();
        topBar.setTitle("Event Detail");

        // interStitial ad for full screen view
        final InterstitialAd interstitial = new InterstitialAd(PostDetail.this);

        // insert interStitial ad UNIT ID
        interstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_id));

        // Set Ad Listener to use the callbacks below
        interstitial.setAdListener(new AdListener() {
            // The interstitial is shown as soon as it loads, on top of whatever this screen shows
            // at that moment.
            @Override
            public void onAdLoaded() {
                // check if interstitial Ad is loaded or not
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
                Log.e("onAdFailedToLoad", "==> " + errorCode);
            }
        });

        // request interstitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // load interstitial ads
        interstitial.loadAd(adRequest);

        //initialize ProgressDialog and TextView before Execution of the main code
        progress = ProgressDialog.show(this, "Please Wait", "Loading Data");
        imageView = (ImageView) findViewById(R.id.user_photo);


        //--------JSON--------------------------------------------------------------------------------------------
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("getPost", "POST"));


        // Both values are null if nothing was saved under these keys, and they are sent unchanged.
        SharedPreferences sharedPreferences = getSharedPreferences("DETAILPREFS", Context.MODE_PRIVATE);
        String mb = sharedPreferences.getString("mb", null);
        String id = sharedPreferences.getString("id", null);
        System.out.println("MOBILE NO: and ID:" + mb + id);

        nameValuePairs.add(new BasicNameValuePair("mobile", mb));
        nameValuePairs.add(new BasicNameValuePair("user_id", id));

        // As in PagesFragment, the request below runs off the main thread through execute(), and
        // the post is shown when it arrives.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

            SharedPreferences sharedPrefers = getSharedPreferences("URL", Context.MODE_PRIVATE);
            String url = sharedPrefers.getString("postdetail", null);

        new CustomHttpClient(nameValuePairs, url, PostDetail.this) {
        @Override
        protected void onPostExecute(String res) {
        super.onPostExecute(res);
        try {
            System.out.println("JSON:>>>>>>>>>" + res);

            Log.d("JSON:", res);    //print JSON

            JSONArray jsonArray = new JSONArray(res);

            // Only the first element is used. An empty array throws here, and the catch then tells
            // the user and skips the rest of the setup, including the image download and its click
            // handler.
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            final String desc = jsonObject.getString("description");
            System.out.println("DESC:" + desc);

            String title = jsonObject.getString("title");
            String fname = jsonObject.getString("firstname");
            String lname = jsonObject.getString("lastname");
            String date = jsonObject.getString("date");

            SharedPreferences sharedPref = getSharedPreferences("URL", Context.MODE_PRIVATE);
            String imgURL = sharedPref.getString("ImageUrl",null);

            // Built the same way as the list thumbnails, so this URL matches the image shown for
            // the post in the list.
            final String imageURL = imgURL + jsonObject.getString("images");
            System.out.println("URL:" + imageURL);

            TextView detail_title = (TextView) findViewById(R.id.post_title);
            TextView detail_date = (TextView) findViewById(R.id.post_date);
            TextView post_description = (TextView) findViewById(R.id.post_description);

            detail_title.setText(title);
            detail_date.setText(date);
            post_description.setText(desc);

            // The image is fetched off the main thread. bmp is written in doInBackground and read
            // in onPostExecute, which AsyncTask runs on the main thread afterwards. If the stream
            // fails or cannot be decoded, bmp stays null and the view keeps its default image.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        InputStream in = new URL(imageURL).openStream();
                        System.out.println(imageURL);
                        // declare and initialize bitmap
                        bmp = BitmapFactory.decodeStream(in);
                        in.close();

                    } catch (Exception e) {
                        System.out.println("Image not found");
                        e.printStackTrace();
                    }

                    return null;
                }

                // show the downloaded image and hide the progress dialog
                @Override
                protected void onPostExecute(Void result) {
                    // initiate our bitmap in our imageview here
                    if (bmp != null)
                        imageView.setImageBitmap(bmp);
                    // The dialog is closed whether or not the image loaded. The catch below closes
                    // it when the post fails to load.
                    PostDetail.this.progress.dismiss();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

            }.execute();

            // Tapping the image opens its full URL in WebViewClass, passed under the "URL" extra.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(PostDetail.this, WebViewClass.class);
                    i.putExtra("URL", imageURL);
                    startActivity(i);

                }
            });

        } catch (Exception a) {
            a.printStackTrace();
            PostDetail.this.progress.dismiss();
            Toast.makeText(PostDetail.this, "Please check your internet connection", Toast.LENGTH_LONG).show();

        }
        }
        }.execute(nameValuePairs);

    }

}
