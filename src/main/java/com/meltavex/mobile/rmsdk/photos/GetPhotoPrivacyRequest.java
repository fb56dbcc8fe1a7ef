package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * 
 * 
 * <br>获取照片权限
 * <br>
 * 
 */
@RestMethodName(value = "photos.privacy")
public class GetPhotoPrivacyRequest extends RequestBase<GetPhotoPrivacyResponse>{

	/**
	 * [必选]相册或照片的ID
	 */
	@RequiredParam("id")
	private long id;
	
	/**
	 * [必选]照片的拥有者ID
	 */
	@RequiredParam("owner_id")
	private long userId;

	/**
	 * [必选]1:查询相册权限 2:查询照片权限
	 */
	@RequiredParam("is_album")
	private int isAlbum;
	
	/**
	 * 构造函数
	 * @param id 相册或照片的ID
	 * @param userId 照片的拥有者ID
	 * @param isAlbum 1:查询相册权限 2:查询照片权限
	 */
	public GetPhotoPrivacyRequest(long id, long userId,
			int isAlbum) {
		// All three values are required parameters; isAlbum is expected to be 1 for an album or 2
		// for a photo.
		super();
		this.id = id;
		this.userId = userId;
		this.isAlbum = isAlbum;
	}

	/**
	 * 获取[必选]相册或照片的ID
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置[必选]相册或照片的ID
	 * @param id [必选]相册或照片的ID
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获取[必选]照片的拥有者ID
	 * @return the userId
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * 设置[必选]照片的拥有者ID
	 * @param userId [必选]照片的拥有者ID
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * 获取[必选]1:查询相册权限 2:查询照片权限
	 * @return the isAlbum
	 */
	public int getIsAlbum() {
		return isAlbum;
	}

	/**
	 * 设置[必选]1:查询相册权限 2:查询照片权限
	 * @param isAlbum [必选]1:查询相册权限 2:查询照片权限
	 */
	public void setIsAlbum(int isAlbum) {
		// Any int is accepted here; only 1 and 2 have a documented meaning.
		this.isAlbum = isAlbum;
	}
	
}
