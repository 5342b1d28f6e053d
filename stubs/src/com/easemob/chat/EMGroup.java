// Stand-in for the Easemob chat SDK's group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	private String groupName;
	private String description;
	private String owner;
	private final List<String> members = new ArrayList<String>();

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	EMGroup(String groupId, String groupName, String description, String owner) {
		this(groupId);
		this.groupName = groupName;
		this.description = description;
		this.owner = owner;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	synchronized void addMember(String user) {
		if (!members.contains(user)) {
			members.add(user);
		}
	}
}
