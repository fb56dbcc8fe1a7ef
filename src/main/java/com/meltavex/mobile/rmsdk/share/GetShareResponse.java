/*
 * Holds one share as the service returns it, built through the @JsonCreator constructor, whose
 * @JsonProperty names pair JSON keys such as "user_id" and "head_url" with arguments. Two nested
 * static classes, BlogInfo and AlbumInfo, are built the same way and hang off the share as
 * blogInfo and albumInfo, next to photoInfo of type GetAlbumResponse.Photo. All values are set in
 * the constructors and there are no setters. The outer fields have no access modifier, so only
 * code in the same package can write them. toString flattens the main scalar fields into one line.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;
import com.meltavex.mobile.rmsdk.photos.GetAlbumResponse;

public class GetShareResponse  extends ResponseBase{
	
	
	/**
	 * A long, like BlogInfo.id, while AlbumInfo.id is an int.
	 */
	long id; //分享ID

	int type;//分享的类型
	long time ;//分享时间
	String strTime ;//字符串化的时间
	long sourceId;//源分享id，如果不是转发的，那么跟id相同
	int userId;//用户id
	String userName;//用户名
	int sourceOwnerId;//原始拥有者id
	String sourceOwnerName;//原始所有者名字
	int commentCount ;//评论数目
	
	int shareCount;//转发的次数
	int viewCount;//点击次数
	String title ;// share title
	String description;//分享的简要内容
	String photo; //分享的活动的图片链接，如果是分享别的，则为空
	String url;//所分享的url链接

	String headUrl; //头像Url

	/**
	 * photoInfo, blogInfo and albumInfo hold nested objects rather than scalars and are left out
	 * of toString.
	 */
	GetAlbumResponse.Photo photoInfo;//如果是照片的话会有此字段，否则为null

	BlogInfo blogInfo;
	
	AlbumInfo albumInfo;
	
	/**
	 * The argument order is not the field order: user_id comes second. Code that calls this by
	 * position rather than through the JSON names must follow this list. Because userId, type and
	 * the counts are primitives, none of them can be null on the built object.
	 */
	@JsonCreator
	public GetShareResponse(@JsonProperty("id") long id
			,@JsonProperty("user_id") int userId 			
			,@JsonProperty("type") int type 				
			,@JsonProperty("time") long time 			
			,@JsonProperty("str_time") String strTime
			,@JsonProperty("source_id") long sourceId
			,@JsonProperty("user_name") String userName
			,@JsonProperty("source_owner_id") int sourceOwnerId
			,@JsonProperty("source_owner_name") String sourceOwnerName
			,@JsonProperty("comment_count") int commentCount
			,@JsonProperty("share_count") int shareCount
			,@JsonProperty("view_count") int viewCount
			,@JsonProperty("title") String title
			,@JsonProperty("description") String description
			,@JsonProperty("photo") String photo
			,@JsonProperty("url") String url
			,@JsonProperty("head_url") String headUrl
			,@JsonProperty("photo_info") GetAlbumResponse.Photo photoInfo
			,@JsonProperty("blog_info") BlogInfo blogInfo
			,@JsonProperty("album_info") AlbumInfo albumInfo ){
		
		// Each argument is copied straight into its field with no checks or conversion, so a null
		// string or nested object is kept as null.
		this.id = id;
		this.type = type;
		this.time = time ;//分享时间
		this.strTime = strTime ;//字符串化的时间
		this.sourceId = sourceId;//源分享id，如果不是转发的，那么跟id相同
		this.userId = userId;//用户id
		this.userName = userName;//用户名
		this.sourceOwnerId = sourceOwnerId;//原始拥有者id
		this.sourceOwnerName = sourceOwnerName;//原始所有者名字
		this.commentCount = commentCount ;//评论数目
		this.shareCount = shareCount;//转发的次数
		this.viewCount = viewCount;//点击次数
		this.title = title ;// share title
		this.description = description;//分享的简要内容
		this.photo = photo; //分享的活动的图片链接，如果是分享别的，则为空
		this.url = url;//所分享的url链接
		this.headUrl = headUrl;
		this.photoInfo = photoInfo;
		this.blogInfo = blogInfo;
		this.albumInfo = albumInfo;
		
	}

	/**
	 * 分享ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * 用户ID
	 */
	public int getUserId() {
		return userId;
	}
	
	/**
	 * 用户名
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * 分享的类型
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 分享时间
	 */
	public long getTime() {
		// Returns the raw number as received; strTime holds the text form, and nothing here
		// converts one into the other.
		return time;
	}
	
	/**
	 * 字符串化的时间
	 */
	public String getStrTime() {
		return strTime;
	}
	
	/**
	 * 源分享id，如果不是转发的，那么跟id相同
	 */
	public long getSourceId() {
		return sourceId;
	}
	
	/**
	 * 原始拥有者id
	 */
	public int getSourceOwnerId() {
		return sourceOwnerId;
	}
	
	/**
	 * 原始所有者名字
	 */
	public String getSourceOwnerName() {
		return sourceOwnerName;
	}
	
	/**
	 * 评论数目
	 */
	public int getCommentCount() {
		return commentCount;
	}
	
	/**
	 * Title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 分享的简要内容
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * 分享的活动的图片链接，如果是分享别的，则为空
	 */
	public String getPhoto() {
		return photo;
	}
	
	/**
	 * 所分享的url链接
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * 头像url
	 */
	public String getHeadUrl() {
		return headUrl;
	}

	/**
	 * Builds "key: value" pairs joined by commas, using the JSON key names, and ends with a
	 * newline. For example, id 7 and type 1 start the text as "id: 7,type: 1,time: ...".
	 * shareCount, viewCount and the three nested objects are not included, and a null string
	 * prints as "null" through StringBuilder.append.
	 */
	@Override
	public String toString() {
		
		StringBuilder bf = new StringBuilder();
		bf.append("id: ").append(id).append(",")
		.append("type: ").append(type).append(",")
		.append("time: ").append(time).append(",")
		.append("str_time: ").append(strTime).append(",")
		.append("source_id: ").append(sourceId).append(",")
		.append("source_owner_id: ").append(sourceOwnerId).append(",")
		.append("source_owner_name: ").append(sourceOwnerName).append(",")
		.append("comment_count: ").append(commentCount)	.append(",")
		.append("title: ").append(title).append(",")
		.append("description: ").append(description).append(",")
		.append("photo: ").append(photo).append(",")
		.append("user_id: ").append(userId).append(",")
		.append("user_name: ").append(userName).append(",")
		.append("head_url: ").append(headUrl).append(",")
		.append("url: ").append(url)
		.append("\n");
		return bf.toString();
	}

	public static class BlogInfo {

		private long id; // 日志ID
		private int userId; // 所有者ID
		private String userName; // 所有者名字
		private String headUrl; // 头像
		private long time; // 时间戳
		private String title; // 日志标题
		private String content; // 日志内容
		private int viewCount; // 日志浏览次数
		private int commentCount;  // 日志评论数
		private int visible; //	可见性：
								// 1(公开)
								// 2(仅自己可见)
								// 3(好友可见)
								
		private int shareCount; // 分享数



		/**
		 * The argument for "view_count" is named view_count but is stored in viewCount; every
		 * other argument shares its field's name.
		 */
		@JsonCreator
		public BlogInfo(@JsonProperty("id") long id
				,@JsonProperty("user_id") int userId
				,@JsonProperty("user_name") String userName
				,@JsonProperty("head_url") String headUrl
				,@JsonProperty("time") long time
				,@JsonProperty("title") String title
				,@JsonProperty("content") String content
				,@JsonProperty("view_count") int view_count
				,@JsonProperty("comment_count") int commentCount
				,@JsonProperty("visible") int visible
				,@JsonProperty("share_count") int shareCount
				) {

			this.id = id;
			this.userId = userId;
			this.userName = userName; 
			this.headUrl = headUrl; 
			this.time = time;
			this.title = title;
			this.content = content;
			this.viewCount = view_count;
			this.commentCount = commentCount; 
			this.visible = visible;
			this.shareCount = shareCount;
		}

		public long getId() {
			return id;
		}

		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public long getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public int getViewCount() {
			return viewCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public int getVisible() {
			return visible;
		}

		public int getShareCount() {
			return shareCount;
		}
		
	}

	/**
	 * Album details attached to a share. Unlike BlogInfo, its fields are package-private, so
	 * same-package code can write them after construction. Its id is an int, while share and blog
	 * ids are long.
	 */
	public static class AlbumInfo {
		
		int id; // 相片集ID (相册id)
		String img ; // 相片集的封面 ( 封面url)
		String title ;// 相册标题
		long createTime ; // 相册的创建时间 (服务端时间)
		long uploadTime ;// 相册的添加时间
		String description ;
		String location ;
		int size ;//  相册里的照片数 ( 个数)
		int visible ;// 权限：1公开，2自己，3好友
		int commentCount ; //评论数目
		int userId ; //用户ID
		int albumType;// 1 系统相册；4 机器辨人相册；5 自行上传相册。
		int hasPassword;//否有密码，1表示有，0表示没有
		String userName;
		
		/**
		 * The "user_id" argument is named user_id and stored in userId. hasPassword is kept as the
		 * int received rather than turned into a boolean, so callers compare it with 1 or 0 as the
		 * field note says.
		 */
		@JsonCreator
		public AlbumInfo(@JsonProperty("id") int id
				,@JsonProperty("img") String img 
				,@JsonProperty("title") String title ,
				@JsonProperty("create_time") long createTime ,
				@JsonProperty("upload_time") long uploadTime ,
				@JsonProperty("description") String description ,
				@JsonProperty("location") String location ,
				@JsonProperty("size") int size ,
				@JsonProperty("visible") int visible ,
				@JsonProperty("comment_count") int commentCount ,
				@JsonProperty("user_id") int user_id ,
				@JsonProperty("album_type") int albumType,
				@JsonProperty("has_password") int hasPassword,
				@JsonProperty("user_name") String userName) {
			
			this.id = id; // 相片集ID (相册id)
			this.img = img ; // 相片集的封面 ( 封面url)
			this.title = title ;// 相册标题
			this.createTime = createTime ; // 相册的创建时间 (服务端时间)
			this.uploadTime = uploadTime ;// 相册的添加时间
			this.description = description ;
			this.location = location ;
			this.size = size ;//  相册里的照片数 ( 个数)
			this.visible = visible ;// 权限：1公开，2自己，3好友
			this.commentCount = commentCount ; //评论数目
			this.userId = user_id ; //用户ID
			this.albumType = albumType;
			this.hasPassword = hasPassword;
			this.userName = userName;
		}

		public int getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getUploadTime() {
			return uploadTime;
		}

		public String getDescription() {
			return description;
		}

		public String getLocation() {
			return location;
		}

		public int getSize() {
			return size;
		}

		public int getVisible() {
			return visible;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public int getUserId() {
			return userId;
		}

		public int getAlbumType() {
			return albumType;
		}

		/**
		 * Returns the raw flag; 1 means the album has a password per the field note, so a check
		 * reads getHasPassword() == 1.
		 */
		public int getHasPassword() {
			return hasPassword;
		}

		public String getUserName() {
			return userName;
		}
		
	}
}
