/*
 * Describes a multipart photo upload. Setters fill optional fields, and getRequestEntity turns
 * them into a Bundle of string parameters plus the image file as a file part. The entity is built
 * once and then cached, so every field must be set before the first successful build. A null file
 * makes the build throw.
 */
package com.meltavex.mobile.rmsdk.photos;

import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.RequestEntity;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.io.File;

/**
 * photos.uploadbin
 * <br>上传照片接口
 * <br>
 * 
 */
@RestMethodName(value = "photos.uploadbin")
public class UploadBinPhotoRequest extends RequestBase<UploadBinPhotoResponse> {
	/**
	 * This is the only field the build rejects when missing, and it is sent as a file part rather
	 * than as a basic parameter.
	 */
	@RequiredParam("data")
	private File data;

	/**
	 * [可选]上传相册id
	 */
	@OptionalParam("aid")
	private Long aid;

	/**
	 * [可选]图片说明
	 */
	@OptionalParam("caption")
	private String caption;

	/**
	 * [可选]列表页编号
	 */
	@OptionalParam("from")
	private Integer from;
	
	/**
	 * 获取数据
	 * @return data
	 */
	public File getData() {
		return data;
	}

	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(File data) {
		this.data = data;
	}

	/**
	 * 获取[可选]上传相册id
	 * @return aid
	 * <br>上传相册id
	 */
	public Long getAid() {
		return aid;
	}

	/**
	 * 设置[可选]上传相册id
	 * @param aid [可选]上传相册id
	 */
	public void setAid(Long aid) {
		this.aid = aid;
	}

	/**
	 * 获取[可选]图片说明
	 * @return caption
	 * <br>图片说明
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * 设置[可选]图片说明
	 * @param caption [可选]图片说明
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}


	/**
	 * 获取[可选]列表页编号
	 * @return from 
	 * <br>
	 * 列表页编号
	 */
	public Integer getFrom() {
		return from;
	}

	/**
	 * 设置[可选]列表页编号
	 */
	public void setFrom(Integer from) {
		this.from = from;
	}

	@OptionalParam("place_data")
	private String placeData;

	/**
	 * 获取[可选]照片所对应地点信息
	 * @return placeData
	 * <br>照片所对应地点信息
	 */
	public String getPlaceData() {
		return placeData;
	}

	/**
	 * 设置[可选]照片所对应地点信息
	 * @param placeData [可选]照片所对应地点信息
	 */
	public void setPlaceData(String placeData) {
		this.placeData = placeData;
	}

	@OptionalParam("upload_type")
	private int uploadType = 0;

	/**
	 * 获取[可选]上传类型
	 * @return uploadType
	 * <br>上传类型
	 */
	public int getUploadType() {
		return uploadType;
	}

	/**
	 * 设置[可选]上传类型
	 * @param uploadType [可选]上传类型
	 */
	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	/**
	 * photoIndex and photoTotal are independent, and nothing here checks that the index falls
	 * within the total.
	 */
	@OptionalParam("photo_index")
	private Integer photoIndex;

	/**
	 * 获取[可选]当前图片在批量上传中的序号
	 * @return photoIndex
	 * <br>当前图片在批量上传中的序号
	 */
	public Integer getPhotoIndex() {
		return photoIndex;
	}

	/**
	 * 设置[可选]当前图片在批量上传中的序号
	 * @param photoIndex [可选]当前图片在批量上传中的序号
	 */
	public void setPhotoIndex(Integer photoIndex) {
		this.photoIndex = photoIndex;
	}

	@OptionalParam("photo_total")
	private Integer photoTotal;

	/**
	 * 获取[可选]总共上传多名图片的数量
	 * @return photoTotal
	 * <br>总共上传多名图片的数量
	 */
	public Integer getPhotoTotal() {
		return photoTotal;
	}

	/**
	 * 设置[可选]总共上传多名图片的数量
	 * @param photoTotal [可选]总共上传多名图片的数量
	 */
	public void setPhotoTotal(Integer photoTotal) {
		this.photoTotal = photoTotal;
	}


	/**
	 * 构造函数（需传入照片的二进制数据）
	 * @param data 照片数据
	 */
	public UploadBinPhotoRequest(File data) {
		super();
		this.data = data;
	}

	/**
	 * @see RequestBase#getRequestEntity()
	 */
	@Override
	public RequestEntity getRequestEntity() throws RRException {
		// After the first success the cached entity is returned, so later setter changes are not
		// picked up and call_id stays the value from that first build.
		if (mRequestEntity != null)
			return mRequestEntity;

		Bundle bundle = new Bundle();
		bundle.putString("method", "photos.uploadbin");
		bundle.putString("v", "1.0");
		bundle.putString("format", "json");
		// call_id is the current time in milliseconds, taken when the entity is first built.
		bundle.putString("call_id", String.valueOf(System.currentTimeMillis()));
		// Null optional wrappers are left out of the bundle, and set values are sent as decimal
		// strings, so an aid of 42 becomes "42".
		if (aid != null)
			bundle.putString("aid", String.valueOf(aid));

		if (caption != null)
			bundle.putString("caption", caption);
		if (from != null)
			bundle.putString("from", String.valueOf(from));

		if (placeData != null)
			bundle.putString("place_data", placeData);
		// uploadType is a primitive, so it is always sent, as "0" unless it has been set to
		// something else.
		bundle.putString("upload_type", String.valueOf(uploadType));
		if (photoIndex != null)
			bundle.putString("photo_index", String.valueOf(photoIndex));
		if (photoTotal != null)
			bundle.putString("photo_total", String.valueOf(photoTotal));

		// A null file stops the build before anything is cached.
		if (data == null) {
			throw new RRException("Data can not be null");
		}

		mRequestEntity = new RequestEntity();
		mRequestEntity.setBasicParams(bundle);
		// The file part is named data, takes the absolute path as its file name and declares the
		// image/jpg type for every file.
		mRequestEntity.addFileItem(new RequestEntity.MultipartFileItem("data", data
				.getAbsolutePath(), data, null, "image/jpg"));
		mRequestEntity.setContentType("multipart/form-data");
		return mRequestEntity;
	}

	/**
	 * Holds the built entity; it is null until the first build succeeds and is never reset by this
	 * class.
	 */
	private RequestEntity mRequestEntity;
}
