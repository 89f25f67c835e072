/*
 * Holds advert configuration: a header with status and version strings, a list of ad slots, each
 * with display settings and a list of creative items, and a wrapper that pairs raw image bytes
 * with their slot and item. getAdvert finds a slot by its numeric pcode. Each item picks an image
 * variant for the current screen width, taken from SettingManager, either by closest width or by
 * fixed width bands. Fields are public and filled from outside; nothing here validates them.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.SettingManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 广告信息
 */

public class AdvertVo {

	public AdvHeader header;
	/**
	 * getAdvert iterates this list directly, so it must be non-null before any lookup.
	 */
	public ArrayList<AdvertData> data;
	public String updataTime; // 检查更新时间
	public String jsonUrl; //json下载地址，有意义的时候为非空

	public static class AdvHeader {
		public String error;//新增业务标识，0 正常推送，1 广告活动结束
		public String vs;//广告版本号，yyyyMMddHHmmss
		public String dsp="0"; //默认 为 0, 1 是代码需要下一版应用版本才能实现的广告位 如果是1 存下来后 不发消息 等应用更新后重启 再去发消息

        @Override
        public String toString() {
            return "AdvHeader{" +
                    "error='" + error + '\'' +
                    ", vs='" + vs + '\'' +
                    ", dsp='" + dsp + '\'' +
                    '}';
        }
    }

	public static enum DisplayType {
		DZH,  // 跳转到大智慧资讯页面
		HY_DSY  // 第三方竞价广告（开屏位，AdvertLoader 填充）
	}

	public static class AdvertData {
		public String vs;//数据版本号
		public String pcode ;//广告位id
		public String closetype="0";//广告显示方式，0 关闭后一直不显示，1 关闭后下次启动不显示
		public String viewtype ="1";//点击跳转方式 0 不跳 1 注册层 2 内页打开 3 外页打开
		public String[] stocks ;//关联股票，性质和原来广告关联股票一样
		public String[] stocksGoto ;
		public int showStockIndex;
		public String playstyle ;//轮播效果 0 无 1 淡入淡出 2 左右 3 上下
		public String intervals ;//展示时间
		public String preview ;//用于广告轮播情况 是0 废弃 yes 1 通用 no 2 指定手机 测试用
		public String previewtype;// 用户集合 保存设备id，多个之间逗号分割
		public String countid;//广告包的唯一监测地址

        public ArrayList<AdvItem> advList;
		public boolean ssp=false;
		public long manageVs;

		// 此类广告展示在大智慧内部网页中
		public DisplayType displayType = DisplayType.DZH;

        @Override
        public String toString() {
            return "AdvertData{" +
                    "vs='" + vs + '\'' +
                    ", pcode='" + pcode + '\'' +
                    ", closetype='" + closetype + '\'' +
                    ", viewtype='" + viewtype + '\'' +
                    ", stocks=" + Arrays.toString(stocks) +
                    ", stocksGoto=" + Arrays.toString(stocksGoto) +
                    ", showStockIndex=" + showStockIndex +
                    ", playstyle='" + playstyle + '\'' +
                    ", intervals='" + intervals + '\'' +
                    ", preview='" + preview + '\'' +
                    ", previewtype='" + previewtype + '\'' +
                    ", countid='" + countid + '\'' +
                    ", advList=" + advList +
                    ", manageVs=" + manageVs +
                    ", displayType=" + displayType +
                    '}';
        }
    }
	
	public static class AdvItem {
		public String countid;//广告当前item的唯一监测地址
		public String calltype;//跳转判断，newwindow / self
		public String text;//广告描述
		public String apppackage;//外跳包名，公共： && 分割，分别对应 包名／登录方式一／类／调起方式一／登录方式二／调起方式二
		public String callurl;//跳转地址
		public String colour ;//图片背景色
		public ArrayList<String> img;//图片集合
		public ArrayList<String> img_ext;//图片扩展名集合
		public ArrayList<String> imgpx;//图片像素，与图片名一一对应，格式 720*1280

