package com.android.dazhihui.ui.delegate.model;

import java.io.Serializable;

/**
 * 在柜台发送了字典数据包之后，DataPool会得到这个类
 * 然后再自己进行数据(根据各种参数)组合、缓存
 * <br> Class Name: DictionaryVo 
 */
public class DictionaryVo implements Serializable
{   
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    // 包头本身编号
    private String mDictUpdateFlag = "";
    
    // 操作名称
    private String[] mDictNames;
    // 包头域名称
    private String[][] mDictHeaders;
    // 存放域的数据
    private String[][] mDictFields;
    
    public DictionaryVo()
    {
        super();
    }
	/**
	 * @return Returns the updateFlag.
	 */
	public String getDictUpdateFlag() {
		// Starts empty, not null, while the three arrays stay null until they are set.
		return mDictUpdateFlag;
	}

	/**
	 * @return Returns the dictNames.
	 */
	public String[] getDictNames() {
		return mDictNames;
	}

	/**
	 * @return Returns the dictHeaders.
	 */
	public String[][] getDictHeaders() {
		return mDictHeaders;
	}

	/**
	 * @return Returns the dictFields.
	 */
	public String[][] getDictFields() {
		return mDictFields;
	}

	/**
	 * @param dictFields The dictFields to set.
	 */
	public void setDictFields(String[][] dictFields) {
		// The setters keep the caller's array itself, and the getters hand back that same array,
		// so edits on either side show up in this object.
		this.mDictFields = dictFields;
	}


	/**
	 * @param dictHeaders The dictHeaders to set.
	 */
	public void setDictHeaders(String[][] dictHeaders) {
		this.mDictHeaders = dictHeaders;
	}


	/**
	 * @param dictNames The dictNames to set.
	 */
	public void setDictNames(String[] dictNames) {
		this.mDictNames = dictNames;
	}


	/**
	 * @param dictUpdateFlag The updateFlag to set.
	 */
	public void setDictUpdateFlag(String dictUpdateFlag) {
		this.mDictUpdateFlag = dictUpdateFlag;
	}
    
    
}
