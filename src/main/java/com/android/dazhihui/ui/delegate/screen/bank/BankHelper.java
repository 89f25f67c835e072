/*
 * Holds static bank settings shared by the bank screens, plus field keys and a row holder for bank
 * account query results. The statics are mutable and global. BankCapitalMerge reads sIsNeedPass to
 * decide whether a fund password is required, and sGetOrDoWithCapital to choose which balance it
 * sums. BankAccountInfo's key constants name the response fields that fill its public fields.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class BankHelper implements HelperInterface{

	public static final String NO_DATE = "0";
	public static final String NEED_DATE = "1";

	/**银行是否需要资金密码*/
	public static boolean sIsNeedPass = false;
	/**银行开通签约类型*/
	public static String sOpenTransfer;

	/**
	 * 是否开通银行转账
	 * @return
	 */
	public static boolean isOpenTransfer(){
		// Null or empty counts as open; otherwise only a leading '0' means closed, so "0" returns
		// false and "1" returns true.
		if (sOpenTransfer == null || sOpenTransfer.length() == 0) {
			return true;
		}
		char flag = sOpenTransfer.charAt(0);
		return flag != '0';
	}

	/**银行查询查询，查询时间判断*/
	public static String sIsNeedDate = BankHelper.NEED_DATE;

	/**
	* 0:归集
	* 1:下拨
	*/
	public static Integer sGetOrDoWithCapital = 1;

	/**下拨*/
	public static final int ACTION_DO = 1;
	/**归集*/
	public static final int ACTION__GET = 0;

	/**查询当日银证转账*/
	public static final int ID_QUE_12098_DRNZLS = 12098;
	/**查询历史银证转账*/
	public static final int ID_QUE_12096_LSNZLS = 12096;
	/**资金明细*/
	public static final int ID_QUE_12092_ZJMX = 12092;

	/**
	 * Plain holder for one row of the bank information result. Every field stays a raw string, so
	 * callers parse amounts themselves.
	 */
	public static class BankAccountInfo {
		/**	      积存金账号 */
		public static final String JZ_BALANCE  ="1564";
		/**	     资金账号 */
		public static final String ACCOUNT  ="1017";
		/**	     银行名称 */
		public static final String BANK_NAME ="1187";
		/**	     银行代码 */
		public static final String BANK_CODE ="1186";
		/**	     资金余额 */
		public static final String BALANCE ="1077";
		/**	     可用资金 */
		public static final String CAN_DO_BALANCE ="1078";
		/**	     可取资金 */
		public static final String CAN_GET_BALANCE ="1079";
		/**	     银行转证券时是否需要银行密码（0是需要，1不需要） */
		public static final String BANK_TO_SEC_PASS ="1303";
		/**	     证券转银行时是否需要银行密码（0是需要，1不需要 */
		public static final String SEC_TO_BANK_PASS ="1339";
		/**	     查询余额是否需要银行密码（0是需要，1不需要） */
		public static final String QUERY_BANK_PASS ="1340";
		/**	     主资金账号(0:不是主账户,1:是主账号) */
		public static final String MASTER ="1415";
		/**	     银行所属账户类型(0实名 1 虚拟 2电子现金 3银基通) */
		public static final String LEVEL ="1413";
		/**	     币种 */
		public static final String CURRENCY ="1028";

		public String mJzBalance;
		public String mAccount;
		public String mBankName;
		public String mBankCode;
		public String mBalance;
		public String mCanDoBalance;
		public String mCanGetBalance;
		public String mBankToSecPass;
		public String mSecToBankPass;
		public String mQueryBankPass;
		public String mMaster;
		public String mLevel;
		public String mCurrency;

		public boolean isMaster() {
			// Only the exact string "1" counts as master; null or any other value does not.
			if (mMaster == null) {
				return false;
			}
			return mMaster.equals("1");
		}


		@Override
		public String toString() {
			return "银行名称：" + mBankName +
					"\t银行代码：" + mBankCode +
					"\t可用资金：" + mCanDoBalance +
					"\t可取资金：" + mCanGetBalance +
					"\t银行转证券需要密码：" + mBankToSecPass +
					"\t证券转银行需要密码：" + mSecToBankPass +
					"\t查询银行需要密码：" + mQueryBankPass +
					"\t资金账号：" + mAccount +
					"\t资金余额：" + mBalance +
					"\t币种：" + mCurrency +
					"Level:" + mLevel;
		}
	}

}
