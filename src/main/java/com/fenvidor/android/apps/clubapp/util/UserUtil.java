/*
 * Keeps the logged-in member's session and several cached server responses on the device, mostly
 * as Gson JSON strings in the private "ClubappSharedPreference" file. loginUser writes one
 * snapshot (id, password, member, spouse, children, business, products, type), and the
 * getLoggedIn* readers parse those keys back. Most readers throw a RuntimeException when their key
 * is missing or empty, so callers should check isUserLoggedIn or checkMemberResponse first.
 * Push-token flags and timestamps live in their own preference files, and getDebugBuild gathers
 * them.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.Constants;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class UserUtil {
	/**
	 * A user counts as logged in only while LOGGED_IN_USER holds a non-empty id; loginUser sets it
	 * and logoutUser removes it.
	 */
	public static boolean isUserLoggedIn(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String loggedInUser = sharedPref.getString("LOGGED_IN_USER", null);

		return !Strings.isNullOrEmpty(loggedInUser);
	}

	/**
	 * commit writes synchronously, so a reader called right after this returns sees every key. A
	 * null member fails at getId before anything is saved. A null spouse, children, business or
	 * product value is stored as the JSON text "null", which is not empty.
	 */
	public static void loginUser(Activity context, LoginResponse loginResponse,
			String password) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("LOGGED_IN_USER", loginResponse.getMember()
				.getId());
		editor.putString("LOGGED_IN_PWD", password);
		editor.putString("LOGGED_IN_MEMBER_INFO", new Gson()
				.toJson(loginResponse.getMember()));
		editor.putString("LOGGED_IN_MEMBER_SPOUSE_INFO", new Gson()
				.toJson(loginResponse.getSpouse()));
		editor.putString("LOGGED_IN_MEMBER_CHILD_INFO", new Gson()
				.toJson(loginResponse.getChildren()));
		editor.putString("LOGGED_IN_MEMBER_BUSINESS_INFO", new Gson()
				.toJson(loginResponse.getBusiness()));
		editor.putString("LOGGED_IN_MEMBER_PRODUCT_INFO", new Gson()
				.toJson(loginResponse.getProducts()));
		// Stored as received; getLoggedInMemberType later compares it against the lowercase word
		// "member".
		editor.putString("member_type", loginResponse.getMemberType());
		editor.commit();
	}

	/**
	 * Overwrites the whole cached list; readers never merge with an older one.
	 */
	public static void storeMemberResponse(Activity context,
			List<Member> lstMember) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("memberResponse",
				new Gson().toJson(lstMember));
		editor.commit();
	}

	/**
	 * An absent or empty key throws with the message "No user logged in", even though this key is
	 * written only by storeMemberResponse and not by loginUser.
	 */
	public static List<Member> getMemberResponse(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String memberDetails = sharedPref.getString("memberResponse",
				null);

		if (Strings.isNullOrEmpty(memberDetails)) {
			throw new RuntimeException("No user logged in");
		}
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds Member
		// objects instead of generic maps.
		java.lang.reflect.Type lstMembers = new TypeToken<List<Member>>() {
		}.getType();

		return new Gson().fromJson(memberDetails, lstMembers);
	}
	 /**
	  * Uses the same emptiness test as getMemberResponse, so true means that method will get past
	  * its throw.
	  */
	 public static Boolean checkMemberResponse(Context context) {
			SharedPreferences sharedPref = context.getSharedPreferences(
					"ClubappSharedPreference", Context.MODE_PRIVATE);
			String memberDetails = sharedPref.getString("memberResponse",
					null);
			if (Strings.isNullOrEmpty(memberDetails)) {
				return false;
			}
			return true;
	 }

	/**
	 * Changes only the saved password and leaves the rest of the session as it is.
	 */
	public static void loginPassword(Activity context, String password) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("LOGGED_IN_PWD", password);
		editor.commit();
	}

	/**
	 * No method in this class reads LOGGED_IN_MOBILE back.
	 */
	public static void loginMobileNumber(Activity context, String mobileno) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("LOGGED_IN_MOBILE", mobileno);
		editor.commit();
	}

	/**
	 * Only the id and the member JSON are removed. Afterward isUserLoggedIn returns false and
	 * getLoggedInMember throws, but the spouse, children, business, product, type and password
	 * keys remain and their readers still return the old values.
	 */
	public static void logoutUser(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove("LOGGED_IN_USER");
		editor.remove("LOGGED_IN_MEMBER_INFO");
		editor.commit();
	}

	/**
	 * Throws when no member JSON is stored, for example after logoutUser.
	 */
	public static Member getLoggedInMember(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String memberDetails = sharedPref.getString(
				"LOGGED_IN_MEMBER_INFO", null);

		if (Strings.isNullOrEmpty(memberDetails)) {
			throw new RuntimeException("No user logged in");
		}

		return new Gson().fromJson(memberDetails, Member.class);
	}

	/**
	 * The flag is either absent or the text "offline"; no method here clears it.
	 */
	public static void putOfflineAccess(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("offline", "offline");
		editor.commit();
	}

	/**
	 * Returns null until putOfflineAccess has run at least once.
	 */
	public static String getOfflineAccess(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String strOfflineAccess = sharedPref.getString(
				"offline", null);
		return strOfflineAccess;
	}

	/**
	 * When login had no spouse, the stored text is "null", which passes the emptiness check, and
	 * Gson then returns null. Callers must handle a null result as well as the exception.
	 */
	public static Member getLoggedInMembersSpouse(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String spouseDetails = sharedPref.getString(
				"LOGGED_IN_MEMBER_SPOUSE_INFO", null);

		if (Strings.isNullOrEmpty(spouseDetails)) {
			throw new RuntimeException("No user logged in");
		}

		return new Gson().fromJson(spouseDetails, Member.class);
	}

	/**
	 * Parsed through a TypeToken so the list holds Children objects; the stored text "null" gives
	 * a null list.
	 */
	public static List<Children> getLoggedInMemberChildren(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String childrenDetails = sharedPref.getString(
				"LOGGED_IN_MEMBER_CHILD_INFO", null);

		if (Strings.isNullOrEmpty(childrenDetails)) {
			throw new RuntimeException("No user logged in");
		}

		java.lang.reflect.Type lstChildren = new TypeToken<List<Children>>() {
		}.getType();

		return new Gson().fromJson(childrenDetails, lstChildren);
	}

	/**
	 * Throws only when the key is absent or empty, so a member logged in through loginUser always
	 * has some stored text here.
	 */
	public static BusinessDetails getLoggedInMemberBusinessInfo(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String businessDetails = sharedPref.getString(
				"LOGGED_IN_MEMBER_BUSINESS_INFO", null);

		if (Strings.isNullOrEmpty(businessDetails)) {
			throw new RuntimeException("No user logged in");
		}

		java.lang.reflect.Type businessType = new TypeToken<BusinessDetails>() {
		}.getType();

		return new Gson().fromJson(businessDetails, businessType);
	}

	/**
	 * Same pattern as the children reader, producing ProductDetails elements.
	 */
	public static List<ProductDetails> getLoggedInMemberProductInfo(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String productDetails = sharedPref.getString(
				"LOGGED_IN_MEMBER_PRODUCT_INFO", null);

		if (Strings.isNullOrEmpty(productDetails)) {
			throw new RuntimeException("No user logged in");
		}

		java.lang.reflect.Type lstProducts = new TypeToken<List<ProductDetails>>() {
		}.getType();

		return new Gson().fromJson(productDetails, lstProducts);
	}

	/**
	 * The match is exact and case-sensitive: "member" gives MEMBER, while "Member", "spouse" or
	 * any other non-empty value gives SPOUSE.
	 */
	public static Constants.MemberType getLoggedInMemberType(Activity context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String memberType = sharedPref.getString("member_type", null);

		if (Strings.isNullOrEmpty(memberType)) {
			throw new RuntimeException("No user logged in");
		}

		return memberType
				.equals(Constants.MemberType.MEMBER.name().toLowerCase()) ? Constants.MemberType.MEMBER
				: Constants.MemberType.SPOUSE;
	}

	/**
	 * Uses a separate preference file and apply, which saves in the background rather than
	 * blocking like commit.
	 */
	public static void gcmRegister(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE);
		sharedPref.edit().putBoolean("sentTokenToServer", true).apply();
	}

	/**
	 * Defaults to false, so the token counts as unsent until gcmRegister runs.
	 */
	public static boolean gcmCheckRegister(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("sentTokenToServer",	Context.MODE_PRIVATE);
		return sharedPref.getBoolean("sentTokenToServer", false);

	}
	/**
	 * Each of these stores uses its own preference file, named after its key, and getDebugBuild
	 * reads them back.
	 */
	public static void storeGcmToken(Context context, String deviceToken) {
		SharedPreferences sharedPref = context.getSharedPreferences("gcmtoken", Context.MODE_PRIVATE);
		sharedPref.edit().putString("gcmtoken", deviceToken).apply();
	}
	public static void storeGcmUpdateTime(Context context, String lastUpdate) {
		SharedPreferences sharedPref = context.getSharedPreferences("gcmupdatetime", Context.MODE_PRIVATE);
		sharedPref.edit().putString("gcmupdatetime", lastUpdate).apply();
	}
	public static void storeOfflineUpdateTime(Context context, String lastUpdate) {
		SharedPreferences sharedPref = context.getSharedPreferences("offlineupdatetime", Context.MODE_PRIVATE);
		sharedPref.edit().putString("offlineupdatetime", lastUpdate).apply();
	}
	/**
	 * A null context makes this a no-op, so neither the date nor the birthday JSON is saved.
	 */
	public static void storeBirthdayDetails(Context context, String cacheTime , BirthdayModel birthdayModel)
	{
		if(context!=null) {

			SharedPreferences sharedPref = context.getSharedPreferences(
					"ClubappSharedPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("celebrationBirthdayCacheDate", cacheTime);
			editor.putString("celebrationBirthday", new Gson()
					.toJson(birthdayModel));
			editor.commit();
		}
	}
	/**
	 * Unlike the birthday store, there is no null-context guard here. The cache date and the data
	 * are saved together in one commit.
	 */
	public static void storeAnniversaryDetails(Context context, String cacheTime , AnniversaryModel anniversaryModel)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("celebrationAnniversaryCacheDate",cacheTime);
		editor.putString("celebrationAnniversary", new Gson()
				.toJson(anniversaryModel));
		editor.commit();
	}
	/**
	 * Throws when nothing has been cached yet; getCelebrationBirthdayCacheDate can be checked
	 * first without risking an exception.
	 */
	public static BirthdayModel getBirthdayDetails(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String birthdayDetails = sharedPref.getString(
				"celebrationBirthday", null);

		if (Strings.isNullOrEmpty(birthdayDetails)) {
			throw new RuntimeException("Birthday Details Not Found");
		}

		return new Gson().fromJson(birthdayDetails, BirthdayModel.class);
	}
	/**
	 * Throws when nothing is cached; getAnniversaryCache returns the same text without throwing.
	 */
	public static AnniversaryModel getAnniversaryDetails(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String anniversaryDetails = sharedPref.getString(
				"celebrationAnniversary", null);

		if (Strings.isNullOrEmpty(anniversaryDetails)) {
			throw new RuntimeException("Anniversary Details Not Found");
		}
		return new Gson().fromJson(anniversaryDetails, AnniversaryModel.class);
	}
	/**
	 * There is no emptiness check here. With no member stored, Gson returns null and the
	 * getClub_code call throws a NullPointerException.
	 */
	public static String getClubCode(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		Member member = new Gson().fromJson(sharedPref.getString(
				"LOGGED_IN_MEMBER_INFO", null), Member.class);
		String clubCode = member.getClub_code();
		return clubCode;
	}
	/**
	 * Returns the raw JSON, or null when absent, so callers can test for a cached value without
	 * parsing it.
	 */
	public static String getAnniversaryCache(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String anniversaryDetails = sharedPref.getString(
				"celebrationAnniversary", null);
		return anniversaryDetails;
	}
	/**
	 * Returned exactly as the caller stored it. This class neither parses nor compares the date.
	 */
	public static String getCelebrationBirthdayCacheDate(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String cacheDate = sharedPref.getString(
				"celebrationBirthdayCacheDate", null);
		return cacheDate;
	}
	public static String getCelebrationAnniversaryCacheDate(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String cacheDate = sharedPref.getString(
				"celebrationAnniversaryCacheDate", null);
		return cacheDate;
	}
	/**
	 * Keeps a single enquiry; each call replaces the previous one.
	 */
	public static void storeEnquiryDetails(Context context,EnquiryModel enquiryModel)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("enquiryDetails", new Gson()
				.toJson(enquiryModel));
		editor.commit();
	}
	/**
	 * Missing data is not checked, so an empty cache makes Gson return null instead of throwing.
	 */
	public static EnquiryModel getEnquiryDetails(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String enquiryDetails = sharedPref.getString(
				"enquiryDetails", null);
		return new Gson().fromJson(enquiryDetails, EnquiryModel.class);
	}
	/**
	 * Stored under memberListDetails, separate from the memberResponse list, so the two caches can
	 * differ.
	 */
	public static void storeMemberListDetails(Context context, List<Member> member)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("memberListDetails",
				new Gson().toJson(member));
		editor.commit();
	}
	/**
	 * Returns null when nothing was stored, since Gson treats a null string as an absent value.
	 */
	public static List<Member> getMemberListDetails(Context context)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		java.lang.reflect.Type lstMember = new TypeToken<List<Member>>() {
		}.getType();

		return new Gson().fromJson(sharedPref.getString(
				"memberListDetails", null), lstMember);
	}

	/**
	 * Each value defaults to "" rather than null, so the map always has these three keys with
	 * non-null strings.
	 */
	public static HashMap<String, String> getDebugBuild(Context context){

		SharedPreferences sharedPrefToken = context.getSharedPreferences("gcmtoken", Context.MODE_PRIVATE);
		SharedPreferences sharedPrefUpdateTime = context.getSharedPreferences("offlineupdatetime", Context.MODE_PRIVATE);
		SharedPreferences sharedPrefGCMUpdateTime = context.getSharedPreferences("gcmupdatetime", Context.MODE_PRIVATE);


		String debugGcmDeviceToken = sharedPrefToken.getString("gcmtoken", "");
		String debugOfflineLastUpdate = sharedPrefUpdateTime.getString("offlineupdatetime", "");
		String debugGcmLastUpdate = sharedPrefGCMUpdateTime.getString("gcmupdatetime","");

		HashMap<String, String> debugBuild = new HashMap<>();
		debugBuild.put("gcmDeviceToken", debugGcmDeviceToken);
		debugBuild.put("offlineUpdateAt", debugOfflineLastUpdate);
		debugBuild.put("gcmUpdateAt", debugGcmLastUpdate);

		return debugBuild;
	}
	/**
	 * Formats today's date in the device's default time zone. For example, day 7 of month 9 gives
	 * "07/09/" followed by the four-digit year. It also prints the string to standard output.
	 */
	public static String getCurrentDate()
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String strDate = sdf.format(cal.getTime());
		System.out.println("Current date in String Format: "
				+ strDate);
		return strDate;
	}
}
