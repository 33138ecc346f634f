/*
 * Lets the user edit an existing event and sends the changes to the server as a multipart form.
 * Intent extras fill the form when the screen is created. The date, time, location and image
 * pickers then write their results into TextViews, checking start against end as they go. Choosing
 * an image first runs a runtime permission request, whose outcome comes back through the
 * PermissionsInterface methods this activity implements; ImageFileSelector then delivers a file,
 * which is decoded and stored as the bitmap to upload. On the done button every value is re-read
 * from the views, the bitmap is saved to MediaStore to get a file path, and the updateEvent task
 * sends the form and closes the screen when the reply's status reads "true".
 */
package com.PrireRen;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.interfaces.PermissionsInterface;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sw926.imagefileselector.ErrorResult;
import com.sw926.imagefileselector.ImageCropper;
import com.sw926.imagefileselector.ImageFileSelector;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Implements PermissionsInterface so that the permission request started from the image view
 * reports back to this same activity. The activity then either opens the image chooser or explains
 * the denial.
 */
public class ActivityUpdateEvent extends AppCompatActivity implements PermissionsInterface
{
    private ImageView iv_back, ivdone, iv_eventtitle;
    private RelativeLayout rlsdatetime, relativeend, relativestarttime, relativeendtime;
    private TextView tv_startdate, tv_starttime, tv_enddate, tv_endtime, tv_location;
    /**
     * Year, month and day feed the date picker dialog, with month zero-based as in Calendar.
     * onDateSet overwrites them with the picked values.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Hour and minute hold the current time set by selectTime and are the earliest allowed time
     * for today in onTimeSet. An accepted pick replaces them.
     */
    private int hour;
    private int minute;
    private EditText et_title, et_venue, et_description;
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    static final int DATE_PICKER_ID = 1111;
    static final int TIME_DIALOG_ID = 999;
    private Date startDate, endDate;
    private ShowProgressDialog showDialog = null;
    /**
     * Set to 1 on the UI thread once a chosen image decodes. While it is 0, the upload sends an
     * empty image part instead of a file.
     */
    private int flag_update_pic = 0;
    /**
     * Which date field the date picker writes to: 1 for start, 2 for end. The click handler sets
     * it just before the dialog is shown.
     */
    int dateId = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Date startTime, endTime;
    /**
     * Which time field the time picker writes to: 1 for start, 2 for end.
     */
    int timeId = 0;
    /**
     * Id of the event being edited, taken from the intent. It is used both in the request URL and
     * as the id form part.
     */
    String eventId = "";
    String str_startDate = "";
    String str_endDate = "";
    /**
     * Latitude and longitude stay empty strings unless the location screen returns them, and they
     * are sent as they are.
     */
    String str_latitude = "";
    String str_longitude = "";
    String str_startTime = "";
    String str_image;
    String str_endTime = "";
    String strEventname;
    String strVenue;
    String strDescription;
    String strlocation;
    String strStartTime;
    String strEndTime;
    String strStartDate;
    String strEndDate;
    String eventTitle = "";
    String venue = "";
    String description = "";
    String location = "";
    public static String userLoc = "";
    /**
     * Starts as the image value from the intent. getUserImgRealPath replaces it with a MediaStore
     * file path when a new bitmap exists, and the upload reads it.
     */
    String userImgRealPath = "";
    /**
     * Body of the last server reply, written on the worker thread and parsed in onPostExecute.
     */
    String status, updateEventResponse = "";
    private SessionManager sessionManager;
    private ImageFileSelector mImageFileSelector;
    private File mCurrentSelectFile;
    private ImageCropper mImageCropper;
    String userImgPath = "";
    /**
     * Last successfully decoded image. The loader thread writes it and getUserImgRealPath reads it
     * on the UI thread.
     */
    private Bitmap bitmap;
    private byte[] byteArray;
    private File userFile = null;
    String message;
    private DefaultHttpClient mHttpClient;
    /**
     * Parser for "HH:mm" with Locale.US, used only by parseDate.
     */
    private SimpleDateFormat inputParser;
    private int date_flag = 0;
    private String inputFormat = "HH:mm";
    private PermissionsInterface permissionsInterface;

