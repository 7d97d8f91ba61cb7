/*
 * An AsyncTask that POSTs a form-encoded list of name/value pairs to a URL and passes the response
 * body to onPostExecute as a string. onPreExecute shows a progress dialog on ctx, doInBackground
 * runs the request on a worker thread, and onPostExecute dismisses the dialog. Callers subclass it
 * anonymously and must call super.onPostExecute so the dialog closes. The list posted is the one
 * given to the constructor; the argument passed to execute is not read.
 */
package welvafen;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CustomHttpClient extends AsyncTask<ArrayList<NameValuePair>,Void,String> {
	String url,response;
	ArrayList<NameValuePair> arrayList;
	ProgressDialog progress;
	
	/**
	 * The progress dialog is shown on this context, so it needs a window; both callers pass an
	 * Activity.
	 */
	Context ctx;
	public CustomHttpClient(ArrayList<NameValuePair> arrayList, String url, Context ctx) {
		this.arrayList = arrayList;
		this.url = url;
		this.ctx= ctx;
	}
	

	// Posts arrayList to url and returns the body, or null on failure
	@Override
	protected String doInBackground(ArrayList<NameValuePair>... arrayLists) {
		 HttpClient httpClient = null;
		  BufferedReader reader = null;
		  String line=null;
		  try
		  {
			  // The 30,000 ms limit is used for connecting, for waiting on socket reads and for
			  // getting a connection from the manager.
			  int HTTP_TIMEOUT = 30 * 1000;
		  if(httpClient==null)
		  {
		   httpClient=new DefaultHttpClient();
		   HttpParams httpParams=httpClient.getParams();

		   HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIMEOUT);
		   HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT);
		   ConnManagerParams.setTimeout(httpParams, HTTP_TIMEOUT);
		  }
		  HttpPost httpPost=new HttpPost(url);
		  UrlEncodedFormEntity urlEncodedFormEntity=new UrlEncodedFormEntity(arrayList);
		  httpPost.setEntity(urlEncodedFormEntity);
		  HttpResponse httpResponse= httpClient.execute(httpPost);
		 
		  reader=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
		  StringBuffer sb=new StringBuffer("");
		  // Every line, the last included, gets a separator appended. A body of "a" then "b" comes
		  // back as "a", separator, "b", separator, and an empty body yields "".
		  String NL=System.getProperty("line.separator");
		  while((line=reader.readLine() )!=null)
		  {
		   sb.append(line+NL);
		  }
		  reader.close();
		  String result=sb.toString();
		  
		  return result;
		 }  catch(Exception e){
		  e.printStackTrace();
		 }  
		  finally
		  {
		   // This runs on success too, after the result string is built, and releases the
		   // connections of this one-off client.
		   if(httpClient!=null){
		    httpClient.getConnectionManager().shutdown();
		   }
		   if(reader!=null){
		    try {
		     reader.close();
		    } catch (IOException e) {
		     e.printStackTrace();
		    }
		   }
		  }
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// progress is always set by onPreExecute, which AsyncTask runs before doInBackground and
		// before this method.
		progress.dismiss();
	}	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress=ProgressDialog.show(ctx, "Please Wait", "Loading Data");
	}

}
