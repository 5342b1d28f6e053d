// Stand-in for the Easemob group service, in memory: the groups that each chat user (EMChatManager's current
// user) has joined, and the invitations that a group's creator sends to the members picked for it.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
	private final Map<String, List<EMGroup>> invitations = new HashMap<String, List<EMGroup>>();
	private int created;

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	private static String me() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user == null ? "" : user;
	}

	/** The groups that the current user is a member of. */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> mine = new ArrayList<EMGroup>();
		for (EMGroup g : groups.values()) {
			if (g.getMembers().contains(me())) {
				mine.add(g);
			}
		}
		return mine;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** A new group owned by the current user; each of the members gets an invitation to it. */
	public synchronized EMGroup createPublicGroup(String groupName, String desc, String[] members,
			boolean needApprovalRequired) {
		EMGroup g = new EMGroup("hx" + System.currentTimeMillis() + "_" + (++created), groupName, desc, me());
		g.addMember(me());
		groups.put(g.getGroupId(), g);
		for (String member : members) {
			if (!member.equals(me())) {
				invited(member).add(g);
			}
		}
		return g;
	}

	/** Joins a group by its id; a group that this service has not seen yet (one of the server's) is added. */
	public synchronized void joinGroup(String groupId) {
		EMGroup g = groups.get(groupId);
		if (g == null) {
			g = new EMGroup(groupId);
			groups.put(groupId, g);
		}
		g.addMember(me());
		invited(me()).remove(g);
	}

	/** The groups that the current user is invited to and has not answered yet. */
	public synchronized List<EMGroup> getInvitations() {
		return new ArrayList<EMGroup>(invited(me()));
	}

	public synchronized void acceptInvitation(String groupId) {
		joinGroup(groupId);
	}

	private List<EMGroup> invited(String user) {
		List<EMGroup> list = invitations.get(user);
		if (list == null) {
			list = new ArrayList<EMGroup>();
			invitations.put(user, list);
		}
		return list;
	}
}
