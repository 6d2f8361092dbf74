/*
 * Holds the id, package, title and message that every stored record shares, and replaces null
 * titles and messages with empty strings so that the length and equality checks elsewhere never
 * meet null.
 */
package com.mirotra.dal.rule;

public class Notification2 {
	protected long id;
	private final String packageName;
	private final String title;
	private final String message;
	
	public Notification2(long id, String packageName, String title, String message) {
		this.id = id;
		this.packageName = packageName;
		// An empty title later means a wildcard in RuleEntry.matches.
		this.title = title != null ? title : "";
		this.message = message != null ? message : "";
	}

	public long getId() {
		return id;
	}
	
	public String getPackage() {
		return packageName;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getTitle() {
		return title;
	}
	
	
}
