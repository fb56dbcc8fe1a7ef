package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * 相册相关 Request
 * <br>获取相册中的照片
 * <br>
 * 
 */
@RestMethodName(value = "photos.get")
public class GetPhotoRequest extends RequestBase<GetPhotoResponse>{
	
	/**
	 * [必选]相册主人id
	 */
	@RequiredParam("uid")
	private long uid;
	
	/**
	 * [可选]照片 id
	 */
	@OptionalParam("pid")
	private long pid;
	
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
	 * @param uid [必选]相册主人id
	 * @param pid [可选]照片 id
	 */
	public GetPhotoRequest(long uid, long pid) {
		// This uses the same photos.get method as the album request but keys on a photo id instead
		// of an album id.
		super();
		this.uid = uid;
		// pid is a primitive, so an unset photo id is 0 rather than absent.
		this.pid = pid;
	}

	/**
	 * 获取[必选]相册主人id
	 * @return uid [必选]相册主人id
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
	 * 获取[可选]照片 id
	 * @return the pid
	 */
	public long getPid() {
		return pid;
	}

	/**
	 * 设置[可选]照片 id
	 * @param pid the pid to set
	 */
	public void setPid(long pid) {
		this.pid = pid;
	}

	/**
	 * 获取[可选]参阅实体：
	 * PaginationRequestParam
	 * @return page [可选]参阅实体：
	 * PaginationRequestParam                                                  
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
		// Zero or negative values fall back to 1; a null argument throws on unboxing.
		this.page = page > 0 ? page : 1;
	}

	/**
	 * 获取[可选]参阅实体：
	 * PaginationRequestParam
	 * @return pageSize [可选]参阅实体：
	 * PaginationRequestParam 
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
		// Zero or negative sizes fall back to 10; a null argument throws on unboxing.
		this.pageSize = pageSize > 0 ? pageSize : 10;
	}

	/**
	 * 获取[可选]相册保护密码
	 * @return password [可选]相册保护密码
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置[可选]相册保护密码
	 * @param password [可选]相册保护密码
	 */
	public void setPassword(String password) {
		// Stored as given; only used when the album is protected.
		this.password = password;
	}

	/**
	 * 获取[可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 * @return all 参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 */
	public Integer getAll() {
		return all;
	}

	/**
	 * 设置[可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 * @param all [可选]参数列表中是否包括过滤列表： 0:不加 1:加（默认不加）
	 */
	public void setAll(Integer all) {
		this.all = all;
	}

	/**
	 * 获取[可选]是否仅获取包括/排除列表中的照片id、albumId、order和isFavorites字段： 0 包括列表 1 排除列表
	 * @return excludeList
	 * <br>是否仅获取包括/排除列表中的照片id、albumId、order和isFavorites字段： 0 包括列表 1 排除列表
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
	 * @return withLbs
	 * <br>返回照片的经纬度等位置信息： 0 不返回 1 返回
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
