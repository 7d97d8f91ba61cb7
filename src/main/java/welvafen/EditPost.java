/*
 * Loads one post, lets the member change its title and description, and sends the change back to
 * the service. The post id is read once and used by both the load and the save request, so both
 * always address the same post. The load and save addresses come from the "URL" preferences under
 * "editPost" and "updatePost". Each request is a CustomHttpClient whose onPostExecute is
 * overridden here to handle the reply on the UI thread. A reply of "success" to the save shows a
 * toast and starts MainActivity.
 */
package welvafen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the post whose id LazyAdapterTHREE stored in "JAKESAHIR" under "idn".
 */
public class EditPost extends ActionBarActivity {
    /**
     * Assigned in onCreate before either request starts, so both reply callbacks can write to
     * them.
     */
    EditText title, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        title = (EditText) findViewById(R.id.edit_title);
        description = (EditText) findViewById(R.id.edit_description);
        // Null when no post was chosen; it is sent as-is in both requests.
        final String id = getSharedPreferences("JAKESAHIR", MODE_PRIVATE).getString("idn", null);
        final SharedPreferences urls = getSharedPreferences("URL", MODE_PRIVATE);

        // On API levels above FROYO, network work on the UI thread no longer triggers StrictMode
        // penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("id", id));
        new CustomHttpClient(postParameters, urls.getString("editPost", null), this) {
            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                try {
                    // Only the first object of the returned array is read. A null, non-array or
                    // empty reply throws here and is caught below, which leaves both fields empty.
                    JSONObject jsonObject = new JSONArray(res).getJSONObject(0);
                    title.setText(jsonObject.getString("title"));
                    description.setText(jsonObject.getString("description"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(postParameters);

        ((Button) findViewById(R.id.save_post)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titles = title.getText().toString();
                String descriptions = description.getText().toString();
                // Both fields are checked before returning, so empty title and description are
                // each marked at once rather than one per tap.
                if (titles.isEmpty()) {
                    title.setError("Please write the title");
                }
                if (descriptions.isEmpty()) {
                    description.setError("Please write the description");
                }
                // No request is sent while either field is empty.
                if (titles.isEmpty() || descriptions.isEmpty()) {
                    return;
                }
                ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("id", id));
                postParameters.add(new BasicNameValuePair("title", titles));
                postParameters.add(new BasicNameValuePair("description", descriptions));
                new CustomHttpClient(postParameters, urls.getString("updatePost", null), EditPost.this) {
                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        // Only a reply that equals "success" after trimming counts; null or any
                        // other reply leaves the screen open with no message.
                        if (response != null && response.trim().equals("success")) {
                            Toast.makeText(EditPost.this, "Your post updated successfully", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(EditPost.this, MainActivity.class));
                        }
                    }
                }.execute(postParameters);
            }
        });
    }
}
