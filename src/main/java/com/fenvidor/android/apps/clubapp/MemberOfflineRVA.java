/*
 * Shows members in a list with their name and business, and on a row tap opens a dialog with the
 * member's and spouse's full details plus buttons to dial, text, open a WhatsApp chat or add a
 * contact. appendOffline feeds the list, onBindViewHolder fills each row and attaches the tap, and
 * showOfflineDialog builds the dialog. That dialog formats dates through getIndianDate and routes
 * its buttons to dial or SMS intents, openWhatsappContact or insertContact. The offlineDialog
 * field holds the dialog most recently built, and its close button dismisses the dialog through
 * that field.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MemberOfflineRVA extends RecyclerView.Adapter<MemberOfflineRVA.OfflineViewHolder> {

    /**
     * Replaced on every showOfflineDialog call, so the close listener dismisses whichever dialog
     * this field holds at the moment of the click.
     */
    private Dialog offlineDialog;
    /**
     * Serves as the Dialog context and starts every dial, SMS, WhatsApp and contact intent.
     */
    private Activity activity;
    /**
     * Starts empty in the constructor and only grows through appendOffline.
     */
    List<Member> offline;

    MemberOfflineRVA(Activity activity){
        offline= Lists.newArrayList();
        this.activity=activity;
    }

    public void appendOffline(List<Member> member){
        // Captured before addAll so it marks the first new position: with 5 rows held and 3
        // appended, notifyItemRangeInserted(5, 3) redraws only the new rows, and an empty list
        // notifies a zero-length range.
        int start=offline.size();
        offline.addAll(member);
        notifyItemRangeInserted(start,member.size());
    }

    @Override
    public OfflineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_offline_row_item, viewGroup,false);
        return new OfflineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OfflineViewHolder offlineViewHolder, int i) {
        // Final so the click listener below can capture it; each bind sets a fresh listener, so a
        // recycled holder opens the member it currently shows.
        final Member  member=offline.get(i);

        // Every bind writes the member's id, not the record with its contact details, to the
        // debug log under the tag "member".
        Log.d("member",String.valueOf(member.getId()));

        offlineViewHolder.member_name.setText(member.getName());
        offlineViewHolder.member_profession.setText(member.getBusiness());
        offlineViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showOfflineDialog(member);

            }
        });

    }

    /**
     * Builds a new untitled Dialog on each call, fills every detail field, wires the eight contact
     * buttons and the close button, then shows it.
     */
    private void showOfflineDialog(final Member member) {
        offlineDialog=new Dialog(activity);
        offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offlineDialog.setContentView(R.layout.member_offline_detail);
        TextView txt_member=(TextView)offlineDialog.findViewById(R.id.membername);
        final TextView txt_spouse=(TextView)offlineDialog.findViewById(R.id.spousename);
        TextView txt_dob=(TextView)offlineDialog.findViewById(R.id.dob);
        TextView txt_dom=(TextView)offlineDialog.findViewById(R.id.dom);
        TextView txt_prof=(TextView)offlineDialog.findViewById(R.id.profession);
        TextView txt_mobile=(TextView)offlineDialog.findViewById(R.id.mobile);
        TextView txt_email=(TextView)offlineDialog.findViewById(R.id.email);
        TextView txt_spousedob=(TextView)offlineDialog.findViewById(R.id.spouseDob);
        TextView txt_spouseprof=(TextView)offlineDialog.findViewById(R.id.spouseprofession);
        TextView txt_spousemobile=(TextView)offlineDialog.findViewById(R.id.spousemobile);
        TextView txt_addr1=(TextView)offlineDialog.findViewById(R.id.addrln_1);
        TextView txt_addr2=(TextView)offlineDialog.findViewById(R.id.addrln_2);
        TextView txt_addr3=(TextView)offlineDialog.findViewById(R.id.addrln_3);
        TextView txt_city=(TextView)offlineDialog.findViewById(R.id.addr_city);
        TextView txt_zip=(TextView)offlineDialog.findViewById(R.id.addrln_zip);
        TextView txt_phone=(TextView)offlineDialog.findViewById(R.id.addrln_phone);


//MEMBER
        txt_member.setText(member.getName());
        // getIndianDate returns an empty string for text it cannot parse, so such a date shows as
        // blank.
        txt_dob.setText(getIndianDate(member.getDob()));
        txt_dom.setText(getIndianDate(member.getDom()));
        txt_prof.setText(member.getBusiness());
        txt_mobile.setText(member.getMobile());
        txt_email.setText(member.getEmail());
//SPOUSE
        txt_spousedob.setText(getIndianDate(member.getSpouse().getDob()));
        txt_spouseprof.setText(member.getSpouse().getBusiness());
        txt_spousemobile.setText(member.getSpouse().getMobile());
//ADDRESS
        txt_addr1.setText(member.getRes_add1());
        txt_addr2.setText(member.getRes_add2());
        txt_addr3.setText(member.getRes_add3());
        txt_city.setText(member.getRes_city());
        txt_zip.setText(member.getRes_zip());
        txt_phone.setText(member.getRes_phone());
        final CardView spousecard=(CardView)offlineDialog.findViewById(R.id.spouse_cardview);
        // A null or empty spouse name hides the spouse_cardview card; the spouse fields set above
        // keep their values, and txt_spouse keeps its layout text.
        if(member.getSpouse().getName()!=null && !member.getSpouse().getName().isEmpty())
            txt_spouse.setText(member.getSpouse().getName());
        else{
            spousecard.setVisibility(View.GONE);
        }



        //MEMBER Call , WhatsApp, SMS, Contact..........................................
        final ImageButton member_whatsApp= (ImageButton) offlineDialog.findViewById(R.id.mem_what);
        final ImageButton member_call= (ImageButton) offlineDialog.findViewById(R.id.mem_call);
        final ImageButton member_sms= (ImageButton) offlineDialog.findViewById(R.id.mem_sms);
        final ImageButton member_contact= (ImageButton) offlineDialog.findViewById(R.id.mem_contact);

        member_whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored mobile string is passed unchanged as the chat target.
                openWhatsappContact(activity,member.getMobile());

            }
        });

        member_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+member.getMobile()));
                activity.startActivity(callIntent); }
        });

        member_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An sms: URI with ACTION_VIEW opens a messaging app addressed to the number.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"+member.getMobile()));
                activity.startActivity(sendIntent);
            }
        });
        member_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertContact(activity,member.getName(), member.getMobile());
            }
        });
        // SPOUSE Call , WhatsApp, SMS, Contact......................................................

        ImageButton spouse_whatsApp= (ImageButton) offlineDialog.findViewById(R.id.spouse_what);
        ImageButton spouse_call= (ImageButton) offlineDialog.findViewById(R.id.spouse_call);
        ImageButton spouse_sms= (ImageButton) offlineDialog.findViewById(R.id.spouse_sms);
        ImageButton spouse_contact= (ImageButton) offlineDialog.findViewById(R.id.spouse_contact);

        spouse_whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 openWhatsappContact(activity,member.getSpouse().getMobile());

            }
        });
        spouse_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+member.getSpouse().getMobile()));
                activity.startActivity(callIntent);
            }
        });
        spouse_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"+member.getSpouse().getMobile()));
                activity.startActivity(sendIntent);
            }
        });
        spouse_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertContact(activity,member.getSpouse().getName(),member.getSpouse().getMobile());
            }
        });



        ImageView cancelButton = (ImageView) offlineDialog.findViewById(R.id.x_button);
        // if decline button is clicked, close the custom dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Close dialog
                offlineDialog.dismiss();
            }
        });

        // Shown only after every field and listener is set.
        offlineDialog.show();
    }

    /**
     * Asks for confirmation first. On Yes it opens the contacts app's new-contact editor with the
     * name, the number and a note naming this app filled in, and the user still saves it there. On
     * No it does nothing beyond closing the prompt.
     */
    private static void insertContact(final Context context, final String contactName, final String contactNumber) {
        new AlertDialog.Builder(context)
                .setTitle("Warning!")
                .setMessage("Add "+contactName+ " to Contacts?")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_INSERT with the Contacts content type hands the insert to the
                        // contacts app instead of writing to the provider, so this app needs no
                        // contacts write permission.
                        Intent intent = new Intent(Intent.ACTION_INSERT);
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, "Added by "+ context.getString(R.string.app_name));
                        context.startActivity(intent);
                                            }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }

    /**
     * Launches a chat only when the com.whatsapp package is found, and shows a short toast
     * otherwise. Any exception from starting the activity is printed and swallowed, so a failed
     * launch leaves the screen unchanged.
     */
    public static void openWhatsappContact(Context context,String number) {
        boolean isWhatsappInstalled = whatsappInstalledOrNot(context,"com.whatsapp");
        if (isWhatsappInstalled) {
            try {
                Uri uri = Uri.parse("smsto:" +number);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                // Restricts resolution of the smsto: SENDTO intent to that one package.
                i.setPackage("com.whatsapp");
                // Wraps the intent in a chooser with an empty title.
                context.startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * packageName is looked up as is. getPackageInfo throws NameNotFoundException when
     * no such package exists, which maps to false; other exceptions propagate.
     */
    public static boolean whatsappInstalledOrNot(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            // Only success or failure matters here; the returned PackageInfo is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the constructor always assigns one.
        return offline == null? 0: offline.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class OfflineViewHolder extends RecyclerView.ViewHolder {
        TextView member_name,member_profession;

        /**
         * Holds the same view as itemView.
         */
        public final View eView;

        OfflineViewHolder(View itemView) {
            super(itemView);
            eView=itemView;
            member_name=(TextView)itemView.findViewById(R.id.memberName);
            member_profession=(TextView)itemView.findViewById(R.id.memberProfession);

        }
    }

    /**
     * Parses text in yyyy-MM-dd form and reformats it as a two-digit day, a dash and the month
     * abbreviation in the default locale, dropping the year. A parse failure prints the stack
     * trace and returns an empty string. SimpleDateFormat is lenient by default, so an
     * out-of-range day rolls into the next month instead of failing, and text after the date, such
     * as a time, is ignored.
     */
    String getIndianDate(String pdate){
        String rDate="";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(pdate);
            // The parser instance is replaced by the output formatter; the same Date feeds it.
            sdf = new SimpleDateFormat("dd-MMM");
             rDate = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rDate;
    }
}
