// Stand-in for the Easemob chat SDK's group.
package com.easemob.chat;

public class EMGroup {
	private final String groupId;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
