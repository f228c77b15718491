package com.solmevex.thousand.bhaktisongs.parser;

import com.google.gson.annotations.SerializedName;

/**
 * One category of the catalogue, filled by Gson: its title and its thumbnail link.
 */
public class CategoryModelClass {

	@SerializedName("Title")
	String strTitle;

	@SerializedName("TLink")
	String strTLink;

	public String getTitle() {
		return strTitle;
	}

	public void setTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrTLink() {
		return strTLink;
	}
}
