/*
 * Asks the "MyPost" address for the posts of the logged-in mobile and turns the reply into one map
 * per post. Each map holds the keys "id", "title", "date" and "url", which are the keys
 * LazyAdapterTHREE reads. The view is returned at once, and the list is filled later when the
 * reply arrives.
 */
package welvafen;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the member's own posts through LazyAdapterTHREE, whose edit button opens EditPost.
 */
public class MyPostFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_post, container, false);
        final ListView lv = (ListView) rootView.findViewById(R.id.my_post_list);
        // Stored by LoginActivity on an accepted login; null if none was accepted.
        String mobile = getActivity().getSharedPreferences("JAKESAHIR", Context.MODE_PRIVATE).getString("MOBILE", null);
        final SharedPreferences urls = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("mobile", mobile));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        new CustomHttpClient(postParameters, urls.getString("MyPost", null), getActivity()) {
            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                try {
                    // A missing key in any object, or a null reply, throws before the adapter is
                    // set. The list then stays empty rather than partly filled.
                    JSONArray jsonArray = new JSONArray(res);
                    ArrayList<HashMap<String, String>> posts = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", jsonObject.getString("id"));
                        map.put("title", jsonObject.getString("title"));
                        map.put("date", jsonObject.getString("date"));
                        // The full picture address is the "ImageUrl" base followed by the post's
                        // "images" value. For example, base "b/" and value "p.jpg" give "b/p.jpg".
                        map.put("url", urls.getString("ImageUrl", null) + jsonObject.getString("images"));
                        posts.add(map);
                    }
                    lv.setAdapter(new LazyAdapterTHREE(getActivity(), posts));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(postParameters);
        return rootView;
    }
}
