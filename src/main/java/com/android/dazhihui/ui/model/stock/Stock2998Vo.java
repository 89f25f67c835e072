/*
 * Holds one paired A-share and H-share quote decoded from a response packet and turns it into text
 * and colours for a display table. Call decode first, then getData fills caller-supplied arrays by
 * matching each field label.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

public class Stock2998Vo {
	public int zxA;//A股当前价(元)
	public int zshouA;//A股昨收(元)
	public int decLenA;//A股小数位数
	public int zxH;//H股当前价(元)
	public int zshouH;//H股昨收(元)
	public int decLenH;//H股小数位数
	public int yjb;//比价(A/H)
	public String codeA;
	public String name;
	public String codeH;
	public boolean isLoanable;

	/**
	 * Reads in fixed order: price, previous close and decimal byte for A, the same for H, the
	 * ratio, then three strings. Any exception returns false, keeping fields already read.
	 */
	public boolean decode(ParseResponse response) {
		try {
			this.zxA= response.readInt();
			this.zshouA= response.readInt();
			this.decLenA= response.readByte();

			this.zxH=response.readInt();
			this.zshouH = response.readInt();
			this.decLenH= response.readByte();

			this.yjb = response.readInt();
			this.codeA=response.readString();
			this.name=response.readString();
			this.codeH=response.readString();
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	public void getData(String[] field, String[] detail, int[] color) {
		// detail and color must be at least as long as field. Index 0 always gets the name in
		// orange, whatever its label.
		for (int i = 0; i < field.length; i++) {
			if (i == 0) {
				detail[i] = name;
				color[i] = 0xFFFF8800;
			}else if (field[i].equals("A股(元)")) {
				// A zero current price with a nonzero previous close shows the previous close
				// instead, rated against itself.
				if(zxA==0&&zshouA!=0){
					detail[i] = Drawer.formatPrice(zshouA,decLenA)+"#"+ Drawer.formatRate(zshouA,zshouA);
					color[i] = Functions.getColor(zxA,zshouA);
				}else{
					detail[i] = Drawer.formatPrice(zxA,decLenA)+"#"+ Drawer.formatRate(zxA,zshouA);
					color[i] = Functions.getColor(zxA,zshouA);
				}
			}else if (field[i].equals("H股(元)")) {
				if(zxH==0&&zshouH!=0){
					detail[i] = Drawer.formatPrice(zshouH,decLenH)+"#"+ Drawer.formatRate(zshouH,zshouH);
					color[i] = Functions.getColor(zxH,zshouH);
				}else{
					detail[i] = Drawer.formatPrice(zxH,decLenH)+"#"+ Drawer.formatRate(zxH,zshouH);
					color[i] = Functions.getColor(zxH,zshouH);
				}
			}else if (field[i].equals("比价(A/H)")) {
				// Integer division drops the last digit first, so 12345 becomes 1234 before
				// formatting with 2 decimals.
				detail[i] = Drawer.format(yjb/10,2);
				color[i] = Functions.getColor(yjb);
			} else{
				detail[i] = "没有解析的字段";
				color[i] = 0xFFFFFFFF;
			}
		}
	}
}
