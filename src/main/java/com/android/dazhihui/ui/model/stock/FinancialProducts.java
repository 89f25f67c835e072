/*
 * Gson target for recommended wealth products. The field names, underscores included, must match
 * the JSON keys exactly, because Gson maps them by name. There are only getters, so values come
 * only from deserialization. results is null when the key is missing, and every ProductItem field
 * is null when its key is absent. All values, including prices and yields, stay strings.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 首页理财产品推荐（JSON）。
 */
public class FinancialProducts {
	private List<ProductItem> results;

	public List<ProductItem> getResults() {
		return results;
	}

	/**
	 * Each item holds one product's display text and its H5 detail link, unparsed.
	 */
	public static class ProductItem {
		private String product_name;
		private String product_sub_type;
		private String fund_type;
		private String tags;
		private String current_price;
		private String annual_profit;
		private String investment_horizon;
		private String incomeunit;
		private String per_buy_limit;
		private String risk_level;
		private String subscribe_start_time;
		private String h5_detail_url;

		public String getProduct_name() {
			return product_name;
		}

		public String getProduct_sub_type() {
			return product_sub_type;
		}

		public String getFund_type() {
			return fund_type;
		}

		public String getTags() {
			return tags;
		}

		public String getCurrent_price() {
			return current_price;
		}

		public String getAnnual_profit() {
			return annual_profit;
		}

		public String getInvestment_horizon() {
			return investment_horizon;
		}

		public String getIncomeunit() {
			return incomeunit;
		}

		public String getPer_buy_limit() {
			return per_buy_limit;
		}

		public String getRisk_level() {
			return risk_level;
		}

		public String getSubscribe_start_time() {
			return subscribe_start_time;
		}

		public String getH5_detail_url() {
			return h5_detail_url;
		}
	}
}
