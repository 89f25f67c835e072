/*
 * Splits bytes read from the network into framed packets and wraps each one as a NioResponse. Each
 * frame starts with a five-byte head of tag, type and option, followed by a length and a body. The
 * option bits set the compression flags and decide whether the length is read as an int. Bytes
 * that do not yet form a whole frame stay in a static buffer and are put in front of the next
 * call's bytes. analyzeData and analyzeSzData each keep their own buffer, and clearPreResponse and
 * clearPreSzResponse empty them. Zipped bodies of some types are expanded before being stored as
 * ResponseData.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.zip.CBitStream;
import com.android.dazhihui.zip.CSimpleBitStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NioResponse implements IResponse {
	/**
	 * The parsers pass the literal 1 or 0 to getDataLengthByType, which matches these two values,
	 * to choose the width of the length field.
	 */
	public static final int STRUCT_LENGTH_SHORT = 0; //指定数据长度为short类型
	public static final int STRUCT_LENGTH_INT = 1; //指定数据长度为int类型
	/**
	 * A frame whose tag byte equals this value is marked as a push message by both parsers.
	 */
	public static final byte START_WARNING_FLAG = 0x00;

	private int mProtocolType = 0; //指定数据类型
	private boolean isZip = false; //是否压缩
	private boolean isZLib = false; //是否zlib压缩
	private boolean hasProcessed = false;
	private boolean isPushMsg = false;
	/**
	 * Defaults to 0xff; the two-argument constructor replaces it with the frame's tag byte.
	 */
	public byte tag = (byte) 0xff; //数据标记

	private ResponseData mData = null;
	/**
	 * 协议实现细节,以下的字段旨在协议实现者记录某些已接收数据和状态
	 */
	private byte[] mPreData = null;
	private int mNextLen = 0;
	private Object mExtraObj;

	/**
	 * Static, so every caller shares it; it is read and written only inside synchronized static
	 * methods, which all take the class lock.
	 */
	private static byte[] receiveDatas = null; //上次接收的数据
	/**
	 * Used only by analyzeSzData and its clear method, so partial frames from the two streams
	 * never mix.
	 */
	private static byte[] szReceiveDatas = null; //上次接收的数据

	public Object getExtraObject() {
		return mExtraObj;
	}

	public void setExtraObject(Object object) {
		mExtraObj = object;
	}

	public boolean hasProcessed() {
		return hasProcessed;
	}

	public void setHasProcessed(boolean hasProcessed) {
		this.hasProcessed = hasProcessed;
	}

	public byte[] getPreData() {
		return mPreData;
	}

	public void setPreData(byte[] _pre_data) {
		mPreData = _pre_data;
	}

	public int getNextLen() {
		return mNextLen;
	}

	public void setNextLen(int _next_len) {
		mNextLen = _next_len;
	}

	public NioResponse() {
	}

	/**
	 * Both parsers build each frame's response through this constructor, before the body length is
	 * known.
	 */
	public NioResponse(int type, byte tag_var) {
		mProtocolType = type;
		tag = tag_var;
	}

	@Override
	public void processResponseData(byte data_param[]) {
		// Pairs the body with this response's protocol type. The array is kept as given, and a
		// later call replaces the earlier ResponseData.
		mData = new ResponseData(mProtocolType, data_param);
	}

	public boolean isZip() {
		return isZip;
	}

	public void setZip(boolean zip) {
		isZip = zip;
	}

	public boolean isZLib() {
		return isZLib;
	}

	public void setZLib(boolean zLib) {
		isZLib = zLib;
	}

	public boolean isPushMsg() {
		return isPushMsg;
	}

	public void setPushMsg(boolean pushMsg) {
		isPushMsg = pushMsg;
	}

	/**
	 * 清空上次接收的数据.
	 */
	public synchronized static void clearPreResponse() {
		receiveDatas = null;
	}

	/**
	 * 清空上次接收的数据.
	 */
	public synchronized static void clearPreSzResponse() {
		szReceiveDatas = null;
	}

	public byte getTag() {
		return tag;
	}

	public ResponseData getData() {
		return mData;
	}

	public int getProtocolType() {
		return mProtocolType;
	}

	/**
	 * This is an inner, non-static class, so each instance also refers to the NioResponse that
	 * created it.
	 */
	public class ResponseData {
		public int protocolType;
		public byte data[];

		public ResponseData(int type, byte data_var[]) {
			protocolType = type;
			data = data_var;
		}
	}

	/**
	 * 按规定的数据协议格式处理从网络读到的数据。
	 * @param data
	 *            网络读取的数据
	 * @return 按规定协议格式分拆后的处理结果
	 */
	public synchronized static List<NioResponse> analyzeData(byte[] data) {
		List<NioResponse> result = new ArrayList<>();

		String value = "response length: " + data.length + "   ";
		//处理上次接收的数据
		if (receiveDatas == null || receiveDatas.length == 0) {
			// With no leftover, the incoming array itself becomes the saved buffer, and later
			// tails are copied out of it.
			receiveDatas = data;
		} else {
			// The leftover goes first and the new bytes after it. For example, 3 saved bytes plus
			// 10 new ones give a 13-byte array that is parsed from a frame head.
			byte[] temp = new byte[receiveDatas.length + data.length];
			System.arraycopy(receiveDatas, 0, temp, 0, receiveDatas.length);
			System.arraycopy(data, 0, temp, receiveDatas.length, data.length);
			receiveDatas = temp;
			data = receiveDatas;
		}
		ParseResponse response = new ParseResponse(data);
		int surplusLen = response.available();
		// A head is read once its tag, type and option (5 bytes) are in; fewer stay for the next read.
		while (surplusLen >= 5) {
			int tag_var = 0;
			try {
				// A failed tag read throws away every buffered byte and returns only the frames
				// parsed so far.
				tag_var = response.readByte();
			} catch (RuntimeException e) {
				receiveDatas = null;
				response.close();
				return result;
			}
			int protocolType = response.readShort();
			value += "response protocol: " + protocolType + "   ";
			if (protocolType == 0) { //数据为空
				// A zero type drops the whole buffer, including any frames after it, and ends
				// parsing.
				receiveDatas = null;
				response.close();
				return result;
			}
			int option = response.readShort(); //用短整型读取选项
			// For example, option 0x000A sets bits 0x0008 and 0x0002, so the body is zipped and
			// the length is int-width, but zlib stays false.
			boolean isZip = (option & 0x0002) == 0x0002;
			boolean isZLib = (option & 0x0004) == 0x0004;
			// Type 2956 always uses the int-width length, whatever its option bits say.
			boolean isInt = ((option & 0x0008) == 0x0008) || (protocolType == 2956);
			boolean isPush = ((byte) tag_var == START_WARNING_FLAG) || (protocolType == 2907);
			NioResponse ret = new NioResponse(protocolType, (byte) tag_var);
			ret.setPushMsg(isPush);
			int packageLen = 0; //包内容长度
			//分析读到的协议包长度
			packageLen = response.getDataLengthByType(isInt ? 1 : 0);
			// Parsing stops here. The saved buffer still starts at this frame's head, unless a
			// type 10001 frame earlier in this read cleared it.
			if (packageLen < 0) {
				break;
			}
			if (response.available() >= packageLen) { //读到的长度足够，就处理本次协议数据
				byte[] content;
				try {
					// A read error drops the buffer, like a bad tag does.
					content = response.readBytesWithLength(packageLen);
				} catch (IOException e) {
					receiveDatas = null;
					response.close();
					return result;
				}

				//将本次协议内包处理
				if (isZip) {
					ret.setZip(true);
					// Only these types are expanded. Other zipped types keep their raw body. If
					// expansion throws, the packet is not added to the results.
					try {
						if (protocolType == 3320) {
							ret.processResponseData(CBitStream.Expend3320Data(content));
						} else if (protocolType == 2942 || protocolType == 3358) {
							ret.processResponseData(CSimpleBitStream.ExpandMinData(content));
						} else if (protocolType == 2944) {
							ret.processResponseData(CSimpleBitStream.ExpandKLineData(content));
						} else if (protocolType == 2933) {
							ret.processResponseData(CSimpleBitStream.ExpandBSData(content));
						} else if (protocolType == 2985) {
							ret.processResponseData(CSimpleBitStream.ExpandHisMin(content));
						} else {
							ret.processResponseData(content);
						}
					} catch (Exception ex) {
						// The failed frame's bytes are already consumed, so the loop goes on to
						// the next frame.
						ret = null;
					}
				} else {
					ret.setZip(false);
					// A zlib body is only flagged here, never expanded. Zip is checked first, so a
					// frame with both bits gets only the zip flag.
					if (isZLib) {
						ret.setZLib(true);
					}
					ret.processResponseData(content);
				}
				if (ret != null) {
					result.add(ret);
				}
				// Whatever is left now begins at the next frame's head.
				surplusLen = response.available();
				// After type 10001 nothing is saved. Later complete frames in this read are still
				// parsed and save their own tails, but an incomplete tail right after it is lost.
				if (protocolType == 10001) {
					receiveDatas = null;
				} else {
					//继续处理剩余的数据
					if (surplusLen > 0) {
						byte[] temp = new byte[surplusLen];
						// The tail is copied from the end of the combined array. For example, with
						// 30 bytes and 8 left, bytes 22 to 29 are kept.
						System.arraycopy(data, data.length - surplusLen, temp, 0, surplusLen);
						receiveDatas = temp;
					} else {
						receiveDatas = null;
					}
				}
			} else {
				// The body has not fully arrived, so parsing waits for the next read. The saved
				// buffer already holds this frame from its head.
				break;
			}
		}
		response.close();
		// Frames come back in stream order; an empty list means no whole frame has arrived yet.
		return result;
	}

	/**
	 * 按规定的数据协议格式处理深市从网络读到的数据。
	 * @param data
	 *            网络读取的数据
	 * @return 按规定协议格式分拆后的处理结果
	 */
	public synchronized static List<NioResponse> analyzeSzData(byte[] data) {
		// Uses the same framing, flags and expansion as analyzeData but buffers in szReceiveDatas.
		// Both methods lock the class, so they never run at the same time.
		List<NioResponse> result = new ArrayList<>();

		String value = "response length: " + data.length + "   ";
		//处理上次接收的数据
		if (szReceiveDatas == null || szReceiveDatas.length == 0) {
			szReceiveDatas = data;
		} else {
			byte[] temp = new byte[szReceiveDatas.length + data.length];
			System.arraycopy(szReceiveDatas, 0, temp, 0, szReceiveDatas.length);
			System.arraycopy(data, 0, temp, szReceiveDatas.length, data.length);
			szReceiveDatas = temp;
			data = szReceiveDatas;
		}
		ParseResponse response = new ParseResponse(data);
		int surplusLen = response.available();
		// A head is read once its tag, type and option (5 bytes) are in; fewer stay for the next read.
		while (surplusLen >= 5) {
			int tag_var = 0;
			try {
				tag_var = response.readByte();
			} catch (RuntimeException e) {
				szReceiveDatas = null;
				response.close();
				return result;
			}
			int protocolType = response.readShort();
			value = "SZ response protocol: " + protocolType + "   ";
			value += "response protocol: " + protocolType + "   ";
			if (protocolType == 0) { //数据为空
				// As in analyzeData, a zero type discards this stream's buffer and ends the call.
				szReceiveDatas = null;
				response.close();
				return result;
			}
			int option = response.readShort(); //用短整型读取选项
			boolean isZip = (option & 0x0002) == 0x0002;
			boolean isZLib = (option & 0x0004) == 0x0004;
			boolean isInt = ((option & 0x0008) == 0x0008) || (protocolType == 2956);
			boolean isPush = ((byte) tag_var == START_WARNING_FLAG) || (protocolType == 2907);
			NioResponse ret = new NioResponse(protocolType, (byte) tag_var);
			ret.setPushMsg(isPush);
			int packageLen = 0; //包内容长度
			//分析读到的协议包长度
			packageLen = response.getDataLengthByType(isInt ? 1 : 0);
			if (packageLen < 0) {
				break;
			}
			if (response.available() >= packageLen) { //读到的长度足够，就处理本次协议数据
				byte[] content;
				try {
					content = response.readBytesWithLength(packageLen);
				} catch (IOException e) {
					szReceiveDatas = null;
					response.close();
					return result;
				}

				//将本次协议内包处理
				if (isZip) {
					ret.setZip(true);
					try {
						if (protocolType == 3320) {
							ret.processResponseData(CBitStream.Expend3320Data(content));
						} else if (protocolType == 2942 || protocolType == 3358) {
							ret.processResponseData(CSimpleBitStream.ExpandMinData(content));
						} else if (protocolType == 2944) {
							ret.processResponseData(CSimpleBitStream.ExpandKLineData(content));
						} else if (protocolType == 2933) {
							ret.processResponseData(CSimpleBitStream.ExpandBSData(content));
						} else if (protocolType == 2985) {
							ret.processResponseData(CSimpleBitStream.ExpandHisMin(content));
						} else {
							ret.processResponseData(content);
						}
					} catch (Exception ex) {
						// Frames whose expansion throws are left out of the result, and their
						// bytes stay consumed.
						ret = null;
					}
				} else {
					ret.setZip(false);
					if (isZLib) {
						ret.setZLib(true);
					}
					ret.processResponseData(content);
				}
				if (ret != null) {
					result.add(ret);
				}
				surplusLen = response.available();
				if (protocolType == 10001) {
					// Type 10001 clears only this stream's buffer, so an incomplete tail after it
					// is lost here too.
					szReceiveDatas = null;
				} else {
					//继续处理剩余的数据
					if (surplusLen > 0) {
						byte[] temp = new byte[surplusLen];
						System.arraycopy(data, data.length - surplusLen, temp, 0, surplusLen);
						szReceiveDatas = temp;
					} else {
						szReceiveDatas = null;
					}
				}
			} else {
				// Waiting for more body bytes; szReceiveDatas still starts at this frame's head.
				break;
			}
		}
		response.close();
		return result;
	}
}
