/*
 * Runs a sign-up screen that first loads three choice lists (city, business, study) from addresses
 * kept in the "URL" preferences, then checks the typed fields and the chosen photo and posts them
 * to a registration address. Each list load and the final post go through a CustomHttpClient
 * subclass whose onPostExecute override receives the raw reply. The business and study spinners
 * share their backing lists with adapters built later in onCreate, so those replies only need to
 * fill the lists and notify. On a "HI" reply the mobile and password are kept in preferences and
 * MainActivity is opened.
 */
package welvafen;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the views, the picker calendar and the request parameters as fields so the anonymous
 * listeners and reply handlers created in onCreate can reach them after onCreate has returned.
 */
public class RegistrationForm extends ActionBarActivity {
    /**
     * Request code passed to startActivityForResult for the image chooser; onActivityResult only
     * handles results carrying this code.
     */
    private static final int SELECT_PICTURE = 1;
    Button btnSubmit,btnLoadImage;
    EditText mobileForm,passwordForm,emailForm,firstName,lastName,
    currentForm,descriptionForm,dateForm,permanentForm;
    Spinner spinner,education_spinner,city_spinner;
    ProgressDialog progressDialog ;
    ArrayList<NameValuePair> postP;
    RadioGroup sexForm;
    public String selectedImagePath;
    ImageView imageView;
    EditText datePiker;
    Calendar myCalendar;
    /**
     * Builds the whole screen: window flags and layout, the banner, the three list requests, the
     * date picker, the photo picker and the submit handler, all wired before the method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title and fullscreen
        // calls have to stay above the layout inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.activity_registration_form);
        // Look up for advertisemnet from layouts than loadbanners function
        AdView adView1 = (AdView) findViewById(R.id.adView1);
        LoadBanners(adView1);
        city_spinner = (Spinner) findViewById(R.id.city_spinner);
        // The city request sends a single pair whose name and value are both "cityList"; the
        // business and study requests send empty lists.
        postP = new ArrayList<NameValuePair>();
        postP.add(new BasicNameValuePair("cityList","cityList"));
        SharedPreferences sharedPrefers = getSharedPreferences("URL",
                Context.MODE_PRIVATE);
        // Yields null when the key is absent, and the null is passed unchanged to
        // CustomHttpClient.
        String url = sharedPrefers.getString("city_list", null);
        // Network calls below run off the main thread, and each list is filled when it arrives
        int SDK_INT = android.os.Build.VERSION.SDK_INT; 
        // StrictMode exists only from API 9, so the version test keeps the call away from older
        // releases; permitAll removes every thread-policy check for the main thread from here on.
        if (SDK_INT > android.os.Build.VERSION_CODES.FROYO) 
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy); 
        }
        // Final so the anonymous reply handler can append to it; the city adapter is created only
        // once this list is filled.
        final List<String> listOfCity = new ArrayList<String>();
        new CustomHttpClient(postP,url,RegistrationForm.this) {
        @Override
        protected void onPostExecute(String response) {
        super.onPostExecute(response);
        System.out.println("HELP ME:"+response);
        try{
             // Expects a JSON array of objects, each with a "city" string; a null reply, a
             // non-array body or an object missing the key all throw into the catch and show the
             // connection toast.
             JSONArray jsonArray = new JSONArray(response);
             JSONObject jsonObject;
             for(int i=0;i<jsonArray.length();i++){
                  jsonObject = jsonArray.getJSONObject(i);
                  String city = jsonObject.getString("city");
                  // Inserting at index i into a list that starts empty is the same as appending,
                  // so the cities keep the server's order.
                  listOfCity.add(i,city);
                }
             // Unlike the business and study spinners, the city spinner gets its adapter only
             // here, so it has none until the reply has been parsed.
             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), 
                     android.R.layout.simple_list_item_checked, listOfCity);
             dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
             city_spinner.setAdapter(dataAdapter);
             }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
        }
        }.execute(postP);
       imageView = (ImageView) findViewById(R.id.imageView);
       imageView.setImageResource(R.drawable.profileicon);
       datePiker = (EditText) findViewById(R.id.form_birth_date);
       btnSubmit = (Button) findViewById(R.id.form_submit);
       myCalendar = Calendar.getInstance();
       // DatePicker months are zero-based like Calendar.MONTH, so the three values are copied
       // straight in before the text field is redrawn.
       OnDateSetListener date = new OnDateSetListener() {
           @Override
           public void onDateSet(DatePicker view, int year, int monthOfYear,
                   int dayOfMonth) {
               myCalendar.set(Calendar.YEAR, year);
               myCalendar.set(Calendar.MONTH, monthOfYear);
               myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
               updateLabel();
           }

       };
       datePiker.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The dialog opens at whatever myCalendar holds: today at first, the last picked
               // date afterwards.
               new DatePickerDialog(RegistrationForm.this, date, myCalendar
                       .get(Calendar.YEAR),myCalendar.get(Calendar.MONTH), 
                       myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
       });
       final List<String> listOfBusiness = new ArrayList<String>();
       SharedPreferences sharedPref = getSharedPreferences("URL",
               Context.MODE_PRIVATE);
       String urlss = sharedPref.getString("businessList", null);
       ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
       if (SDK_INT > android.os.Build.VERSION_CODES.FROYO)
       {
           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                   permitAll().build();
           StrictMode.setThreadPolicy(policy); 
       }
       // The business request works through the adapter set on spinner further down in onCreate,
       // so spinner and its adapter must be assigned before this reply is handled.
       new CustomHttpClient(postParameters,urlss,RegistrationForm.this) {
       @Override
       protected void onPostExecute(String responses) {
       super.onPostExecute(responses);
       System.out.println("HELP ME:"+responses+"  "+responses);
       try{
           JSONArray jsonArrayss = new JSONArray(responses);
           JSONObject jsonObject;
           for(int i=0;i<jsonArrayss.length();i++){
               jsonObject = jsonArrayss.getJSONObject(i);
               String str = jsonObject.getString("business");
               // Each entry's "business" string is added in reply order to the list that the
               // spinner's adapter already wraps.
               listOfBusiness.add(i,str);
           }
           ((ArrayAdapter) spinner.getAdapter()).notifyDataSetChanged();

       }catch (Exception e)
       {
           Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
       }
       }
       }.execute(postParameters);
       spinner = (Spinner) findViewById(R.id.buisness);
       SharedPreferences sharedPre = getSharedPreferences("URL",
               Context.MODE_PRIVATE);
       String urls = sharedPre.getString("studyList", null);
       final List<String> listOfEducation = new ArrayList<String>();
       ArrayList<NameValuePair> postParametett = new ArrayList<NameValuePair>();
       // Same pattern as the business request: objects carry a "study" key and the list is shared
       // with the education spinner's adapter.
       new CustomHttpClient(postParametett,urls,RegistrationForm.this) {
       @Override
       protected void onPostExecute(String respons) {
       super.onPostExecute(respons);
       System.out.println("HELP ME:"+respons+"  "+respons);
       try{
           JSONArray jsonArr = new JSONArray(respons);
           for(int i=0;i<jsonArr.length();i++){
               JSONObject jsonObje = jsonArr.getJSONObject(i);
               String str = jsonObje.getString("study");
               listOfEducation.add(i,str);
           }
           ((ArrayAdapter) education_spinner.getAdapter()).notifyDataSetChanged();

       }catch (Exception e){
           Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
       }
       }
       }.execute(postParametett);
       // spinner Drop down elements
       education_spinner = (Spinner) findViewById(R.id.education_spinner);
       // Both adapters wrap the lists the reply handlers fill, which is why those handlers only
       // need notifyDataSetChanged.
       ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
               this, android.R.layout.simple_spinner_item, listOfBusiness);
       ArrayAdapter<String> dataAdapterEdu = new ArrayAdapter<String>(
               this, android.R.layout.simple_spinner_item, listOfEducation);
       dataAdapter.
       setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       dataAdapterEdu.
       setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       spinner.setAdapter(dataAdapter);
       education_spinner.setAdapter(dataAdapterEdu);
       sexForm = (RadioGroup) findViewById(R.id.radioSex);
        imageView.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // The setAction call below replaces ACTION_PICK, so the chooser is built for
                // ACTION_GET_CONTENT on any image type.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The crop extras ask the picker for a 250 by 250 picture and, through
                // return-data, for the bitmap itself in the result's "data" extra;
                // onActivityResult falls back to the returned address when the extra is absent.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 0);
                intent.putExtra("aspectY", 0);
                intent.putExtra("outputX", 250);
                intent.putExtra("outputY", 250);
                intent.putExtra("return-data", true);
                try {
                  // Wrapping in a chooser lets the user pick among every app that answers the
                  // intent; any failure to start is only printed.
                  startActivityForResult(Intent.createChooser(intent,
                      "Select Picture"), SELECT_PICTURE);
                } catch (Exception e) {
                  e.printStackTrace();
                }
             }
          });
                  
       // After registration's button is clicked
       btnSubmit.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
         //Creating and showing progress dialog to show the progress
         progressDialog = ProgressDialog.show(RegistrationForm.this, "Please Wait", "Registering");
         //Checking if internect connection is available or not:    
         if(haveNetworkConnection())
         {
             //Getting value from views
             mobileForm = (EditText) findViewById(R.id.mobilenum);
             passwordForm = (EditText) findViewById(R.id.form_password);
             emailForm = (EditText) findViewById(R.id.form_email);
             firstName = (EditText) findViewById(R.id.form_firstname);
             dateForm = (EditText) findViewById(R.id.form_birth_date);
             lastName = (EditText) findViewById(R.id.form_lastname);
             currentForm = (EditText) findViewById(R.id.form_currentaddress);
             descriptionForm = (EditText) findViewById(R.id.form_description);
             permanentForm = (EditText) findViewById(R.id.form_permanentaddress);
             final String mobileStrForm = mobileForm.getText().toString();
             final String passwordStrForm = passwordForm.getText().toString();
             final String emailStrForm = emailForm.getText().toString();
             final String firstStrName = firstName.getText().toString();
             final String lastStrName = lastName.getText().toString();
             // An empty string stands for "nothing selected", which happens while the city list
             // has not loaded or came back empty, and it later sets cityFlag.
             final String cityStrForm = city_spinner.getSelectedItem() == null ? "" : city_spinner.getSelectedItem().toString();
             final String currentStrForm = currentForm.getText().toString();
             final String permanentStrForm = permanentForm.getText().toString();
             final String descriptionStrForm = descriptionForm.getText().toString();
             final String dateStrForm = dateForm.getText().toString();
             final String budinessStr = spinner.getSelectedItem() == null ? "" : spinner.getSelectedItem().toString();
             final String studyStr = education_spinner.getSelectedItem() == null ? "" : education_spinner.getSelectedItem().toString();
             // get selected radio button from radioGroup
             int selectedId = sexForm.getCheckedRadioButtonId();
              //find the radiobutton by returned id
             RadioButton radioButton = (RadioButton) findViewById(selectedId);
              // Getting value of selectedId
             String sexStr = radioButton.getText().toString();
             // INSERT NEW DATA so register him
             String insertNewData = "insertData";
             //Loging to see the values are getting or not after this line
            System.out.println("DATA: "+mobileStrForm
                           +" "+emailStrForm+" "+firstStrName+" "+lastStrName+" "+cityStrForm+
                           " "+currentStrForm+" "+lastStrName+" "+cityStrForm+" "+permanentStrForm
                           +" "+descriptionStrForm+" "+dateStrForm+" "+budinessStr
                           +" "+studyStr+" "+sexStr+" ");
             //SETTING VALIDATION:             
             Boolean imageFlag,mobileFlag,passwordFlag,
             emailFlag,firstFlag,lastFlag,cityFlag,
             currentFlag,permanentFlag,descriptionFlag,dateFlag;
             // Every flag starts false and is set true by its failing check, so one bad field does
             // not stop the others from being checked and marked.
             imageFlag=mobileFlag=passwordFlag=emailFlag=firstFlag=lastFlag=cityFlag=
                             currentFlag=permanentFlag=descriptionFlag=dateFlag=false;
             System.out.println("BEFORE:"+mobileFlag+passwordFlag+emailFlag+firstFlag+
                                lastFlag+cityFlag+currentFlag+permanentFlag+descriptionFlag+
                                dateFlag+imageFlag);
             // matches needs the whole string to be exactly ten digits: "9876543210" passes, while
             // "98765 43210" or "+919876543210" fail.
             if(!mobileStrForm.matches("\\d{10}") || mobileStrForm.equals(""))
             {
                 mobileFlag=true;
                 mobileForm.setError("Mobile number must be of 10 characters");
                 }
             // Fewer than six characters fails, e.g. "abc12" at length 5.
             if((passwordStrForm.length()<6 || passwordStrForm == null))
             {
                 passwordFlag=true;
                 passwordForm.setError("Password must be at least 6 character long");
                 }
             // Uses the platform EMAIL_ADDRESS pattern, which must match the whole input.
             if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailStrForm).matches())
             {
                 emailFlag=true;
                 emailForm.setError("Please provide valid email address");
                 }
             if(firstStrName.equals(""))
             {
                 firstFlag=true;
                 firstName.setError("Please enter your first name");
                 }
             if(lastStrName.equals(""))
             {
                 lastFlag=true;
                 lastName.setError("Please enter your last name");
                 }
             // One flag covers all three spinners, and no error mark is set because they are not
             // text fields; the user only sees the general "Please provide valid information"
             // toast.
             if(cityStrForm.equals("") || budinessStr.equals("") || studyStr.equals(""))
             {
                 cityFlag=true;
                 }
             // Both address fields must hold between 1 and 400 characters, e.g. a 401-character
             // address is rejected.
             if(currentStrForm.equals("") || currentStrForm.length()>400)
             {
                 currentFlag=true;
                 currentForm.setError("Please enter your current address maximum 400 characters allowed");
                 }
             if(permanentStrForm.equals("")|| permanentStrForm.length()>400)
             {
                 permanentFlag=true;
                 permanentForm.setError("Please enter your permanent address maximum 400 characters allowed");
                 }
             // The description allows up to 800 characters, twice the address limit, and still
             // must not be empty.
             if(descriptionStrForm.equals("") || descriptionStrForm.length()>800)
             {
                 descriptionFlag=true;
                 descriptionForm.setError("Please give some information about you maximum 800 characters allowed");
                 }
             // The date text is only filled by updateLabel, so an empty field means no date was
             // ever picked.
             if(dateStrForm.equals(""))
             {
                 dateFlag=true;
                 datePiker.setError("Please select your birth date from calender");
                 }
             // The picture is still the default icon, or the picker gave none
             Bitmap picked = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
             // The == compares Bitmap objects by reference, so it treats the photo as missing only
             // while the view still holds the same Bitmap object the resources return for the
             // icon.
             if(picked == null || picked == ((BitmapDrawable) getResources().getDrawable(R.drawable.profileicon)).getBitmap())
             {
                 imageFlag=true;
                 Toast.makeText(getApplicationContext(),
                         "Please select your profile picture", Toast.LENGTH_LONG).show();
                 }
             System.out.println("FLAG:"+mobileFlag+passwordFlag+emailFlag+firstFlag+
                                    lastFlag+cityFlag+currentFlag+permanentFlag+
                                    descriptionFlag+dateFlag+imageFlag);
             // Registration goes ahead only when every flag is still false; otherwise the else
             // branch closes the dialog and shows one general toast.
             if(!imageFlag&&!mobileFlag&&!passwordFlag&&!emailFlag&&!firstFlag&&!lastFlag&&!cityFlag&&!currentFlag&&
                 !permanentFlag&&!descriptionFlag&&!dateFlag)
             {
                 ByteArrayOutputStream stream = new ByteArrayOutputStream();
                 // PNG is lossless, so the quality value of 100 has no effect; the bytes are then
                 // turned into Base64 text with DEFAULT flags, which wrap the output into lines.
                 picked.compress(Bitmap.CompressFormat.PNG, 100, stream);
                 byte[] BitMapData = stream.toByteArray();
                 String encoded = Base64.encodeToString(BitMapData, Base64.DEFAULT);
                             
                 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                             // CUSTOM TOAST              
                             LayoutInflater inflat = getLayoutInflater();
                             // Inflates a separate copy of the custom toast layout for this
                             // waiting message; the reply handler inflates its own copy.
                             View layo = inflat.inflate(R.layout.toast_layout,(ViewGroup) 
                                       findViewById(R.id.toast_layout_root));
                             Toast toas = new Toast(getApplicationContext());
                             TextView textVi = (TextView) layo.findViewById(R.id.textToShow);           
                             toas.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                             toas.setDuration(Toast.LENGTH_LONG);
                             toas.setView(layo);          
                             textVi.setText("Registering Please Wait...");
                             toas.show();
                             
                            // Adding parameters mentioned to register him
                            postParameters.add(new BasicNameValuePair("insetNewData",insertNewData));
                            postParameters.add(new BasicNameValuePair("password",passwordStrForm));
                            postParameters.add(new BasicNameValuePair("image",encoded));
                            postParameters.add(new BasicNameValuePair("mobile",mobileStrForm));
                            postParameters.add(new BasicNameValuePair("email",emailStrForm));
                            postParameters.add(new BasicNameValuePair("firstname",firstStrName));
                            postParameters.add(new BasicNameValuePair("lastname",lastStrName));
                            postParameters.add(new BasicNameValuePair("city",cityStrForm));
                            postParameters.add(new BasicNameValuePair("current",currentStrForm));
                            postParameters.add(new BasicNameValuePair("permanent",permanentStrForm));
                            postParameters.add(new BasicNameValuePair("business",budinessStr));
                            postParameters.add(new BasicNameValuePair("description",descriptionStrForm));
                            postParameters.add(new BasicNameValuePair("date",dateStrForm));
                            postParameters.add(new BasicNameValuePair("study",studyStr));
                            postParameters.add(new BasicNameValuePair("sex",sexStr));
                            int SDK_INT = android.os.Build.VERSION.SDK_INT;
                            // Same thread-policy change as in onCreate, repeated before the
                            // registration request.
                            if (SDK_INT > android.os.Build.VERSION_CODES.FROYO)
                            {
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                                                permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                            }
                             try
                             {      
                                 SharedPreferences sharedP = getSharedPreferences("URL",
                                         Context.MODE_PRIVATE);
                                 // Like the list addresses, this is null when the key is absent
                                 // and is passed on unchanged.
                                 String url = sharedP.getString("android_registration", null);
                                 //Getting response, off the main thread:
                                 new CustomHttpClient(postParameters,url,
                                         RegistrationForm.this) {
                             @Override
                             protected void onPostExecute(String response) {
                             super.onPostExecute(response);
                             // A null reply means no answer was read: the dialog is closed and the
                             // handler stops before trim is called.
                             if (response == null)
                             {
                                 progressDialog.dismiss();
                                 Toast.makeText(getApplicationContext(),
                                         "Please check your internet connection",
                                         Toast.LENGTH_LONG).show();
                                 return;
                                 }
                             // Trimming lets a reply such as "HI" followed by a newline count as
                             // success.
                             final String result = response.trim();
                             LayoutInflater inflater = getLayoutInflater();
                             View layout = inflater.inflate(R.layout.toast_layout,
                                     (ViewGroup) findViewById(R.id.toast_layout_root));
                             //Showing after getting response:
                             if (result.trim().equals("HI"))
                             {
                                                      
                            // isShowing keeps the dismiss from acting on a dialog that is already
                            // closed.
                            if ( progressDialog.isShowing() ) 
                                 {
                                     progressDialog.dismiss();
                                     }
                                 String msg = "Thank You For Registering in Ahir Community "+firstStrName+"!";
                                 // commit writes the "REGISTERED" flag at once, while the mobile
                                 // and password written to the other file use apply and are saved
                                 // in the background.
                                 SharedPreferences sharedPreferences = getSharedPreferences("RegisterPref",MODE_PRIVATE);
                                 SharedPreferences.Editor editor = sharedPreferences.edit();
                                 editor.putString("REGISTERED","YES");
                                 editor.commit();
                                 SharedPreferences shared = getSharedPreferences("JAKESAHIR",MODE_PRIVATE);
                                 SharedPreferences.Editor sharedPref = shared.edit();
                                 // The typed mobile and password are stored as given in the
                                 // "JAKESAHIR" preferences file.
                                 sharedPref.putString("MOBILE", mobileStrForm);
                                 sharedPref.putString("PASSWORD",passwordStrForm );
                                 sharedPref.apply();
                                 // CUSTOM TOAST
                                 Toast toast = new Toast(getApplicationContext());
                                 TextView textView = (TextView) layout.findViewById(R.id.textToShow);           
                                 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                 toast.setDuration(Toast.LENGTH_LONG);
                                 toast.setView(layout);          
                                 textView.setText(msg);
                                 toast.show();
                             //Moving to main activity                         
                             Intent intent = new Intent(RegistrationForm.this,MainActivity.class);
                             startActivity(intent);
                             }
                             else
                             {
                                 // Any reply other than "HI", not only a duplicate mobile, is
                                 // reported to the user as already registered.
                                 if ( progressDialog.isShowing() )
                                 {
                                     progressDialog.dismiss();
                                     }
                                 Toast toast = new Toast(getApplicationContext());
                                 TextView textView = (TextView) layout.findViewById(R.id.textToShow);           
                                 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                 toast.setDuration(Toast.LENGTH_LONG);
                                 toast.setView(layout);          
                                 // The name is joined to the following text with no space, so
                                 // "Ravi" shows as "Sorry,Raviyou are...".
                                 String msg = "Sorry,"+firstStrName+
                                         "you are already registered with mobile no:"
                                         +mobileStrForm;
                                 textView.setText(msg);
                                 toast.show();

                                 }
                             }
                                 }.execute(postParameters);
                             } 
                             catch (Exception e) 
                             {
                                 // Catches only exceptions thrown while reading the address or
                                 // starting the request; problems inside the reply handler do not
                                 // reach it.
                                 Log.d("NOT CONNECTED", "Problem in Connection");
                                 Toast.makeText(getApplicationContext(),
                                         "Please check your internet connection",
                                         Toast.LENGTH_LONG).show();
                                      }
                             }
                             else 
                             {
                                 // Reached when any validation flag is set; the fields that failed
                                 // already carry their own error marks.
                                 if ( progressDialog.isShowing() )
                                 {
                                     progressDialog.dismiss();
                                     }
                             Toast.makeText(getApplicationContext(),
                                     "Please provide valid information",
                                     Toast.LENGTH_LONG).show();    
                                 }
         }
          else
         {
         // haveNetworkConnection found neither Wi-Fi nor mobile data connected, so nothing is read
         // or sent.
         if ( progressDialog.isShowing() )
        {
             progressDialog.dismiss();
             }
         Toast.makeText(getApplicationContext(),
                 "Please Check your internet connection", Toast.LENGTH_LONG).show();
         }
          }});
        }
    /**
     * Writes the picked date as day/month/year with two-digit day and month, e.g. 5 March 1990
     * becomes "05/03/1990"; Locale.US keeps the digits Western whatever the device language.
     */
    private void updateLabel() 
     {
      String myFormat = "dd/MM/yyyy";
      SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
      datePiker.setText(sdf.format(myCalendar.getTime()));

    }
    /**
     * resultCode is not checked: when the picker is cancelled data is null, the getExtras call
     * throws inside the try, and the user sees the "Please select image" toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        if (requestCode == SELECT_PICTURE) 
        {
            //Getting only image details:
            try
                 {
                // A picker that honoured return-data puts the cropped bitmap under "data"; that
                // takes priority over the address.
                Bundle extras2 = data.getExtras();
                if (extras2 != null && extras2.getParcelable("data") != null) 
                {
                    Bitmap photo = extras2.getParcelable("data");
                    imageView.setImageBitmap(photo);
                  }
                else
                {
                    // Most pickers hand back the picture's address rather than its bitmap
                    imageView.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())));
                  }
                  }
             catch (Exception e) 
                 {
                Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_SHORT).show();
              }

            }

       }
        /**
         * Scans every network the system reports and returns true only if one typed "WIFI" or
         * "MOBILE" is connected; for example a device on Ethernet alone gets false.
         */
        private boolean haveNetworkConnection() 
        {
             boolean haveConnectedWifi = false;
             boolean haveConnectedMobile = false;
             ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo[] netInfo = cm.getAllNetworkInfo();
             for (NetworkInfo ni : netInfo)
                 {
                // getTypeName is compared without case, so "wifi" and "WIFI" both match.
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
             }
             return haveConnectedWifi || haveConnectedMobile;
     }
        
        /**
         * Sends a default ad request with no targeting extras to the banner found in the layout;
         * called once from onCreate.
         */
        private void LoadBanners(AdView adView)
        {
            AdRequest adRequest = new AdRequest.Builder()
            .build();
            adView.loadAd(adRequest);
        }

}
