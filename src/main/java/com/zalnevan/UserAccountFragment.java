/*
 * Shows the signed-in user's profile details and membership state, and runs a PayU checkout that
 * pays for a membership. When the view is created, the text views are filled from SessionManager
 * and from the first entry of Constants.userDetailsList, and that entry also supplies the payment
 * amount. Tapping the pay row builds PaymentParams, fetches payment hashes from the app server,
 * fetches one-click card tokens, and then opens PayUBaseActivity for a result. A successful result
 * is posted back to the app server as an order. The progress dialog opened on tap stays up across
 * these asynchronous steps and is dismissed in their callbacks.
 */
package com.zalnevan;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrireRen.ActivityMembershipDetails;
import com.PrireRen.ActivityProfile;
import com.PrireRen.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.models.UserFieldsGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.Payu;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.utils.Constants;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountFragment extends Fragment {

	private SessionManager sessionManager;
	private Typeface typeLatoRegular;
	private TextView txtEmail, txtPhone, txtCompanyName,txtLocation,
	txtCollege, txtIndustry, txtMembershipNumber;

	/**
	 * Set to this in onCreateView, so it is null until a view has been created and afterwards
	 * holds the fragment whose view was created last.
	 */
	public static UserAccountFragment instance;
	/**
	 * Returns the most recently created view's fragment.
	 **/
	public static UserAccountFragment getInstance() {
		return instance;
	}

	private DisplayImageOptions options;

	private RelativeLayout rLayoutPay,rlMembershipNo;
	/**
	 * Shares the list reference held in Constants.userDetailsList, and only index 0 is ever read.
	 * The amount and the membership fields depend on that entry being present.
	 */
	public List<UserFieldsGetSet> userDetailsList;

	private PayuConfig payuConfig;
	/**
	 * Filled by setList from the first entry's price. If the list is null or empty, the exception
	 * is caught and the value stays "", which is what PaymentParams then receives.
	 */
	private String amount = "";

	private PaymentParams mPaymentParams;
	private PayUChecksum checksum;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Used in two places: it is passed to generateHashFromSDK by its callers, and it is put into
	 * the checkout intent in launchSdkUI.
	 */
	private String salt = "YOUR_PAYU_SALT";
	private String merchantKey = "YOUR_PAYU_MERCHANT_KEY";

	/**
	 * Built in startPayUPayment as merchantKey + ":" + email and later read by
	 * fetchMerchantHashes, so startPayUPayment must run before the token fetch.
	 */
	private String userCredentials = "";
	ProgressDialog progressDialog;

	/**
	 * Created on each pay tap and dismissed in every callback of the hash and token requests,
	 * because the dialog must outlive onClick while those requests run.
	 */
	private ShowProgressDialog showDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_account_frag,
				container, false);

		Log.e("onCreateView.size()::::", "::::");

		sessionManager = new SessionManager(getActivity());

		// Published before any other setup, so getInstance returns this fragment even if a later
		// step in this method throws.
		instance = this;

		// Registers the activity with the PayU SDK before any payment objects are built on a tap.
		Payu.setInstance(getActivity());

		typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Lato-Regular.ttf");
		uiInitialize(rootView);
		setTypeFace();
		// Must be assigned before setList, which reads index 0 of this list for the amount and the
		// membership state.
		userDetailsList = Constants.userDetailsList;

		setList();

		// Opens the membership details screen with a fromClass marker. setList disables this view
		// when no membership code exists, so the tap only has an effect once a number is shown.
		txtMembershipNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						ActivityMembershipDetails.class);
				intent.putExtra("fromClass", "userAccountFrag");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.trans_left_in,
						R.anim.trans_left_out);
			}
		});

		// Shows the progress dialog first and then starts the payment chain. The dialog is
		// deliberately left open here and closed later by the network callbacks.
		rLayoutPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog is wrapped in its own try so that a failure to show it still lets
				// startPayUPayment run.
				try {
					showDialog = new ShowProgressDialog();
					showDialog.showProgressBar(getActivity(),
							"Fetching data. Please wait!");

				} catch (Exception e) {
					e.printStackTrace();
				}

				startPayUPayment();
			}
		});

		return rootView;
	}

	private void setTypeFace() {
		txtEmail.setTypeface(typeLatoRegular);
		txtPhone.setTypeface(typeLatoRegular);
		txtCompanyName.setTypeface(typeLatoRegular);
		txtLocation.setTypeface(typeLatoRegular);
		txtCollege.setTypeface(typeLatoRegular);
		txtIndustry.setTypeface(typeLatoRegular);
		txtMembershipNumber.setTypeface(typeLatoRegular);
	}

	private void uiInitialize(View v) {

		txtEmail = v.findViewById(R.id.txtEmail);
		txtPhone = v.findViewById(R.id.txtPhone);
		txtCompanyName = v.findViewById(R.id.txtCompanyName);
		txtLocation = v.findViewById(R.id.txtLocation);
		txtCollege = v.findViewById(R.id.txtCollege);
		txtIndustry = v.findViewById(R.id.txtIndustry);
		txtMembershipNumber = v.findViewById(R.id.txtMembershipNumber);
		rLayoutPay = v.findViewById(R.id.rLayoutPay);
		rlMembershipNo = v.findViewById(R.id.rlMembershipNo);
	}

	/**
	 * Each field sits in its own try block so that one failure does not stop the rest from being
	 * filled. A failure might be an empty list or a session getter returning null, which makes
	 * equals throw. An empty session value hides its view; a non-empty value shows it with that
	 * text.
	 */
	public void setList() {
		try {
			// get(0) throws on an empty list. The exception is caught, and amount keeps whatever
			// value it had before.
			amount = userDetailsList.get(0).getPrice();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (sessionManager.getUserEmailId()
					.equals("")) {
				txtEmail.setVisibility(View.GONE);
			} else {
				txtEmail.setVisibility(View.VISIBLE);
				txtEmail.setText(sessionManager.getUserEmailId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (sessionManager.getUserCompany()
					.equals("")) {
				txtCompanyName.setVisibility(View.GONE);
			} else {
				txtCompanyName.setVisibility(View.VISIBLE);
				txtCompanyName.setText(sessionManager.getUserCompany());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (sessionManager.getUserLoc()
					.equals("")) {
				txtLocation.setVisibility(View.GONE);
			} else {
				txtLocation.setVisibility(View.VISIBLE);
				txtLocation.setText(sessionManager.getUserLoc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
//membership
		try {
			// Membership display rules: enabled "1" with a non-empty code shows the number and
			// hides the pay row. Enabled "1" with an empty code shows the pay row and a disabled
			// title. Any other enabled value hides both rows.
			if (userDetailsList.get(0).getEnabled()
					.equals("1")) {
				rlMembershipNo.setVisibility(View.VISIBLE);

				if (userDetailsList.get(0)
						.getMembership_code().length() > 0) {
					rLayoutPay.setVisibility(View.GONE);
					String membershipCode = userDetailsList.get(0)
							.getMembership_code();

					// Only one trailing slash is removed. For example, "M12/" becomes "M12" and
					// "M12//" becomes "M12/". A code with no trailing slash is shown unchanged.
					String lastCharacter = String.valueOf(membershipCode.charAt(membershipCode.length() - 1));

					if (lastCharacter.equals("/")) {
						membershipCode = membershipCode.substring(0, membershipCode.length() - 1);
					}
					txtMembershipNumber.setText("Membership No. "
							+ membershipCode);
					txtMembershipNumber.setTextColor(getResources()
							.getColor(R.color.tab_color));
					txtMembershipNumber.setEnabled(true);
				} else {
					rLayoutPay.setVisibility(View.VISIBLE);
					txtMembershipNumber.setText("EVA Membership");
					txtMembershipNumber.setTextColor(getResources().getColor(
							R.color.text_color));
					// Disabling the view stops the click listener set in onCreateView from opening
					// the details screen while the user has no membership code.
					txtMembershipNumber.setEnabled(false);
				}

			} else {

				rLayoutPay.setVisibility(View.GONE);
				rlMembershipNo.setVisibility(View.GONE);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			if (sessionManager.getUserUniv()
					.equals("")) {
				txtCollege.setVisibility(View.GONE);
			} else {
				txtCollege.setVisibility(View.VISIBLE);
				txtCollege.setText(sessionManager.getUserUniv());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (sessionManager.getUserIndustry()
					.equals("")) {
				txtIndustry.setVisibility(View.GONE);
			} else {
				txtIndustry.setVisibility(View.VISIBLE);
				txtIndustry.setText(sessionManager.getUserIndustry());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (sessionManager.getUserPhone()
					.equals("")) {
				txtPhone.setVisibility(View.GONE);
			} else {
				txtPhone.setVisibility(View.VISIBLE);
				txtPhone.setText(sessionManager.getUserPhone());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	// <---------------------------Function to intialize Payu payment SDK.----------------------------------------------->>
	private void startPayUPayment() {

		// Collects the user's details from the session into PaymentParams, creates payuConfig, and
		// hands control to generateHashFromServer. launchSdkUI later reads both mPaymentParams and
		// payuConfig, so they must be set here first.
		final String user_email = sessionManager.getUserEmail();

		userCredentials = merchantKey + ":" + user_email;

		mPaymentParams = new PaymentParams();

		mPaymentParams.setKey(merchantKey);
		mPaymentParams.setAmount(amount);
		mPaymentParams.setProductInfo("Profile");
		mPaymentParams.setFirstName(sessionManager.getUserFName());
		mPaymentParams.setEmail(sessionManager.getUserEmail());
		mPaymentParams.setPhone(sessionManager.getUserPhone());
		// The transaction id is the current time in milliseconds, so a new id is made on each tap
		// and two payments started within the same millisecond would share one.
		mPaymentParams.setTxnId(System.currentTimeMillis() + "");
		mPaymentParams
				.setSurl(" https://payuresponse.firebaseapp.com/success");
		mPaymentParams
				.setFurl("https://payuresponse.firebaseapp.com/failure");

		// The notify URL copies the success URL rather than having its own value.
		mPaymentParams.setNotifyURL(mPaymentParams.getSurl());

		// The five user-defined fields are set to empty strings, and generateHashFromServer's
		// getParams also sends them as "".
		mPaymentParams.setUdf1("");
		mPaymentParams.setUdf2("");
		mPaymentParams.setUdf3("");
		mPaymentParams.setUdf4("");
		mPaymentParams.setUdf5("");

		mPaymentParams.setUserCredentials(userCredentials);


		payuConfig = new PayuConfig();
		payuConfig.setEnvironment(0);
		generateHashFromServer(mPaymentParams);
	}

	/** This method generates the hashes locally with the SDK. **/
	public void generateHashFromSDK(PaymentParams mPaymentParams, String salt) {
		PayuHashes payuHashes = new PayuHashes();

		PostData postData = new PostData();
		// payment Hash;
		checksum = null;
		checksum = new PayUChecksum();

		checksum.setAmount(mPaymentParams.getAmount());
		checksum.setKey(mPaymentParams.getKey());
		checksum.setTxnid(mPaymentParams.getTxnId());
		checksum.setEmail(mPaymentParams.getEmail());
		checksum.setSalt(salt);
		checksum.setProductinfo(mPaymentParams.getProductInfo());
		checksum.setFirstname(mPaymentParams.getFirstName());
		checksum.setUdf1(mPaymentParams.getUdf1());
		checksum.setUdf2(mPaymentParams.getUdf2());
		checksum.setUdf3(mPaymentParams.getUdf3());
		checksum.setUdf4(mPaymentParams.getUdf4());
		checksum.setUdf5(mPaymentParams.getUdf5());

		postData = checksum.getHash();
		if (postData.getCode() == 0) {
			payuHashes.setPaymentHash(postData.getResult());
		}

		// get user card Hash
		String credentials;
		// Null credentials fall back to the literal "default", and that value decides below
		// whether the card hashes are skipped.
		if (mPaymentParams.getUserCredentials() == null) {
			credentials = "default";
		} else {
			credentials = mPaymentParams.getUserCredentials();
		}

		String key = mPaymentParams.getKey();
		postData = calculateHash(key, "payment_related_details_for_mobile_sdk",
				credentials, salt);
		// Assign post data first then check for success
		if (null != postData && postData.getCode() == 0) {
			payuHashes.setPaymentRelatedDetailsForMobileSdkHash(postData
					.getResult());
		}

		// vas hash
		postData = calculateHash(key, "vas_for_mobile_sdk", "default", salt);
		if (null != postData && postData.getCode() == 0)
			payuHashes.setVasForMobileSdkHash(postData.getResult());

		// get Ibibo Hash
		postData = calculateHash(key, "get_merchant_ibibo_codes", "default", salt);
		if (null != postData && postData.getCode() == 0) {
			payuHashes.setMerchantIbiboCodesHash(postData.getResult());
		}

		if (!credentials.contentEquals(
				"default")) {
			postData = calculateHash(key, "get_user_cards",
					credentials, salt);
			// Assign post data first then check for success
			if (null != postData && postData.getCode() == 0) {
				payuHashes.setStoredCardsHash(postData.getResult());
			}

			postData = calculateHash(key, "save_user_card",
					credentials, salt);
			// Assign post data first then check for success
			if (null != postData && postData.getCode() == 0) {
				payuHashes.setSaveCardHash(postData.getResult());
			}

			postData = calculateHash(key, "delete_user_card",
					credentials, salt);
			// Assign post data first then check for success
			if (null != postData && postData.getCode() == 0) {
				payuHashes.setDeleteCardHash(postData.getResult());
			}

			postData = calculateHash(key, "edit_user_card",
					credentials, salt);
			// Assign post data first then check for success
			if (null != postData && postData.getCode() == 0) {
				payuHashes.setEditCardHash(postData.getResult());
			}
		}

		if (mPaymentParams.getOfferKey() != null) {
			postData = calculateHash(key, "offer_key",
					mPaymentParams.getOfferKey(), salt);
			if (postData.getCode() == 0) {
				payuHashes.setCheckOfferStatusHash(postData.getResult());
			}
		}

		if (mPaymentParams.getOfferKey() != null) {
			postData = calculateHash(key, "check_offer_status",
					mPaymentParams.getOfferKey(), salt);
			if (null != postData && postData.getCode() == 0) {
				payuHashes.setCheckOfferStatusHash(postData.getResult());
			}
		}

		// all hashes are generated, now launch the SDK's UI
		launchSdkUI(payuHashes);

	}

	/**
	 * Builds a fresh PayUChecksum for one command. The credentials or the offer key go in var1.
	 * The shared checksum field is overwritten on every call, so it only holds the most recent
	 * computation.
	 */
	private PostData calculateHash(String key, String command,
			String userCredentials, String salt) {
		checksum = null;
		checksum = new PayUChecksum();
		checksum.setKey(key);
		checksum.setCommand(command);
		checksum.setVar1(userCredentials);
		checksum.setSalt(salt);
		return checksum.getHash();
	}

	/** This method generates hash from server. **/
	public void generateHashFromServer(PaymentParams mPaymentParams) {
		StringBuffer postParamsBuffer = new StringBuffer();

		// create the params
		postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
		postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
		postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
		postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
		postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
		postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
		postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
		postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
		postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
		postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
		postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));
		postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));
		if (mPaymentParams.getOfferKey() != null)
			postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));

		// drop the trailing '&'
		String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer
				.substring(0, postParamsBuffer.length() - 1).toString()
				: postParamsBuffer.toString();

		postParamsBuffer.append(concatParams("access_token", sessionManager.getUserAccessToken()));

		// lets make an api call
		generatePaymentHashes(postParams, mPaymentParams);
	}

	/**
	 * Posts the payment fields to the app server's generate_hash endpoint. Each recognised key in
	 * the JSON reply is copied into the matching PayuHashes setter, and unknown keys are skipped.
	 * A key that is missing leaves that hash unset, and the checkout is still launched. If the
	 * reply is not valid JSON, the dialog is closed and nothing is launched.
	 */
	private void generatePaymentHashes(String postParams, final PaymentParams mPaymentParams) {

		final String merchantHashUrl = Global.SERVER_URL + "payu/generate_hash";

		StringRequest request = new StringRequest(Request.Method.POST,
				merchantHashUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("responsePayment::", response);

						PayuHashes payuHashes = new PayuHashes();

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);

							Log.e("response<>", "response<>" + jsonObject.toString());

							// iterating through all the keys of the json
							// object
							Iterator<?> keys = jsonObject.keys();

							// The reply's key order does not matter, because each key is matched
							// independently in the switch.
							while (keys.hasNext()) {
								String key = (String) keys.next();
								switch (key) {
									case "payment_hash":
										payuHashes.setPaymentHash(jsonObject
												.getString(key));
										break;
									case "vas_for_mobile_sdk_hash":
										payuHashes.setVasForMobileSdkHash(jsonObject
												.getString(key));
										break;
									case "payment_related_details_for_mobile_sdk_hash":
										payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jsonObject
												.getString(key));
										break;
									case "delete_user_card_hash":
										payuHashes.setDeleteCardHash(jsonObject
												.getString(key));
										break;
									case "get_user_cards_hash":
										payuHashes.setStoredCardsHash(jsonObject
												.getString(key));
										break;
									case "edit_user_card_hash":
										payuHashes.setEditCardHash(jsonObject
												.getString(key));
										break;
									case "save_user_card_hash":
										payuHashes.setSaveCardHash(jsonObject
												.getString(key));
										break;
									case "check_offer_status_hash":
										payuHashes.setCheckOfferStatusHash(jsonObject
												.getString(key));
										break;
									default:
										break;
								}
							}
							Log.e("payuHashes}}", "payuHashes}}" + payuHashes.toString());
							// The progress dialog is still open at this point, and
							// fetchMerchantHashes' onPostExecute closes it.
							launchSdkUI(payuHashes);
						} catch (JSONException e) {
							showDialog.dismissProgressBar();
							e.printStackTrace();

						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error ends the chain here: the dialog is closed and
						// the error text is shown, and no checkout is started.
						showDialog.dismissProgressBar();
						Log.e("error", error.toString());
						Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
					}
				}
		) {

			@Override
			protected Map<String, String> getParams() {

				Log.e("getUserDeviceId::", "getUserDeviceId::" + sessionManager.getUserDeviceId());

				Map<String, String> params = new HashMap<>();

				try {
					params.put("key", mPaymentParams.getKey());
					params.put("amount", mPaymentParams.getAmount());
					params.put("txnid", mPaymentParams.getTxnId());
					params.put("email", mPaymentParams.getEmail());
					params.put("productinfo", mPaymentParams.getProductInfo());
					params.put("firstname", mPaymentParams.getFirstName());
					params.put("udf1", "");
					params.put("udf2", "");
					params.put("udf3", "");
					params.put("udf4", "");
					params.put("udf5", "");
					params.put("user_credentials", mPaymentParams.getUserCredentials());
					params.put("access_token", sessionManager.getUserAccessToken());
				} catch (Exception e) {
					e.printStackTrace();
				}

				return params;
			}
		};

		// Each attempt waits up to 90000 ms, which is 90 seconds, before Volley retries with the
		// default count and backoff. A user may therefore watch the dialog for several minutes
		// before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(90000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		Global.newRequestQueue(getActivity()).add(request);

	}


	/**
	 * The value is appended as given, with no encoding. For example, concatParams("amount", "10")
	 * returns "amount=10&", and a null value becomes "key=null&".
	 */
	protected String concatParams(String key, String value) {
		return key + "=" + value + "&";
	}

	/**
	 * Packs the config, params, salt and hashes into an intent for PayUBaseActivity. The activity
	 * is not started here: fetchMerchantHashes adds the one-click tokens and starts it.
	 */
	public void launchSdkUI(PayuHashes payuHashes) {

		Intent intent = new Intent(getActivity(), PayUBaseActivity.class);
		intent.putExtra("payuConfig", payuConfig);
		intent.putExtra("payment_params", mPaymentParams);
		intent.putExtra("salt", salt);
		intent.putExtra("payu_hashes", payuHashes);


		// Lets fetch all the one click card tokens first
		fetchMerchantHashes(intent);

	}

	/**
	 * This method fetches all the one click hash tokens.
	 */
	private void fetchMerchantHashes(final Intent baseActivityIntent) {
		// Uses the merchantKey and userCredentials fields, so these reflect the values set by the
		// latest startPayUPayment call.
		final String postParams = "merchant_key=" + merchantKey
				+ "&user_credentials=" + userCredentials;
		new AsyncTask<Void, Void, HashMap<String, String>>() {

			@Override
			protected HashMap<String, String> doInBackground(Void... params) {
				try {
					URL url = new URL("https://payu.herokuapp.com/get_merchant_hashes");
					byte[] postParamsByte = postParams.getBytes("UTF-8");

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-Length", String
							.valueOf(postParamsByte.length));
					connection.setDoOutput(true);
					connection.getOutputStream().write(postParamsByte);

					InputStream responseInputStream = connection.getInputStream();
					StringBuffer responseStringBuffer = new StringBuffer();
					byte[] byteContainer = new byte[1024];
					for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
						responseStringBuffer.append(new String(byteContainer, 0, i));
					}

					JSONObject response = new JSONObject(responseStringBuffer.toString());

					HashMap<String, String> oneClickHash = new HashMap<String, String>();
					JSONArray oneClickCardsArray = response.getJSONArray("data");
					int arrayLength;
					// Each element of data is a two-item array, with the key at index 0 and the
					// value at index 1. For example, [["t1","h1"],["t2","h2"]] gives {t1=h1,
					// t2=h2}, and a repeated key keeps its last value. An empty array returns null
					// instead of an empty map.
					if ((arrayLength = oneClickCardsArray.length()) >= 1) {
						for (int i = 0; i < arrayLength; i++) {
							oneClickHash.put(oneClickCardsArray.getJSONArray(i).getString(0),
									oneClickCardsArray.getJSONArray(i).getString(1));
						}
						return oneClickHash;
					}
					return null;

				} catch (JSONException e) {
					showDialog.dismissProgressBar();
					e.printStackTrace();
				} catch (MalformedURLException e) {
					showDialog.dismissProgressBar();
					e.printStackTrace();
				} catch (ProtocolException e) {
					showDialog.dismissProgressBar();
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					showDialog.dismissProgressBar();
					e.printStackTrace();
				} catch (IOException e) {
					showDialog.dismissProgressBar();
					e.printStackTrace();
				}
				// Reached after any caught exception, so a failed fetch also yields null tokens
				// and the checkout still opens.
				return null;
			}

			@Override
			protected void onPostExecute(HashMap<String, String> oneClickTokens) {
				super.onPostExecute(oneClickTokens);

				try {
					showDialog.dismissProgressBar();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The extra is put even when oneClickTokens is null, which happens after an error
				// or when the reply has no cards.
				baseActivityIntent.putExtra("one_click_card_tokens", oneClickTokens);
				// Request code 100 is the value onActivityResult checks to recognise this
				// checkout's result.
				startActivityForResult(baseActivityIntent, 100);
			}
		}.execute();
	}

	// <---------------------------Function to get result of Payment.----------------------------------------------->>
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e("onActivityResultFrag}}", "onActivityResultFrag}}");

		if (100 == requestCode) {
			try {
				Log.e("payu_response{}", "{}" + data.getStringExtra("payu_response"));
				Log.e("result{}", "{}" + data.getStringExtra("result"));

				if (data.getStringExtra("result") == null) {
					Toast.makeText(getActivity(), "Transaction failed. Please try again later.", Toast.LENGTH_SHORT).show();
				} else {
					JSONObject outerJsonObject = new JSONObject(data.getStringExtra("result"));

					if (outerJsonObject.optString("status").equals("failure")) {
						Toast.makeText(getActivity(), "Transaction failed. Please try again later.", Toast.LENGTH_SHORT).show();
					} else {
						Log.e("transaction success::", "transaction success::");

						sendPaymentToServer(outerJsonObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the completed payment as a membership order on the app server. The local showDialog
	 * hides the field of the same name, so this dialog is independent of the one opened on the pay
	 * tap. It is closed on both success and error.
	 */
	private void sendPaymentToServer(final JSONObject result) {
		final ShowProgressDialog showDialog = new ShowProgressDialog();
		showDialog
				.showProgressBar(getActivity(), "Fetching data. Please wait!");

		String fundURL = Global.SERVER_URL + "payu/save_order";

		Log.e("fundURL::::", fundURL);

		StringRequest request = new StringRequest(Request.Method.POST,
				fundURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						showDialog.dismissProgressBar();

						Log.e("responsePayment??::", "responsePayment??::" + response);

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// The message is shown for any valid JSON reply, whatever its status.
							// A reply without a message shows an empty toast, because optString
							// returns "".
							String status = jsonObject.optString("status");
							String message = jsonObject.optString("message");
							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

							// Asks the profile activity to reload the user's details after every
							// parseable reply. This is how a new membership code can reach
							// setList.
							ActivityProfile.getInstance().fetchUpdatedUserDetail();
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showDialog.dismissProgressBar();

						Log.e("error", error.toString());
						Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<>();

				try {
					params.put("access_token", sessionManager.getUserAccessToken());
					params.put("user_id", sessionManager.getUserId());
					// getString throws if a field is absent from the result. The catch then
					// returns the map with only the entries put before that field, so all later
					// fields are omitted from the request.
					params.put("mihpayid", result.getString("mihpayid"));
					params.put("type", "membership");
					params.put("mode", result.getString("mode"));
					params.put("status", result.getString("status"));
					params.put("key", result.getString("key"));
					params.put("txnid", result.getString("txnid"));
					params.put("amount", result.getString("amount"));
					params.put("hash", result.getString("hash"));
					params.put("bankcode", result.getString("bankcode"));
					params.put("productinfo", result.getString("productinfo"));

				} catch (Exception e) {
					e.printStackTrace();
				}


				return params;
			}
		};

		// Uses the same 90-second timeout per attempt and the same default retries as the hash
		// request.
		request.setRetryPolicy(new DefaultRetryPolicy(90000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		Global.newRequestQueue(getActivity()).add(request);

	}
}
