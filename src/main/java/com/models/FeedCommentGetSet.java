/*
 * Plain holder for one comment record and the recent comment next to it, filled and read through
 * paired getters and setters with no logic between them. Most string fields start as null and only
 * feedid starts empty, so callers reading an unset field must handle both cases. The two list
 * fields start as empty lists. Their getters hand back the same list object the holder keeps, so
 * adding to a returned list changes this holder without any setter call.
 */
package com.models;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedCommentGetSet {
	String user;
	String id;
	String firstName;
	String thumbImage;
	String lastName;
	String comment;
	String recentComment;
	String recentFirstName;
	String taggedUsers;
	String recentPostTime;
	String recentThumbImage;
	String commentPostedTime;
	String commentId;
	String recentId;
	/**
	 * Unlike the other strings, this one defaults to empty, so an unset feed id reads as "" rather
	 * than null.
	 */
	String feedid = "";
	String userCommentId;
	String created_at;

	public String getFeedid() {
		return feedid;
	}

	public void setFeedid(String feedid) {
		this.feedid = feedid;
	}

	/**
	 * Starts as an empty list, so a read before any set gives size 0 rather than null. The setter
	 * replaces the reference instead of copying the entries.
	 */
	private ArrayList<HashMap<String, String>> array_TaggedUser = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getArray_TaggedUser() {
		return array_TaggedUser;
	}

	public void setArray_TaggedUser(
			ArrayList<HashMap<String, String>> array_TaggedUser) {
		this.array_TaggedUser = array_TaggedUser;
	}

	public String getUserCommentId() {
		return userCommentId;
	}

	public void setUserCommentId(String userCommentId) {
		this.userCommentId = userCommentId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getRecentId() {
		return recentId;
	}

	public void setRecentId(String recentId) {
		this.recentId = recentId;
	}

	public String getRecentComment() {
		return recentComment;
	}

	public void setRecentComment(String recentComment) {
		this.recentComment = recentComment;
	}

	public String getRecentFirstName() {
		return recentFirstName;
	}

	public void setRecentFirstName(String recentFirstName) {
		this.recentFirstName = recentFirstName;
	}

	public String getRecentPostTime() {
		return recentPostTime;
	}

	public void setRecentPostTime(String recentPostTime) {
		this.recentPostTime = recentPostTime;
	}

	public String getRecentThumbImage() {
		return recentThumbImage;
	}

	public void setRecentThumbImage(String recentThumbImage) {
		this.recentThumbImage = recentThumbImage;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTaggedUsers() {
		return taggedUsers;
	}

	public void setTaggedUsers(String taggedUsers) {
		this.taggedUsers = taggedUsers;
	}

	public String getCommentPostedTime() {
		return commentPostedTime;
	}

	public void setCommentPostedTime(String commentPostedTime) {
		this.commentPostedTime = commentPostedTime;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	/**
	 * Follows the same pattern as array_TaggedUser. It is empty by default, and the setter stores
	 * the caller's list itself, so later changes the caller makes to that list show up here.
	 */
	private ArrayList<HashMap<String, String>> array_recent_comments = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getArray_recent_comments() {
		return array_recent_comments;
	}

	public void setArray_recent_comments(
			ArrayList<HashMap<String, String>> array_recent_comments) {
		this.array_recent_comments = array_recent_comments;
	}
}
