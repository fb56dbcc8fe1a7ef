/*
 * Builds the request for the publish REST method from optional photo fields set through the
 * setters. getRequestEntity puts a fixed header into a Bundle: method, version, format and a
 * call_id taken from the current time. It attaches the file as a multipart part when one is set,
 * and adds each other field only when it is non-null and, for numbers, non-zero. The built entity
 * is cached in mRequestEntity, so every setter must be called before the first getRequestEntity
 * call.
 */
package com.meltavex.mobile.rmsdk.graph;

import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.RequestEntity;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.io.File;

@RestMethodName("graph.publish")
public class PublishRequest extends RequestBase<PublishResponse> {

	@OptionalParam("data")
	private File data;// 上传的文件对象 multipart (二进制流)

	public File getData() {
		return data;
	}

	public void setData(File data) {
		this.data = data;
	}

	@OptionalParam("aid")
	private Long aid;// 相册id

	public Long getAid() {
		return aid;
	}

	public void setAid(Long aid) {
		this.aid = aid;
	}

	@OptionalParam("caption")
	private String caption;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@OptionalParam("from")
	private Integer from;// 发布渠道 1: 电脑站; 2：移动设备站

	public Integer getFrom() {
		return from;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}

	@OptionalParam("place_data")
	private String placeData;// 共享照片地理位置数据

	public String getPlaceData() {
		return placeData;
	}

	public void setPlaceData(String placeData) {
		this.placeData = placeData;
	}

	@OptionalParam("upload_type")
	private Integer uploadType;// 上传类型 如果不填默认为0 0：批量上传； 1：单张上传

	public Integer getUploadType() {
		return uploadType;
	}

	public void setUploadType(Integer uploadType) {
		this.uploadType = uploadType;
	}

	@OptionalParam("photo_index")
	private Integer photoIndex;// 批量上传某张照片的照片序号，批量上传的时候必填 如程序设计该照片为第一张传送 photo_index
						// 为1，照片序号从1按顺序开始 同一批上传photo_total的值应该保持一致

	public Integer getPhotoIndex() {
		return photoIndex;
	}

	public void setPhotoIndex(Integer photoIndex) {
		this.photoIndex = photoIndex;
	}

	@OptionalParam("photo_total")
	private Integer photoTotal;// 批量上传的照片总数，批量上传的时候必填 如用户在相册上传7张照片，photo_total值为7
						// 0(默认)

	public Integer getPhotoTotal() {
		return photoTotal;
	}

	public void setPhotoTotal(Integer photoTotal) {
		this.photoTotal = photoTotal;
	}

	/**
	 * Cached result of getRequestEntity; it is null until the first call and is never reset.
	 */
	private RequestEntity mRequestEntity;

	@Override
	public RequestEntity getRequestEntity() throws RRException {
		// Returning the cached entity also keeps the first call_id, so repeated calls send the
		// same timestamp and ignore any later setter changes.
		if (mRequestEntity != null) {
			return mRequestEntity;
		}
		mRequestEntity = new RequestEntity();

		Bundle paramBundle = new Bundle();
		paramBundle.putString("method", "graph.publish");// 请求的rest方法名
		paramBundle.putString("v", "1.0");
		paramBundle.putString("format", "json");
		paramBundle.putString("call_id",
				String.valueOf(System.currentTimeMillis()));

		// A set file makes the body multipart/form-data with one part named "data", labelled with
		// its absolute path and typed image/jpg. Without a file the entity is text/plain and
		// carries only the basic params.
		if (data != null) {
			mRequestEntity
					.addFileItem(new RequestEntity.MultipartFileItem("data",
							data.getAbsolutePath(), data, null, "image/jpg"));
			mRequestEntity.setContentType("multipart/form-data");
		} else {
			mRequestEntity.setContentType("text/plain");
		}

		// Numeric fields equal to zero count as unset and are left out. For example, photoIndex 0
		// is dropped while photoIndex 1 is sent as "1".
		if (aid != null && aid != 0) {
			paramBundle.putString("aid", String.valueOf(aid));
		}

		// String fields are only checked for null, so an empty caption is still sent.
		if (caption != null) {
			paramBundle.putString("caption", caption);
		}

		if (from != null && from != 0) {
			paramBundle.putString("from", String.valueOf(from));
		}

		if (placeData != null) {
			paramBundle.putString("place_data", placeData);
		}

		if (uploadType != null && uploadType != 0) {
			paramBundle.putString("upload_type", String.valueOf(uploadType));
		}

		if (photoIndex != null && photoIndex != 0) {
			paramBundle.putString("photo_index", String.valueOf(photoIndex));
		}

		if (photoTotal != null && photoTotal != 0) {
			paramBundle.putString("photo_total", String.valueOf(photoTotal));
		}

		mRequestEntity.setBasicParams(paramBundle);
		return mRequestEntity;
	}

}
