/*
 * Shows another user's profile. The screen reads that user's id from the launching intent, fetches
 * the user's record with a Volley GET and fills the header, the greeting button and a fragment
 * area from the JSON reply. A successful parse puts the profile and its activities into the public
 * static lists on Constants and puts the universities into this class's static listUniversities,
 * where other screens can reach them. Two tabs swap AccountFragment and ActivityFragment into the
 * same container. A pull-down re-runs the fetch without the progress dialog. The greeting button
 * acts on chatFlag and requestFlag, which each fetch resets, and can post an invitation.
 */
package com.PrireRen;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalnevan.AccountFragment;
import com.zalnevan.ActivityFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.models.UserActivityGetSet;
import com.models.UserFieldsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.ConnectionDetector;
import com.utils.Constants;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "unchecked"})
public class ActivityOtherUserProfile extends AppCompatActivity implements
		View.OnClickListener {

	private Typeface typeLatoRegular, typeLatoSemiBold;

	private TextView txtUserFullName, txtClass, txtHeading, txtClassOf,
			txtAboutMe, txtActivity, txtSendInvite;

	private int imageHeight = 0;
	
	// These hold values from the latest profile response, and chatFlag and requestFlag decide what
	// a greeting-button tap does. Before any reply chatFlag is empty, so a tap matches neither "0"
	// nor "1" and does nothing.
	private String status = "", profileType = "", searchUserId = "",
			profile_description = "", chatFlag = "", requestFlag = "0",
			isDeleted = "", isAdmin = "";

	private ImageView imgBack, imgUserProfile;

	private RelativeLayout rLayoutSayHi, layoutAccount,
			layoutActivity, rLayoutLogoImg, rLayoutEditProfile;

	private AccountFragment accountFrag;

	private ActivityFragment activityFrag;

	private FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

	private SessionManager sessionManager;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private UserFieldsGetSet userFieldsGetSet;
	private UserActivityGetSet userActivityGetSet;

	private PullToRefreshScrollView scrollView;

	private ShowProgressDialog showDialog;

	private ConnectionDetector conDet;

	// A new list is assigned at the start of every profile response, so a caller holding the old
	// reference keeps the previous contents. A deleted or admin reply leaves it empty.
	public static ArrayList<String> listUniversities;

	private View viewAboutMe, viewActivity;

	public static int fromUpdateProfile = 0;

	// These are plain copies of fields parsed into userFieldsGetSet. userFirstName is also stamped
	// into every parsed activity entry.
	private String userId = "", userFirstName = "", userLastName = "",
			userEmail = "", userCourse = "", userBatch = "",
			userDesignation = "", userDOB = "", userLocation = "",
			userUniv = "", userIndustry = "";

	public static Bitmap imgBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_other_user_profile);

		// Window.setStatusBarColor exists only from API 21. The window must also draw system bar
		// backgrounds, or the colour is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}

		sessionManager = new SessionManager(
				ActivityOtherUserProfile.this);

		conDet = new ConnectionDetector(ActivityOtherUserProfile.this);

		// The shared loader must be initialized before displayImage runs in the fetch callback.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(ActivityOtherUserProfile.this));

		// An empty or failed image URL shows the userdefault drawable. RGB_565 stores 2 bytes per
		// pixel instead of 4, halving bitmap memory. resetViewBeforeLoading clears the old picture
		// whenever a refresh reloads it.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.userdefault)
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.userdefault).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// searchUserId picks whose profile is loaded. It goes into the GET path and into the
		// invite's receiver parameter.
		try {
			profileType = getIntent().getStringExtra("profileType");
			searchUserId = getIntent().getStringExtra("userId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("searchUserId::::", "searchUserId::::" + searchUserId);

		// Run these in this order: the typeface and listener calls below use views found in
		// uiInitialize, and setTypeFace needs the typefaces loaded first.
		uiInitialize();

		initializeTypeFace();

		setTypeFace();

		accountFrag = new AccountFragment();
		activityFrag = new ActivityFragment();
		
		rLayoutSayHi.setOnClickListener(this);

		layoutAccount.setOnClickListener(this);
		layoutActivity.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgUserProfile.setOnClickListener(this);

		// Type "1" is the first load and shows a blocking progress dialog. When offline only a
		// toast appears, and the screen stays unfilled until a pull-down fetch succeeds.
		if (conDet.isConnectingToInternet()) {
			fetchUserFields("1");
		} else {
			Toast.makeText(ActivityOtherUserProfile.this,
					"No Internet connection available", Toast.LENGTH_SHORT)
					.show();
		}

		// A pull-down calls fetchUserFields("2"), which skips the dialog but still clears the pull
		// indicator when it finishes.
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						fetchUserFields("2");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	// This relies on initializeTypeFace having run, so both typeface fields are already set.
	private void setTypeFace() {

		txtHeading.setTypeface(typeLatoRegular);

		txtUserFullName.setTypeface(typeLatoSemiBold);
		txtClass.setTypeface(typeLatoRegular);
	}

	private void initializeTypeFace() {
		typeLatoRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Lato-Regular.ttf");
		typeLatoSemiBold = Typeface.createFromAsset(getAssets(),
				"fonts/Lato-Semibold.ttf");

	}

	private void uiInitialize() {

		viewAboutMe = findViewById(R.id.viewAboutMe);
		viewActivity = findViewById(R.id.viewActivity);

		imgUserProfile = findViewById(R.id.imgUserProfile);

		imgBack = findViewById(R.id.imgBack);

		layoutAccount = findViewById(R.id.rLayoutAccount);
		layoutActivity = findViewById(R.id.rLayoutActivity);
		rLayoutLogoImg = findViewById(R.id.rLayoutLogoImg);
		rLayoutEditProfile = findViewById(R.id.rLayoutEditProfile);
		rLayoutSayHi = findViewById(R.id.rLayoutSayHi);

		txtUserFullName = findViewById(R.id.txtUserFullName);
		txtClass = findViewById(R.id.txtClass);
		txtHeading = findViewById(R.id.txtHeading);

		txtAboutMe = findViewById(R.id.txtAboutMe);
		txtActivity = findViewById(R.id.txtActivity);
		txtSendInvite = findViewById(R.id.txtSendInvite);

		scrollView = findViewById(R.id.scrollView);
		// Only the pull-from-start gesture is enabled, so only the pull-down callback below can
		// fire.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * Handles clicks on the profile's views.
	 * 
	 * @param view
	 *            the clicked view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.imgBack:
			// overridePendingTransition right after finish sets the slide-out animation for this
			// exit.
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			break;

		case R.id.imgUserProfile:
			// The full-screen viewer gets the bitmap through a static field rather than the
			// intent. While the picture loads the view holds no BitmapDrawable, and a tap does
			// nothing.
			if (!(imgUserProfile.getDrawable() instanceof BitmapDrawable))
				break;
			Constants.feedEventBitMap = ((BitmapDrawable) imgUserProfile
					.getDrawable()).getBitmap();
			Intent intentShowImage = new Intent(ActivityOtherUserProfile.this,
					ActivityShowImage.class);
			// The viewer gets the displayed full name as its title text, not the raw JSON fields.
			intentShowImage
					.putExtra("userName", txtUserFullName.getText().toString());
			startActivity(intentShowImage);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.rLayoutAccount:
			// The underline views and the two text colours mark the active tab. The Activity case
			// below mirrors this with the roles swapped.
			viewAboutMe.setVisibility(View.VISIBLE);
			viewActivity.setVisibility(View.GONE);

			txtAboutMe.setTextColor(getResources()
					.getColor(R.color.tab_color));
			txtActivity.setTextColor(getResources().getColor(
					R.color.profile_text_color));

			accountFrag = new AccountFragment();
			// A committed FragmentTransaction can't be committed again, so each tab switch begins
			// a new one. replace discards whatever fragment held R.id.fragment.
			fragmentTransaction = getFragmentManager().beginTransaction();
			try {
				// commit throws IllegalStateException if called after the activity saved its
				// state. The catch only logs it, and the tab then keeps its old fragment.
				fragmentTransaction.replace(R.id.fragment, accountFrag).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.rLayoutActivity:
			viewAboutMe.setVisibility(View.GONE);
			viewActivity.setVisibility(View.VISIBLE);

			txtAboutMe.setTextColor(getResources().getColor(
					R.color.profile_text_color));
			txtActivity.setTextColor(getResources()
					.getColor(R.color.tab_color));

			activityFrag = new ActivityFragment();
			fragmentTransaction = getFragmentManager().beginTransaction();
			try {
				fragmentTransaction.replace(R.id.fragment, activityFrag).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.rLayoutEditProfile:
			Intent chatIntent = new Intent(ActivityOtherUserProfile.this,
					ActivityChat.class);
			chatIntent.putExtra("fromClass", "otherProfile");
			startActivity(chatIntent);
			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
			break;

		case R.id.rLayoutSayHi:

			// requestFlag is "1" while the server's last chatFlag was "2". In that state a tap
			// is ignored, even if the layout is still clickable.
			if (requestFlag.equals("1")) {

			} else {
				if (chatFlag.equals("0")) {
					sendUserInvitation();
				} else if (chatFlag.equals("1")) {
					startActivity(new Intent(ActivityOtherUserProfile.this,
							ActivityChatMsg.class));
					overridePendingTransition(R.anim.trans_left_in,
							R.anim.trans_left_out);
				}
			}

			break;
		}
	}

	// The button shows Request Sent and is disabled before the server answers, so repeated taps
	// can't queue a second invite. It stays that way, even if the request fails, until a later
	// fetch resets it from chatFlag.
	private void sendUserInvitation() {
		txtSendInvite.setText("Request Sent");
		rLayoutSayHi.setEnabled(false);
		rLayoutSayHi.setBackgroundColor(Color.parseColor("#dddddd"));

		String url = Global.SERVER_URL + "chat/send/invite";

		StringRequest inviteRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.e("response:::", ":::" + response);

						if (status.equals("true")) {

						} else if (status.equals("false")) {

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("error", error.toString());
					}
				}) {

			// This form body goes with the POST: the session token and searchUserId as the
			// receiver.
			protected Map<String, String> getParams() {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", sessionManager.getUserAccessToken());
				params.put("receiver", searchUserId);

				return params;
			}
		};

		// Each try waits up to 90000 ms with Volley's default single retry, and the backoff
		// multiplier grows the second timeout to 90000 + 90000 × 1 = 180000 ms. In the worst case
		// about 270 seconds pass before onErrorResponse runs.
		inviteRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Global.newRequestQueue(ActivityOtherUserProfile.this).add(inviteRequest);
	}

	// type "1" is the first load, with a progress dialog; "2" is a pull-down refresh. Both paths
	// end by clearing the pull indicator, on success, on a parse error and on a network error.
	private void fetchUserFields(final String type) {

		if (type.equals("1")) {
			showDialog = new ShowProgressDialog();
			showDialog.showProgressBar(ActivityOtherUserProfile.this,
					"Fetching data. Please wait!");
		}

		Log.e("searchUserId::", "::::" + searchUserId);

		// The access token travels in the query string, because Volley reads getParams only for
		// requests with a body. The empty map below adds nothing to this GET.
		String url = Global.SERVER_URL + "user/get/" + searchUserId
				+ "?access_token=" + sessionManager.getUserAccessToken();

		StringRequest profileRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// Only type "1" created a dialog for this request, so the dismiss carries
						// the same check.
						if (type.equals("1")) {
							showDialog.dismissProgressBar();
						}

						Log.e("responseFetchProfile", response);

						listUniversities = new ArrayList<String>();

						try {
							JSONObject jObject_Response = new JSONObject(
									response);
							// optString returns "" for missing keys, and it renders a JSON boolean
							// true as "true". Absent flags therefore compare as false instead of
							// throwing.
							status = jObject_Response.optString("status");
							chatFlag = jObject_Response.optString("chatFlag");
							isDeleted = jObject_Response
									.optString("isDeleted");
							isAdmin = jObject_Response.optString("isAdmin");

							// A deleted user takes precedence over an admin account. Both cases
							// disable the four controls and leave the header, the shared lists and
							// the fragment area untouched.
							if (isDeleted.equals("true")) {
								Toast.makeText(ActivityOtherUserProfile.this,
										"User not found", Toast.LENGTH_SHORT)
										.show();

								rLayoutSayHi.setEnabled(false);
								layoutAccount.setEnabled(false);
								layoutActivity.setEnabled(false);
								imgUserProfile.setEnabled(false);

							} else if (isAdmin.equals("true")) {
								Toast.makeText(ActivityOtherUserProfile.this,
										"This is the administrator's account",
										Toast.LENGTH_SHORT).show();
								rLayoutSayHi.setEnabled(false);
								layoutAccount.setEnabled(false);
								layoutActivity.setEnabled(false);
								imgUserProfile.setEnabled(false);
							} else {
								// Any status other than "true" updates only the flags read above
								// and changes nothing on screen.
								if (status.equals("true")) {
									try {
										// The shared activity list is emptied first, so a
										// pull-down refresh replaces the entries instead of
										// appending duplicates.
										Constants.userActivityList.clear();
									} catch (Exception e) {
										e.printStackTrace();
									}

									JSONObject jObjData = jObject_Response
											.optJSONObject("data");

									userFieldsGetSet = new UserFieldsGetSet();
									userFieldsGetSet.setUserId(jObjData
											.optString("id"));

									userId = jObjData.optString("id");
									userFieldsGetSet.setUserFName(jObjData
											.optString("first_name"));

									userFirstName = jObjData
											.optString("first_name");
									userFieldsGetSet.setUserLName(jObjData
											.optString("last_name"));

									userLastName = jObjData
											.optString("last_name");

									userFieldsGetSet.setUserEmail(jObjData
											.optString("email"));

									userEmail = jObjData.optString("email");

									userFieldsGetSet
											.setUserAccessToken(jObjData
													.optString("access_token"));
									userFieldsGetSet.setUserCourse(jObjData
											.optString("course"));

									userCourse = jObjData.optString("course");
									if (jObjData.has("batch")) {
										userFieldsGetSet.setUserBatch(jObjData
												.optString("batch"));
									} else {
										userFieldsGetSet.setUserBatch("");
									}
									userBatch = jObjData.optString("batch");
									userFieldsGetSet
											.setUserDesignation(jObjData
													.optString("designation"));

									userDesignation = jObjData
											.optString("designation");

									profile_description = jObjData
											.optString("profile_description");

									Log.e("profile_description::",
											"profile_description::"
													+ profile_description);

									userFieldsGetSet.setUserDOB(jObjData
											.optString("dob"));

									userDOB = jObjData.optString("dob");

									// membership_settings is read from the top-level response, not
									// from data. If it is absent, the call on null is caught here,
									// and enabled and price stay unset.
									try {
										Log.e("membership_settings}}", "membership_settings}}"+jObject_Response.optJSONObject("membership_settings").toString());
										userFieldsGetSet.setEnabled(jObject_Response.optJSONObject("membership_settings").optString("enabled"));
										userFieldsGetSet.setPrice(jObject_Response.optJSONObject("membership_settings").optString("price"));
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										// An absent key and an empty string both end up as "" in
										// membership_code.
										if (jObjData.has("membership_code")) {
											if (jObjData.optString("membership_code").length() > 0) {
												userFieldsGetSet
														.setMembership_code(jObjData
																.optString("membership_code"));
											} else {
												userFieldsGetSet
														.setMembership_code("");
											}
										} else {
											userFieldsGetSet
													.setMembership_code("");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}



									userFieldsGetSet.setLocation(jObjData
											.optString("location"));

									userLocation = jObjData.optString("location");

									// A missing qr_code is stored as "", the same as the empty
									// default optString would give.
									if (jObjData.has("qr_code")) {
										userFieldsGetSet
												.setQr_code(jObjData
														.optString("qr_code"));
									} else {
										userFieldsGetSet
												.setQr_code("");
									}

									userFieldsGetSet
											.setUniversity(jObjData
													.optString("university_c_s"));

									userUniv = jObjData
											.optString("university_c_s");

									userFieldsGetSet
											.setPhone_privacy(jObjData.optString("phone_privacy"));

									userFieldsGetSet.setUserPhone(jObjData
											.optString("phn_number"));
									userFieldsGetSet.setUserCompany(jObjData
											.optString("company"));
									userFieldsGetSet.setUserIndustry(jObjData
											.optString("industry"));

									userIndustry = jObjData
											.optString("industry");
									userFieldsGetSet.setUserImg(jObjData
											.optString("image"));

									String strImageUrl = jObjData
											.optString("image");

									JSONArray jArrActivity = jObjData
											.optJSONArray("activities");

									// Each activity object becomes one UserActivityGetSet tagged
									// with the user's first name and is appended in server order.
									// A missing or empty array leaves the list cleared.
									if (jArrActivity != null && jArrActivity.length() > 0) {

										for (int index = 0; index < jArrActivity
												.length(); index++) {
											JSONObject jObjAct = jArrActivity
													.optJSONObject(index);

											userActivityGetSet = new UserActivityGetSet();
											userActivityGetSet.setMetaId(jObjAct
													.optString("meta_id"));
											userActivityGetSet
													.setMetaData(jObjAct
															.optString("metadata"));
											userActivityGetSet.setDate(jObjAct
													.optString("date"));
											userActivityGetSet
													.setPostType(jObjAct
															.optString("type"));
											userActivityGetSet
													.setUserFName(userFirstName);

											Constants.userActivityList
													.add(userActivityGetSet);
										}
									}

									JSONArray jArrUniversity = jObjData
											.optJSONArray("universities");

									if (jArrUniversity != null && jArrUniversity.length() > 0) {

										// get(index).toString() takes each element's text, whether
										// the element is a string, a number or an object. The
										// index stays in range, so get does not throw here.
										for (int index = 0; index < jArrUniversity
												.length(); index++) {
											listUniversities
													.add(jArrUniversity
															.get(index)
															.toString());
										}
									}
									try {
										// After a successful fetch the shared details list holds
										// one entry, this profile.
										Constants.userDetailsList.clear();
										Constants.userDetailsList
												.add(userFieldsGetSet);
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										// The picture loads asynchronously into imgUserProfile.
										// Until it arrives the view has no BitmapDrawable, which
										// the tap handler checks for.
										imageLoader.displayImage(strImageUrl,
												imgUserProfile, options,
												new SimpleImageLoadingListener() {

													@Override
													public void onLoadingStarted(
															String imageUri,
															View view) {

													}

													@Override
													public void onLoadingFailed(
															String imageUri,
															View view,
															FailReason failReason) {

													}

													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {

													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}

									// chatFlag drives the greeting button: "0" shows Say Hi! and a
									// tap sends an invitation, "1" shows Chat and a tap opens the
									// message screen, "2" marks a pending request and sets
									// requestFlag so taps do nothing ("0" and "1" clear it), and
									// "3" shows a disabled Say Hi!. Any other value leaves the
									// button as it was.
									if (chatFlag.equals("0")) {
										requestFlag = "0";
										txtSendInvite.setText("Say Hi!");
										rLayoutSayHi.setEnabled(true);
									} else if (chatFlag.equals("1")) {
										requestFlag = "0";
										txtSendInvite.setText("Chat");
										rLayoutSayHi.setEnabled(true);
									} else if (chatFlag.equals("2")) {
										requestFlag = "1";
										txtSendInvite.setText("Request Sent");
										rLayoutSayHi.setEnabled(false);
										rLayoutSayHi.setBackgroundColor(Color
												.parseColor("#dddddd"));
									} else if (chatFlag.equals("3")) {
										txtSendInvite.setText("Say Hi!");
										rLayoutSayHi.setEnabled(false);
										rLayoutSayHi.setBackgroundColor(Color
												.parseColor("#dddddd"));
									}

									// If both name fields are missing, optString yields "" for
									// each, and the header shows a single space.
									txtUserFullName.setText(jObjData
											.optString("first_name")
											+ " "
											+ jObjData.optString("last_name"));

									txtClass.setText(profile_description);

									// Every successful fetch resets the view to the About Me tab
									// with a fresh AccountFragment, even if the Activity tab was
									// open before a pull-down refresh.
									viewAboutMe.setVisibility(View.VISIBLE);
									viewActivity.setVisibility(View.GONE);

									txtAboutMe
											.setTextColor(getResources()
													.getColor(
															R.color.tab_color));
									txtActivity
											.setTextColor(getResources()
													.getColor(
															R.color.profile_text_color));

									accountFrag = new AccountFragment();
									// This uses a local transaction, separate from the field
									// onClick reuses, because a committed transaction can't be
									// reused.
									FragmentTransaction transaction = getFragmentManager()
											.beginTransaction();
									try {
										transaction.replace(R.id.fragment, accountFrag)
												.commit();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
							// The pull indicator is cleared whichever branch ran, including the
							// deleted and admin cases.
							scrollView.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							scrollView.onRefreshComplete();
							Toast.makeText(ActivityOtherUserProfile.this,
									"Server Error", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog exists only for a type "1" request. The pull indicator is
						// cleared on every path so a failed refresh doesn't stay spinning.
						if (type.equals("1")) {
							showDialog.dismissProgressBar();
						}
						scrollView.onRefreshComplete();
						Log.e("error", error.toString());
						Toast.makeText(ActivityOtherUserProfile.this,
								"Server Error", Toast.LENGTH_LONG).show();
					}
				}) {

			protected Map<String, String> getParams() {

				HashMap<String, String> params = new HashMap<String, String>();

				return params;
			}
		};

		profileRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Global.newRequestQueue(ActivityOtherUserProfile.this).add(profileRequest);
	}

	@Override
	public void onBackPressed() {
		// This uses the same slide-right exit animation as the back arrow in onClick.
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
		super.onBackPressed();
	}
}
