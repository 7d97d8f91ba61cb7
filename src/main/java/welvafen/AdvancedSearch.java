/*
 * Builds a search form in a fragment: a banner ad, a name field and a city spinner whose choices
 * come from a POST to the address stored under "city_list" in the "URL" preferences. The anonymous
 * CustomHttpClient subclass reads the reply as a JSON array of objects with a "city" field and
 * puts those cities in the spinner. The search button then reads the typed name and the selected
 * city and opens SearchUser with them as the "name" and "city" extras.
 */
package welvafen;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvancedSearch  extends Fragment{


	ArrayList<NameValuePair> postParameters;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.activity_advanced_search,container, false);	
		AdView	adView1 = (AdView) rootView.findViewById(R.id.adView1);
		LoadBanners(adView1);
		final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
		
		// The form body is the single pair cityList=cityList. It is kept in a field and given both
		// to the constructor, whose copy is the one posted, and to execute.
		postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cityList","cityList"));
		SharedPreferences settings = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
		// This is null when the splash screen has not stored the URL list.
		String url=settings.getString("city_list", null);		

		// The city list is fetched off the UI thread and fills the spinner when it arrives
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) 
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();
            StrictMode.setThreadPolicy(policy); 
        }
		
		final List<String> listOfCity= new ArrayList<String>();
		new CustomHttpClient(postParameters,url, getActivity()) {
		@Override
		protected void onPostExecute(String chk) {
		super.onPostExecute(chk);
			try {
				 JSONArray arr=new JSONArray(chk);	 	        	
		        for(int i=0; i<arr.length(); i++){
		        		JSONObject jsonObject= arr.getJSONObject(i);		        		
		        		String city = jsonObject.getString("city");		        		
		                // The list starts empty and i counts up from 0, so each insert lands at
		                // the end. A three-element array gives cities at 0, 1 and 2 in server
		                // order.
		                listOfCity.add(i,city);
		        }
		        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_checked, listOfCity);
		        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
				spinner.setAdapter(dataAdapter);
		        
	        } catch (Exception e) {				
				// Several cases end here: a null reply from a failed request, a body that is not a
				// JSON array, or an element without "city". In each case the spinner gets no
				// adapter.
				e.printStackTrace();
				Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
	        }		
		}
		}.execute(postParameters);


			Button btnSearch=(Button) rootView.findViewById(R.id.search);
			btnSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),SearchUser.class);
					 String nameval=((EditText) rootView.findViewById(R.id.name)).getText().toString();
					// With no selection the city list never loaded or was empty, so the search
					// stops here and no intent is sent.
					if (spinner.getSelectedItem() == null) {
						Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
						return;
					}
					 String spinnerval = spinner.getSelectedItem().toString();		
					intent.putExtra("name",nameval);
					intent.putExtra("city",spinnerval);
					startActivity(intent);
				}
			});


		return rootView;
	}
	private void LoadBanners(AdView adView1) {
		AdRequest adRequest = new AdRequest.Builder().build();
		 adView1.loadAd(adRequest);
	}
	
	
	
	
}
