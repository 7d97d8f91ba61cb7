/*
 * Fills rows of a post list from maps keyed "date", "title", "url" and "id", and gives each row an
 * edit button. Tapping that button stores the row's post id in the "JAKESAHIR" preferences under
 * "idn" and opens EditPost, so the id reaches that screen only through the stored value.
 */
package welvafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterTHREE extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater that every instance of this class uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public LazyAdapterTHREE(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
        
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.mypost_list_layout, null);

		TextView title = (TextView) vi.findViewById(R.id.post_title);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.user_icon);
		TextView date=(TextView)vi.findViewById(R.id.post_date);
		   Button edit = (Button)vi.findViewById(R.id.edit_button);
		   final TextView id = (TextView)vi.findViewById(R.id.post_id);
		HashMap<String, String> post = data.get(position);
		System.out.println("KEY_MOBILE:date");
		date.setText(post.get("date"));
		title.setText(post.get("title"));
		imageLoader.DisplayImage(post.get("url"), thumb_image);
		id.setText(post.get("id"));
		
		System.out.println("DONEDONE:"+post.get("id"));
		
		// The id is captured on each bind and the click listener is set again on every call, so a
		// recycled row's button carries the id of the row it now shows, not the row it was first
		// inflated for.
		final String  idn= post.get("id");
		
		 edit.setOnClickListener(new View.OnClickListener() {
		    	@Override
				public void onClick(View v) {
		    		
		    		System.out.println("IDID: "+idn);
		    		SharedPreferences.Editor editor = parent.getContext().getSharedPreferences(
		    				"JAKESAHIR", Activity.MODE_PRIVATE).edit();
		    		editor.putString("idn",idn );
		    		// apply writes to disk in the background but updates the in-memory preferences
		    		// at once, so EditPost can read the id as soon as it starts.
		    		editor.apply();
		    		Intent nextActivity = new Intent(parent.getContext(),
		    				EditPost.class);
		    		parent.getContext().startActivity(nextActivity);
		    	}
		    });
		return vi;
	}
}
