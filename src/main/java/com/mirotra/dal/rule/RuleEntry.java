/*
 * A notification rule made of package, title and message patterns plus an action, a history flag
 * and a delay in milliseconds. matches treats blank patterns as wildcards and otherwise needs each
 * pattern to appear inside the incoming text, while matchesTitleMessage needs both to be exactly
 * equal.
 */
package com.mirotra.dal.rule;

public class RuleEntry extends Notification2 {
	private final RuleAction action;
	private final boolean historySave;
	private final long delay;
	
	public RuleEntry(long id, String packageName, String title, String message, RuleAction action, boolean historySave, long delay) {
		super(id, packageName, title, message);
		this.action = action;
		this.historySave = historySave;
		this.delay = delay;
	}

	// An empty value or pattern counts as a match
	private boolean matchesPart(String value, String pattern) {
		if(value.length() == 0 || pattern.length() == 0) {
			return true;
		}
		
		// The containment test is case-sensitive, so the pattern "Sale" does not match "sale
		// today".
		if(value.contains(pattern)) {
			return true;
		}
		
		return false;
	}
	
	public RuleAction getAction() {
		return action;
	}
	
	public long getDelay() {
		return delay;
	}
	
	public long getDelayMinutes() {
		// Integer division truncates, so a delay of 150000 ms gives 2 minutes.
		return delay / (1000 * 60);
	}
	
	public boolean matchesTitleMessage(String title, String message) {
		// Exact comparison, unlike matches, so the pattern "Sale" does not equal "Sale today".
		return this.getTitle().equals(title) && this.getMessage().equals(message);
	}
	
	public boolean isUnfiltered() {
		return this.getTitle().length() == 0 && this.getMessage().length() == 0;
	}
	
	public boolean matches(String title, String message) {
		if(isUnfiltered()) {
			return true;
		}
		
		// Both parts must pass; for example, the rule title "news" with an empty message matches
		// any message whose title contains "news".
		return matchesPart(title, this.getTitle()) &&
				matchesPart(message, this.getMessage());
	}

	public boolean isHistorySave() {
		return historySave;
	}
}
