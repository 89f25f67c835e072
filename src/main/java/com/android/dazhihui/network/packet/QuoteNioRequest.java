/*
 * Bundles a batch of quote packets into one non-trade request and serializes them as a single byte
 * frame. In the frame, the request tag byte comes before each packet, and each packet is written
 * as its type, a zero version, its length and its payload. A null array gives no packets, a
 * pendingCount of zero, and a frame holding only the tag.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.QuotePack;

import java.util.ArrayList;
import java.util.List;

/**非交易接口请求包装类
 *
 */
public class QuoteNioRequest extends NioRequest {
	private List<QuotePack> mRequestQuoteDataList = new ArrayList<QuotePack>();

	public QuoteNioRequest(final QuotePack[] request) {
		// 添加请求数据
		if (request != null) {
			for (QuotePack tmp : request) {
				mRequestQuoteDataList.add(tmp);
			}
		}
		pendingCount = mRequestQuoteDataList.size();
		requestType = NioRequestType.PROTOCOL_SPECIAL;
	}

	@Override
	public byte[] getData() {
		DataBuffer buf = new DataBuffer();
		buf.putByte(tag);
		for (int i = 0; i < mRequestQuoteDataList.size(); i++) {
			QuotePack quoteData = mRequestQuoteDataList.get(i);
			buf.putShort(quoteData.getType());
			buf.putShort(0);// 版本号
			buf.putShort(quoteData.getData().length);
			buf.put(quoteData.getData());

			// The tag is written only between packets, so the frame never ends with a stray tag
			// byte.
			if (i < mRequestQuoteDataList.size() - 1) {
				buf.putByte(tag);
			}
			String containStr = quoteData.getType() + " QuotePack";
		}
		byte[] rt = buf.getData();
		return rt;
	}

}