    /**
     * Camera and storage permissions, requested together before the image chooser opens. Because
     * the list has three entries, a denial always selects the plural message.
     */
    private Collection<String> permissions = Arrays.asList(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_event);

        // The status bar color call exists from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }
        uiIntialization();

        // Kept as a field so the click listener can pass this activity as the permission callback.
        permissionsInterface = this;
        showDialog = new ShowProgressDialog();
        relativeend.setEnabled(true);
        relativeendtime.setEnabled(true);
        sessionManager = new SessionManager(this);
        mImageFileSelector = new ImageFileSelector(this);
        ImageFileSelector.setDebug(true);
        inputParser = new SimpleDateFormat(inputFormat, Locale.US);

        //select event image
        mImageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onError(ErrorResult errorResult) {
                // Each failure reported by the selector only shows a toast. The current image and
                // the update flag stay unchanged.
                switch (errorResult) {
                    case permissionDenied:
                        Toast.makeText(ActivityUpdateEvent.this, "Permission Denied", Toast.LENGTH_LONG).show();
                        break;
                    case canceled:
                        Toast.makeText(ActivityUpdateEvent.this, "Canceled", Toast.LENGTH_LONG).show();
                        break;
                    case error:
                        Toast.makeText(ActivityUpdateEvent.this, "Unknown Error", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(final String file) {
                // The selected or captured file is decoded on a background thread. The bitmap and
                // the update flag change only if decoding succeeds.
                mCurrentSelectFile = new File(file);
                loadImage(mCurrentSelectFile.getPath());
            }
        });

        //select start date
        rlsdatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start date uses dateId 1. The shared pickerListener reads dateId to know which
                // field to update.
                dateId = 1;
                selectDate();
            }
        });

        //select end date
        relativestarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets dateId 2, so the picked date goes to the end date field.
                dateId = 2;
                selectDate();
            }
        });

        //select start time
        relativeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // timeId 1 sends the picked time to the start time field.
                timeId = 1;
                selectTime();
            }
        });

        //select end time
        relativeendtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // timeId 2 sends the picked time to the end time field, where it is also checked
                // against the start time when both dates match.
                timeId = 2;
                selectTime();
            }
        });

        //select event image
        iv_eventtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android M the camera and storage permissions need a runtime grant, and
                // onPermissionsGranted then calls selectImage. Earlier versions go straight to the
                // chooser.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    askPermissions(permissions, permissionsInterface);
                } else {
                    selectImage();
                }
            }
        });

        //select location
        findViewById(R.id.relativelocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityUpdateEvent.this, ActivitySelectLoc.class);
                // Request code 2 is also used for the gallery pick. onActivityResult tells the
                // location reply apart by also requiring result code 2.
                startActivityForResult(intent, 2);
            }
        });

        //update event
        ivdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is taken from the views at this point. The fields the upload sends
                // therefore hold exactly what is shown, including the 12-hour time text and the
                // date text as displayed.
                eventTitle = et_title.getText().toString();
                venue = et_venue.getText().toString();
                description = et_description.getText().toString();
                location = tv_location.getText().toString();
                str_startDate = tv_startdate.getText().toString();
                str_endDate = tv_enddate.getText().toString();
                str_startTime = tv_starttime.getText().toString();
                str_endTime = tv_endtime.getText().toString();

                // All eight values must be non-empty. Latitude, longitude and the image are not
                // checked here.
                if (!eventTitle.equals("") && !venue.equals("") && !description.equals("") && !location.equals("") && !str_startDate.equals("")
                        && !str_endDate.equals("") && !str_startTime.equals("") && !str_endTime.equals("")) {
                    // This must run before the task starts, because doInBackground reads
                    // userImgRealPath.
                    getUserImgRealPath();
                    // A new task object is created for each submit because an AsyncTask can be
                    // executed only once.
                    new updateEvent().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Hides the soft keyboard when the description field loses focus.
                if (hasFocus == false) {
                    hideKeyboard(view);
                }
            }
        });
    }

    //getImage
    public String getRealPathFromURI(Uri uri) {
        // Queries the content provider for the row behind the URI and returns its DATA column, the
        // file system path. Only the first row is read.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    //getImage
    private Uri getUserImgRealPath() {
        // Without a newly decoded bitmap, the value from the intent is kept. Otherwise the bitmap
        // is written into the MediaStore image collection, and the returned content URI is
        // resolved to a file path for the upload.
        if (bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value, so 100 has no effect here. The
                // encoded bytes go into byteArray.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();
                userImgPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                userImgRealPath = getRealPathFromURI(Uri.parse(userImgPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Uri.parse(userImgRealPath);
    }

    //imageRun
    private void loadImage(final String file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The decode runs off the UI thread. The view update and the flag are posted back
                // to it. A file that does not decode leaves the image as it was.
                final Bitmap decoded = BitmapFactory.decodeFile(file);
                if (decoded == null) {
                    return;
                }
                bitmap = decoded;
                File f = new File(file);
                final String info = "path: " + file + "\n\n" + "length: " + (int) (f.length() / 1024.0) + "KB" + "\n\n" +
                        "image size: (" + bitmap.getWidth() + ", " + bitmap.getHeight() + ")";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_eventtitle.setImageBitmap(bitmap);
                        // The flag is set together with the visible change, so the upload's file
                        // branch runs only after a new image has been shown.
                        flag_update_pic = 1;
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //callback of select image
            mImageFileSelector.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("OnActivityResult", "OnActivityResult:::::");
        // Only the location screen's reply matches here: request code 2 together with result code
        // 2.
        if (requestCode == 2 && resultCode == 2)
        {
            Log.e("DATA ", "<><>" + data);
            Log.e("Location", ">>>" + data.getStringExtra("userLocation"));
            if (data != null) {
                // Shows the returned place name and keeps its coordinates for the latitude and
                // longitude form parts.
                tv_location.setText(data.getStringExtra("userLocation"));
                str_latitude = data.getStringExtra("userLat");
                str_longitude = data.getStringExtra("userLong");
                Log.e("LatLong:::", "" + str_latitude + "=and=" + str_longitude);
            }
        }
    }

    /**
     * Binds the views and wires the back button. It then fills the form from the intent extras,
     * converts the dates for display, and starts loading the current event image.
     */
    private void uiIntialization() {
        iv_back = findViewById(R.id.ivback);
        et_title = findViewById(R.id.etEventitle);
        et_venue = findViewById(R.id.etvenue);
        et_description = findViewById(R.id.editdescription);
        ivdone = findViewById(R.id.ivdone);
        rlsdatetime = findViewById(R.id.rlsdatetime);
        relativeend = findViewById(R.id.relativeend);
        relativestarttime = findViewById(R.id.relativestarttime);
        relativeendtime = findViewById(R.id.relativeendtime);

        //set back button
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //get data from intent
        Intent intent = getIntent();
        tv_startdate = findViewById(R.id.tvstartdate);
        tv_starttime = findViewById(R.id.tvstarttime);
        tv_enddate = findViewById(R.id.tvenddate);
        tv_endtime = findViewById(R.id.tvendtime);
        tv_location = findViewById(R.id.tvlocation);
        iv_eventtitle = findViewById(R.id.iveventtitle);

        // These extras seed both the fields and the views. The done handler later overwrites the
        // fields from the views.
        location = intent.getStringExtra("strlocation");
        venue = intent.getStringExtra("strVenue");
        eventTitle = intent.getStringExtra("strEventname");
        description = intent.getStringExtra("strDescription");
        str_startDate = intent.getStringExtra("strStartDate");
        str_endDate = intent.getStringExtra("strEndDate");
        str_startTime = intent.getStringExtra("strStartTime");
        str_endTime = intent.getStringExtra("strEndTime");
        userImgRealPath = intent.getStringExtra("str_image");
        eventId = intent.getStringExtra("eventId");

        // The incoming date is parsed as "dd MMM, yyyy" with the default locale's month names and
        // shown as "dd-MM-yyyy", the form that formattedDate and the pickers use. On a parse error
        // the TextView keeps its layout text.
        String startDateText = new String(str_startDate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        try {
            Date date = sdf.parse(startDateText);

            SimpleDateFormat newsdf = new SimpleDateFormat("dd-MM-yyyy");
            String newDateStr = newsdf.format(date);

            tv_startdate.setText(newDateStr);
            Log.e("newDateStr:::::", "" + newDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            System.err.println("a non sense was here");
        }

        // Same conversion for the end date.
        String endDateText = new String(str_endDate);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");
        try {
            Date date = sdf1.parse(endDateText);

            SimpleDateFormat newsdf = new SimpleDateFormat("dd-MM-yyyy");
            String newDateStr = newsdf.format(date);
            Log.e("newDateStr:::::", "" + newDateStr);
            tv_enddate.setText(newDateStr);

        } catch (ParseException e) {
            e.printStackTrace();
            System.err.println("a non sense was here");
        }

        Log.e("location????", "????" + location);
        Log.e("image:::", userImgRealPath);

        tv_location.setText(location);
        et_title.setText(eventTitle);
        et_venue.setText(venue);
        tv_starttime.setText(str_startTime);
        // The event's own start time, parsed as "HH:mm". A later end-time pick on the same day is
        // checked against it even when no start time is picked on this screen.
        startTime = formattedTime(str_startTime);
        tv_endtime.setText(str_endTime);
        et_description.setText(description);
        // Image options: no placeholder for an empty URI or a failure, the view is cleared before
        // loading, results are cached in memory and on disk, EXIF orientation is applied, and
        // RGB_565 uses two bytes per pixel.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(null).resetViewBeforeLoading(true)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        Log.e("getUserImgRealPath?????", "????" + userImgRealPath);

        // ImageLoader loads the current event image asynchronously. The listener callbacks do
        // nothing.
        if (!userImgRealPath.equals("")){
            try {

                imageLoader.displayImage(userImgRealPath, iv_eventtitle, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void selectDate() {
        // Activity.showDialog builds the dialog through onCreateDialog on the first call for this
        // id and reuses it afterwards. The current date is stored into year, month and day after
        // that call.
        showDialog(DATE_PICKER_ID);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    //date picker
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            Log.e("OndateSet", "OndateSet");
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            Log.e("dateId::::", "dateId::::" + dateId);
            // Both strings get the same unpadded value with a trailing space. For example, day 5
            // of month index 2 gives "5-3-" followed by the year and a space; the + 1 is needed
            // because Calendar months are zero-based. Only the branch matching dateId puts the
            // value into a TextView.
            str_startDate = day + "-" + (month + 1) + "-" + year + " ";
            str_endDate = day + "-" + (month + 1) + "-" + year + " ";
            // set selected date into textview
            // Each pick is checked against the other date as shown, the event's own until it is
            // changed. A rejected date is never put into its TextView. The done handler re-reads
            // all values from the TextViews, so a rejected pick is never uploaded.
            if (dateId == 1) {
                endDate = formattedDate(tv_enddate.getText().toString());
                // formattedDate parses from the start of the text and ignores the trailing space.
                // An end date that does not parse gives null, and the start date is then accepted.
                if (endDate != null && endDate.before(formattedDate(str_startDate))) {
                    Toast.makeText(getApplicationContext(), "Event cannot end before start", Toast.LENGTH_SHORT).show();
                } else {
                    tv_startdate.setText(str_startDate);
                    date_flag = 1;
                    startDate = formattedDate(str_startDate);
                }
            }
            if (dateId == 2) {
                startDate = formattedDate(tv_startdate.getText().toString());
                endDate = formattedDate(str_endDate);
                // Equal dates are allowed. Only an end date strictly before the start is refused.
                if (startDate != null && endDate.before(startDate)) {
                    Toast.makeText(getApplicationContext(), "Event cannot end before start", Toast.LENGTH_SHORT).show();
                } else {
                    tv_enddate.setText(str_endDate);
                }

            }
        }
    };

    //time pad
    private static String pad(int c) {
        // Left-pads to two digits: 7 gives "07", and 12 stays "12".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    //show time picker
    private void selectTime() {

        // As with dates, the dialog is built once per id. Hour and minute are then set to the
        // current time for the today check in onTimeSet.
        showDialog(TIME_DIALOG_ID);
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    //create dialog
    @Override
    protected Dialog onCreateDialog(int id) {

        final Calendar c = Calendar.getInstance();
        switch (id) {

            case DATE_PICKER_ID:
                DatePickerDialog dialog = new DatePickerDialog(this, pickerListener, year, month, day);
                // The minimum is the current moment, so days before today cannot be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                return dialog;
            case TIME_DIALOG_ID:
                // The false argument asks for a 12-hour clock with AM/PM in the dialog.
                return new TimePickerDialog(this, TimeSetListener, hour, minute, false);
        }
        // Any other id yields no dialog.
        return null;
    }

    //showdate in format
    private Date formattedDate(String dateString) {
        Log.e("str_startDate", "str_startDate" + dateString);

        // Parses "dd-MM-yyyy" and returns midnight of that day, so callers compare whole days.
        // Returns null when the text does not start with a date in that form.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //show time in format
    private Date formattedTime(String dateString) {
        // Parses "HH:mm" onto the epoch day, so two results compare by time of day only. Returns
        // null on failure, and the trailing space that callers add is ignored.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //select time
    private TimePickerDialog.OnTimeSetListener TimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            // These locals shadow the fields, which is why the fields are reached through
            // ActivityUpdateEvent.this below.
            String hour = String.valueOf(hourOfDay);
            String minute = String.valueOf(minuteOfHour);

            // On today's date the picked time is compared with the stored hour and minute, the
            // current time from selectTime. Both are parsed with "HH:mm". For example, at 14:30
            // picking 09:15 for today is rejected; any time on a later date is taken.
            Date before = parseDate(ActivityUpdateEvent.this.hour + ":" + ActivityUpdateEvent.this.minute);
            // Formatting now as dd-MM-yyyy and parsing it back drops the time of day. The result
            // then equals formattedDate of a date shown for today.
            Date today = formattedDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

            if (today.equals(formattedDate((timeId == 1 ? tv_startdate : tv_enddate).getText().toString())) && parseDate(hour + ":" + minute).before(before)) {
                Toast.makeText(ActivityUpdateEvent.this, "Select a valid time.", Toast.LENGTH_SHORT).show();
            } else {
                ActivityUpdateEvent.this.hour = hourOfDay;
                ActivityUpdateEvent.this.minute = minuteOfHour;
                if (timeId == 1) {
                    // Example: 13 and 5 give "13:05", shown as "1:05 PM " in an English locale. K
                    // counts hours 0 to 11, so 00:30 shows as "0:30 AM ".
                    str_startTime = pad(ActivityUpdateEvent.this.hour) + ":" + pad(ActivityUpdateEvent.this.minute);
                    Date pickedTime = null;
                    try {
                        pickedTime = new SimpleDateFormat("H:mm").parse(str_startTime);
                        System.out.println(pickedTime);
                        System.out.println(new SimpleDateFormat("K:mm a").format(pickedTime));
                        Log.e("str_startDate", "str_startDate" + str_startDate);

                        tv_starttime.setText(new SimpleDateFormat("K:mm a").format(pickedTime).toUpperCase() + " ");
                        // startTime keeps the 24-hour value for the end-time check. The done
                        // handler sends the TextView text, not str_startTime.
                        startTime = formattedTime(str_startTime + " ");
                        Log.e("startTime", "startTime" + startTime + "");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                if (timeId == 2) {
                    //end date and time
                    str_startDate = tv_startdate.getText().toString();
                    startDate = formattedDate(str_startDate);
                    str_endDate = tv_enddate.getText().toString();
                    endDate = formattedDate(str_endDate);
                    str_endTime = pad(ActivityUpdateEvent.this.hour) + ":" + pad(ActivityUpdateEvent.this.minute);
                    endTime = formattedTime(str_endTime + " ");
                    // On the same day, the end time must be strictly after the start time, the
                    // event's own until one is picked on this screen. On different days any end
                    // time is accepted.
                    if (startDate.equals(endDate)) {
                        // If either time failed to parse, the pick is dropped with no message.
                        if (startTime != null && endTime != null) {
                            //end date and Start date are same
                            if (startTime.equals(endTime)) {
                                Toast.makeText(getApplicationContext(), "Event start time and event end time cannot be same", Toast.LENGTH_SHORT).show();
                            } else if (endTime.before(startTime)) {
                                Toast.makeText(getApplicationContext(), "Event cannot end before start time.", Toast.LENGTH_SHORT).show();
                            } else {
                                Date pickedTime = null;
                                try {
                                    pickedTime = new SimpleDateFormat("H:mm").parse(str_endTime);
                                    tv_endtime.setText(new SimpleDateFormat("K:mm a").format(pickedTime).toUpperCase() + " ");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                tv_endtime.setText(new SimpleDateFormat("K:mm a").format(pickedTime).toUpperCase() + " ");
                            }

                        }

                    } else {
                        //end date and start date are not same means end date is after start date
                        Date pickedTime = null;
                        try {
                            pickedTime = new SimpleDateFormat("H:mm").parse(str_endTime);
                            System.out.println(pickedTime);
                            System.out.println(new SimpleDateFormat("K:mm a").format(pickedTime));
                            Log.e("str_startDate", "str_startDate" + str_endTime);

                            tv_endtime.setText(new SimpleDateFormat("K:mm a").format(pickedTime).toUpperCase() + " ");
                            Log.e("startTime", "startTime" + startTime + "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        }
    };

    //keyboard hide
    public void hideKeyboard(View view) {
        // Hides the keyboard for the window the given view belongs to.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private void selectImage() {
        // Maps the chooser rows to the image selector: a camera capture with request code 1 or a
        // gallery pick with request code 2. The result arrives through onActivityResult and the
        // selector callback.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        // Not cancelable, so the dialog closes only through one of its three rows.
        builder.setCancelable(false);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    mImageFileSelector.takePhoto(ActivityUpdateEvent.this, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    mImageFileSelector.selectImage(ActivityUpdateEvent.this, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selector's own state is saved with the activity's so that onRestoreInstanceState can
        // hand it back after recreation.
        mImageFileSelector.onSaveInstanceState(outState);
        // the cropper is never created in this screen
        if (mImageCropper != null) {
            mImageCropper.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageFileSelector.onRestoreInstanceState(savedInstanceState);
        if (mImageCropper != null) {
            mImageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }

    //selected time
    private Date parseDate(String date) {
        try {
            // Unlike formattedTime, this never returns null: an unparseable time becomes new
            // Date(0).
            return inputParser.parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    //Update event api call
    class updateEvent extends AsyncTask<String, Void, String> {

        /**
         * The URL is fixed when the task is created, using eventId from the intent.
         */
        String url = Global.SERVER_URL + "event/" + eventId + "/update.json";

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute, which also runs when the request
            // failed.
            showDialog.showProgressBar(ActivityUpdateEvent.this, "");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            HttpParams params = new BasicHttpParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            mHttpClient = new DefaultHttpClient(params);
            HttpPost httpPost = new HttpPost(url);
            Log.e("updateUrl", "" + url);
            MultipartEntity muEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            try {
                // A file part is sent only after a new image was decoded and getUserImgRealPath
                // produced a path. Otherwise the image part is an empty string.
                if (flag_update_pic == 1) {
                    if (userImgRealPath.equalsIgnoreCase("")) {
                        Log.e("image", "" + userImgRealPath);
                        muEntity.addPart("image", new StringBody(""));
                    } else {
                        userFile = new File(userImgRealPath);
                        Log.e("imageB", "" + String.valueOf(userFile));
                        FileBody fb_user = null;
                        fb_user = new FileBody(userFile);
                        muEntity.addPart("image", fb_user);
                    }
                } else {
                    muEntity.addPart("image", new StringBody(""));
                }

                // The access token comes from the stored session. The other parts are the values
                // the done handler read from the views, plus the coordinates.
                muEntity.addPart("access_token", new StringBody(sessionManager.getUserAccessToken()));
                muEntity.addPart("id", new StringBody(eventId));
                muEntity.addPart("name", new StringBody(eventTitle));
                muEntity.addPart("location", new StringBody(location));
                muEntity.addPart("latitude", new StringBody(str_latitude));
                muEntity.addPart("longitude", new StringBody(str_longitude));
                muEntity.addPart("venue", new StringBody(venue));
                muEntity.addPart("start_date", new StringBody(str_startDate));
                muEntity.addPart("start_time", new StringBody(str_startTime));
                muEntity.addPart("end_date", new StringBody(str_endDate));
                muEntity.addPart("end_time", new StringBody(str_endTime));
                muEntity.addPart("description", new StringBody(description));

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) muEntity.getContentLength());
                muEntity.writeTo(byteArrayOutputStream);
                httpPost.setEntity(muEntity);
                // Runs on the worker thread. The reply body is kept in updateEventResponse for
                // onPostExecute.
                HttpResponse response = mHttpClient.execute(httpPost);
                HttpEntity r_entity = response.getEntity();
                updateEventResponse = EntityUtils.toString(r_entity);
                Log.e("updateProfileResonse::", "" + updateEventResponse);
            } catch (IOException ex) {
                Log.e("Exception::", "" + ex.toString());
                ex.printStackTrace();
            }
            // Always returns null. The response body is handed over through updateEventResponse.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            showDialog.dismissProgressBar();
            JSONObject jobj = null;
            try {
                // The screen closes only when status reads "true". Any other reply, or a body that
                // is not a JSON object, is caught and leaves the screen open without a message.
                jobj = new JSONObject(updateEventResponse);
                status = jobj.optString("status");
                if (status.equals("true")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void askPermissions(Collection<String> permissions, final PermissionsInterface permissionsInterface){
        // Dexter checks the whole set of permissions and reports once for all of them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Dexter.withActivity(this).withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            boolean isGranted = report.areAllPermissionsGranted();
                            // A permanent denial of any one permission takes precedence over the
                            // rest, so the user is directed to settings rather than asked again.
                            if(report.isAnyPermissionPermanentlyDenied()){
                                permissionsInterface.onPermissionsDenied(true);
                            } else {
                                if(isGranted) {
                                    permissionsInterface.onPermissionsGranted();
                                } else{
                                    permissionsInterface.onPermissionsDenied(false);
                                }
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // No explanation is shown at the rationale step; the request simply
                            // continues.
                            token.continuePermissionRequest();
                        }
                    }).check();
        } else {
            // Below M, permissions are granted at install, so the grant path runs directly.
            permissionsInterface.onPermissionsGranted();
        }

    }

    public void openPermissionsScreen(final boolean isPermanentlyDenied, String message,final PermissionsInterface permissionsInterface,
                                      final Collection<String> permissions) {

        // Explains the denial. Ok opens this app's system settings page when a permission can no
        // longer be requested; otherwise it asks again, which can lead back here after another
        // denial.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Information");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if(isPermanentlyDenied) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Request code 0 matches no branch in onActivityResult, so returning from
                    // settings only passes through the image selector.
                    startActivityForResult(intent, 0);
                }
                else {
                    askPermissions(permissions, permissionsInterface);
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onPermissionsDenied(boolean isPermanentlyDenied) {
        // Chooses the message: the permanent-denial text first, otherwise singular or plural by
        // permission count, which is three here.
        openPermissionsScreen(isPermanentlyDenied, isPermanentlyDenied ? getString(R.string.permanentlyDeniedMessage) :
                permissions.size() == 1 ? getString(R.string.permissionRequired): getString(R.string.permissionsRequired)
                        , this, permissions);        }

    @Override
    public void onPermissionsGranted() {
        // Reached only once every permission is granted, either from askPermissions or directly
        // below M.
        selectImage();
    }
}
