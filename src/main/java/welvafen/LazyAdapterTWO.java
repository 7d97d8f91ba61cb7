/*
 * Shows post rows from maps keyed "mobile", "date", "title", "id", "name" and "thumb_url",
 * inflating the latest-post row layout only when no row is offered for reuse. Each bind sets five
 * text views, passes the thumbnail URL to the image loader and plays a one-second slide-in from
 * the bottom of the display, sized by the metrics read in the constructor.
 */
package welvafen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterTWO extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private DisplayMetrics metrics; 
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public LazyAdapterTWO(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
        metrics = new DisplayMetrics(); 
        // The display height is read only here, so rows bound after a rotation or resize still use
        // the height from when the adapter was built.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the row's map, so code that needs the post data
	 * looks it up by index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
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
		    // On a display 1280 pixels tall, the row begins 1280 pixels below its slot and ends at
		    // offset 0 after 1000 ms.
		    Animation a = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
	        a.setDuration(1000);
		vi.startAnimation(a);
		return vi;
	}
}
