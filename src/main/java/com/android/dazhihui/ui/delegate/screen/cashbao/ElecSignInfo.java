/*
 * Bundles fund and company codes, protocol and signing fields, prompt text and a list of SignDomin
 * entries into one Parcelable value. writeToParcel emits the list first and then the eight
 * strings, and CREATOR reads them back in exactly that order, so a field added or moved on one
 * side must be moved the same way on the other.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ElecSignInfo implements Parcelable{
	public final String fundCode;
	public final String fundCompanyCode;
	public final String callArg;
	public final String protocolId;
	public final String signType;
	public final String accountTypeString;
	public final String promptString;
	public final String signListString;
	
	public final ArrayList<SignDomin> signList;
	
	public ElecSignInfo(String fundCode, String fundCompanyCode, String callArg,
			String protocolId, String signType, String accountTypeString,
			String promptString, String signListString,
			ArrayList<SignDomin> signList) {
		super();
		this.fundCode = fundCode;
		this.fundCompanyCode = fundCompanyCode;
		this.callArg = callArg;
		this.protocolId = protocolId;
		this.signType = signType;
		this.accountTypeString = accountTypeString;
		this.promptString = promptString;
		this.signListString = signListString;
		this.signList = signList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// signList must be non-null here; an empty list writes a zero-length array, which reads
		// back as an empty list.
		dest.writeParcelableArray(signList.toArray(new SignDomin[signList.size()]), flags);
		dest.writeString(fundCode);
		dest.writeString(fundCompanyCode);
		dest.writeString(callArg);
		dest.writeString(protocolId);
		dest.writeString(signType);
		dest.writeString(accountTypeString);
		dest.writeString(promptString);
		dest.writeString(signListString);
	}
	
	public static final Creator<ElecSignInfo> CREATOR = new Creator<ElecSignInfo>() {
		
		@Override
		public ElecSignInfo[] newArray(int size) {
			return new ElecSignInfo[size];
		}
		
		@Override
		public ElecSignInfo createFromParcel(Parcel source) {
			// The SignDomin class loader lets the framework resolve each entry's class while
			// reading the array.
			Parcelable[] parcelables = source.readParcelableArray(SignDomin.class.getClassLoader());
			ArrayList<SignDomin> temp = new ArrayList<SignDomin>();
			for(Parcelable parcelable : parcelables){
				temp.add((SignDomin) parcelable);
			}
			// Java evaluates arguments left to right, so these eight reads land in fundCode,
			// fundCompanyCode, callArg and onward, matching the write order.
			return new ElecSignInfo(source.readString(),
					source.readString(), source.readString(),
					source.readString(), source.readString(),
					source.readString(), source.readString(),
					source.readString(), temp);
		}
	};
	
}
