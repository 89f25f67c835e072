/*
 * Holds one questionnaire item: its type, number, title, answer count, answer texts, per-answer
 * selection flags, the chosen-answers string and three more strings named str1208, str1273 and
 * str1200. It does no parsing or checking of its own. The constructor and setters store the
 * references they are given, so the arrays stay shared with the caller, and later changes made
 * through either side show through the getters.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

public class InvestmentStyleQuestion {

	// 题目类型

	private int question_type;
	// 题目编号

	private String title_numer;
	// 题目名称

	private String title;
	// 答案个数
	private int answer_number;
	// 备选答案数据

	private String[] answer_context;
	// 选择情况

	private boolean[] customer_choice;
	// 客户选择的项目
	private String choose_answers;
	// 问题构建字符
	private String str1208;
	// 问题构建字符
	private String str1273;
	// 问题构建字符
	private String str1200;

	/**
	 * @param question_type 题目类型
	 * @param title_numer   题目编号
	 * @param title     题目名称
	 * @param answer_number 答案个数
	 * @param answer_content    备选答案数据
	 * @param customer_choice   选择情况
	 * @param str1208
	 *          问题构建字符
	 * @param str1273
	 *          问题构建字符
	 * @param str1200
	 *          问题构建字符
	 */
	public InvestmentStyleQuestion(int question_type, String title_numer, String title, int answer_number, String[] answer_content, boolean[] customer_choice, String choose_answers, String str1208,
			String str1273, String str1200) {
		this.question_type = question_type;
		this.title_numer = title_numer;
		// answer_context is filled from the parameter answer_content; nothing here ties
		// answer_number to that array's length, or customer_choice to it.
		answer_context = answer_content;
		this.title = title;
		this.answer_number = answer_number;
		this.customer_choice = customer_choice;
		// choose_answers is accepted here although the parameter list above does not describe it.
		this.choose_answers = choose_answers;
		this.str1208 = str1208;
		this.str1273 = str1273;
		this.str1200 = str1200;
	}

	/**
	 * Returns true only for type 0; every other value, negative ones included, counts as not
	 * single choice.
	 */
	public boolean isSingleChoice() {
		return question_type == 0 ? true : false;
	}

	public String[] getAnswer_context() {
		return answer_context;
	}

	public int getAnswer_number() {
		return answer_number;
	}

	public String getChoose_answers() {
		return choose_answers;
	}

	public boolean[] getCustomer_choice() {
		return customer_choice;
	}

	public int getQuestion_type() {
		return question_type;
	}

	public String getStr1200() {
		return str1200;
	}

	public String getStr1208() {
		return str1208;
	}

	public String getStr1273() {
		return str1273;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_numer() {
		return title_numer;
	}

	public void setAnswer_context(String[] answer_context) {
		this.answer_context = answer_context;
	}

	public void setAnswer_number(int answer_number) {
		this.answer_number = answer_number;
	}

	public void setChoose_answers(String choose_answers) {
		this.choose_answers = choose_answers;
	}

	public void setCustomer_choice(boolean[] customer_choice) {
		this.customer_choice = customer_choice;
	}

	public void setQuestion_type(int question_type) {
		this.question_type = question_type;
	}

	public void setStr1200(String str1200) {
		this.str1200 = str1200;
	}

	public void setStr1208(String str1208) {
		this.str1208 = str1208;
	}

	public void setStr1273(String str1273) {
		this.str1273 = str1273;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_numer(String title_numer) {
		this.title_numer = title_numer;
	}

}
