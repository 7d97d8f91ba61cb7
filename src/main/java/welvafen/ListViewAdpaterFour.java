/*
 * Binds post maps to the same latest-post row layout, setting mobile, date, title, id and name
 * text and passing "thumb_url" to the image loader. Rows appear without any entry animation, and
 * no display metrics are read.
 */
package welvafen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdpaterFour extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static and reassigned by each constructor, so all instances share whichever inflater was
	 * created last.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public ListViewAdpaterFour(Activity a, ArrayList<HashMap<String, String>> d) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when the list offers none to reuse; otherwise each of the five
		// text views is set again below, so no text from the row's earlier position stays.
		if (convertView == null)
			vi = inflater.inflate(R.layout.fragment_latest_post_layout, null);

		TextView title = (TextView) vi.findViewById(R.id.news_title);
		TextView mobile = (TextView) vi.findViewById(R.id.mobile);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.user_icon);
		TextView date=(TextView)vi.findViewById(R.id.news_date);
		TextView id=(TextView)vi.findViewById(R.id.user_id);
		TextView name=(TextView)vi.findViewById(R.id.post_user);
		HashMap<String, String> post = data.get(position);
		System.out.println("KEY_MOBILE:mobile");
		mobile.setText(post.get("mobile"));
		date.setText(post.get("date"));
		title.setText(post.get("title"));
		System.out.println("PAGES TITLE: "+post.get("title"));
		id.setText(post.get("id"));
		name.setText(post.get("name"));
		imageLoader.DisplayImage(post.get("thumb_url"), thumb_image);
		return vi;
	}
}
