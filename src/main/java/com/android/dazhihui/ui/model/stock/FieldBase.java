/*
 * toString returns the same JSON, so concatenating a field object into a string gives its request
 * body.
 */
package com.android.dazhihui.ui.model.stock;

import com.google.gson.Gson;

/**
 * JSON 请求字段的基类：子类的字段按 Gson 规则序列化为请求体。
 */
public class FieldBase {

	public String toJson() {
		return new Gson().toJson(this);
	}

	@Override
	public String toString() {
		return toJson();
	}
}
