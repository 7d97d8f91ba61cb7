/*
 * Binds a list of user maps to list rows, one map per row, using the name, number, city and
 * thumbnail keys that HomeFragment defines and fills. The constructor reads the display size once
 * and prepares the inflater and image loader. getView reuses or inflates a row, sets its three
 * texts, passes the thumbnail URL to the image loader and slides the row up from below the screen.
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

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, so rows HomeFragment appends to the same list are counted by getCount on
	 * the next layout pass.
	 */
	private ArrayList<HashMap<String, String>> data;
	private DisplayMetrics metrics; 
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
        metrics = new DisplayMetrics(); 
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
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
		if (convertView == null)
			vi = inflater.inflate(R.layout.listview_layout, null);

		TextView name = (TextView) vi.findViewById(R.id.user_name);
		TextView number = (TextView) vi.findViewById(R.id.user_mobile);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.user_icon);
		TextView city=(TextView)vi.findViewById(R.id.user_city);
		HashMap<String, String> user = data.get(position);

		name.setText(user.get(HomeFragment.KEY_NAME));
		number.setText(user.get(HomeFragment.KEY_NUMBER));
		city.setText(user.get(HomeFragment.KEY_CITY));
		imageLoader.DisplayImage(user.get(HomeFragment.KEY_THUMB_URL), thumb_image);
		    // The row starts a full display height below its slot and reaches it after 1000 ms, so
		    // on a 1920-pixel-tall screen it travels 1920 pixels; this runs on every bind,
		    // recycled rows included.
		    Animation a = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
	        a.setDuration(1000);
		vi.startAnimation(a);
		return vi;
	}
}
