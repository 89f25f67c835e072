package com.android.dazhihui.ui.widget.adv;

import com.android.dazhihui.ui.model.stock.AdvertVo;

/**
 * 公共广告接口定义
 *
 */
public interface IAdvert {

	/**
	 * 控制器应该实现的方法，客户端检查更新广告信息。
	 */
	void checkAdvert();

	/**
	 * 广告窗口被创建后被调用用于初始化界面元素。
	 * 
	 * @param advert
	 *            广告对象。
	 */
	void onShowAdvert(AdvertVo.AdvertData advert);

	/**
	 * 用户更新广告信息完成后调用。
	 * 
	 * @param advert
	 *            广告对象。
	 */
	void onUpdateAdvert(AdvertVo.AdvertData advert);

	/**
	 * 当广告窗口关闭时调用。
	 * 
	 * @note 该方法是在 :
	 *       <ul>
	 *       <li>广告窗口被销毁时被调用(界面中不可见)；</li>
	 *       <li>用户点击"X"按钮主动关闭时被调用。</li>
	 *       </ul>
	 */
	void onDestroyAdvert();

	/**
	 * 当手机正在离开器时调用。
	 * 
	 * @note 一般会在HOME键被按下、某callActivity启动时被调用。
	 */
	void onExitAdvert();

	/**
	 * 器被切换到前台时调用。
	 * 
	 * @note 该方法是：
	 *       <ul>
	 *       <li>切换器到前台时被调用；</li>
	 *       <li>程序启动时被调用。</li>
	 *       </ul>
	 *       强烈建议在该方法做一些轻量级的工作。
	 */
	void onResumeAdvert();

	/**
	 * 器被切到后台时调用。
	 * 
	 * @note 该方法是：
	 *       <ul>
	 *       <li>显示其他callActivity，这时本器被切到后台时；</li>
	 *       <li>广告窗口被销毁时，强制让程序退入后台时。</li>
	 *       </ul>
	 *       强烈建议在该方法做一些轻量级的工作。
	 */
	void onPauseAdvert();

	/**
	 * 用户点击“X”关闭按钮时调用。
	 */
	void onClickCloseAdvert();
}
