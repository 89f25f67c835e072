package com.android.dazhihui.trade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.dazhihui.Globe;
import com.android.dazhihui.MenuData;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.menu.OptionMenu;
import com.android.dazhihui.net.Request;
import com.android.dazhihui.net.Response;
import com.android.dazhihui.trade.protocol.CryptoUtil;
import com.android.dazhihui.trade.protocol.HashUtil;
import com.android.dazhihui.trade.protocol.PacketReader;
import com.android.dazhihui.trade.protocol.TradeData;
import com.android.dazhihui.trade.protocol.TradePacket;
import com.android.dazhihui.trade.protocol.TradeSession;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtil;
import com.android.dazhihui.view.BondScreen;
import com.android.dazhihui.view.FiveMinuteListScreen;
import com.android.dazhihui.view.FundListScreen;
import com.android.dazhihui.view.FutruesScreen;
import com.android.dazhihui.view.HKMarketScreen;
import com.android.dazhihui.view.InitScreen;
import com.android.dazhihui.view.SearchStockScreen;
import com.android.dazhihui.view.StockListScreen;
import com.android.dazhihui.view.WorldMarketScreen;
import com.android.dazhihui.widget.BottomButton;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TaskBar;
import com.bohaizq.dzh.R;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class TradeLogin2 extends WindowsManager {
   private static WindowsManager parentManager;
   Spinner typeSpinner;
   EditText accountEdit;
   EditText passwordEdit;
   private EditText nameEdit;
   private EditText departEdit;
   private Button loginButton;
   private Button deleteButton;
   private Button button3;
   private String savedClientNo = null;
   private OptionMenu networkHelper = null;
   String[] typeCodes;
   private String[] typeNames;
   private byte[] sessionKey;
   private TradeDatabase accountStore;
   String clientNo = null;
   private CheckBox protectCheckBox;
   String departName = "";
   private String departCode = "";
   private int typeIndex;
   private String[][] typeTable = new String[][]{{"0", "\u8d44\u91d1\u5e10\u6237"}, {"1", "\u5ba2\u6237\u53f7"}, {"3", "\u4e0a\u6d77A\u80a1"}, {"5", "\u4e0a\u6d77B\u80a1"}, {"2", "\u6df1\u5733A\u80a1"}, {"4", "\u6df1\u5733B\u80a1"}, {"9", "A\u80a1\u7279\u522b\u8f6c\u8ba9"}, {"10", "B\u80a1\u7279\u522b\u8f6c\u8ba9"}};
   private String[] defaultTypeNames = new String[]{"\u8d44\u91d1\u5e10\u6237", "\u5ba2\u6237\u53f7", "\u4e0a\u6d77A\u80a1", "\u4e0a\u6d77B\u80a1", "\u6df1\u5733A\u80a1", "\u6df1\u5733B\u80a1", "A\u80a1\u7279\u522b\u8f6c\u8ba9", "B\u80a1\u7279\u522b\u8f6c\u8ba9"};
   private String[] defaultTypeCodes = new String[]{"0", "1", "3", "5", "2", "4", "9", "10"};
   private boolean needsTypeQuery = false;
   private boolean needsAccountQuery = false;
   private boolean needsReset = false;
   private String cachedKey = "";
   private String randomKey = "";
   boolean loginPending = false;
   private CustomTitle customTitle;
   private TaskBar taskBar;
   private BottomButton bottomButton;
   ScrollView scrollView;

   private void saveAccount() {
      int nextIndex = 1;
      if(TradeDatabase.savedAccounts != null) {
         for(int index = 0; index < TradeDatabase.savedAccounts.length; ++index) {
            String name = this.nameEdit.getText().toString();
            if(this.accountEdit.getText().toString().equals(TradeDatabase.savedAccounts[index][2]) && name.equals(TradeDatabase.savedAccounts[index][0])) {
               String savedName = TradeDatabase.savedAccounts[index][0];
               String savedAccount = TradeDatabase.savedAccounts[index][2];
               TradeDatabase store = new TradeDatabase(this);
               store.close();
               String[][] reordered = (String[][])Array.newInstance(String.class, new int[]{TradeDatabase.savedAccounts.length, 3});

               // the matching account moves to the front, the others keep their order
               for(int row = 0; row < reordered.length; ++row) {
                  if(savedName.equals(TradeDatabase.savedAccounts[row][0]) && savedAccount.equals(TradeDatabase.savedAccounts[row][2])) {
                     reordered[0] = TradeDatabase.savedAccounts[row];
                  }
               }

               for(int row = 0; row < reordered.length; ++row) {
                  if(!savedName.equals(TradeDatabase.savedAccounts[row][0]) || !savedAccount.equals(TradeDatabase.savedAccounts[row][2])) {
                     reordered[nextIndex] = TradeDatabase.savedAccounts[row];
                     ++nextIndex;
                  }
               }

               TradeDatabase.savedAccounts = reordered;
               store.save(39);
               store.close();
               return;
            }
         }

         TradeDatabase store = new TradeDatabase(this);
         store.close();
         ArrayList<String[]> accountList = new ArrayList<>();

         for(int index = 0; index < TradeDatabase.savedAccounts.length; ++index) {
            accountList.add(TradeDatabase.savedAccounts[index]);
         }

         TradeDatabase.savedAccounts = (String[][])Array.newInstance(String.class, new int[]{accountList.size() + 1, 6});

         for(int index = 0; index < accountList.size() + 1; ++index) {
            if(index == 0) {
               TradeDatabase.savedAccounts[index][0] = this.nameEdit.getText().toString();
               TradeDatabase.savedAccounts[index][1] = this.departName;
               TradeDatabase.savedAccounts[index][2] = this.accountEdit.getText().toString();
               TradeDatabase.savedAccounts[index][3] = this.typeCodes[this.typeSpinner.getSelectedItemPosition()];
               TradeDatabase.savedAccounts[index][4] = this.departCode;
               TradeDatabase.savedAccounts[index][5] = this.typeNames[this.typeSpinner.getSelectedItemPosition()];
            } else {
               TradeDatabase.savedAccounts[index] = accountList.get(index - 1);
            }
         }

         store.save(39);
         store.close();
      } else {
         TradeDatabase store = new TradeDatabase(this);
         store.close();
         TradeDatabase.savedAccounts = (String[][])Array.newInstance(String.class, new int[]{1, 6});
         TradeDatabase.savedAccounts[0][0] = this.nameEdit.getText().toString();
         TradeDatabase.savedAccounts[0][1] = this.departName;
         TradeDatabase.savedAccounts[0][2] = this.accountEdit.getText().toString();
         TradeDatabase.savedAccounts[0][3] = this.typeCodes[this.typeSpinner.getSelectedItemPosition()];
         TradeDatabase.savedAccounts[0][4] = this.departCode;
         TradeDatabase.savedAccounts[0][5] = this.typeNames[this.typeSpinner.getSelectedItemPosition()];
         store.save(39);
         store.close();
      }

   }

   static void sendLoginRequest(TradeLogin2 login) {
      String account = login.accountEdit.getText().toString();
      String password = login.passwordEdit.getText().toString();
      TradeData request = (new TradeData("11100")).set("1205", "13").set("1203", TradeDatabase.serverCodes[0]).set("1016", login.clientNo == null ? account : login.clientNo).set("1019", login.clientNo != null ? login.clientNo : account).set("1005", login.departName == null ? "" : login.departName).set("1030", password).set("1325", "21,11105,11133,11135,11141,11143,11137,11147,11151,11125,11149,11917,11909,11913,11907,11165,12093,12099,12097,11927,12075,12025,").set("1329", "").set("1330", "1").set("1021", login.typeCodes[login.typeSpinner.getSelectedItemPosition()]);
      TradePacket[] packets = new TradePacket[]{new TradePacket(request.getBytes())};
      login.sendRequest(new Request(packets, 21000, login.screenId), 0);
      login.loginPending = true;
   }

   private String lookupTypeName(String code) {
      for(int index = 0; index < this.typeTable.length; ++index) {
         if(this.typeTable[index][0].equals(code) || this.typeTable[index][1].equals(code)) {
            String name = this.typeTable[index][1];
            return name;
         }
      }

      return "\u65e0";
   }

   public static void setParentManager(WindowsManager manager) {
      parentManager = manager;
   }

   @Override
   public final void init() {
      this.accountStore = new TradeDatabase(this);
      this.accountStore.close();
      this.screenId = 3002;
      Functions.log("Globe.setTradeIP:" + Globe.tradeIp);
      Bundle extras = this.getIntent().getExtras();
      this.departName = extras.getString("depart");
      this.departCode = extras.getString("depart_hz");
      this.setContentView(R.layout.framemain_layout);
      this.customTitle = (CustomTitle)this.findViewById(R.id.mainmenu_upbar);
      this.customTitle.setTitle("\u59d4\u6258\u767b\u5f55");
      this.taskBar = (TaskBar)this.findViewById(R.id.mainmenu_btnbar);
      this.taskBar.setHighlight(-1);
      this.taskBar.setSelection(-1);
      this.bottomButton = (BottomButton)this.findViewById(R.id.mainmenu_button);
      ((RelativeLayout)this.findViewById(R.id.table_center)).addView((RelativeLayout)this.inflateView(R.layout.account_login_layout2));
      this.scrollView = (ScrollView)this.findViewById(R.id.scrollView_table_center);
      this.setFatherLayout(this.findViewById(R.id.mainmenu_layout));
      this.networkHelper = new OptionMenu(this, 2, MenuData.itemIcons, MenuData.itemNames);
      this.nameEdit = (EditText)this.findViewById(R.id.entrust_name);
      this.departEdit = (EditText)this.findViewById(R.id.accountlogin_depart);
      this.accountEdit = (EditText)this.findViewById(R.id.accountlogin_sp1);
      this.typeSpinner = (Spinner)this.findViewById(R.id.accountlogin_type);
      this.passwordEdit = (EditText)this.findViewById(R.id.accountlogin_password);
      this.loginButton = (Button)this.findViewById(R.id.accountlogin_denglu_button);
      this.deleteButton = (Button)this.findViewById(R.id.accountlogin_shanchu_button);
      this.protectCheckBox = (CheckBox)this.findViewById(R.id.protect_account);
      this.typeSpinner.setOnItemSelectedListener(new Login2TypeSelectedListener(this));
      this.nameEdit.setText("\u793a\u4f8b\u516c\u53f8");
      this.departEdit.setText(this.departCode);
      TradeData request = (new TradeData("12010")).set("1205", "13").set("1208", "0");
      TradePacket[] packets = new TradePacket[]{new TradePacket(request.getBytes())};
      this.sendRequest(new Request(packets, '\u5208', this.screenId), 4);
      this.loginPending = true;
      this.button3 = (Button)this.findViewById(R.id.accountlogin_button3);
      this.button3.setFocusable(true);
      this.button3.setOnClickListener(new Login2Button3ClickListener(this));
      this.protectCheckBox.setOnCheckedChangeListener(new Login2ProtectCheckedListener(this));
      if(Globe.protectAccount == 1) {
         this.protectCheckBox.performClick();
      }

   }

   @Override
   public final void onCommand(int command) {
   }

   @Override
   public final void buildMenu(Menu menu) {
   }

   @Override
   public final void handleResponse(Response response) {
      TradePacket[] packets = response.getPackets();
      if(response.getType() != -1369) {
         if(packets == null) {
            if(response.getType() == 0) {
               this.showMessage("\u3000\u3000\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
               TradeSession.setLoginData((TradeData)null);
            }

            return;
         }

         if(response.getType() == 6) {
            PacketReader reader = new PacketReader(packets[0].getData());
            boolean verified = reader.readBoolean();
            byte[] serverRandom = reader.readBytes(16);
            byte[] encrypted = reader.readBytes(16);
            int keyId = reader.readInt();
            if(verified) {
               byte[] randomBytes = this.randomKey.getBytes();
               byte[] combined = new byte[serverRandom.length + randomBytes.length + this.sessionKey.length];
               System.arraycopy(serverRandom, 0, combined, 0, serverRandom.length);
               System.arraycopy(randomBytes, 0, combined, serverRandom.length, randomBytes.length);
               System.arraycopy(this.sessionKey, 0, combined, serverRandom.length + randomBytes.length, this.sessionKey.length);
               byte[] digest = HashUtil.digest(combined);
               if(!TradePacket.bytesEqual(serverRandom, CryptoUtil.decrypt(encrypted, digest))) {
                  (new AlertDialog.Builder(this)).setTitle("\u3000\u3000\u901a\u4fe1\u5bc6\u7801\u9519\u8bef\u3002").setPositiveButton(R.string.confirm, new Login2PasswordErrorConfirmListener(this)).setOnCancelListener(new Login2PasswordErrorCancelListener(this)).show();
               } else {
                  TradePacket.setKey(digest, keyId);
                  Toast toast = Toast.makeText(this, "\u3000\u3000\u4e0e\u670d\u52a1\u5668\u63e1\u624b\u6210\u529f...", Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
               }
            } else {
               (new AlertDialog.Builder(this)).setTitle("\u9a8c\u8bc1\u5931\u8d25").setPositiveButton(R.string.confirm, new Login2VerifyFailConfirmListener(this)).setOnCancelListener(new Login2VerifyFailCancelListener(this)).show();
            }
         }

         String text = PacketReader.decodeString(packets[0].getData());
         TradeData data = TradeData.parse(PacketReader.decodeString(packets[0].getData()));
         if(response.getType() == 4) {
            if(!data.isOk()) {
               this.showMessage(data.getMessage());
               this.typeCodes = new String[this.defaultTypeCodes.length];
               this.typeNames = new String[this.defaultTypeNames.length];
               this.typeCodes = this.defaultTypeCodes;
               this.typeNames = this.defaultTypeNames;
               ArrayAdapter<String> adapter = new ArrayAdapter<>(this, 17367048, this.typeNames);
               adapter.setDropDownViewResource(17367049);
               this.typeSpinner.setAdapter(adapter);
               return;
            }

            int count = data.getRowCount();
            this.typeCodes = new String[count];
            this.typeNames = new String[count];

            for(int index = 0; index < count; ++index) {
               this.typeCodes[index] = data.getString(index, "1021");
               this.typeNames[index] = this.lookupTypeName(this.typeCodes[index]);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, 17367048, this.typeNames);
            adapter.setDropDownViewResource(17367049);
            this.typeSpinner.setAdapter(adapter);
         }

         if(response.getType() == 3) {
            if(!data.isOk()) {
               this.needsTypeQuery = true;
               return;
            }

            int rowCount = data.getRowCount();

            for(int row = 0; row < rowCount; ++row) {
               String entry = data.getString(row, "1326");
               int comma = entry.indexOf(",");
               String functionCode = entry.substring(0, comma);
               String rest = entry.substring(comma + 1);
               comma = rest.indexOf(",");
               int fieldCount = Integer.parseInt(rest.substring(0, comma));
               rest = rest.substring(comma + 1);
               String[] headers = new String[fieldCount];
               String[] fieldIds = new String[fieldCount];

               // each field is written as "id=header:...,"
               for(int field = 0; field < fieldCount; ++field) {
                  int equalsIndex = rest.indexOf("=");
                  int colonIndex = rest.indexOf(":");
                  int commaIndex = rest.indexOf(",");
                  headers[field] = "";
                  fieldIds[field] = "";
                  String fieldId = rest.substring(0, equalsIndex);
                  headers[field] = rest.substring(equalsIndex + 1, colonIndex);
                  fieldIds[field] = fieldId;
                  rest = rest.substring(commaIndex + 1);
               }

               if(functionCode.equals("11133")) {
                  TradeLogin1.headers11133 = headers;
                  TradeLogin1.fieldIds11133 = fieldIds;
               } else if(functionCode.equals("11105")) {
                  TradeLogin1.headers11105 = headers;
                  TradeLogin1.fieldIds11105 = fieldIds;
               } else if(functionCode.equals("11147")) {
                  TradeLogin1.headers11147 = headers;
                  TradeLogin1.fieldIds11147 = fieldIds;
               } else if(functionCode.equals("11135")) {
                  TradeLogin1.headers11135 = headers;
                  TradeLogin1.fieldIds11135 = fieldIds;
               } else if(functionCode.equals("11141")) {
                  TradeLogin1.headers11141 = headers;
                  TradeLogin1.fieldIds11141 = fieldIds;
               } else if(functionCode.equals("11143")) {
                  TradeLogin1.headers11143 = headers;
                  TradeLogin1.fieldIds11143 = fieldIds;
               } else if(functionCode.equals("11149")) {
                  TradeLogin1.headers11149 = headers;
                  TradeLogin1.fieldIds11149 = fieldIds;
               } else if(functionCode.equals("11151")) {
                  TradeLogin1.headers11151 = headers;
                  TradeLogin1.fieldIds11151 = fieldIds;
               } else if(functionCode.equals("11165")) {
                  TradeLogin1.headers11165 = headers;
                  TradeLogin1.fieldIds11165 = fieldIds;
               } else if(functionCode.equals("11125")) {
                  TradeLogin1.headers11125 = headers;
                  TradeLogin1.fieldIds11125 = fieldIds;
               } else if(functionCode.equals("11927")) {
                  TradeLogin1.headers11927 = headers;
                  TradeLogin1.fieldIds11927 = fieldIds;
               } else if(functionCode.equals("11917")) {
                  TradeLogin1.headers11917 = headers;
                  TradeLogin1.fieldIds11917 = fieldIds;
               } else if(functionCode.equals("12093")) {
                  TradeLogin1.headers12093 = headers;
                  TradeLogin1.fieldIds12093 = fieldIds;
               } else if(functionCode.equals("12097")) {
                  TradeLogin1.headers12097 = headers;
                  TradeLogin1.fieldIds12097 = fieldIds;
               } else if(functionCode.equals("12099")) {
                  TradeLogin1.headers12099 = headers;
                  TradeLogin1.fieldIds12099 = fieldIds;
               } else if(functionCode.equals("11909")) {
                  TradeLogin1.headers11909 = headers;
                  TradeLogin1.fieldIds11909 = fieldIds;
               } else if(functionCode.equals("11913")) {
                  TradeLogin1.headers11913 = headers;
                  TradeLogin1.fieldIds11913 = fieldIds;
               } else if(functionCode.equals("11907")) {
                  TradeLogin1.headers11907 = headers;
                  TradeLogin1.fieldIds11907 = fieldIds;
               } else if(functionCode.equals("11137")) {
                  TradeLogin1.headers11137 = headers;
                  TradeLogin1.fieldIds11137 = fieldIds;
               } else if(functionCode.equals("12075")) {
                  TradeLogin1.headers12075 = headers;
                  TradeLogin1.fieldIds12075 = fieldIds;
               } else if(functionCode.equals("12025")) {
                  TradeLogin1.headers12025 = headers;
                  TradeLogin1.fieldIds12025 = fieldIds;
               }
            }

            this.needsTypeQuery = true;
         }

         if(response.getType() == 0) {
            if(!data.isOk()) {
               this.showMessage(data.getMessage());
               TradeSession.setLoginData((TradeData)null);
               return;
            }

            Globe.loginTime = System.currentTimeMillis();
            Globe.lastActionTime = System.currentTimeMillis();
            TradeSession.setLoginData((new TradeData(null)).set("21010", data.getString(0, "21010")).set("1205", "13").set("1207", data.getString(0, "1207")).set("1203", TradeDatabase.serverCodes[0]).set("1005", data.getString(0, "1005")).set("1016", data.getString(0, "1016")).set("1030", this.passwordEdit.getText().toString()).set("1750", "1"));
            TradeSession.setServerInfo(data.getString(0, "1215"), data.getString(0, "1216"));
            TradeLogin1.account = this.accountEdit.getText().toString();
            TradeLogin1.password = this.passwordEdit.getText().toString();
            this.departName = data.getString(0, "1005");
            data.getInt(0, "1249");
            FundRiskEvaluation2.riskLevel = data.getInt(0, "1350");
            FundRiskEvaluation2.riskFlag = data.getInt(0, "1671");
            FundMenu.fundSetting1336 = data.getString(0, "1336");
            FundMenu.fundSetting1322 = data.getString(0, "1322");
            FundMenu.fundSetting1393 = data.getString(0, "1393");
            TransferQuiry.queryMode = data.getString(0, "1403");
            if(TransferQuiry.queryMode == null) {
               TransferQuiry.queryMode = "1";
            }

            int transferFlag = data.getInt(0, "1563");
            if(transferFlag == -1 || transferFlag == 0) {
               TransferMenu.transferEnabled = false;
            } else if(transferFlag == 1) {
               TransferMenu.transferEnabled = true;
            }

            if(data.getInt(0, "1562") == 0) {
               TransferMenu.transferType = 0;
            } else {
               TransferMenu.transferType = 1;
            }

            TransferMenu.transferSetting = data.getString(0, "1570");
            HistoryQuiry.historySetting = data.getString(0, "1402");
            String version = data.getString(0, "1329");
            if(version != null && !TradeDatabase.configVersion.equals(version)) {
               TradeDatabase store = new TradeDatabase(this.getApplication());
               store.close();
               TradeDatabase.configVersion = version;
               store.save(29);
               store.close();
            }

            String functionList = data.getString(0, "1331");
            if(functionList != null && functionList.length() != 0) {
               // number of account rows that come before the function definitions
               int marker = text.indexOf("\u000121000=");
               int accountCount;
               if(marker != -1) {
                  marker += 7;
                  int start = text.indexOf("\u000121000=", marker) + 7;
                  int end = text.indexOf("\u0001", start);
                  if(end != -1 && end > start) {
                     accountCount = NumberUtil.toInt(text.substring(start, end).trim());
                  } else {
                     accountCount = 0;
                  }
               } else {
                  accountCount = 0;
               }

               int maxAccounts = Math.max(0, data.getRowCount() - 1);
               if(accountCount < 0 || accountCount > maxAccounts) {
                  accountCount = 0;
               }

               int functionCount = Math.max(0, data.getRowCount() - accountCount - 1);
               TradeDatabase.functionCodes = new String[functionCount];
               TradeDatabase.functionHeaders = new String[functionCount][];
               TradeDatabase.functionFieldIds = new String[functionCount][];

               for(int index = 0; index < functionCount; ++index) {
                  String entry = data.getString(index + accountCount + 1, "1326");
                  int comma = entry.indexOf(",");
                  String functionCode = entry.substring(0, comma);
                  String rest = entry.substring(comma + 1);
                  comma = rest.indexOf(",");
                  int fieldCount = Integer.parseInt(rest.substring(0, comma));
                  rest = rest.substring(comma + 1);
                  String[] headers = new String[fieldCount];
                  String[] fieldIds = new String[fieldCount];

                  for(int field = 0; field < fieldCount; ++field) {
                     int equalsIndex = rest.indexOf("=");
                     int colonIndex = rest.indexOf(":");
                     int commaIndex = rest.indexOf(",");
                     headers[field] = "";
                     fieldIds[field] = "";
                     String fieldId = rest.substring(0, equalsIndex);
                     headers[field] = rest.substring(equalsIndex + 1, colonIndex);
                     fieldIds[field] = fieldId;
                     rest = rest.substring(commaIndex + 1);
                  }

                  if(functionCode.equals("11133")) {
                     TradeLogin1.headers11133 = headers;
                     TradeLogin1.fieldIds11133 = fieldIds;
                  } else if(functionCode.equals("11105")) {
                     TradeLogin1.headers11105 = headers;
                     TradeLogin1.fieldIds11105 = fieldIds;
                  } else if(functionCode.equals("11147")) {
                     TradeLogin1.headers11147 = headers;
                     TradeLogin1.fieldIds11147 = fieldIds;
                  } else if(functionCode.equals("11135")) {
                     TradeLogin1.headers11135 = headers;
                     TradeLogin1.fieldIds11135 = fieldIds;
                  } else if(functionCode.equals("11141")) {
                     TradeLogin1.headers11141 = headers;
                     TradeLogin1.fieldIds11141 = fieldIds;
                  } else if(functionCode.equals("11143")) {
                     TradeLogin1.headers11143 = headers;
                     TradeLogin1.fieldIds11143 = fieldIds;
                  } else if(functionCode.equals("11149")) {
                     TradeLogin1.headers11149 = headers;
                     TradeLogin1.fieldIds11149 = fieldIds;
                  } else if(functionCode.equals("11151")) {
                     TradeLogin1.headers11151 = headers;
                     TradeLogin1.fieldIds11151 = fieldIds;
                  } else if(functionCode.equals("11165")) {
                     TradeLogin1.headers11165 = headers;
                     TradeLogin1.fieldIds11165 = fieldIds;
                  } else if(functionCode.equals("11125")) {
                     TradeLogin1.headers11125 = headers;
                     TradeLogin1.fieldIds11125 = fieldIds;
                  } else if(functionCode.equals("11927")) {
                     TradeLogin1.headers11927 = headers;
                     TradeLogin1.fieldIds11927 = fieldIds;
                  } else if(functionCode.equals("11917")) {
                     TradeLogin1.headers11917 = headers;
                     TradeLogin1.fieldIds11917 = fieldIds;
                  } else if(functionCode.equals("12093")) {
                     TradeLogin1.headers12093 = headers;
                     TradeLogin1.fieldIds12093 = fieldIds;
                  } else if(functionCode.equals("12097")) {
                     TradeLogin1.headers12097 = headers;
                     TradeLogin1.fieldIds12097 = fieldIds;
                  } else if(functionCode.equals("12099")) {
                     TradeLogin1.headers12099 = headers;
                     TradeLogin1.fieldIds12099 = fieldIds;
                  } else if(functionCode.equals("11909")) {
                     TradeLogin1.headers11909 = headers;
                     TradeLogin1.fieldIds11909 = fieldIds;
                  } else if(functionCode.equals("11913")) {
                     TradeLogin1.headers11913 = headers;
                     TradeLogin1.fieldIds11913 = fieldIds;
                  } else if(functionCode.equals("11907")) {
                     TradeLogin1.headers11907 = headers;
                     TradeLogin1.fieldIds11907 = fieldIds;
                  } else if(functionCode.equals("11137")) {
                     TradeLogin1.headers11137 = headers;
                     TradeLogin1.fieldIds11137 = fieldIds;
                  } else if(functionCode.equals("12075")) {
                     TradeLogin1.headers12075 = headers;
                     TradeLogin1.fieldIds12075 = fieldIds;
                  } else if(functionCode.equals("12025")) {
                     TradeLogin1.headers12025 = headers;
                     TradeLogin1.fieldIds12025 = fieldIds;
                  }

                  TradeDatabase.functionCodes[index] = functionCode;
                  TradeDatabase.functionHeaders[index] = headers;
                  TradeDatabase.functionFieldIds[index] = fieldIds;
               }

               this.accountStore.save(30);
               this.accountStore.close();
               this.accountStore.save(31);
               this.accountStore.close();
               this.accountStore.save(32);
               this.accountStore.close();
               String[][] accounts = (String[][])Array.newInstance(String.class, new int[]{accountCount, 3});

               for(int index = 0; index < accountCount; ++index) {
                  accounts[index][0] = data.getString(index + 1, "1021");
                  accounts[index][1] = data.getString(index + 1, "1019");
                  accounts[index][2] = data.getString(index + 1, "1394");
               }

               TradeSession.accounts = accounts;
               this.saveAccount();
               TradeDatabase.brokerName = this.nameEdit.getText().toString();
               this.accountStore.save(34);
               this.accountStore.close();
               TradeSession.loggedIn = true;
               TradeMenuState.selectedIndex = 0;
               this.changeTo(TradeMenuNew.class);
               this.finish();
               this.closeScreen(3002);
               this.closeScreen(3003);
               this.closeScreen(3004);
               this.closeScreen(30023);
               if(parentManager != null) {
                  parentManager.finish();
               }

               this.exitScreen();
            } else {
               this.needsReset = true;
            }
         }

         if(response.getType() == 1) {
            if(!data.isOk()) {
               this.showMessage(data.getMessage());
               return;
            }

            int[] dimensions = new int[]{data.getRowCount(), 3};
            String[][] accounts = (String[][])Array.newInstance(String.class, dimensions);

            for(int index = 0; index < dimensions[0]; ++index) {
               accounts[index][0] = data.getString(index, "1021");
               accounts[index][1] = data.getString(index, "1019");
               accounts[index][2] = data.getString(index, "1394");
            }

            TradeSession.accounts = accounts;
            if(this.clientNo == null) {
               String typeCode = this.typeTable[this.typeIndex][0];
               String account = this.accountEdit.getText().toString();
               boolean found = false;

               for(int index = 0; index < TradeDatabase.accountHistory.length; ++index) {
                  if(typeCode.equals(TradeDatabase.accountHistory[index][0]) && account.equals(TradeDatabase.accountHistory[index][1]) && this.departName.equals(TradeDatabase.accountHistory[index][2])) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  String[][] history = new String[TradeDatabase.accountHistory.length + 1][];
                  System.arraycopy(TradeDatabase.accountHistory, 0, history, 0, TradeDatabase.accountHistory.length);
                  history[history.length - 1] = new String[]{typeCode, account, this.departName};
                  TradeDatabase.accountHistory = history;
                  this.accountStore.save(25);
               }

               this.needsAccountQuery = true;
            } else {
               this.saveAccount();
               TradeDatabase.brokerName = this.nameEdit.getText().toString();
               this.accountStore.save(34);
               this.accountStore.close();
               TradeSession.loggedIn = true;
               TradeMenuState.selectedIndex = 0;
               this.changeTo(TradeMenuNew.class);
               this.finish();
               this.closeScreen(30021);
               this.closeScreen(3003);
               this.closeScreen(3004);
               this.closeScreen(30023);
               if(parentManager != null) {
                  parentManager.finish();
               }

               this.exitScreen();
            }
         }

         this.loginPending = false;
      }
   }

   @Override
   public final void process() {
      if(this.pendingResume) {
         this.showToast(1);
         this.pendingResume = false;
      }

      TradeData request;
      TradePacket[] packets;
      if(this.needsTypeQuery) {
         request = TradeSession.newRequest("11154").set("1206", "0").set("1277", "40");
         packets = new TradePacket[]{new TradePacket(request.getBytes())};
         this.sendRequest(new Request(packets, '\u5208', this.screenId), 1);
         this.needsTypeQuery = false;
      }

      if(this.needsAccountQuery) {
         this.accountEdit.getText().toString();
         request = (new TradeData("13006")).set("2002", TradeDatabase.serverCodes[0]).set("2007", TradeDatabase.serverCodes[0]).set("1021", this.typeTable[this.typeIndex][0]).set("1016", this.clientNo == null?TradeLogin1.account:this.clientNo).set("1019", this.clientNo == null?TradeLogin1.account:this.clientNo).set("1005", this.departName);
         packets = new TradePacket[]{new TradePacket(request.getBytes())};
         this.sendRequest(new Request(packets, '\u5208', this.screenId), 2);
         this.needsAccountQuery = false;
      }

      if(this.needsReset) {
         TradeLogin1.headers11133 = null;
         TradeLogin1.fieldIds11133 = null;
         TradeLogin1.headers11105 = null;
         TradeLogin1.fieldIds11105 = null;
         TradeLogin1.headers11147 = null;
         TradeLogin1.fieldIds11147 = null;
         TradeLogin1.headers11135 = null;
         TradeLogin1.fieldIds11135 = null;
         TradeLogin1.headers11141 = null;
         TradeLogin1.fieldIds11141 = null;
         TradeLogin1.headers11143 = null;
         TradeLogin1.fieldIds11143 = null;
         TradeLogin1.headers11149 = null;
         TradeLogin1.fieldIds11149 = null;
         TradeLogin1.headers11151 = null;
         TradeLogin1.fieldIds11151 = null;
         TradeLogin1.headers11165 = null;
         TradeLogin1.fieldIds11165 = null;
         TradeLogin1.headers11125 = null;
         TradeLogin1.fieldIds11125 = null;
         TradeLogin1.headers11927 = null;
         TradeLogin1.fieldIds11927 = null;
         TradeLogin1.headers11917 = null;
         TradeLogin1.fieldIds11917 = null;
         TradeLogin1.headers12093 = null;
         TradeLogin1.fieldIds12093 = null;
         TradeLogin1.headers12097 = null;
         TradeLogin1.fieldIds12097 = null;
         TradeLogin1.headers12099 = null;
         TradeLogin1.fieldIds12099 = null;
         TradeLogin1.headers11909 = null;
         TradeLogin1.fieldIds11909 = null;
         TradeLogin1.headers11913 = null;
         TradeLogin1.fieldIds11913 = null;
         TradeLogin1.headers11907 = null;
         TradeLogin1.fieldIds11907 = null;
         TradeLogin1.headers11137 = null;
         TradeLogin1.fieldIds11137 = null;
         TradeLogin1.headers12075 = null;
         TradeLogin1.fieldIds12075 = null;
         TradeLogin1.headers12025 = null;
         TradeLogin1.fieldIds12025 = null;
         TradeData resetRequest = TradeSession.newRequest("12064").set("1325", "21,11105,11133,11135,11141,11143,11137,11147,11151,11125,11149,11917,11909,11913,11907,11165,12093,12099,12097,11927,12075,12025,");
         TradePacket[] resetPackets = new TradePacket[]{new TradePacket(resetRequest.getBytes())};
         this.sendRequest(new Request(resetPackets, '\u5208', this.screenId), 3);
         this.needsReset = false;
      }

   }

   @Override
   public final void refreshScreen() {
   }

   @Override
   public final void navigate(int index) {
      Bundle bundle;
      switch(index) {
      case 0:
         bundle = new Bundle();
         bundle.putInt("screenId", 1110);
         this.changeTo(StockListScreen.class, bundle);
         break;
      case 1:
         bundle = new Bundle();
         bundle.putInt("screenId", 4052);
         this.changeTo(FiveMinuteListScreen.class, bundle);
         break;
      case 2:
         bundle = new Bundle();
         bundle.putInt("screenId", 4100);
         this.changeTo(FutruesScreen.class, bundle);
         break;
      case 3:
         bundle = new Bundle();
         bundle.putInt("screenId", 2601);
         bundle.putBoolean("isStock", true);
         this.changeTo(FundListScreen.class, bundle);
         break;
      case 4:
         if(Functions.checkAccess(1, this)) {
            bundle = new Bundle();
            bundle.putInt("screenId", 5002);
            this.changeTo(WorldMarketScreen.class, bundle);
         }
         break;
      case 5:
         this.changeTo(HKMarketScreen.class);
         break;
      case 6:
         bundle = new Bundle();
         bundle.putInt("screenId", 4007);
         this.changeTo(BondScreen.class, bundle);
      }

   }

   @Override
   public final void onTimeout() {
      if(this.loginPending) {
         this.pendingResume = true;
         this.loginPending = false;
      }

   }

   @Override
   public final void showMenu() {
      this.showPopupMenu(Globe.menuItems, 158, this.networkHelper);
      super.showMenu();
   }

   private boolean pendingResume = false;

   public final void showToast(int kind) {
      Toast toast;
      if(kind == 1) {
         toast = Toast.makeText(this, "  \u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u8bf7\u91cd\u8bd5......", Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.show();
      }

      if(kind == 0) {
         toast = Toast.makeText(this, "\u3000\u3000\u8d26\u53f7\u5bc6\u7801\u90fd\u5fc5\u987b\u586b\u5199\u3002", Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.show();
      } else if(kind == 3) {
         toast = Toast.makeText(this, "\u3000\u3000\u672a\u8bfb\u53d6\u5230\u670d\u52a1\u5668IP\u3002", Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.show();
      } else if(kind == 6) {
         toast = Toast.makeText(this, "\u3000\u3000\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019\u2026\u2026", Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.show();
      }

   }

   @Override
   public void onDestroy() {
      if((!this.protectCheckBox.isChecked() || Globe.protectAccount != 1) && (this.protectCheckBox.isChecked() || Globe.protectAccount != 0)) {
         if(this.protectCheckBox.isChecked()) {
            Globe.protectAccount = 1;
         } else {
            Globe.protectAccount = 0;
         }

         InitScreen.settingsStore.putInt("PROTECT_ACCOUNT", Globe.protectAccount);
         InitScreen.settingsStore.close();
      }

      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_MENU) {
         this.showMenu();
         return false;
      } else {
         if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.changeTo(SearchStockScreen.class);
         }

         return super.onKeyDown(keyCode, event);
      }
   }
}
