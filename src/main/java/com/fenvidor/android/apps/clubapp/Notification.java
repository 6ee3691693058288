/*
 * Shows one notification that the list screen passes in as JSON: a collapsing toolbar title, a
 * header image, the date, a tappable link, an HTML description and, when the notification names a
 * PDF, a card to view or download that PDF. onCreate decodes the extra into the notify field, and
 * every click listener and helper reads that field later. A download runs through download, whose
 * background step calls downloadPdf and whose UI step calls showPdf. Both of those resolve their
 * path through resolveDownloadFile, so the file written is the same file that is opened.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Notification extends AppCompatActivity {
    /**
     * Intent extra key: NotificationRVAdapter stores the item's Gson JSON under it, and onCreate
     * reads it back.
     */
    public static final String NOTIFICATION = "notification";
    private NotificationBO notify;
    /**
     * Built with this activity when the field is initialized, before onCreate runs; onCreate calls
     * shuffleAdvertisement after the layout is set.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    /*downloading file code*/
    File myInternalFile;
    /**
     * Name of the app-private directory that downloadPdf requests through getDir.
     */
    private String filepath = "klonrrapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);

        /*getting notification information from previous activity*/
        final Intent intent = getIntent();
        // The JSON must describe a NotificationBO; every later view setup and listener reads
        // notify, so it is decoded before anything else uses it.
        notify = new Gson().fromJson(intent.getStringExtra(NOTIFICATION), NotificationBO.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow, whose android.R.id.home tap is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Log.d("title", notify.getTitle());

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(notify.getTitle());

        adHandler.shuffleAdvertisement();
        loadNotificationImage();

        final CardView documentCard = (CardView) findViewById(R.id.documentCard);
        final TextView pdftitle = (TextView) findViewById(R.id.pdf_title);
        final LinearLayout documentLayout = (LinearLayout) findViewById(R.id.documentLinearLayout);
        final LinearLayout pdfDownloadLayout = (LinearLayout) findViewById(R.id.pdf_download);
        final LinearLayout pdfViewLayout = (LinearLayout) findViewById(R.id.pdf_view);

        TextView notificationDate = (TextView) findViewById(R.id.notification_date);
        notificationDate.setText(notify.getDate());

        TextView email = (TextView) findViewById(R.id.email);

        // The u tags only underline the text so it reads as a link; the click listener below is
        // what opens it.
        email.setText(Html.fromHtml("<u>" + notify.getLive_url() + "</u>"));
        email.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(notify.getLive_url()));
                        // NEW_TASK lets the viewing app start in its own task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                }
        );

        // A null or empty live_pdf hides the document card and its layout; any other value shows
        // them and wires the view and download actions to that name.
        if (notify.getLive_pdf() != null && !notify.getLive_pdf().equals("")) {
            documentCard.setVisibility(View.VISIBLE);
            documentLayout.setVisibility(View.VISIBLE);

            pdftitle.setText(notify.getLive_pdf());

            pdfViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the backend PDF address (base URL + "/pdf/" + live_pdf) to a web
                    // document viewer, so viewing needs no PDF app on the device.
                    String url = "http://docs.google.com/viewer?url=" + ClubAppApplication.getInstance().getBackendImageUrl() + "/pdf/" + notify.getLive_pdf();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The text/html type lets a browser resolve the intent for the viewer page.
                    i.setDataAndType(Uri.parse(url), "text/html");
                    startActivity(i);
                }
            });

            pdfDownloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same backend address as the view action; the name passed later gets
                    // ".pdf" appended, so live_pdf "a1" is saved as Downloads/a1.pdf.
                    download(ClubAppApplication.getInstance().getBackendImageUrl() + "/pdf/" + notify.getLive_pdf(), notify.getLive_pdf());
                }
            });
        } else {
            documentCard.setVisibility(View.GONE);
            documentLayout.setVisibility(View.GONE);
        }


        WebView notificationDesc = (WebView) findViewById(R.id.notification_desc);
        // The description is rendered as HTML. Loaded with a base URL, so a '%' or '#' in it is
        // text, not a URL escape or fragment.
        notificationDesc.loadDataWithBaseURL(null, notify.getDescription(), "text/html", "UTF-8", null);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    private void loadNotificationImage() {

        // Glide loads live_photo into the backdrop and shows img_not_available both while loading
        // and if loading fails; tapping the image opens it full screen.
        final ImageView imageView = (ImageView) findViewById(R.id.backdrop);

        //load picture
        Glide.with(this.getApplicationContext()).load(notify.getLive_photo())
                .error(R.drawable.img_not_available)
                .placeholder(R.drawable.img_not_available)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FullImageViewActivity takes a list of picture URLs plus a start index; this list
                // holds only this photo, so the index is 0.
                ArrayList<String> picturesList = new ArrayList<>();
                picturesList.add(notify.getLive_photo());
                Intent viewPic = new Intent(Notification.this, FullImageViewActivity.class);
                viewPic.putExtra("position", 0);
                viewPic.putStringArrayListExtra("pics", picturesList);
                startActivity(viewPic);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        // Determine which menu item was tapped
        switch (item.getItemId()) {

            // Up returns to DrawerMainActivity; CLEAR_TOP closes any activities above an existing
            // instance instead of stacking a new one on top.
            case android.R.id.home:

                Intent intent = new Intent(this, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returning true marks the tap as handled, so the superclass does not act on it
                // too.
                ret = true;
                break;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                ret = super.onOptionsItemSelected(item);
                break;

        }

        return ret;
    }

    /**
     * Fetches the PDF on an AsyncTask, keeping the dialog up while it runs. doInBackground catches
     * every exception, so onPostExecute always runs; it shows the completion toast and tries to
     * open the file, or says that the download failed.
     */
    private void download(final String fileURL, final String fileName) {

        final ProgressDialog dialog;
        // Created here on the UI thread; the task's onPreExecute shows it and onPostExecute
        // dismisses it on every outcome.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Downloading..");
        dialog.setTitle("Please Wait..");
        dialog.setCanceledOnTouchOutside(false);
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
                Toast.makeText(Notification.this,"Downloading...",Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(String... params) {
                Log.d("res", "res");
                try {
                    // params[0] is the fileURL given to execute; fileName comes from the enclosing
                    // method's final parameter.
                    return downloadPdf(params[0], fileName);
                } catch (Exception d) {
                    Log.d("error", d.getMessage());
                }
                // Like a null from downloadPdf, this null is what onPostExecute treats as a
                // failure.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                dialog.dismiss();
                if (result == null) {
                    Toast.makeText(Notification.this,"Download Failed...",Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Notification.this,"Download Complete...",Toast.LENGTH_LONG).show();
                // showPdf resolves the name again through resolveDownloadFile, which gives the
                // same path downloadPdf wrote to.
                showPdf(fileName);
            }
        }.execute(fileURL);
    }

    private void showPdf(String filename) {
        File file;
        try {
            // An invalid name makes resolveDownloadFile throw, and the method then returns without
            // opening anything.
            file = resolveDownloadFile(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // A type-only intent checks whether any installed app handles application/pdf; if none
        // does, the user sees a toast instead of startActivity failing with no activity to handle
        // the intent.
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            Toast.makeText(this, "No application found to open PDF", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // The resolved Downloads path is sent as a file URI, with the PDF type, to the viewer the
        // system picks.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Copies the URL's content into the Downloads file from resolveDownloadFile and returns
     * fileName, or null when the download failed.
     */
    private String downloadPdf(String Url, String fileName) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(filepath, Context.MODE_APPEND);
        myInternalFile = new File(directory, fileName + ".pdf");

        try {
            // Resolved before any network access, so a name that escapes the Downloads directory
            // raises IOException and the method returns null without fetching anything.
            File target = resolveDownloadFile(fileName);
            URL url = new URL(Url);
            /* Open a connection to that URL. */
            URLConnection ucon = url.openConnection();
            ucon.connect();
            ucon.getContentLength();

            // The data is read from a separate stream opened on the URL, buffered in 8 KB, and
            // copied 1024 bytes at a time until read returns -1.
            InputStream is = new BufferedInputStream(url.openStream(), 8192);
            FileOutputStream fos = new FileOutputStream(target);

            Log.d("FileDir", target.getPath());
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = is.read(data)) != -1) {
                total += count;
                fos.write(data, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            // Reaching this line means the whole stream was written and both streams were closed;
            // the name is returned as the success marker.
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        // An I/O error or running out of memory lands here, and onPostExecute reports the null as
        // a failed download.
        return null;
    }

    /**
     * Maps a name to name + ".pdf" in the public Downloads directory, canonicalizing both paths so
     * ".." and links are resolved before the comparison. With base /sd/Download, "a1" gives
     * /sd/Download/a1.pdf and passes, while "../x" gives /sd/x.pdf and throws.
     */
    private File resolveDownloadFile(String fileName) throws IOException {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
        File file = new File(base, fileName + ".pdf").getCanonicalFile();
        // Adding the separator stops a sibling path such as /sd/Downloads2/a.pdf from passing as a
        // simple prefix match of /sd/Download.
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }
}
