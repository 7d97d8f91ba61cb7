package welvafen;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment listing posts fetched page by page. Each row is a map keyed by the KEY_ constants, and
 * both the search and the row layout depend on those keys.
 */
public class PagesFragment extends Fragment {

    // All static variables
    static final String KEY_TITLE = "title";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_DATE = "date";
    static final String KEY_MOBILE = "mobile";
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";

    // Posts list
    ArrayList<HashMap<String, String>> postList = new ArrayList<HashMap<String, String>>();

    ProgressDialog pDialog;

    ListView lv;
    LazyAdapterTWO adapter;


    // page number requested from the server
    int current_page = 0;
    /**
     * Endpoint read from the "URL" preferences under "LatestPost". It stays null if that key was
     * never saved, and the same value is reused for every later page.
     */
    String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_post_detail, container, false);

        AdView adView1 = (AdView) rootView.findViewById(R.id.adView1);
        LoadBanners(adView1);

        // Listview Data
        SharedPreferences sharedPrefers = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
        url = sharedPrefers.getString("LatestPost", null);


        lv = (ListView) rootView.findViewById(R.id.listview_news_post);

        //--------JSON--------------------------------------------------------------------------------------------
        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("page", String.valueOf(current_page)));
        postParameters.add(new BasicNameValuePair("getNews", "NEWS"));

        // StrictMode only exists from API 9 on. The fetch below runs off the UI thread through
        // execute(), and the list is filled when it arrives.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The parsing and all listener setup sit inside this try. A failed request, or any post
        // missing one of the keys read below, is told to the user and leaves the list empty with
        // no Load More button, item click or search.
        final View view = rootView;
        new CustomHttpClient(postParameters, url, getActivity()) {
        @Override
        protected void onPostExecute(String res) {
        super.onPostExecute(res);
        try {
            Log.d("JKV:", res);    //print JSON

            JSONArray json_array = new JSONArray(res);

            System.out.println("NEWS:" + res);

            int post_size = json_array.length();

            String mobileNo[] = new String[post_size];
            String post_title[] = new String[post_size];
            String post_desc[] = new String[post_size];
            String imageURL[] = new String[post_size];
            String post_date[] = new String[post_size];
            String user_id[] = new String[post_size];
            String post_user[] = new String[post_size];

            // A fresh list is made for each request, so postList holds only the page just fetched,
            // and the search only sees that page.
            postList = new ArrayList<HashMap<String, String>>();


            String imgsURL = sharedPrefers.getString("ImageUrl", null);
            for (int i = 0; i < post_size; i++) {
                JSONObject jsonObject = json_array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();

                mobileNo[i] = jsonObject.getString("mobile");
                user_id[i] = jsonObject.getString("id");
                post_user[i] = jsonObject.getString("firstname") + " " + jsonObject.getString("lastname");
                post_title[i] = jsonObject.getString("title");
                post_desc[i] = jsonObject.getString("description");
                // Plain string concatenation. If "ImageUrl" is unset, the prefix becomes the text
                // "null".
                imageURL[i] = imgsURL + jsonObject.getString("images");
                post_date[i] = jsonObject.getString("date");

                // To Debug Items
                System.out.println("TITLE: " + post_title[i]);

                map.put(KEY_TITLE, post_title[i]);
                map.put(KEY_THUMB_URL, imageURL[i]);
                map.put(KEY_DATE, post_date[i]);
                map.put(KEY_MOBILE, mobileNo[i]);
                map.put(KEY_ID, user_id[i]);
                map.put(KEY_NAME, post_user[i]);

                System.out.println("MOBILE:" + user_id[i]);

                // adding HashList to ArrayList
                postList.add(map);

            }

            adapter = new LazyAdapterTWO(getActivity(), postList);

            // Setting ListView view with two text view and a thumbnail image URL
            lv.setAdapter(adapter);

            // Bind Footer Button to the List view
            Button btnLoadMore = new Button(getActivity());
            btnLoadMore.setText("Load More");
            lv.addFooterView(btnLoadMore);

            // Set the list view
            lv.setAdapter(adapter);

            // Bind a button to the footer of the list view
            btnLoadMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Load the next page
                    new loadMoreListView().execute();
                }
            });

            // The mobile number and id are read back from the clicked row's views, not from
            // postList. The adapter's row layout must therefore fill R.id.mobile and R.id.user_id.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                    // Initializing Variables 
                    TextView mobileNo = (TextView) view.findViewById(R.id.mobile);
                    TextView userId = (TextView) view.findViewById(R.id.user_id);

                    System.out.println("USERID>>>>>" + userId.getText().toString());


                    // PostDetail reads these two keys ("mb" and "id"). apply() updates the
                    // in-memory preferences at once, so the values are already visible when the
                    // activity starts.
                    SharedPreferences.Editor sharedPreferences = getActivity().getSharedPreferences("DETAILPREFS", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putString("mb", mobileNo.getText().toString());
                    sharedPreferences.putString("id", userId.getText().toString());
                    sharedPreferences.apply();

                    // Starting Post Details Activity
                    Intent detailPost = new Intent(getActivity(), PostDetail.class);
                    startActivity(detailPost);

                }
            });

            final EditText editsearch = (EditText) view.findViewById(R.id.search_text);

            editsearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                    // Lowercased here, and searchPosts lowercases names and titles the same way
                    // before contains(), so matching ignores case. An empty search field matches
                    // every post.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    searchPosts(text);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });


        } catch (Exception a) {
            a.printStackTrace();
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        }
        }.execute(postParameters);

        return rootView;
    }
