package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * 
 * 通过对应 photos.get 接口，获取相册中的所有照片，可支持获取加密相册。
 * <br>获取相册中的照片
 * <br>
 * 
 */
@RestMethodName(value = "photos.get")
public class GetAlbumRequest extends RequestBase<GetAlbumResponse>{
	
	/**
	 * [必选]相册主人id
	 */
	@RequiredParam("uid")
	private long uid;
	
	/**
	 * [必选]相册 id
	 */
	@RequiredParam("aid")
	private long aid;
	
	/**
	 * [可选]参阅实体：
	 * PaginationRequestParam
	 */
	@OptionalParam("page")
	private Integer page = 1;
	
	/**
	 * [可选]参阅实体：
	 * PaginationRequestParam
	 */
	@OptionalParam("page_size")
	private Integer pageSize = 10;
	
	/**
	 * [可选]相册保护密码
	 */
	@OptionalParam("password")
	private String password;
	
	/**
	 * [可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 */
	@OptionalParam("all")
	private Integer all;
	
	/**
	 * [可选]是否仅获取包括/排除列表中的照片id、albumId、order和isFavorites字段： 0 包括列表 1 排除列表
	 */
	@OptionalParam("exclude_list")
	private Integer excludeList;
	
	/**
	 * [可选]返回照片的经纬度等位置信息： 0 不返回 1 返回
	 */
	@OptionalParam("with_lbs")
	private Integer withLbs;
	
	/**
	 * 构造函数
	 * @param uid 相册主人id
	 * @param aid 相册Id
	 */
	public GetAlbumRequest(long uid, long aid) {
		// Page and page size start at 1 and 10 from the field initializers; the other optional
		// values stay null until set.
		super();
		this.uid = uid;
		this.aid = aid;
	}

	/**
	 * 获取[必选]相册主人id
	 * @return the uid
	 */
	public long getUid() {
		return uid;
	}

	/**
	 * 设置[必选]相册主人id
	 * @param uid [必选]相册主人id
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * 获取[必选]相册 id
	 * @return the aid
	 */
	public long getAid() {
		return aid;
	}

	/**
	 * 设置[必选]相册 id
	 * @param aid [必选]相册 id
	 */
	public void setAid(long aid) {
		this.aid = aid;
	}

	/**
	 * 获取[可选]参阅实体：
	 * PaginationRequestParam
	 * @return the page
	 */
	public Integer getPage() {
		return page;
	}

	/**
	 * 设置[可选]参阅实体：
	 * PaginationRequestParam
	 * @param page [可选]参阅实体：
	 * PaginationRequestParam
	 */
	public void setPage(Integer page) {
		// Zero or negative values fall back to 1, so page 0 and page -3 both become 1; a null
		// argument throws on unboxing.
		this.page = page > 0 ? page : 1;
	}

	/**
	 * 获取[可选]参阅实体：
	 * PaginationRequestParam
	 * @return the pageSize
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	/**
	 * 设置[可选]参阅实体：
	 * PaginationRequestParam
	 * @param pageSize [可选]参阅实体：
	 * PaginationRequestParam
	 */
	public void setPageSize(Integer pageSize) {
		// Zero or negative sizes fall back to the default of 10; a null argument throws on
		// unboxing.
		this.pageSize = pageSize > 0 ? pageSize : 10;
	}

	/**
	 * 获取[可选]相册保护密码
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置[可选]相册保护密码
	 * @param password [可选]相册保护密码
	 */
	public void setPassword(String password) {
		// The password is kept as given and only matters for protected albums.
		this.password = password;
	}

	/**
	 * 获取[可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 * @return the all
	 */
	public Integer getAll() {
		return all;
	}

	/**
	 * 设置[可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 * @param all [可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 */
	public void setAll(Integer all) {
		// Stored without validation; null leaves the optional parameter unset.
		this.all = all;
	}

	/**
	 * 获取[可选]是否仅获取包括/排除列表中的照片id、albumId、order和isFavorites字段： 0 包括列表 1 排除列表
	 * @return the excludeList
	 */
	public Integer getExcludeList() {
		return excludeList;
	}

	/**
	 * 设置[可选]是否仅获取包括/排除列表中的照片id、albumId、order和isFavorites字段： 0 包括列表 1 排除列表
	 * @param excludeList [可选]是否仅获取包括/排除列表中的照片id、albumId、order和isFavorites字段： 0 包括列表 1 排除列表
	 */
	public void setExcludeList(Integer excludeList) {
		this.excludeList = excludeList;
	}

	/**
	 * 获取[可选]返回照片的经纬度等位置信息： 0 不返回 1 返回
	 * @return the withLbs
	 */
	public Integer getWithLbs() {
		return withLbs;
	}

	/**
	 * 设置[可选]返回照片的经纬度等位置信息： 0 不返回 1 返回
	 * @param withLbs [可选]返回照片的经纬度等位置信息： 0 不返回 1 返回
	 */
	public void setWithLbs(Integer withLbs) {
		this.withLbs = withLbs;
	}
	
}
