/*
 * Volley POST request that sends edited profile fields, and an image when asked, as one multipart
 * form, then returns the reply body as a string to a listener. Arguments are copied into fields
 * first, and buildMultipartEntity reads those fields to fill the single entity that
 * getBodyContentType and getBody both use. After the exchange, parseNetworkResponse turns the
 * bytes into text and deliverResponse hands that text to the listener.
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

public class EditProfileMultiPartRequest extends Request<String> {
	/**
	 * One entity serves both the content type and each body write, which keeps the boundary in the
	 * header and in the bytes the same.
	 */
	private MultipartEntity entity = new MultipartEntity();

	private String phone = "", company = "", location = "", university = "",
			industry = "", _class = "", accessToken = "", phoneType = "",
			latitude = "", longitude = "";

	/**
	 * The image part is sent only when this is exactly 1.
	 */
	private int imgUpdateFlag = 0;

	private File file;

	private Response.Listener<String> mListener = null;

	private Response.ErrorListener mErrorListener;

	public EditProfileMultiPartRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener, File imageFile,
			String phoneNum, String company, String location,
			String university, String industry, String _class,
			int imgUpdateFlag, String accessToken, String phoneType,
			String latitude, String longitude) {
		// Volley keeps the error listener in the superclass and calls it on failures such as the
		// AuthFailureError from getBody.
		super(Request.Method.POST, url, errorListener);
		this.mListener = listener;
		this.mErrorListener = errorListener;
		this.file = imageFile;
		this.phone = phoneNum;
		this.company = company;
		this.location = location;
		this.university = university;
		this.industry = industry;
		this._class = _class;
		this.accessToken = accessToken;
		this.imgUpdateFlag = imgUpdateFlag;
		this.phoneType = phoneType;
		this.latitude = latitude;
		this.longitude = longitude;

		buildMultipartEntity();

		// This write exists only to log the body size. If it fails, the error is logged and
		// construction carries on.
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
		// The content type includes the boundary string that separates the parts in getBody's
		// output.
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
			Log.e("volley", "body bytes: " + bos.size());
		} catch (IOException e) {
			// Logs the failure and fails the request, so no partial body is posted.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);

	}

	/**
	 * Here the real process happens. Creating the byte array body.
	 */
	private void buildMultipartEntity() {

		// FileBody reads the file when the entity is written, not when the part is added.
		if (imgUpdateFlag == 1) {
			entity.addPart("profile_image", new FileBody(file));
		}
		// Per-field try blocks mean one encoding failure drops only that field, and the rest of
		// the form is still built.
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
			entity.addPart("class", new StringBody(_class));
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

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header, with Volley's default of ISO-8859-1
			// when the header names none.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// If that charset is not supported, the bytes are decoded with the platform default
			// instead.
			parsed = new String(response.data);
		}
		// The cache entry is derived from the response headers.
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
