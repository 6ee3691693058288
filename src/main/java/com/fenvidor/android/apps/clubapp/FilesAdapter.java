/*
 * Binds a list of file entries to RecyclerView cards, and each card has up to three optional
 * parts: a summary with its escapes and HTML removed, an image loaded with Glide, and a PDF card
 * with view and download actions. The view action passes a Google Docs viewer address for the
 * backend PDF to an ACTION_VIEW intent. The download action calls download, which shows a dialog
 * and runs downloadPdf on a background thread to copy the file into the public Downloads
 * directory. On success it opens the saved file with showPdf, so downloadPdf and showPdf must
 * build the same Downloads path from the PDF name.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.FilesModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FilesHolder> {
    private Context context;
    private List<FilesModel> filesModels;
    /**
     * Name of the app-private directory that downloadPdf opens through ContextWrapper.getDir.
     */
    private String filepath = "exampleapp";
    private String IMAGEUPLOAD_URL = "http://exampleapp.example/exampleapp_uploads/photos/";
    /**
     * Reassigned on each downloadPdf call to the PDF name plus ".pdf" inside the app-private
     * directory.
     */
    File myInternalFile;

    /**
     * Keeps the given list itself rather than a copy, so rows reflect whatever that list holds
     * when they are bound.
     */
    FilesAdapter(Context context, List<FilesModel> filesModel) {
        this.context = context;
        filesModels = filesModel;
    }


    @Override
    public FilesHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_files, parent, false);
        return new FilesHolder(v);
    }

    @Override
    public void onBindViewHolder(FilesHolder holder, final int i) {
        // Holders are recycled, so each section below sets its visibility in both branches;
        // without the else branches, a reused row would keep sections from the item it showed
        // before.
        final FilesModel filesModel = filesModels.get(i);
        if(filesModel.getSummary()!=null && !filesModel.getSummary().equals("")){
            holder.summaryLayout.setVisibility(View.VISIBLE);
            holder.summaryView.setText(removeHtml(decodeString(filesModel.getSummary())));
        }else{
            holder.summaryLayout.setVisibility(View.GONE);
        }

        if(filesModel.getImage()!=null && !filesModel.getImage().equals("")){
            holder.imageViewLayout.setVisibility(View.VISIBLE);
            // The placeholder drawable shows while the image loads and stays if loading fails.
            Glide.with(context)
                    .load(filesModel.getImage()).error(R.drawable.event_placeholder).placeholder(R.drawable.event_placeholder)
                    .into(holder.imageView);

        }else{
                holder.imageViewLayout.setVisibility(View.GONE);
        }
        // The PDF field is used both as the visible title and as the last path segment of the
        // backend address.
        if(filesModel.getPdf()!=null && !filesModel.getPdf().equals("")){
            holder.documentCard.setVisibility(View.VISIBLE);
            holder.documentLayout.setVisibility(View.VISIBLE);
            holder.pdfTitle.setText(filesModel.getPdf());
            // The listener is replaced on every bind and captures the final filesModel, so a
            // recycled row opens the item it currently shows.
            holder.pdfViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // With a backend base "B" and a PDF "a.pdf", the viewer receives the url
                    // parameter "B/pdf/a.pdf" exactly as built, with no encoding.
                    i.setDataAndType(
                            Uri.parse("http://docs.google.com/viewer?url=" + ClubAppApplication.getInstance().getBackendImageUrl() + "/pdf/" + filesModel.getPdf())
                            , "text/html");
                    context.startActivity(i);

                }
            });
            holder.pdfDownloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The PDF name is also the file name saved in Downloads, and showPdf later
                    // opens that same name.
                    download(ClubAppApplication.getInstance().getBackendImageUrl() + "/pdf/" + filesModel.getPdf(),filesModel.getPdf());
                }
            });
        }else{
            holder.documentCard.setVisibility(View.GONE);
            holder.documentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (filesModels == null) ? 0 : filesModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        return;
    }


    /**
     * Looks up every child view once per inflated row, so binding does not call findViewById
     * again.
     */
    public static class FilesHolder extends RecyclerView.ViewHolder{
        View eView;
        private ImageView imageView;
        private TextView pdfView;
        private TextView summaryView;
        private LinearLayout pdfLayout;
        private LinearLayout summaryLayout;
        private LinearLayout imageViewLayout;
        private LinearLayout pdfViewLayout;
        private LinearLayout pdfDownloadLayout;
        private LinearLayout documentLayout;
        private TextView pdfTitle;
        private CardView documentCard;
        public FilesHolder(View itemView) {
            super(itemView);
            eView = itemView;
            imageView = (ImageView) eView.findViewById(R.id.imageView);
            // pdfView and pdfTitle both look up R.id.pdf_title, so they refer to the same
            // TextView.
            pdfView = (TextView) eView.findViewById(R.id.pdf_title);
            summaryView = (TextView) eView.findViewById(R.id.summaryView);
            pdfLayout = (LinearLayout) eView.findViewById(R.id.pdfLayout);
            summaryLayout = (LinearLayout) eView.findViewById(R.id.summaryLayout);
            documentCard = (CardView) eView.findViewById(R.id.documentCard);
            pdfTitle = (TextView) eView.findViewById(R.id.pdf_title);
            documentLayout = (LinearLayout) eView.findViewById(R.id.documentLinearLayout);
            pdfDownloadLayout = (LinearLayout) eView.findViewById(R.id.pdf_download);
            pdfViewLayout = (LinearLayout) eView.findViewById(R.id.pdf_view);
            imageViewLayout = (LinearLayout) eView.findViewById(R.id.imageViewLayout);
        }
    }

    /**
     * Replaces each backslash-u followed by four hex digits with that char. For example, "a",
     * backslash-u, "0041", "b" becomes "aAb". Null input throws NullPointerException; an escape
     * followed by non-hex digits, as in a path like "C:", backslash, "users", is left as it is.
     */
    static final String decodeString(final String in) {
        String working = in;
        int index;
        index = working.indexOf("\\u");
        while(index > -1) {
            int length = working.length();
            if(index > (length-6))break;
            int numStart = index + 2;
            int numFinish = numStart + 4;
            String substring = working.substring(numStart, numFinish);
            int number;
            try {
                number = Integer.parseInt(substring,16);
            } catch (NumberFormatException e) {
                // Searching again from index + 1 skips this match, so the invalid escape stays in
                // the result.
                index = working.indexOf("\\u", index + 1);
                continue;
            }
            String stringStart = working.substring(0, index);
            String stringEnd   = working.substring(numFinish);
            working = stringStart + ((char)number) + stringEnd;
            index = working.indexOf("\\u");
        }
        return working;
    }

    /**
     * Shows a modal progress dialog, downloads on a background thread, then tries to open the
     * saved file, or says that the download failed.
     */
    private void download(String fileURL,final String fileName) {
        // Created on the thread that calls download, which is the UI thread when a click triggers
        // it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading..");
        dialog.setTitle("Please Wait..");
        dialog.setCanceledOnTouchOutside(false);
        AsyncTask<String,Void,String> downloadAsyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
                Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(String... params) {
                Log.d("res", "res");
                try {
                    // Exceptions other than those caught inside downloadPdf are logged here, so
                    // the task always reaches onPostExecute; null there means the download failed.
                    return downloadPdf(params[0],fileName);
                }catch (Exception e){
                    Log.d("error", e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissed before the result check, so the dialog closes on both success and
                // failure.
                dialog.dismiss();
                if (result == null) {
                    Toast.makeText(context, "Download Failed...", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, "Download Complete...", Toast.LENGTH_LONG).show();
                // A non-null result is the file name that downloadPdf returns once the copy
                // finishes.
                showPdf(fileName);
            }
        };
        // The URL becomes params[0] in doInBackground, while fileName reaches the task through the
        // captured final parameter.
        downloadAsyncTask.execute(fileURL);

    }


    /**
     * Must open the same path downloadPdf writes: the public Downloads directory plus fileName,
     * with no extension added.
     */
    private void showPdf(String fileName){
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+fileName);
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        // This probe intent has a type but no data; it only checks that some installed activity
        // handles PDFs before the real intent starts.
        testIntent.setType("application/pdf");

        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            Toast.makeText(context, "No application found to open PDF", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        // FLAG_ACTIVITY_NEW_TASK lets the viewer start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /***************
     * Downloading pdf from url and storing it in download directory
     */
    private String downloadPdf(String Url, String fileName) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File directory = contextWrapper.getDir(filepath, Context.MODE_APPEND);
        myInternalFile = new File(directory, fileName + ".pdf");




        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File outputFile = new File(downloadDir, fileName);
            // Rejects names that resolve outside Downloads: "../x.pdf" resolves to the parent
            // directory, fails this prefix check, and the thrown IOException is caught below, so
            // the method returns null.
            if (!outputFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            URL url = new URL(Url);
            URLConnection conection = url.openConnection();
            conection.connect();
            conection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            FileOutputStream fos = new FileOutputStream(outputFile);
            Log.d("FileDir", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+  "/" + fileName + ".pdf");
            byte data[] = new byte[1024];

            long total = 0;
            int count;
            // read returns -1 only at end of stream; total adds up the bytes written.
            while ((count = input.read(data)) != -1) {
                total += count;
                fos.write(data, 0, count);
            }
            fos.flush();
            fos.close();
            input.close();
            return fileName;

        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each tag becomes a space, matched lazily: "<b>Hi</b>" becomes " Hi " and then "Hi". The
     * second pattern removes a tag left open at a line break. replaceFirst then drops everything
     * from the start of the first line holding a leftover ">" up to it. Both &nbsp; and &amp;
     * become spaces.
     */
    private String removeHtml(String html) {
        return html.replaceAll("<(.*?)\\>"," ")
                .replaceAll("<(.*?)\\\n"," ")
                .replaceFirst("(.*?)\\>"," ")
                .replaceAll("&nbsp;"," ")
                .replaceAll("&amp;"," ")
                .trim();
    }

}