//---------------JSON--------------------------------------------------------------------

    // Posts matching the current search text
    ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();

    /**
     * Rebuilds searchResults from postList and gives the list a new adapter over it. Each match is
     * copied into a new map with the same six keys.
     */
    void searchPosts(CharSequence search_name) {

        searchResults.clear();

        for (HashMap<String, String> post : postList) {

            if (post.get(KEY_NAME).toLowerCase().contains(search_name) || post.get(KEY_TITLE).toLowerCase().contains(search_name)) {

                HashMap<String, String> map2 = new HashMap<String, String>();
                // adding each child node to HashMap key => value

                map2.put(KEY_TITLE, post.get(KEY_TITLE));
                map2.put(KEY_NAME, post.get(KEY_NAME));
                map2.put(KEY_THUMB_URL, post.get(KEY_THUMB_URL));
                map2.put(KEY_DATE, post.get(KEY_DATE));
                map2.put(KEY_MOBILE, post.get(KEY_MOBILE));
                map2.put(KEY_ID, post.get(KEY_ID));

                searchResults.add(map2);
            }

        }
        adapter = new LazyAdapterTWO(getActivity(), searchResults);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    // Show Ads
    private void LoadBanners(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loads the next page and shows it in place of the current one, with a blocking dialog while
     * it runs.
     */
    private class loadMoreListView extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Show progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected Void doInBackground(Void... unused) {
            // Next Page Number, fetched here off the UI thread; the list is updated on the UI thread


                    // increment current page
                    current_page += 1;
                    //--------JSON--------------------------------------------------------------------------------------------
                    ArrayList<NameValuePair> args = new ArrayList<>();
                    // current_page was incremented just above. The first Load More asks for page
                    // 1, after the initial request for page 0.
                    args.add(new BasicNameValuePair("page", String.valueOf(current_page)));
                    args.add(new BasicNameValuePair("getNews", "NEWS"));

                    int SDK_INT = Build.VERSION.SDK_INT;
                    if (SDK_INT > Build.VERSION_CODES.FROYO) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }

                        final String res = new CustomHttpClient(args, url, getActivity()).doInBackground(args);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Log.d("JKV:", res);    //print JSON

                        JSONArray json_array = new JSONArray(res);

                        System.out.println("NEWS:" + res);


                        int post_size = json_array.length();

                        String mobileNo[] = new String[post_size];
                        String post_title[] = new String[post_size];
                        String post_desc[] = new String[post_size];
                        String imageURL[] = new String[post_size];
                        String post_date[] = new String[post_size];
                        String user_id[] = new String[post_size];
                        String post_user[] = new String[post_size];

                        // Replaces rather than appends, so after Load More the list and the search
                        // hold only the newest page.
                        postList = new ArrayList<HashMap<String, String>>();


                        SharedPreferences sharedPrefers = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
                        String imgsURL = sharedPrefers.getString("ImageUrl", null);

                        for (int i = 0; i < post_size; i++) {
                            JSONObject jsonObject = json_array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();

                            mobileNo[i] = jsonObject.getString("mobile");
                            user_id[i] = jsonObject.getString("id");
                            post_user[i] = jsonObject.getString("firstname") + " " + jsonObject.getString("lastname");
                            post_title[i] = jsonObject.getString("title");
                            post_desc[i] = jsonObject.getString("description");
                            imageURL[i] = imgsURL + jsonObject.getString("images");
                            post_date[i] = jsonObject.getString("date");

                            // To Debug Items
                            System.out.println("TITLE: " + post_title[i]);

                            map.put(KEY_TITLE, post_title[i]);
                            map.put(KEY_THUMB_URL, imageURL[i]);
                            map.put(KEY_DATE, post_date[i]);
                            map.put(KEY_MOBILE, mobileNo[i]);
                            map.put(KEY_ID, user_id[i]);
                            map.put(KEY_NAME, post_user[i]);

                            System.out.println("MOBILE:" + user_id[i]);
                            // adding HashList to ArrayList
                            postList.add(map);

                        }


                        adapter = new LazyAdapterTWO(getActivity(), postList);

                        // updating List View
                        lv.setAdapter(adapter);

                        // The scroll target is the first visible position plus the new row count
                        // minus 10. For example, first visible 3 with 20 rows gives row 13.
                        int currentPosition = lv.getFirstVisiblePosition();

                        // we need to restore the last viewed possition.
                        lv.setSelectionFromTop(currentPosition + postList.size() - 10, 0);
                    } catch (Exception a) {
                        a.printStackTrace();
                        // The same page is asked for again on the next tap
                        current_page -= 1;
                        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();

                    }

                }
            });

            return null;
        }


        /**
         * Runs on the main thread after the posted page load has finished, and closes the dialog
         * opened in onPreExecute.
         */
        protected void onPostExecute(Void unused) {
            // closing progress dialog

            pDialog.dismiss();
        }
    }

}
