/*
 * Static helpers that put contact actions for club members on screen: dialogs, popup menus and a
 * floating action menu, most of which launch dialer, SMS, email, contact-insert or messaging-app
 * intents for a given name and number. Several entry points share the same back end. Call and SMS
 * intents are built inline, while adding a contact always goes through insertContact's confirm
 * dialog, and the messaging-app action always goes through openWhatsappContact, which first checks
 * the package with whatsappInstalledOrNot. The two message popups build parallel name and
 * selection arrays from a list and hand them to a multi-select dialog, which reads the selection
 * back when OK is pressed and builds one SMS or email to all chosen recipients. No state is kept
 * between calls, and every method needs a Context or Activity that can start activities and show
 * windows.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.io.File;
import java.util.List;

/**
 * Has no fields; every method is static and works only on its arguments.
 */
public class PopUpHandler {


    /**
     * Shows a title-less dialog with the member's photo, name and four icons. mobile goes
     * unchanged into the tel:, sms: and messaging-app URIs, and memberName goes into the SMS body
     * and the contact insert. None of the icon listeners dismisses the dialog.
     */
    public static void showOverlayPopup(final Context context, final String memberName, final String mobile, String image) {
        final Dialog popupDialog = new Dialog(context);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.quick_action_bar);

        ImageView memberImage = (ImageView) popupDialog.findViewById(R.id.member_image);
        TextView memName = (TextView) popupDialog.findViewById(R.id.member_name);

        // Gives each popup a random background color behind the image; the color is picked again
        // on every call.
        memberImage.setBackgroundColor(randomDrawableColorGenerator());
        memName.setText(memberName);

        // Glide loads the URL asynchronously, showing the placeholder while loading and the same
        // drawable as the error image if loading fails. DiskCacheStrategy.SOURCE caches the
        // original downloaded data rather than resized results.
        Glide.with(context)
                .load(image).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(memberImage);


