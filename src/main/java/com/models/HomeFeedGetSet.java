/*
 * Plain holder for one feed entry: its text, link details, poster details and counters, all kept
 * as strings and read and written only through getters and setters. Every string starts non-null,
 * so reads return null only after a caller sets null. Two list fields carry image and hash-tag
 * entries as string maps. They start empty, and their getters return the live list, so appending
 * to it changes this holder directly.
 */
package com.models;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFeedGetSet {

	String feed_description = "";
	String link_description = "";
	String link_image = "";
	String link_title = "";
	String type = "";
	String url = "";
	String time = "";
	/**
	 * firstName, batch and thumbImage default to a single space rather than empty, so an unset one
	 * is not empty by isEmpty() and has length 1.
	 */
	String firstName = " ";
	String userId = "";
	String userProfileDescription = "";
	String batch = " ";
	String thumbImage = " ";
	/**
	 * totalLikes and the two feedIs fields hold text like every other field. An unset value is
	 * empty, which Integer.parseInt would reject with a NumberFormatException.
	 */
	String totalLikes = "";
	String feedId = "";
	String feedIsLiked = "";
	String feedIsCommented = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserProfileDescription() {
		return userProfileDescription;
	}

	public void setUserProfileDescription(String userProfileDescription) {
		this.userProfileDescription = userProfileDescription;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(String totalLikes) {
		this.totalLikes = totalLikes;
	}

	public String getFeedIsLiked() {
		return feedIsLiked;
	}

	public void setFeedIsLiked(String feedIsLiked) {
		this.feedIsLiked = feedIsLiked;
	}

	public String getFeedIsCommented() {
		return feedIsCommented;
	}

	public void setFeedIsCommented(String feedIsCommented) {
		this.feedIsCommented = feedIsCommented;
	}

	public String getLink_description() {
		return link_description;
	}

	public void setLink_description(String link_description) {
		this.link_description = link_description;
	}

	public String getFeed_description() {
		return feed_description;
	}

	public void setFeed_description(String feed_description) {
		this.feed_description = feed_description;
	}

	public String getLink_image() {
		return link_image;
	}

	public void setLink_image(String link_image) {
		this.link_image = link_image;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Both lists start empty, and the setters store the given list reference, so a caller who
	 * keeps that list and later edits it also edits this entry.
	 */
	private ArrayList<HashMap<String, String>> array_feed_img = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> array_feed_hash_tag = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getArray_feed_img() {
		return array_feed_img;
	}

	public void setArray_feed_img(
			ArrayList<HashMap<String, String>> array_feed_img) {
		this.array_feed_img = array_feed_img;
	}

	public ArrayList<HashMap<String, String>> getArray_feed_hash_tag() {
		return array_feed_hash_tag;
	}

	public void setArray_feed_hash_tag(
			ArrayList<HashMap<String, String>> array_feed_hash_tag) {
		this.array_feed_hash_tag = array_feed_hash_tag;
	}

}
