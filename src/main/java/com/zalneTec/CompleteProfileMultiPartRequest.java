/*
 * Volley POST request that sends a profile as a multipart form and hands the server's reply to a
 * listener as a string. The constructor stores every argument and then builds the multipart entity
 * from those fields, so the fields must be assigned before buildMultipartEntity runs. Volley later
 * calls getBodyContentType and getBody, which both read that same entity. When a reply arrives,
 * parseNetworkResponse decodes the bytes before deliverResponse passes the string on.
 */
package com.zalneTec;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class CompleteProfileMultiPartRequest extends Request<String> {
	/**
	 * Built once in the constructor and reused for every body write, so its boundary matches
	 * between the content type and the body bytes.
	 */
	private MultipartEntity entity = new MultipartEntity();

	private String phone = "", company = "", location = "", university = "",
			industry = "", accessToken = "", phoneType = "", latitude = "",
			longitude = "", userType = "", userClass = "", loginType = "";

	/**
	 * Only the value 1 adds the image file part; any other value sends the form without it.
	 */
	private int imgUpdateFlag = 0;

	private File file;

	private Response.Listener<String> mListener = null;

	private Response.ErrorListener mErrorListener;

	public CompleteProfileMultiPartRequest(String url,
			Response.Listener listener, Response.ErrorListener errorListener,
			File imageFile, String phoneNum, String company, String location,
			String university, String industry, int imgUpdateFlag,
			String accessToken, String phoneType, String latitude,
			String longitude, String userType, String userClass,
			String loginType) {
		super(Request.Method.POST, url, errorListener);
		this.mListener = listener;
		this.mErrorListener = errorListener;
		this.file = imageFile;
		this.phone = phoneNum;
		this.company = company;
		this.location = location;
		this.university = university;
		this.industry = industry;
		this.accessToken = accessToken;
		this.imgUpdateFlag = imgUpdateFlag;
		this.phoneType = phoneType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.userType = userType;
		this.userClass = userClass;
		this.loginType = loginType;
		buildMultipartEntity();

		// The entity is written here only to log its byte count. A write failure is logged and the
		// constructor still completes.
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try {
			entity.writeTo(content);
		} catch (IOException e) {
			Log.e("entityException::::", "::::" + e.toString());
			e.printStackTrace();
		}
		// only the size is logged, the body carries the access token
		Log.e("entitycontent::::", "::::" + content.size());
	}

	@Override
	public String getBodyContentType() {
		// Returns the multipart content type with the entity's boundary, which the server needs to
		// split the body into its parts.
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
			Log.e("volley", "body bytes: " + bos.size());
		} catch (IOException e) {
			// A body that could not be written whole (e.g. a missing image file) is not sent; the
			// request ends in its error listener.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new AuthFailureError("Could not write the request body", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this with the string built by parseNetworkResponse.
		mListener.onResponse(response);

	}

	/**
	 * Here the real process happens. Creating the byte array body.
	 */
	private void buildMultipartEntity() {

		// A file part's file is only read when the entity is written, so a missing file surfaces
		// in getBody and in the constructor's size check rather than here.
		if (imgUpdateFlag == 1) {
			entity.addPart("profile_image", new FileBody(file));
		}
		// Each part sits in its own try, so an encoding failure on one field is logged and the
		// remaining parts are still added.
		try {
			entity.addPart("location", new StringBody(location));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("company", new StringBody(company));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("university", new StringBody(university));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("industry", new StringBody(industry));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("access_token", new StringBody(accessToken));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("phone", new StringBody(phone));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("privacy", new StringBody(phoneType));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("location", new StringBody(location));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("latitude", new StringBody(latitude));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("longitude", new StringBody(longitude));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("designation", new StringBody(userType));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
		try {
			entity.addPart("class", new StringBody(userClass));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in the response Content-Type header; Volley's parser
			// falls back to ISO-8859-1 when none is given.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default charset instead of
			// failing the request.
			parsed = new String(response.data);
		}
		// Cache metadata comes from the response headers, so Volley can cache the reply as far as
		// those headers allow.
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
