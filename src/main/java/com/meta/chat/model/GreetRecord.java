package com.meta.chat.model;

/**
 * Whether the signed-in user (the owner) has greeted a user: state 0 not yet, 1 greeted.
 */
public class GreetRecord {
	private final String userId;
	private int state;

	public GreetRecord(String userId, String ownerId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
