/*
 * Builds a profile-editing form: it loads a banner and an interstitial ad, fetches a city list and
 * the member's saved details from URLs kept in the "URL" preferences, and fills the text fields,
 * spinners, sex buttons and photo from the reply. The member's mobile number, read from the
 * "JAKESAHIR" preferences, keys both the detail request and the update. Picking a photo goes
 * through a chooser whose result arrives in onActivityResult and replaces the image view's bitmap.
 * On submit, a background task checks the fields, scales the shown photo to 412 by 412, encodes it
 * as Base64 PNG and posts everything as a form; a non-null reply shows success and opens
 * MainActivity.
 */
package welvafen;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields hold the views found in onCreateView and state shared between its callbacks; the submit
 * task reads the form views and writes results, radioButton and progress.
 */
public class EditProfileFragment extends Fragment {
    /**
     * Request code given to startActivityForResult and matched in onActivityResult to recognise
     * the picture chooser's reply.
     */
    private static final int SELECT_PICTURE = 1;
    public String selectedImagePath;
    /**
     * Empty parameter list sent with the city-list request; a new list is assigned on each
     * onCreateView.
     */
    ArrayList<NameValuePair> postP;
    Button btnLoadImage, btnSubmit;
    /**
     * Photo downloaded from the member's image URL; written by the download task's background step
     * and read in its onPostExecute.
     */
    Bitmap bmp;
    Spinner spinner, city_spinner, education_spinner;
    /**
     * Created in the submit task's onPreExecute and dismissed in its onPostExecute, so
     * onPostExecute relies on onPreExecute having run first.
     */
    ProgressDialog progress;
    /**
     * Reply body of the update post, shared between the submit task's background step and its
     * return value.
     */
    String results;
    /**
     * Holds the chosen birth date; it starts at the current date and seeds the date picker each
     * time it opens.
     */
    Calendar myCalendar;
    /**
     * datePiker and dateForm are both bound to form_birth_date: the picker writes through
     * datePiker, while the server value is written and the submitted value read through dateForm.
     */
    EditText dateForm, datePiker, currentForm, permanentForm, descriptionForm, firstName, lastName, emailForm;
    ImageView imageView;
    RadioGroup sexForm;
    /**
     * Checked sex button found by the submit task; null when no button in sexForm is checked.
     */
    RadioButton radioButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment's view is added to the container by the
        // fragment manager.
        final View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Get the ad view from the Layout
        AdView adView1 = (AdView) rootView.findViewById(R.id.adView1);
        LoadBanners(adView1);
        // The interstitial shows itself as soon as it has loaded, so it appears over the form
        // without any user action.
        final InterstitialAd interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

            }

            @Override
            public void onAdClosed() {

            }

            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                // A failed ad is only logged with its error code; the form does not depend on it.
                Log.e("onAdFailedToLoad", "==> " + error);

            }
        });
        AdRequest adRequests = new AdRequest.Builder().build();
        interstitial.loadAd(adRequests);

        /**
         * City spinner
         */
        city_spinner = (Spinner) rootView.findViewById(R.id.city_spinner);
        postP = new ArrayList<>();
        SharedPreferences sharedPrefer = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
        // If the key was never stored, urlss is null and is passed on as it is.
        String urlss = sharedPrefer.getString("city_list", null);
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // StrictMode exists from API 9. The requests below run off the UI thread, in the order they
        // are started, so the city list is in place before the member's city is selected.
        if (SDK_INT > Build.VERSION_CODES.FROYO) {
            // permitAll lifts StrictMode's thread checks, including network access on the main
            // thread, for the current thread.
            StrictMode.ThreadPolicy policys = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policys);
        }
        // Filled by the city reply and handed to the city spinner's adapter; it stays empty if the
        // reply does not parse.
        final List<String> listOfCity = new ArrayList<String>();

        new CustomHttpClient(postP, urlss, getActivity()) {
        @Override
        protected void onPostExecute(String Content) {
        super.onPostExecute(Content);
        System.out.println("RSS:" + Content + urlss);
        try {
            // The reply must be a JSON array of objects with a "city" string; for example
            // [{"city":"A"},{"city":"B"}] gives spinner entries A then B, in that order.
            JSONArray jsonArray = new JSONArray(Content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String city = jsonObject.getString("city");

                // Indices arrive in order 0, 1, 2, so adding at i appends to the end.
                listOfCity.add(i, city);
            }
            ArrayAdapter<String> dataAd = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_checked, listOfCity);
            dataAd.setDropDownViewResource(android.R.layout.simple_list_item_checked);
            city_spinner.setAdapter(dataAd);
        } catch (Exception e1) {
            // A parse failure leaves the city spinner with no adapter and no selection, which the
            // detail handler and the submit task both allow for.
            e1.printStackTrace();
        }
        }
        }.execute(postP);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("JAKESAHIR", Context.MODE_PRIVATE);
        // mobile is null if the key was never stored, and is then sent as is in both the detail
        // and the update requests.
        final String mobile = sharedPreferences.getString("MOBILE", null);
        datePiker = (EditText) rootView.findViewById(R.id.form_birth_date);
        btnSubmit = (Button) rootView.findViewById(R.id.form_submit);
        myCalendar = Calendar.getInstance();
        // Copies the picked date into myCalendar and rewrites the birth-date field through
        // updateLabel.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        datePiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date last stored in myCalendar.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        btnLoadImage = (Button) rootView.findViewById(R.id.form_load_image);
        sexForm = (RadioGroup) rootView.findViewById(R.id.radioSex);
        btnLoadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // ACTION_PICK from the constructor is replaced by ACTION_GET_CONTENT below; the
                // crop extras ask a cropping picker for a 250 by 200 bitmap returned inline under
                // "data", which onActivityResult reads first.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 0);
                intent.putExtra("aspectY", 0);
                intent.putExtra("outputX", 250);
                intent.putExtra("outputY", 200);
                intent.putExtra("return-data", true);
                try {
                    // The reply comes back to onActivityResult with SELECT_PICTURE; a failure to
                    // start the chooser is only printed.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        emailForm = (EditText) rootView.findViewById(R.id.form_email);
        firstName = (EditText) rootView.findViewById(R.id.form_firstname);
        dateForm = (EditText) rootView.findViewById(R.id.form_birth_date);
        lastName = (EditText) rootView.findViewById(R.id.form_lastname);
        currentForm = (EditText) rootView.findViewById(R.id.form_currentaddress);
        descriptionForm = (EditText) rootView.findViewById(R.id.form_description);
        permanentForm = (EditText) rootView.findViewById(R.id.form_permanentaddress);
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        // Detail request: the member's mobile plus a fixed memberDetail flag.
        postParameters.add(new BasicNameValuePair("mobile", mobile));
        postParameters.add(new BasicNameValuePair("memberDetail", "memberDetail"));

        spinner = (Spinner) rootView.findViewById(R.id.buisness);
        // Business options; the server's "business" value must equal one of these strings exactly,
        // since getPosition returns -1 for a value not in the list.
        List<String> listOfBuisness = new ArrayList<String>(17);
        listOfBuisness.add("Agriculture & Farming");
        listOfBuisness.add("Industrial Supplies");
        listOfBuisness.add("Teacher");
        listOfBuisness.add("Building & Construction");
        listOfBuisness.add("Apparel & Garments");
        listOfBuisness.add("Packaging Machines & Goods");
        listOfBuisness.add("Medical & Healthcare");
        listOfBuisness.add("Chemicals, Dyes & Solvents");
        listOfBuisness.add("Mechanical Parts & Spares");
        listOfBuisness.add("Lab Instruments & Supplies");
        listOfBuisness.add("Furniture & Supplies");
        listOfBuisness.add("Automobile, Parts & Spares");
        listOfBuisness.add("Engineering Services");
        listOfBuisness.add("Sports Goods, Toys & Games");
        listOfBuisness.add("Business & Audit Services");
        listOfBuisness.add("Industrial Plant & Machine");
        listOfBuisness.add("Other");
        education_spinner = (Spinner) rootView.findViewById(R.id.education_spinner);
        // Education options, matched the same way against the server's "study" value.
        List<String> listOfEducation = new ArrayList<String>(12);
        listOfEducation.add("Management");
        listOfEducation.add("Engineering");
        listOfEducation.add("Test Preparation");
        listOfEducation.add("Hospitality, Aviation & Tourism");
        listOfEducation.add("Medicine, Beauty & Health Care");
        listOfEducation.add("Arts, Law, Languages and Teaching");
        listOfEducation.add("Media, Films & Mass Communication");
        listOfEducation.add("Graduate");
        listOfEducation.add("Post Graduate");
        listOfEducation.add("12th pass");
        listOfEducation.add("10th pass");
        listOfEducation.add("Other");

        // Both spinners use the checked list item layout for the closed view and for the
        // drop-down.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_checked, listOfBuisness);
        ArrayAdapter<String> dataAdapterEdu = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_checked, listOfEducation);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        dataAdapterEdu.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        spinner.setAdapter(dataAdapter);
        education_spinner.setAdapter(dataAdapterEdu);
        if (SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
            SharedPreferences sharedPrefers = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
            // Detail URL read from preferences under "memberDetail"; null if never stored.
            String url = sharedPrefers.getString("memberDetail", null);
        new CustomHttpClient(postParameters, url, getActivity()) {
        @Override
        protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Only the first object of the reply array is used; an empty array or a missing key
            // throws and falls to the catch, which shows "Error".
            JSONArray jsonArray = new JSONArray(result);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String first = jsonObject.getString("firstname");
            String last = jsonObject.getString("lastname");
            String gend = jsonObject.getString("sex");
            SharedPreferences sharedPreference = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
            String imageUrlPrefix = sharedPreference.getString("ImageUrl", null);
            // The photo address is the stored ImageUrl prefix followed by the reply's image value,
            // joined as plain strings.
            final String imageURI = imageUrlPrefix + jsonObject.getString("image");
            String citys = jsonObject.getString("city");
            String emails = jsonObject.getString("email");
            String currents = jsonObject.getString("current");
            String permanents = jsonObject.getString("permanent");
            String businesss = jsonObject.getString("business");
            String studys = jsonObject.getString("study");
            String descriptions = jsonObject.getString("description");
            String dates = jsonObject.getString("date");
            // Any sex value other than Male after trimming, including an empty one, checks Female.
            if (gend.trim().equals("Male")) {
                ((RadioButton) rootView.findViewById(R.id.Male)).setChecked(true);
            } else {
                ((RadioButton) rootView.findViewById(R.id.Female)).setChecked(true);
            }

            ArrayAdapter myAdap = (ArrayAdapter) education_spinner.getAdapter();
            // getPosition returns the index of an equal entry, or -1 when the stored study is not
            // in the list.
            int spinnerPosition = myAdap.getPosition(studys);
            education_spinner.setSelection(spinnerPosition);
            ArrayAdapter adapter = (ArrayAdapter) city_spinner.getAdapter();
            // The city list may have failed to load
            if (adapter != null) {
                int spinnerPos = adapter.getPosition(citys);
                city_spinner.setSelection(spinnerPos);
            }
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            // Downloads the photo off the UI thread; the load-image button is disabled from
            // onPreExecute until onPostExecute, so a photo cannot be picked while the download is
            // still running and then be replaced by it.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        InputStream in = new java.net.URL(imageURI).openStream();
                        bmp = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // If the download or decode failed, bmp stays null and the view keeps what it
                    // already showed.
                    if (bmp != null) {
                        imageView.setImageBitmap(bmp);
                    }
                    btnLoadImage.setEnabled(true);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    btnLoadImage.setEnabled(false);
                }
            }.execute();
            ArrayAdapter myAdapt = (ArrayAdapter) spinner.getAdapter();
            // Same exact-match lookup for the business spinner.
            int spinnerPositions = myAdapt.getPosition(businesss);
            spinner.setSelection(spinnerPositions);
            // Text fields are filled only after every key above has been read, so a missing key
            // leaves all of them empty.
            firstName.setText(first);
            lastName.setText(last);
            dateForm.setText(dates);
            emailForm.setText(emails);
            currentForm.setText(currents);
            permanentForm.setText(permanents);
            descriptionForm.setText(descriptions);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any failure in the detail reply leaves the form unfilled and shows a generic toast.
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        }
        }
        }.execute(postParameters);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, Void, String>() {
                    // Kept on the task so the finally block can close the reader after any failure
                    // during the read.
                    BufferedReader in;

                    @Override
                    protected String doInBackground(String... param) {

                            in = null;
                            // Cleared first so that a skipped or failed post returns null to
                            // onPostExecute.
                            results = null;
                            SharedPreferences sharedPrefers = getActivity().getSharedPreferences("URL", Context.MODE_PRIVATE);
                            // Update URL read from preferences under "updateProfile".
                            String url = sharedPrefers.getString("updateProfile", null);
                            String emailStrForm = emailForm.getText().toString();
                            String firstStrName = firstName.getText().toString();
                            String lastStrName = lastName.getText().toString();
                            // The city spinner has no selection when the city list failed to load,
                            // giving null here and failing the city check below.
                            String cityStrForm = city_spinner.getSelectedItem() == null ? null : city_spinner.getSelectedItem().toString();
                            String currentStrForm = currentForm.getText().toString();
                            String permanentStrForm = permanentForm.getText().toString();
                            String descriptionStrForm = descriptionForm.getText().toString();
                            String dateStrForm = dateForm.getText().toString();
                            String budinessStr = spinner.getSelectedItem().toString();
                            String studyStr = education_spinner.getSelectedItem().toString();


                            // getCheckedRadioButtonId returns -1 when nothing is checked, and the
                            // lookup then finds no view.
                            int radioId = sexForm.getCheckedRadioButtonId();
                            radioButton = (RadioButton) rootView.findViewById(radioId);
                            // No sex is checked when the member's details failed to load
                            if (radioButton == null) {
                                return null;
                            }
                            String sexStr = radioButton.getText().toString();
                            String process = "editProfile";
                            // Each flag marks one failed check; field errors are shown only for
                            // email, the two names, the permanent address and the description.
                            Boolean emailFlag = false, firstFlag = false, lastFlag = false, cityFlag = false, currentFlag = false,
                                    permanentFlag = false, descriptionFlag = false, dateFlag = false;

                            // The pattern must match the whole text, so an empty field or one with
                            // a trailing space fails.
                            if (!Patterns.EMAIL_ADDRESS.matcher(emailStrForm).matches()) {
                                emailFlag = true;
                                setError(emailForm, "Please provide valid email address");
                            }
                            if (firstStrName.isEmpty()) {
                                firstFlag = true;
                                setError(firstName, "Please provide first name");
                            }
                            if (lastStrName.isEmpty()) {

                                lastFlag = true;
                                setError(lastName, "Please provide last name");
                            }
                            if (cityStrForm == null) {
                                cityFlag = true;
                            }
                            // Length limits are 200 characters for each address and 500 for the
                            // description.
                            if (currentStrForm == null || currentStrForm.length() > 200) {
                                currentFlag = true;
                            }
                            if (permanentStrForm == null || permanentStrForm.length() > 200) {
                                permanentFlag = true;
                                setError(permanentForm, "Please provide permanent address");
                            }
                            if (descriptionStrForm == null || descriptionStrForm.length() > 500) {
                                descriptionFlag = true;
                                setError(descriptionForm, "Please provide information about you");
                            }
                            if (dateStrForm == null) {
                                dateFlag = true;
                            }


                            // The update is posted only when no flag is set. Otherwise the task
                            // returns null, as it does when the update request fails.
                            if (!emailFlag && !firstFlag && !lastFlag && !cityFlag && !currentFlag && !permanentFlag && !descriptionFlag && !dateFlag) {
                                // The shown photo, downloaded or picked, is scaled to a fixed 412
                                // by 412 whatever its aspect ratio; with no drawable the task
                                // returns null and nothing is posted.
                                final int height = 412;
                                final int width = 412;
                                Bitmap bitmap = imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                if (bitmap == null) {
                                    return null;
                                }
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, height, width, true);

                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // PNG is lossless and ignores the quality value.
                                scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                byte[] nb = byteArrayOutputStream.toByteArray();
                                // Base64.DEFAULT breaks the output into lines; the form encoding
                                // escapes those breaks with the rest of the value.
                                String encoded = Base64.encodeToString(nb, Base64.DEFAULT);
                                // Update parameters: every form value, the picked sex label, the
                                // encoded photo and the same memberDetail flag as the detail
                                // request.
                                ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                                postParameters.add(new BasicNameValuePair("mobile", mobile));
                                postParameters.add(new BasicNameValuePair("process", process));
                                postParameters.add(new BasicNameValuePair("email", emailStrForm));
                                postParameters.add(new BasicNameValuePair("firstname", firstStrName));
                                postParameters.add(new BasicNameValuePair("lastname", lastStrName));
                                postParameters.add(new BasicNameValuePair("city", cityStrForm));
                                postParameters.add(new BasicNameValuePair("current", currentStrForm));
                                postParameters.add(new BasicNameValuePair("permanent", permanentStrForm));
                                postParameters.add(new BasicNameValuePair("business", budinessStr));
                                postParameters.add(new BasicNameValuePair("description", descriptionStrForm));
                                postParameters.add(new BasicNameValuePair("date", dateStrForm));
                                postParameters.add(new BasicNameValuePair("study", studyStr));
                                postParameters.add(new BasicNameValuePair("sex", sexStr));
                                postParameters.add(new BasicNameValuePair("image", encoded));
                                postParameters.add(new BasicNameValuePair("memberDetail", "memberDetail"));
                                try {
                                    // A new client posts the form; any exception while sending or
                                    // reading leaves results null.
                                    HttpClient mHttpClient = new DefaultHttpClient();
                                    HttpPost request = new HttpPost(url);
                                    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
                                    request.setEntity(formEntity);
                                    HttpResponse response = mHttpClient.execute(request);
                                    in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                                    StringBuffer sb = new StringBuffer("");
                                    String line;
                                    String NL = System.getProperty("line.separator");
                                    while ((line = in.readLine()) != null) {
                                        // Lines are re-joined with the platform line separator, so
                                        // the stored reply ends with one.
                                        sb.append(line + NL);
                                    }
                                    in.close();
                                    results = sb.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closes the reader when an exception cut the read loop short.
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            return results;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // The dialog was created in onPreExecute, which runs before the background
                        // step.
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // null covers a failed check, no checked sex, no photo or a failed post;
                        // any non-null reply counts as success, whatever it contains.
                        if (s == null) {
                            Toast.makeText(getActivity(), "Your profile was not updated", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(getActivity(), "Your profile updated successfully", Toast.LENGTH_LONG).show();
                        // After a success the member is sent to MainActivity.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progress = ProgressDialog.show(getActivity(), "Please Wait", "Updating your profile");
                    }
                }.execute();
            }
        });
        return rootView;
    }


    /**
     * Shows the error on the UI thread, since the submit task checks the fields off it.
     */
    private void setError(final EditText field, final String error) {
        // The Runnable is queued on the field's own message queue and runs on the UI thread.
        field.post(new Runnable() {
            public void run() {
                field.setError(error);
            }
        });
    }

    /**
     * Writes myCalendar as a two-digit day, two-digit month and four-digit year separated by
     * slashes, using Locale.US digits.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        datePiker.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Handles only the picture chooser; resultCode is not checked, so a cancelled pick with null
     * data throws inside the try and shows the toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PICTURE) {
            try {
                Bundle extras2 = data.getExtras();
                // A cropping picker returns the bitmap inline under "data"; otherwise the picture
                // is decoded from the returned content address.
                if (extras2 != null && extras2.getParcelable("data") != null) {
                    Bitmap photo = extras2.getParcelable("data");
                    imageView.setImageBitmap(photo);
                } else {
                    // Most pickers hand back the picture's address rather than its bitmap
                    imageView.setImageBitmap(BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData())));
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Please select image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads a default ad request into the given banner view.
     */
    private void LoadBanners(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
