/*
 * Shows one category of push messages, chosen by the intent's "type" extra (11 to 14), each type
 * with its own list adapter. init sets the layout, reads the extras, finds the views, creates the
 * adapter for the type, loads stored messages from MarketDataBase, then asks the server for
 * history with a 518 request wrapped in a 3001 packet. New messages from the reply are checked
 * against idArray, added to msgList and stored. refreshViews then shows only the current mobile
 * account's messages, oldest first. ViewHandler message 0 redraws the list; message 1 writes every
 * message's state back to the database on a new thread.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter.MsgInvestmentSecretaryAdapter;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter.MsgNewTipsAdapter;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter.MsgSystemAdapter;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter.MsgTradingAssistantAdapter;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息中心二级界面
 */
public class PushNewsScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/**
	 * Orders by pushTime ascending, so the newest message ends up last; refreshViews relies on
	 * this when it scrolls to the final position.
	 */
	private static final Comparator COMP = new Comparator<PushManager.AllMessage>() {
		public int compare(PushManager.AllMessage first, PushManager.AllMessage second) {
			return Long.compare(first.pushTime, second.pushTime);
		}
	};
	private static final int MAX_SHOW_NUM = 100;
	private static final String TAG = "PushNewsScreen";
	private DzhHeader dzhHeader;
	/**
	 * Ids already present in msgList. Keys are written as consecutive positions from 0 (by
	 * saveMsgIds and parse518Data), which lets compareId walk values by key.
	 */
	private SparseIntArray idArray;
	private final MarketDataBase mDB = MarketDataBase.getInstance();
	private int messageType;
	private MsgInvestmentSecretaryAdapter msgInvestmentSecretaryAdapter;
	/**
	 * Shared list that gathers stored and server messages, possibly for several accounts. The same
	 * instance is handed to the adapter when it is built, and refreshViews filters it per account.
	 */
	private List<PushManager.AllMessage> msgList = new ArrayList<>();
	private MsgNewTipsAdapter msgNewTipsAdapter;
	private MsgSystemAdapter msgSystemAdapter;
	private MsgTradingAssistantAdapter msgTradingAssistantAdapter;
	private RelativeLayout no_news_rl;
	private RecyclerView recyclerView;
	private String title;
	private ViewHandler viewHandler;

	public static void refreshScreenViews(PushNewsScreen screen)
	{
		screen.refreshViews();
	}

	/**
	 * Only the adapter built in initRecyclerView for messageType is non-null, so the cases here
	 * must match those in that switch; any other type does nothing.
	 */
	private void addData(int position, PushManager.AllMessage message)
	{
		switch (this.messageType)
		{
			case 11:
				this.msgInvestmentSecretaryAdapter.addData(position, message);
				return;
			case 12:
				this.msgTradingAssistantAdapter.addData(position, message);
				return;
			case 13:
				this.msgNewTipsAdapter.addData(position, message);
				return;
			case 14:
				this.msgSystemAdapter.addData(position, message);
				return;
		}
	}

	public static void saveScreenMsgStates(PushNewsScreen screen)
	{
		screen.saveMsgStates();
	}

	/**
	 * Linear search: returns true as soon as a stored id equals message.id. For example, with
	 * idArray {0:57, 1:90}, id 90 matches at i = 1; id 12 runs past size() and returns false.
	 */
	private boolean compareId(PushManager.AllMessage message)
	{
		for (int i = 0; ; i++)
		{
			if (i >= this.idArray.size()) {
				return false;
			}
			if (this.idArray.get(i) == message.id)
				break;
		}
		return true;
	}

	/**
	 * Without extras, title stays null and messageType stays 0, so no adapter is created and the
	 * request asks for type 0; a missing "name" falls back to R.string.message.
	 */
	private void decodeBundle()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			this.title = extras.getString("name", getResources().getString(R.string.message));
			this.messageType = extras.getInt("type");
		}
	}

	private void findViews()
	{
		this.dzhHeader = ((DzhHeader)findViewById(R.id.dzhHeader));
		no_news_rl = (RelativeLayout) findViewById(R.id.no_news_rl);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
	}

	/**
	 * The adapter starts with msgList; refreshViews later swaps in a filtered, sorted copy via
	 * setMsgList.
	 */
	private void initRecyclerView()
	{
		recyclerView.setItemViewCacheSize(5);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		switch (messageType)
		{
		case 11:
			this.msgInvestmentSecretaryAdapter = new MsgInvestmentSecretaryAdapter(this, msgList);
			this.recyclerView.setAdapter(this.msgInvestmentSecretaryAdapter);
			return;
		case 12:
			this.msgTradingAssistantAdapter = new MsgTradingAssistantAdapter(this, msgList);
			this.recyclerView.setAdapter(this.msgTradingAssistantAdapter);
			return;
		case 13:
			this.msgNewTipsAdapter = new MsgNewTipsAdapter(this, msgList);
			this.recyclerView.setAdapter(this.msgNewTipsAdapter);
			return;
		case 14:
			this.msgSystemAdapter = new MsgSystemAdapter(this, msgList);
			this.recyclerView.setAdapter(this.msgSystemAdapter);
			return;
		}
	}

	/**
	 * Order matters: the adapter must exist before loadData, and viewHandler must exist before
	 * loadData posts message 0 to it.
	 */
	private void initViews()
	{
		this.dzhHeader.create(this, this);
		initRecyclerView();
		this.viewHandler = new ViewHandler(this);
		loadData();
		requestPushHistoryMsg();
	}

	/**
	 * Stored messages are shown right away; the server reply later appends to the same list. When
	 * nothing is stored, idArray stays null until parse518Data creates it.
	 */
	private void loadData()
	{
		List<PushManager.AllMessage> storedMessages = this.mDB.queryPushMessages(this.messageType, 0, 0);
		if (storedMessages.size() > 0)
		{
			this.msgList.addAll(storedMessages);
			saveMsgIds(storedMessages);
			this.viewHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Only types 11 to 14 are kept, and only when checkEqual(bct, bcv) holds and the id has not
	 * been seen yet. An entry whose exp cannot be parsed is logged and skipped; any other JSON
	 * error stops processing of the remaining strings and skips mDB.close().
	 */
	private void parse518Data(String[] jsonStrings)
	{
		try
		{
			// Created here when loadData found no stored messages and so never called saveMsgIds.
			if (this.idArray == null) {
				this.idArray = new SparseIntArray(100);
			}
			for (String jsonString : jsonStrings)
			{
				String logText = "518 str: " + jsonString;
				JSONObject json = new JSONObject(jsonString);
				long rawId = json.optLong("md");
				// the message id is the low 24 bits of "md"
				long messageId = rawId & 0xFFFFFF;
				int type = json.optInt("mt");
				if ((type == 11) || (type == 12) || (type == 13) || (type == 14))
				{
					PushManager.AllMessage message = new PushManager.AllMessage();
					// The mask keeps the value under 2^24, so the int cast loses nothing; for
					// example an md of 16777221 (0x1000005) gives id 5.
					message.id = (int) messageId;
					message.res = json.optString("res");
					message.des = json.optString("des");
					// "pt" is in seconds and pushTime is in milliseconds; for example pt 1234
					// becomes 1234000.
					message.pushTime = (1000L * json.optLong("pt"));
					message.exp = json.optString("exp");
					message.typeM = type;
					message.title = json.optString("title", "");
					message.isRead = 0;
					// Tags the message with the current mobile account so refreshViews shows it
					// only to that account.
					message.phone = DelegateDataBase.MOBILE_ACCOUNT[0];
					JSONObject expJson;
					try
					{
						expJson = new JSONObject(message.exp);
					}
					catch (Exception e)
					{
						Log.w(TAG, logText, e);
						continue;
					}
					String bct = expJson.optString("bct");
					String bcv = expJson.optString("bcv");
					// idArray is updated at once, so a duplicate id later in the same batch is
					// also skipped; appending at key size() keeps keys consecutive.
					if ((TradeHelper.checkEqual(bct, bcv)) && (!compareId(message)))
					{
						this.msgList.add(message);
						this.idArray.append(this.idArray.size(), message.id);
						this.mDB.insertPushMessage(message);
					}
				}
			}
			// Closes the database once, after all inserts from this batch.
			this.mDB.close();
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Falls back to the empty view when there are no messages or no mobile login. Otherwise it
	 * copies only messages whose phone matches MOBILE_ACCOUNT[0], sorts them by push time, hands
	 * them to the active adapter and scrolls to the newest one.
	 */
	private void refreshViews()
	{
		if ((this.msgList == null) || (this.msgList.size() == 0) || (!TradeHelper.isLoginMobile()))
		{
			this.no_news_rl.setVisibility(View.VISIBLE);
			this.recyclerView.setVisibility(View.GONE);
			return;
		}
		this.no_news_rl.setVisibility(View.GONE);
		this.recyclerView.setVisibility(View.VISIBLE);
		ArrayList accountMessages = new ArrayList();
		Iterator iterator = this.msgList.iterator();
		while (iterator.hasNext())
		{
			PushManager.AllMessage message = (PushManager.AllMessage)iterator.next();
			if (DelegateDataBase.MOBILE_ACCOUNT[0].equals(message.phone)) {
				accountMessages.add(message);
			}
		}
		Collections.sort(accountMessages, COMP);
		switch (this.messageType)
		{
		case 11:
			this.msgInvestmentSecretaryAdapter.setMsgList(accountMessages);
			this.msgInvestmentSecretaryAdapter.notifyDataSetChanged();
			break;
		case 12:
			this.msgTradingAssistantAdapter.setMsgList(accountMessages);
			this.msgTradingAssistantAdapter.notifyDataSetChanged();
			break;
		case 13:
			this.msgNewTipsAdapter.setMsgList(accountMessages);
			this.msgNewTipsAdapter.notifyDataSetChanged();
			break;
		case 14:
			this.msgSystemAdapter.setMsgList(accountMessages);
			this.msgSystemAdapter.notifyDataSetChanged();
			break;
		}
		this.recyclerView.scrollToPosition(accountMessages.size() - 1);
	}

	/**
	 * Without mobile login no request is sent, so no reply will post the state-saving message 1.
	 * The 3001 wrapper carries byte 2, which handleResponse checks for in the reply.
	 */
	private void requestPushHistoryMsg()
	{
		if (!TradeHelper.isLoginMobile()) {
			return;
		}
		WrapRequest wrapRequest = new WrapRequest(3001);
		wrapRequest.writeByte(2);
		WrapRequest historyRequest = new WrapRequest(518);
		historyRequest.writeString(UserManager.getInstance().getUserName());
		historyRequest.writeString(SettingManager.getInstance().getDeviceId());
		historyRequest.writeByte(SettingManager.getInstance().getPlatformType());
		historyRequest.writeString(SettingManager.getInstance().getVersion());
		// Asks only for this screen's message type; the reply is read in handleResponse.
		historyRequest.writeShort(this.messageType);
		historyRequest.writeShort(0);
		historyRequest.writeShort(100);
		historyRequest.writeByte(1);
		wrapRequest.writeSubWrapRequest(historyRequest, 1, StockController.getInstance().getWarnSubExtend());
		NioRequest nioRequest = new NioRequest(wrapRequest, NioRequest.NioRequestType.BEFRORE_LOGIN);
		registRequestListener(nioRequest);
		sendRequest(nioRequest);
	}

	/**
	 * Writes ids at keys 0..n-1, so any entries already in idArray at those keys would be
	 * replaced. It is called only from loadData, before any server reply has filled the array.
	 */
	private void saveMsgIds(List<PushManager.AllMessage> messages)
	{
		if (this.idArray == null) {
			this.idArray = new SparseIntArray(100);
		}
		int i = messages.size();
		for (int j = 0; ; j++)
		{
			if (j >= i) {
				return;
			}
			PushManager.AllMessage message = (PushManager.AllMessage)messages.get(j);
			this.idArray.append(j, message.id);
		}
	}

	/**
	 * Runs on a thread started by ViewHandler. Each message in msgList is written back with
	 * updatePushMessage2 and isRead at 0, and the database is closed after the last one.
	 */
	private void saveMsgStates()
	{
		List messages = this.msgList;
		int i = messages.size();
		for (int j = 0; ; j++)
		{
			if (j >= i) {
				this.mDB.close();
				return;
			}
			PushManager.AllMessage message = (PushManager.AllMessage)messages.get(j);
			if (message.isRead != 0) {
				message.isRead = 0;
			}
			this.mDB.updatePushMessage2(message);
		}
	}

	/**
	 * A header child tagged 0 closes the screen; the method always returns false.
	 */
	public boolean OnChildClick(View view)
	{
		if (((Integer)view.getTag()).intValue() == 0) {
			finish();
		}
		return false;
	}

	public void changeLookFace(LookFace lookFace)
	{
		super.changeLookFace(lookFace);
		this.dzhHeader.changeLookFace();
	}

	/**
	 * The title comes from decodeBundle, and setting this as listener routes header clicks to
	 * OnChildClick.
	 */
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects)
	{
		titleObjects.style = 40;
		titleObjects.mTitle = this.title;
		titleObjects.mListener = this;
	}

	public void getTitle(DzhHeader header)
	{
		this.dzhHeader = header;
	}

	/**
	 * Reads the 3001 reply in order: byte 2, the inner protocol id, two skipped shorts, then an
	 * int kept as the warn sub extend for later requests. For 518, strings are parsed only when
	 * the count is positive, but the view refresh and the state save run either way.
	 */
	public void handleResponse(IRequest request, IResponse response)
	{
		if (!(response instanceof NioResponse)) {
			return;
		}
		NioResponse.ResponseData responseData = ((NioResponse)response).getData();
		if ((responseData != null) && (responseData.data != null) && (responseData.protocolType == 3001))
		{
			ParseResponse parseResponse = new ParseResponse(responseData.data);
			if (parseResponse.readByte() == 2)
			{
				int i = parseResponse.readShort();
				parseResponse.readShort();
				parseResponse.readShort();
				StockController.getInstance().setWarnSubExtend(parseResponse.readInt());
				if (i == 518)
				{
					if (parseResponse.readShort() > 0) {
						parse518Data(parseResponse.readStrings());
					}
					refreshViews();
					this.viewHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Timeouts still post message 1, so the state save runs even without data.
	 */
	public void handleTimeout(IRequest request)
	{
		super.handleTimeout(request);
		this.viewHandler.sendEmptyMessage(1);
	}

	/**
	 * The layout must be set before findViews, and decodeBundle must run before initViews, because
	 * messageType selects both the adapter and the request.
	 */
	public void init(Bundle bundle)
	{
		setContentView(R.layout.system_news_layout);
		decodeBundle();
		findViews();
		initViews();
	}

	/**
	 * Network errors also post message 1, as a timeout does.
	 */
	public void netException(IRequest request, Exception exception)
	{
		super.netException(request, exception);
		this.viewHandler.sendEmptyMessage(1);
	}

	/**
	 * Holds the screen weakly, so queued messages do not keep a finished activity alive.
	 */
	public static class ViewHandler
			extends Handler
	{
		private WeakReference<PushNewsScreen> pushNewsScreenWeakReference;

		private ViewHandler(PushNewsScreen screen)
		{
			this.pushNewsScreenWeakReference = new WeakReference<>(screen);
		}

		public static WeakReference getScreenReference(ViewHandler handler)
		{
			return handler.pushNewsScreenWeakReference;
		}

		/**
		 * Runs on the looper of the thread that built the handler. Message 0 refreshes the views
		 * there; message 1 starts a new thread so the database writes in saveMsgStates do not
		 * block that looper.
		 */
		public void handleMessage(Message message)
		{
			super.handleMessage(message);
			switch (message.what)
			{
				default:
					return;
				case 0:
					PushNewsScreen.refreshScreenViews(this.pushNewsScreenWeakReference.get());
					return;
				case 1:
					Thread saveThread = new Thread() {
						public void run()
						{
							PushNewsScreen.saveScreenMsgStates((PushNewsScreen)pushNewsScreenWeakReference.get());
						}
					};
					saveThread.start();
					return;
			}
		}
	}
}