        ImageButton whatsAppIcon = (ImageButton) popupDialog.findViewById(R.id.img_what);
        ImageButton callIcon = (ImageButton) popupDialog.findViewById(R.id.img_call);
        ImageButton smsIcon = (ImageButton) popupDialog.findViewById(R.id.img_sms);
        ImageButton contactIcon = (ImageButton) popupDialog.findViewById(R.id.img_contact);

        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsappContact(context, mobile);
            }
        });
        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still has to press call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobile));
                context.startActivity(callIntent);
            }
        });
        smsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an sms: URI opens a messaging app addressed to mobile, and the
                // sms_body extra pre-fills the text. For example, a name of Member gives "Heartily
                // Wishes To  Member", with two spaces as written.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:" + mobile));
                sendIntent.putExtra("sms_body", "Heartily Wishes To  " + memberName);
                context.startActivity(sendIntent);
            }
        });
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertContact(context, memberName, mobile);
            }
        });
        popupDialog.show();
    }

    /**
     * Like showOverlayPopup but with no action icons. The image source depends on the
     * application's online check: when online it loads the childImage URL; when offline it loads
     * the local file if one is given, or shows the placeholder when the file is null.
     */
    public static void showChildrenOverlayPopup(Context context, String childName, String childImage, File ChildrenImagePath) {
        final Dialog popupDialog = new Dialog(context);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.children_quick_action_bar);
        ImageView childrenImage = (ImageView) popupDialog.findViewById(R.id.child_image);
        TextView childrenName = (TextView) popupDialog.findViewById(R.id.child_name);
        childrenImage.setBackgroundColor(randomDrawableColorGenerator());
        childrenName.setText(childName);

        if (ClubAppApplication.getInstance().isOnline()){
            Glide.with(context)
                    .load(childImage).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(childrenImage);

        }
        else{
            // With no file there is nothing to load, so the placeholder is set directly; it is the
            // same drawable Glide uses for placeholder and error.
            if (ChildrenImagePath == null){
                childrenImage.setImageResource(R.drawable.person_placeholder_1);
            }
            else {
                // Uri.fromFile turns the local path into a file URI, so Glide reads the image from
                // storage instead of the network.
                Glide.with(context).load(Uri.fromFile(ChildrenImagePath))
                        .error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(childrenImage);
            }

        }
        popupDialog.show();
    }

    /**
     * Picks a color at random from the library's Material palette on each call, so two popups for
     * the same person can differ.
     */
    public static int randomDrawableColorGenerator() {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        return generator.getRandomColor();
    }


    /**
     * Shows a popup menu anchored to v. Its name item displays the member in red, and the other
     * items dial, add a contact, send a greeting SMS or open the messaging app for MobileNumber.
     */
    public static void showFilterPopup(View v, final Context context,final String MobileNumber,final String MemberName) {

        PopupMenu popup = new PopupMenu(context, v);

        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.birthday_popup_menu, popup.getMenu());

        // The name item's title is set at runtime because the menu resource cannot know the
        // member; the ForegroundColorSpan from 0 to length colors the whole name.
        MenuItem item = popup.getMenu().findItem(R.id.birthday_member);
        SpannableString s = new SpannableString(MemberName);
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        item.setTitle(s);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the action items set eventConsumed to true. Choosing the name item returns
                // false, as does any id not listed.
                boolean eventConsumed = false;
                switch (item.getItemId()) {
                    case R.id.birthday_member:
                        break;
                    case R.id.birthday_call:
                        eventConsumed = true;
                        // Starting the dialer is wrapped, so a failure is printed and dropped
                        // instead of propagating; the SMS branch below has no such guard.
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + MobileNumber));
                            context.startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.birthday_contact:
                        eventConsumed = true;
                        insertContact(context, MemberName, MobileNumber);
                        break;
                    case R.id.birthday_sms:
                        eventConsumed = true;
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("sms:" + MobileNumber));
                        sendIntent.putExtra("sms_body", "Heartily Wishes To " + MemberName);
                        context.startActivity(sendIntent);
                        break;
                    case R.id.birthday_whatsapp:
                        eventConsumed = true;
                        openWhatsappContact(context, MobileNumber);
                        break;

                }
                return eventConsumed;

            }
        });
        popup.show();
    }

    /**
     * Shows a list dialog titled with the advertiser name in upper case. The array order fixes the
     * which values: 0 is Website, 1 is SMS and 2 is Call, matching the switch below.
     */
    public static void showAdvertisementPopup(View view, final Context context, final AdvertisementDetails details) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CharSequence sms = "SMS";
        CharSequence call = "Call";
        CharSequence site = "Website";
        CharSequence items[] = new CharSequence[]{site, sms, call};
        builder.setTitle(details.getName().toUpperCase().toString())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent callIntent;
                        switch (which) {
                            case 0:
                                // getLinkout is parsed as-is into a VIEW intent, so whatever app
                                // handles that URI scheme opens it.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getLinkout()));
                                context.startActivity(browserIntent);
                                break;
                            case 1:
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                // Unlike the member SMS actions, no sms_body extra is added, so
                                // the message opens empty.
                                sendIntent.setData(Uri.parse("sms:" + details.getMobileno()));
                                context.startActivity(sendIntent);
                                break;
                            case 2:
                                try {
                                    callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + details.getMobileno()));
                                    context.startActivity(callIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Shows the email/SMS popup menu for a list of BodModel entries. Choosing an item builds fresh
     * arrays and opens showBodSelectDialog with the matching message type.
     */
    public static void showMessagePopup(View v, final Context context, final List<BodModel> member) {

        PopupMenu menu = new PopupMenu(context, v);

        final MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.message_popup_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                String name;
                // Both arrays are rebuilt on every menu click in the list's own order and size, so
                // index i in them matches member.get(i) and each dialog opens with nothing
                // checked.
                final String bodNames[] = new String[member.size()];
                final boolean[] bodSelected = new boolean[member.size()];
                int i = 0;
                for (BodModel bod : member) {
                    name = bod.getMemberName();
                    bodNames[i] = name;
                    bodSelected[i] = false;
                    ++i;
                }
                // "EMAIL" and "SMS" become the dialog title and are compared with equals inside
                // the select dialog, so the spelling must match exactly.
                if(id == R.id.message_email){
                    showBodSelectDialog(member, bodNames, bodSelected, "EMAIL", context);
                }
                else if (id == R.id.message_sms){
                    showBodSelectDialog(member, bodNames, bodSelected, "SMS", context);
                }

                // Returning false reports the click as not handled; the dialog has already been
                // opened either way.
                return false;
            }
        });
        menu.show();
    }

    /**
     * Same flow as showMessagePopup but for Member objects: getName supplies the labels, and the
     * work is handed to showMemberSelectDialog.
     */
    public static void showMemberMessagePopup(View v, final Context context, final List<Member> members) {

        PopupMenu menu = new PopupMenu(context, v);

        final MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.message_popup_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                String name;
                final String[] memberNames = new String[members.size()];
                final boolean[] memberSelected = new boolean[members.size()];
                int i = 0;
                for (Member mem : members) {
                    name = mem.getName();
                    memberNames[i] = name;
                    memberSelected[i] = false;
                    ++i;
                }
                if(id == R.id.message_email){
                    showMemberSelectDialog(members, memberNames, memberSelected, "EMAIL", context);
                }
                else if (id == R.id.message_sms){
                    showMemberSelectDialog(members, memberNames, memberSelected, "SMS", context);
                }
                return false;
            }
        });
        menu.show();
    }

    /**
     * Shows a multi-choice dialog over memberNameList and turns the checked rows into one SMS or
     * email. memberSelectedList is both the dialog's initial state and the live record of choices:
     * the item listener writes each toggle into it and the OK handler reads it back, so no other
     * bookkeeping is needed.
     */
    private static void showMemberSelectDialog(final List<Member> memberList, final String[] memberNameList, final boolean[] memberSelectedList, final String messageType, final Context context){

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMultiChoiceItems(memberNameList, memberSelectedList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                memberSelectedList[which] = isChecked;
            }
        });
        // Positive and neutral buttons get null listeners here and real ones in onShow, because
        // the Button views exist only once the dialog is shown. A listener set directly on the
        // Button replaces the built-in handler that would dismiss the dialog, which lets Select
        // All keep the dialog open; Cancel keeps its default dismiss.
        final android.app.AlertDialog d = builder
                .setTitle(messageType)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null)
                .create();

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                Button b = d.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                Button n = d.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // j numbers the chosen names from 1 in lines like "1. Name". Only
                        // memberMobile or memberEmail is filled, depending on messageType.
                        int j = 1;
                        String memberMobile = "";
                        String memberEmail = "";
                        String nameList = "";
                        // Index i is shared by the names array, the selection array and memberList,
                        // so all three must keep the same order and length. Recipients are joined
                        // with a trailing comma: picking mobiles 111 and 222 gives "111,222,".
                        // With nothing picked the URI is just "sms:".
                        for (int i = 0; i < memberNameList.length; ++i) {
                            boolean checked = memberSelectedList[i];
                            if (checked) {
                                nameList = nameList + j + ". " + memberNameList[i] + "\r\n";
                                j++;
                                if(messageType.equals("SMS")){
                                    memberMobile = memberMobile + memberList.get(i).getMobile() + ",";
                                }
                                else if (messageType.equals("EMAIL")){
                                    memberEmail = memberEmail + memberList.get(i).getEmail() + ",";
                                }
                            }
                        }
                        if(messageType.equals("SMS")){
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + memberMobile));
                            // The body holds only a leading line break and a sign-off with the app
                            // name, so the user writes the message above it.
                            sendIntent.putExtra("sms_body", "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(sendIntent);
                        }
                        else if (messageType.equals("EMAIL")){
                            Log.d("bodEmail", memberEmail);
                            // Uri.fromParts puts the comma-joined addresses into the mailto URI,
                            // and ACTION_SENDTO with mailto limits handlers to email apps, offered
                            // through a chooser.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", memberEmail , null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                        }
                        // The dismiss is explicit because the overridden OK button no longer
                        // closes the dialog by itself; it runs even when nothing was selected,
                        // after launching an intent with no recipients.
                        d.dismiss();
                    }
                });
                n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select All updates both the backing array, which the OK handler reads,
                        // and the ListView's checked rows, which the user sees; setting only one
                        // would leave the two out of step.
                        ListView dialogList = d.getListView();
                        for(int i =0;i<memberNameList.length;i++){
                            memberSelectedList[i] = true;
                            dialogList.setItemChecked(i, true);
                        }
                    }
                });
            }
        });
        d.show();
    }

    /**
     * Same dialog and flow as showMemberSelectDialog, line for line, except that recipients come
     * from BodModel getMobile and getEmail.
     */
    private static void showBodSelectDialog(final List<BodModel> bodList, final String[] bodNameList, final boolean[] bodSelectedList, final String messageType, final Context context){

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMultiChoiceItems(bodNameList, bodSelectedList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                bodSelectedList[which] = isChecked;
            }
        });
        final android.app.AlertDialog d = builder
                .setTitle(messageType)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null)
                .create();

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                Button b = d.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                Button n = d.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int j = 1;
                        String memberMobile = "";
                        String memberEmail = "";
                        String nameList = "";
                        // As in the member dialog, index i ties bodNameList, bodSelectedList and
                        // bodList together, and every picked recipient is followed by a comma.
                        for (int i = 0; i < bodNameList.length; ++i) {
                            boolean checked = bodSelectedList[i];
                            if (checked) {
                                nameList = nameList + j + ". " + bodNameList[i] + "\r\n";
                                j++;
                                if(messageType.equals("SMS")){
                                    memberMobile = memberMobile + bodList.get(i).getMobile() + ",";
                                }
                                else if (messageType.equals("EMAIL")){
                                    memberEmail = memberEmail + bodList.get(i).getEmail() + ",";
                                }
                            }
                        }
                        if(messageType.equals("SMS")){
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + memberMobile));
                            sendIntent.putExtra("sms_body", "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(sendIntent);
                        }
                        else if (messageType.equals("EMAIL")){
                            Log.d("bodEmail", memberEmail);
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", memberEmail , null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                        }
                        d.dismiss();
                    }
                });
                n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListView dialogList = d.getListView();
                        for(int i =0;i<bodNameList.length;i++){
                            bodSelectedList[i] = true;
                            dialogList.setItemChecked(i, true);
                        }
                    }
                });
            }
        });
        d.show();
    }

    /**
     * Asks for confirmation before anything happens. Only Yes launches ACTION_INSERT on the
     * contacts content type, which opens an insert screen prefilled with name, number and a note
     * naming this app, where the user still saves. No has an empty listener and just closes the
     * dialog.
     */
    private static void insertContact(final Context context, final String contactName, final String contactNumber) {
        new AlertDialog.Builder(context).setTitle("Warning!")
                .setMessage("Add " + contactName + " to Contacts?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(Intent.ACTION_INSERT);
                                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                                intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                                intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                                intent.putExtra(ContactsContract.Intents.Insert.NOTES,"Added by " + context.getString(R.string.app_name).toString());
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Checks the hard-coded package first and shows a short toast if it is absent. Otherwise it
     * sends an smsto: SENDTO intent restricted to that package with setPackage, so no other SMS
     * app can take it, wrapped in a chooser with an empty title. Any exception while starting is
     * printed and swallowed.
     */
    public static void openWhatsappContact(Context context, String number) {
        boolean isWhatsappInstalled = whatsappInstalledOrNot(context, "com.whatsapp");
        if (isWhatsappInstalled) {
            try {
                Uri uri = Uri.parse("smsto:" + number);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            Toast.makeText(context, "WhatsApp not Installed",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a floating action button in the activity with four sub buttons that fan out when it
     * is pressed: messaging app, call, SMS and add contact. All four act on mobileNo, and
     * memberName is used only for the contact insert.
     */
    public static void setupFAB(final Activity activity, final String mobileNo, final String memberName) {

        ImageView iconFAB = new ImageView(activity);
        iconFAB.setImageResource(R.drawable.ic_apps_white_24dp);
        String character = "";
        // fetchColor reads the theme's colorPrimary; with empty text the round TextDrawable is a
        // plain colored 5 by 5 pixel circle.
        int color = fetchColor(activity);
        TextDrawable ic2 = TextDrawable.builder()
                .beginConfig()
                .width(5)  // width in px
                .height(5) // height in px
                .endConfig()
                .buildRound(character, color);

        // The main button shows the apps icon on the selector_button_red background.
        FloatingActionButton mFAB = new FloatingActionButton.Builder(activity)
                .setContentView(iconFAB)
                .setBackgroundDrawable(R.drawable.selector_button_red)
                .build();

        // The 50dp value is converted to pixels for the top margin below, so at density 2.0 it
        // becomes 100 px.
        int sizeInDP = 50;
        // The result is in pixels. For example, 50dp at density 2.0 gives 100.
        int marginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, activity.getResources()
                .getDisplayMetrics());
        // BOTTOM|RIGHT gravity pins the button to the lower right corner. The fully qualified name
        // keeps this nested class apart from the imported ViewGroup.LayoutParams, which shares the
        // simple name.
        com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton.LayoutParams layoutParams = new com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d("ScreenWidth: ", String.valueOf(width));
        Log.d("ScreenHeight: ", String.valueOf(height));

        // The bottom margin depends on screen height in raw pixels: a 1920-high display gets 150
        // px and an 800-high one gets 100 px. The right margin is a fixed 20 px, and only the top
        // margin scales with density.
        if (height > 1000) {
            layoutParams.setMargins(0, marginInPx, 20, 150);
        } else {
            layoutParams.setMargins(0, marginInPx, 20, 100);
        }

        mFAB.setLayoutParams(layoutParams);

        ImageView iconWhatsApp = new ImageView(activity);
        iconWhatsApp.setImageResource(R.drawable.ic_whatsapp_white_48dp);
        ImageView iconCall = new ImageView(activity);
        iconCall.setImageResource(R.drawable.ic_phone_white_48dp);
        ImageView iconSms = new ImageView(activity);
        iconSms.setImageResource(R.drawable.ic_wechat_white_48dp);
        ImageView iconAddToContact = new ImageView(activity);
        iconAddToContact.setImageResource(R.drawable.ic_account_plus_white_48dp);

        // One builder is reused: each setContentView and build pair yields a separate
        // SubActionButton with the shared gray selector background, so the content view has to be
        // set before every build.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(activity);
        itemBuilder.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_sub_button_gray));

        SubActionButton buttonWhatsApp = itemBuilder.setContentView(iconWhatsApp).build();
        SubActionButton buttonCall = itemBuilder.setContentView(iconCall).build();
        SubActionButton buttonSms = itemBuilder.setContentView(iconSms).build();
        SubActionButton buttonAddToContact = itemBuilder.setContentView(iconAddToContact).build();

        buttonWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsappContact(activity, mobileNo);
            }
        });
        // Same dialer intent as the overlay popup; the SMS button below also matches it but adds
        // no sms_body greeting.
        buttonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobileNo));
                activity.startActivity(callIntent);
            }
        });
        buttonSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:" + mobileNo));
                activity.startActivity(sendIntent);
            }
        });
        buttonAddToContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertContact(activity, memberName, mobileNo);
            }
        });

        // Build the menu with default options and the 4 SubActionButtons
        FloatingActionMenu menuMain = new FloatingActionMenu.Builder(activity)
                .addSubActionView(buttonWhatsApp)
                .addSubActionView(buttonCall)
                .addSubActionView(buttonSms)
                .addSubActionView(buttonAddToContact)
                .attachTo(mFAB)
                .build();
    }

    /**
     * Reads colorPrimary from the context's theme into a one-entry TypedArray. getColor falls back
     * to 0, fully transparent, when the attribute has no value. recycle releases the array and has
     * to come after the read.
     */
    private static int fetchColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * getPackageInfo throws NameNotFoundException when no installed package has that name, and
     * that is mapped to false; any normal return means the package is installed. Other exceptions
     * are not caught.
     */
    public static boolean whatsappInstalledOrNot(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