		//获取最适合的图片
		public String[] getMatchImg() {
			// Picks the index whose imgpx width is closest to the screen width, and returns the
			// image name, width, height and extension in that order.
			int width = SettingManager.getInstance().getScreenWidth();
			int index = 0;
			if(imgpx != null && imgpx.size()>0){
				int[] dif = new int[imgpx.size()];
				for(int i=0;i<imgpx.size();i++){
					String imgSize = imgpx.get(i);
					// Entries without '*' are ruled out with MAX_VALUE; if every entry is ruled
					// out, index stays 0.
					if(imgSize == null || !imgSize.contains("*")){
						dif[i] = Integer.MAX_VALUE;
						continue;
					}
					String widthStr = imgSize.split("\\*")[0];
					// Takes the text before '*', so 720*1280 gives 720.
					int imgW = Integer.parseInt(widthStr);
					dif[i] = Math.abs(width - imgW);
				}
				int min = Integer.MAX_VALUE;
				for(int i=0;i<dif.length;i++){
					// Strict less-than keeps the first of equal distances. On a 1080-wide screen,
					// widths 720, 1080 and 1440 give 360, 0 and 360, so index 1 wins; widths 1000
					// and 1160 both give 80, so index 0 is kept.
					if(dif[i] < min){
						min = dif[i];
						index = i;
					}
				}
			}
			else{
				// Returns null when imgpx is null or empty.
				return null;
			}
			String[] returnImgName = new String[4];
			returnImgName[0] = img.get(index);
			String[] whStr = imgpx.get(index).split("\\*");
			returnImgName[1] = whStr[0];
			returnImgName[2] = whStr[1];

			// The fourth slot holds the extension only when img_ext has an entry at the chosen
			// index; otherwise it is null.
			if(img_ext != null && img_ext.size()>index){
				returnImgName[3] = img_ext.get(index);
			}
			else{
				returnImgName[3] = null;
			}
			return returnImgName;
		}

		/**
		 * pro 版本 本地存储了该类图片资源
		 */
		public String[] getMatchImg1(){
			// Chooses by fixed width bands rather than by distance. Widths up to 720 use index 0,
			// and 721 to 1079 use index 1 when there are two or three sizes. Widths of 1080 and up
			// use index 2 with three sizes or index 1 with two. Any other size count keeps index
			// 0.
			int width = SettingManager.getInstance().getScreenWidth();
			int index = 0;
			if(imgpx != null && imgpx.size()>0){
				//获取一个合适的url
				if(width<=720){
					index=0; //小尺寸band
				}else if(width>720 && width<1080){
					if(imgpx.size()==3 || imgpx.size()==2 ){
						index=1;
					}
				}else {
					if(imgpx.size()==3){
						index=2;
					}else if(imgpx.size()==2){
						index=1;
					}
				}
			}
			else{
				return null;
			}
			// Returns only the name, width and height, with no extension slot.
			String[] returnImgName = new String[3];
			returnImgName[0] = img.get(index);
			String[] whStr = imgpx.get(index).split("\\*");
			returnImgName[1] = whStr[0];
			returnImgName[2] = whStr[1];

			return returnImgName;
		}

        @Override
        public String toString() {
            return "AdvItem{" +
                    "countid='" + countid + '\'' +
                    ", calltype='" + calltype + '\'' +
                    ", text='" + text + '\'' +
                    ", apppackage='" + apppackage + '\'' +
                    ", callurl='" + callurl + '\'' +
                    ", colour='" + colour + '\'' +
                    ", img=" + img +
                    ", img_ext=" + img_ext +
                    ", imgpx=" + imgpx +
                    '}';
        }
    }
	
	/**
	 * Pairs raw bytes with the slot and the item they belong to.
	 */
	public static class AdvertBitmap {
		public byte[] bytes;
		public AdvertData advData;
		public AdvItem advItem;
		public AdvertBitmap() {
		}
		public AdvertBitmap(byte[] bytes, AdvertData advData, AdvItem advItem) {
			super();
			this.bytes = bytes;
			this.advData = advData;
			this.advItem = advItem;
		}
		
	}

	public AdvertData getAdvert(int position) {
		// Returns the first slot whose pcode, parsed as an int, equals position, or null if none
		// matches. parseInt throws NumberFormatException for a non-numeric pcode.
		for (AdvertData advertData : data) {
            if (Integer.parseInt(advertData.pcode) == position) {
                return advertData;
            }
        }
		return null;
	}

}
