package welvafen;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

    /**
     * Shows a paged list of users. The first page loads off the UI thread from onCreateView, and
     * later pages append through the footer button.
     */
    public class HomeFragment extends Fragment {

        ListView lv;
        ProgressDialog pDialog, progress;
        /**
         * The page index sent with each request. It starts at 0 and only the load-more task
         * advances it, and takes it back when that page fails to load.
         */
        int current_page = 0;
        String url;

        static final String KEY_THUMB_URL = "thumb_url";

        static final String KEY_NAME = "name";
        static final String KEY_NUMBER = "number";
        static final String KEY_CITY = "city";
        LazyAdapter adapter;
        /**
         * One list holds the rows from every page. Each adapter built here wraps this same list,
         * so new rows are appended rather than replacing earlier ones.
         */
        ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();

        public HomeFragment() {
            url = "";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View rootView = inflater.inflate(R.layout.fragment_home,
                    container, false);

            AdView adView1=(AdView)rootView.findViewById(R.id.adView1);
           LoadBanners(adView1);

            SharedPreferences sharPreferences=getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
            // This is null when the preference was never stored, and that null is passed on as the
            // request URL.
            url=sharPreferences.getString("HomeUserList",null);

            lv = (ListView)rootView.findViewById(R.id.list_view);

            // Request parameters for the first page of users
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("getUserInfo", "getUserInfo"));
            nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(current_page)));

            // check for sdk build
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            // The request below runs off the UI thread, and the list is filled when it arrives
            if (SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }
            new CustomHttpClient(
                        nameValuePairs, url,getActivity()) {
            @Override
            protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            try {

                System.out.println("JSON:>>>>>>>>>" + jsonStr);
                Log.d("JSON:", jsonStr);
                // The response must be a top-level JSON array. Any parse failure or missing field
                // jumps to the catch, which tells the user and leaves the list with no adapter and
                // no load-more footer.
                JSONArray jsonObjArray = new JSONArray(jsonStr);

                System.out.println(jsonObjArray.length());


                /** Assigning the Infos to arrays of type String */
                String nameOfPerson[] = new String[jsonObjArray.length()];
                String mobileNumber[] = new String[jsonObjArray.length()];
                String personPhoto[] = new String[jsonObjArray.length()];
                String personCity[] = new String[jsonObjArray.length()];
                for (int i = 0; i < jsonObjArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject c = jsonObjArray.getJSONObject(i);
                    nameOfPerson[i] = c.getString("firstname") + " "
                            + c.getString("lastname");
                    mobileNumber[i] = c.getString("mobile");
                    personCity[i] = c.getString("city");
                    SharedPreferences imagePreferences=getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
                  String imageUrlPrefix=imagePreferences.getString("ImageUrl", null);
                    // The prefix is read from preferences for every row. If ImageUrl is absent,
                    // string concatenation makes the prefix the text "null".
                    personPhoto[i] = imageUrlPrefix + c.getString("profile_picture");

                    System.out.println("URL: " + personPhoto[i]);

                    map.put(KEY_NAME, nameOfPerson[i]);
                    map.put(KEY_NUMBER, mobileNumber[i]);

                    map.put(KEY_THUMB_URL, personPhoto[i]);

                    map.put(KEY_CITY, personCity[i]);
                    // adding HashList to ArrayList
                    usersList.add(map);
                    Log.d(nameOfPerson[i], mobileNumber[i]);
                }

                adapter = new LazyAdapter(getActivity(), usersList);


                Button btnLoadMore = new Button(getActivity());
                btnLoadMore.setText("Load More");
                btnLoadMore.setTextColor(Color.WHITE);
                btnLoadMore.setBackgroundColor(Color.parseColor("#ff38c0f4"));


                // The footer is added before setAdapter, which older ListView versions require for
                // a footer to appear.
                lv.addFooterView(btnLoadMore);

                lv.setAdapter(adapter);

                // Click event for single list row
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        TextView mobile= (TextView)view.findViewById(R.id.user_mobile);


                        // The tapped row's mobile number is handed to UserDetail through
                        // preferences rather than the Intent. commit() writes synchronously, so
                        // the value is stored before the activity starts.
                        SharedPreferences.Editor editor=getActivity().getSharedPreferences("JAKESAHIR", Context.MODE_PRIVATE).edit();
                        editor.putString("USER_DETAIL", mobile.getText().toString());
                        editor.commit();
                       Intent i = new Intent(getActivity(),UserDetail.class);
                       startActivity(i);

                    } });
                btnLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Starting a new async task
                        new loadMoreListView().execute();
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
            }
            }.execute(nameValuePairs);


            return rootView;
        }



        /**
         * Loads the next page and appends it. The dialog is not cancelable, so it blocks the
         * screen until onPostExecute dismisses it.
         */
        private class loadMoreListView extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Please wait..");
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            protected Void doInBackground(Void... unused) {
                // The page is fetched here, off the UI thread; parsing and list updates are posted
                // to the UI thread, and run before onPostExecute closes the dialog.

                        // The page is advanced before the request, so the first tap asks for page
                        // 1. A failed request takes the index back, so the next tap asks again.
                        current_page++;

                        // Request parameters for the next page of users
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("getUserInfo", "getUserInfo"));
                        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(current_page)));

                        // check for sdk build
                        int SDK_INT = android.os.Build.VERSION.SDK_INT;
                        if (SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build();
                            StrictMode.setThreadPolicy(policy);

                        }
                            CustomHttpClient client = new CustomHttpClient(
                                    nameValuePairs, url,getActivity());
                            final String jsonStr = client.doInBackground(nameValuePairs);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            System.out.println("JSON:>>>>>>>>>" + jsonStr);
                            Log.d("JSON:", jsonStr);
                            JSONArray jsonObjArray = new JSONArray(jsonStr);

                            System.out.println(jsonObjArray.length());

                            /** Assigning the Infos to arrays of type String */
                            String nameOfPerson[] = new String[jsonObjArray.length()];
                            String mobileNumber[] = new String[jsonObjArray.length()];
                            String personPhoto[] = new String[jsonObjArray.length()];
                            String personCity[] = new String[jsonObjArray.length()];
                            for (int i = 0; i < jsonObjArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject c = jsonObjArray.getJSONObject(i);
                                nameOfPerson[i] = c.getString("firstname") + " "
                                        + c.getString("lastname");
                                mobileNumber[i] = c.getString("mobile");
                                personCity[i] = c.getString("city");
                                personPhoto[i] = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE).getString("ImageUrl", null) + c.getString("profile_picture");

                                System.out.println("URL: " + personPhoto[i]);

                                map.put(KEY_NAME, nameOfPerson[i]);
                                map.put(KEY_NUMBER, mobileNumber[i]);

                                map.put(KEY_THUMB_URL, personPhoto[i]);

                                map.put(KEY_CITY, personCity[i]);
                                // adding HashList to ArrayList
                                usersList.add(map);

                                // This runs once per added row, so the adapter is rebuilt and the
                                // position reset for each row of the page.
                                int currentPosition = lv.getFirstVisiblePosition();
                                // Rebuild the adapter and keep the scroll position near the new rows
                                adapter = new LazyAdapter(getActivity(), usersList);
                                lv.setAdapter(adapter);


                                // Example: with the first visible position at 5 and 21 rows in
                                // total, the list jumps to row 16, which is 10 back from the sum.
                                // The target shifts by one for each row added.
                                lv.setSelectionFromTop((currentPosition + usersList.size()) - 10, 0);

                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            current_page--;
                            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }


                    }
                });
                return (null);
            }

            protected void onPostExecute(Void unused) {
                // closing progress dialog
                pDialog.dismiss();

            }
        }

        /**
         * Sends a default ad request to the given banner. It is called once per view creation.
         */
        private void LoadBanners(AdView adView)
        {
            AdRequest adrequest = new AdRequest.Builder().build();
            adView.loadAd(adrequest);
        }
    }
