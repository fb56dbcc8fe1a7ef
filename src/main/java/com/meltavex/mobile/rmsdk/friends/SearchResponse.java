/*
 * Holds the parsed reply of a friend search: a total count and an array of SearchFriendItem. Both
 * types are built through constructors marked @JsonCreator, whose @JsonProperty names tie reply
 * keys to arguments. Both are read-only after construction. toString renders one total line
 * followed by one line per friend.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

public class	SearchResponse extends ResponseBase	{
	
	  // 操作结果总个数
	  private int total;
	  // 操作结果列表
	  private SearchFriendItem[] friends;
	  	  	
  	/**
  	 * Fills total from the "total" key and friends from the "friends" key. These fields are
  	 * assigned only here.
  	 */
  	@JsonCreator
	public	SearchResponse(
			
			@JsonProperty("total")int	total,
		
			@JsonProperty("friends")SearchFriendItem[] friends
			)	{
		super();
		this.total = total;
		
		this.friends = friends;
	}
	
  	
	public int getTotal() {
		return total;
	}

	

	public SearchFriendItem[] getFriends() {
		return friends;
	}

	
	/**
	 * Reads the nested item's private fields directly, which Java allows because SearchFriendItem
	 * is declared inside this class. Each line shows six of the item's ten fields; group, gender,
	 * status and is_contact are left out. With total 1 and one friend, the output is "total: 1\n"
	 * followed by "user_id: 5,user_name: ...,network: ...\n". The loop requires friends to be
	 * non-null.
	 */
	@Override
	public String toString(){
		StringBuilder bf = new StringBuilder();
		
		bf.append("total: ").append(total).append("\n");
		
		for(SearchFriendItem friend : friends){
			bf.append("user_id: ").append(friend.userId).append(",")
			.append("user_name: ").append(friend.userName).append(",")
			.append("head_url: ").append(friend.headUrl).append(",")
			.append("shared_friends_count: ").append(friend.sharedFriendsCount).append(",")
			.append("is_friend: ").append(friend.isFriend).append(",")
			.append("network: ").append(friend.network).append("\n");
		}
		
		
		return bf.toString();
	}


	/**
	 * One entry of the friends array. Each field matches one reply key (user_id, user_name,
	 * head_url and so on) and is set only by the constructor.
	 */
	public static class SearchFriendItem {
		private int userId; // 用户的id
		private String userName; // 用户名
		private String headUrl; // 用户头像地址
		private int sharedFriendsCount; // 和该用户共同好友的数量
		private int isFriend; // 该用户是否是你的好友
		private String network; // 该用户所加入的网络
		private String group; // 用户的组群信息
		private String gender; // 用户的gender信息
		private String status; // 用户的状态信息
		private int isContact; // 你的联系人邮件列表中是否有该用户
		
		
		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public int getSharedFriendsCount() {
			return sharedFriendsCount;
		}

		public int getIsFriend() {
			return isFriend;
		}

		public String getNetwork() {
			return network;
		}

		public String getGroup() {
			return group;
		}

		public String getGender() {
			return gender;
		}

		public String getStatus() {
			return status;
		}

		public int getIsContact() {
			return isContact;
		}

		
		/**
		 * Takes ten arguments, one per field, each tagged with its reply key. isFriend and
		 * isContact are ints, so these yes/no values arrive as numbers.
		 */
		@JsonCreator
		public SearchFriendItem(
			@JsonProperty("user_id") int userId, 
			@JsonProperty("user_name") String userName,
			@JsonProperty("head_url") String headUrl,
			@JsonProperty("shared_friends_count") int sharedFriendsCount, 
			@JsonProperty("is_friend") int isFriend, 
			@JsonProperty("network") String network,
			@JsonProperty("group") String group, 
			@JsonProperty("gender") String gender,
			@JsonProperty("status") String status, 
			@JsonProperty("is_contact") int isContact) 
		{
			super();
			this.userId = userId;
			this.userName = userName;
			this.headUrl = headUrl;
			this.sharedFriendsCount = sharedFriendsCount;
			this.isFriend = isFriend;
			this.network = network;
			this.group = group;
			this.gender = gender;
			this.status = status;
			this.isContact = isContact;
		}
		
		
	}

}
