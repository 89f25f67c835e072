/*
 * Holds one home-screen entry's menu data and can be passed in an Intent as a Parcelable or
 * written with Java serialization. Only funname, funid, compversion, linktype, linkurl, imgurl,
 * shorttitle, isNew and isSelfSelect go through a Parcel. writeToParcel and CREATOR must keep the
 * same field order, and every other field comes back at its declared default. Child entries are
 * kept in two lists: childList for menu content and mChildrenList for second-level pages.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.ui.widget.dragexpandgrid.model.DargChildInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页列表显示的数据对象类
 *
 */
public class FunctionItemInfo implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 300 is the category of any instance whose category is never set, including every one rebuilt
	 * from a Parcel.
	 */
	private int category = 300;
	private String compversion;
	private boolean isFather;
	private boolean isNew;
	private String funsubname;
	private String funname;// 一级别页名称
	private int icon;
	private String linkurl; // 网址链接
	private String imgurl; // 图片路径
	private String funid; // 页面id
	private String linktype;// 链接类型
	private String mytype;
	private String shorttitle; // 短标题
	private String title; // 标题
	private String sgamer;
	private boolean isFixed = false;
	private boolean isRemovable = true; // 长按功能按钮时，图标是否可拖拽
	private boolean isMore = false; // 点击后是否有二级页面,如否，则是功能菜单
	private ArrayList<DargChildInfo> childList = new ArrayList<DargChildInfo>();// 功能菜单的内容
	/**
	 * Unlike childList, this list starts null, so getChildrenList returns null until
	 * setChildrenList is called.
	 */
	private ArrayList<FunctionItemInfo> mChildrenList;// 存放二级页面的内容
	private boolean isSelfSelect;

	// category 和 childList 不会被保存，childList 始终为新建的空列表
	public FunctionItemInfo(String title, int category, int icon,
			ArrayList<DargChildInfo> childList, boolean isMore) {
		// Only isMore, icon and the title argument are kept. The title argument goes into funname,
		// so the title field stays null.
		super();
		this.isMore = isMore;
		this.icon = icon;
		this.funname = title;
	}

	public FunctionItemInfo() {
	}

	public int getCategory() {
		return this.category;
	}

	public ArrayList<DargChildInfo> getChildList() {
		return this.childList;
	}

	public ArrayList<FunctionItemInfo> getChildrenList() {
		return this.mChildrenList;
	}

	public String getCompversion() {
		return this.compversion;
	}

	public String getFunSubname() {
		return this.funsubname;
	}

	public String getFunid() {
		// Removes every whitespace character and stores the result back, so " 12 3" becomes "123"
		// from then on. writeToParcel writes the field directly, so whitespace goes through a
		// Parcel unless this getter ran first.
		if (this.funid != null)
			this.funid = this.funid.replaceAll("\\s*", "");
		return this.funid;
	}

	public String getFunname() {
		return this.funname;
	}

	public int getIcon() {
		return this.icon;
	}

	public String getImgurl() {
		return this.imgurl;
	}

	public String getLinktype() {
		return this.linktype;
	}

	public String getLinkurl() {
		return this.linkurl;
	}

	public String getMytype() {
		return this.mytype;
	}

	public boolean getSelfSelect() {
		return this.isSelfSelect;
	}

	public String getSgamer() {
		return this.sgamer;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean isFarther() {
		return this.isFather;
	}

	public boolean isFixed() {
		return this.isFixed;
	}

	public boolean isMore() {
		return this.isMore;
	}

	public boolean isNew() {
		return this.isNew;
	}

	public boolean isRemovable() {
		return this.isRemovable;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setChildList(ArrayList<DargChildInfo> childList) {
		this.childList = childList;
	}

	public void setChildrenList(ArrayList<FunctionItemInfo> childrenList) {
		this.mChildrenList = childrenList;
	}

	public void setCompversion(String compversion) {
		this.compversion = compversion;
	}

	public void setFarther(boolean isFather) {
		this.isFather = isFather;
	}

	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}

	public void setFunSubname(String funsubname) {
		this.funsubname = funsubname;
	}

	public void setFunid(String funid) {
		this.funid = funid;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setMytype(String mytype) {
		this.mytype = mytype;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setRemovable(boolean isRemovable) {
		this.isRemovable = isRemovable;
	}

	public void setSelfSelect(boolean isSelfSelect) {
		this.isSelfSelect = isSelfSelect;
	}

	public void setSgamer(String sgamer) {
		this.sgamer = sgamer;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/*
	 * 实现Parcelable接口的方法，该类才可以作为Intent之间传递参数的类型
	 */
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	public static final Parcelable.Creator<FunctionItemInfo> CREATOR = new Creator<FunctionItemInfo>() {

		// 将Parcel对象反序列化为FunctionItemInfo
		public FunctionItemInfo createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so fields that are not parcelled, such as
			// icon, title, isFixed and childList, keep their declared defaults.
			FunctionItemInfo funitemsinfo = new FunctionItemInfo();
			funitemsinfo.setFunname(source.readString());
			funitemsinfo.setFunid(source.readString());
			funitemsinfo.setCompversion(source.readString());
			funitemsinfo.setLinktype(source.readString());
			funitemsinfo.setLinkurl(source.readString());
			funitemsinfo.setImgurl(source.readString());
			funitemsinfo.setShorttitle(source.readString());
			// The array is sized 2 to match the array written by writeToParcel; readBooleanArray
			// fills a preallocated array and needs the two lengths to match.
			boolean[] boolarr = new boolean[2];
			source.readBooleanArray(boolarr);
			funitemsinfo.setNew(boolarr[0]);
			funitemsinfo.setSelfSelect(boolarr[1]);
			return funitemsinfo;
		}

		// 创建指定长度的FunctionItemInfo数组
		public FunctionItemInfo[] newArray(int size) {
			return new FunctionItemInfo[size];
		}
	};

	// 将当前对象序列化为一个Parcel对象
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is funname, funid, compversion, linktype, linkurl, imgurl, shorttitle,
		// then [isNew, isSelfSelect]. createFromParcel reads in this same order, so any change
		// here must be made there too.
		dest.writeString(funname);
		dest.writeString(funid);
		dest.writeString(compversion);
		dest.writeString(linktype);
		dest.writeString(linkurl);
		dest.writeString(imgurl);
		dest.writeString(shorttitle);
		boolean[] arr = { isNew, isSelfSelect };
		dest.writeBooleanArray(arr);
	}
}
