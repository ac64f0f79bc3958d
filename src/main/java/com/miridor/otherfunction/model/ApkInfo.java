package com.miridor.otherfunction.model;

import java.io.Serializable;

/**
 * One promoted work as the works-push list gives it: pic and url are paths under the upload
 * folder until FetchItemInfoTask makes url a full download address.
 */
public class ApkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String size;
	private String keywords;
	private String desc;
	private String pic;
	private String url;
	private boolean expanded;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getDesc() {
		return desc;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
