/*
 * Shows option holdings in the base-class table and, above it, a five-cell capital summary.
 * initView inflates the layout, binds views, wires the transfer button, labels the summary from
 * the header and field lists for key "12579", and sends the "12578" capital request.
 * handleResponse lets the base class handle every response first, then fills the summary only when
 * the response is the stored request_captial. Tapping a table row opens a dialog listing each
 * column title with its value.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 持仓
 */
public class StockOptionsHoldPosFragment extends TradeTableBaseFragment {
  /**
   * Each mTvN shows a header label and the matching mTvNN shows its value, for summary positions 0
   * to 4.
   */
  private TextView mTv1, mTv11, mTv2, mTv22, mTv3, mTv33, mTv4, mTv44, mTv5, mTv55;
  private Button mBtnYzzz;
  private String[] headers;
  private String[] fields;
  /**
   * Kept so handleResponse can recognise the capital reply by reference; each sendCapital replaces
   * it.
   */
  private TradeNioRequest request_captial = null;

  @Override
  public DataHolder handlerQueryCategory(DataHolder holder) {
    // Fields 2285 and 2286 are set to empty strings on the holder passed in, which is returned for
    // chaining.
    holder.setString("2285", "").setString("2286", "");
    return holder;
  }

  @Override
  public void initView() {

    LinearLayout container =
        (LinearLayout) mLayoutInflater.inflate(R.layout.stockoptions_holdpos, null);
    setTradeContentView(container);

    findviews(container);

    registerListener();

    initHeaders();

    // initHeaders must run before the capital reply is handled, because handleResponse loops over
    // fields.
    sendCapital();
  }

  @Override
  public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int position,
      String[] titlesline2, String[] titlesline3) {
    String[] contents = tableLayoutData.rowData;
    DialogModel dialogModel = DialogModel.create();
    // Pairs rowData[i] with titlesline2[i], so titlesline2 must be at least as long as the row;
    // null cells show as "-".
    for (int i = 0; i < contents.length; i++) {
      String value = contents[i];
      if (value == null) {
        value = "-";
      }
      dialogModel.add(titlesline2[i] + ":", value);
    }
    final BaseDialog dialog = new BaseDialog();
    dialog.setTitle("详细信息");
    dialog.setTableContent(dialogModel.getTableList());
    dialog.setConfirm("确定", null);
    dialog.show(getActivity());
  }

  private void findviews(LinearLayout container) {
    mTv1 = (TextView) container.findViewById(R.id.tv_1);
    mTv11 = (TextView) container.findViewById(R.id.tv_11);
    mTv2 = (TextView) container.findViewById(R.id.tv_2);
    mTv22 = (TextView) container.findViewById(R.id.tv_22);
    mTv3 = (TextView) container.findViewById(R.id.tv_3);
    mTv33 = (TextView) container.findViewById(R.id.tv_33);
    mTv4 = (TextView) container.findViewById(R.id.tv_4);
    mTv44 = (TextView) container.findViewById(R.id.tv_44);
    mTv5 = (TextView) container.findViewById(R.id.tv_5);
    mTv55 = (TextView) container.findViewById(R.id.tv_55);
    mBtnYzzz = (Button) container.findViewById(R.id.btn_yzzz);
  }

  private void initHeaders() {
    // Element 0 holds display headers and element 1 the response field keys. If either is null,
    // both become a single empty entry, so the reply loop runs once with field "" and the labels
    // keep their layout text. Only the first five headers are shown.
    String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12579");
    this.headers = headersAndFields[0];
    this.fields = headersAndFields[1];
    if ((this.headers == null) || (this.fields == null)) {
      this.headers = new String[] { "" };
      this.fields = new String[] { "" };
    } else {
      if (this.headers.length > 0) {
        mTv1.setText(this.headers[0]);
      }
      if (this.headers.length > 1) {

        mTv2.setText(this.headers[1]);
      }
      if (this.headers.length > 2) {

        mTv3.setText(this.headers[2]);
      }
      if (this.headers.length > 3) {

        mTv4.setText(this.headers[3]);
      }
      if (this.headers.length > 4) {

        mTv5.setText(this.headers[4]);
      }
    }
  }

  @Override
  public void sendFirstRequest() {
    sendTableRequest(false);
  }

  @Override
  public void setStockOptionsFlag() {
    isMarketFlagTable = true;
  }

  @Override
  public void handleResponse(IRequest request, IResponse response) {
    super.handleResponse(request, response);
    if (request == this.request_captial) {
      TradePack capitalData = ((TradeNioResponse) response).getTradePack();
      if (TradePack.existDB(capitalData, getActivity())) {
        DataHolder dataHolder = DataHolder.getFrom(capitalData.getData());
        // A reply that is not OK shows its message in a centred short toast and leaves the summary
        // unchanged.
        if (!dataHolder.isOK()) {
          Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
          return;
        }
        // Row choice: with 1415 values [null, "0", "1", "1"] the loop picks row 2; if no row has
        // "1", row 0 is used; with no rows nothing is updated.
        int rowCount = dataHolder.getRowCount();
        int rowIndex = 0;
        if (rowCount > 0) {
          // use the first row whose 1415 field is "1", otherwise the first row
          for (int j = 0; j < rowCount; j++) {
            String flag = dataHolder.getString(j, "1415");
            if ((flag == null) || (!flag.equals("1"))) {
              continue;
            }
            rowIndex = j;
            break;
          }
          for (int m = 0; m < this.fields.length; m++) {
            String rawValue = dataHolder.getString(rowIndex, this.fields[m]);
            // Each raw value is converted by field key, and a null result is shown as an empty
            // string.
            String value = TradeHelper.changeWithFields(this.fields[m], rawValue);
            if (m == 0) {
              mTv11.setText(value==null?"":value);
            }

            if (m == 1) {
              mTv22.setText(value==null?"":value);
            }
            if (m == 2) {
              mTv33.setText(value==null?"":value);
            }

            if (m == 3) {
              mTv44.setText(value==null?"":value);
            }

            if (m == 4) {
              mTv55.setText(value==null?"":value);
            }
            // Only the "1064" column is coloured by sign: above 0 red, below 0 bule_color, and 0
            // or unparsable text black. For example "-12.5" turns blue and "abc" black. Fields
            // past index 4 match no case and change nothing.
            if (fields[m].equals("1064")){
              if(parseSigned(value)>0){
                switch (m){
                  case 0:
                    mTv11.setTextColor(Color.RED);
                    break;
                  case 1:
                    mTv22.setTextColor(Color.RED);
                    break;
                  case 2:
                    mTv33.setTextColor(Color.RED);
                    break;
                  case 3:
                    mTv44.setTextColor(Color.RED);
                    break;
                  case 4:
                    mTv55.setTextColor(Color.RED);
                    break;
                }
              }else if(parseSigned(value)<0){
                switch (m){
                  case 0:
                    mTv11.setTextColor(getResources().getColor(R.color.bule_color));
                    break;
                  case 1:
                    mTv22.setTextColor(getResources().getColor(R.color.bule_color));
                    break;
                  case 2:
                    mTv33.setTextColor(getResources().getColor(R.color.bule_color));
                    break;
                  case 3:
                    mTv44.setTextColor(getResources().getColor(R.color.bule_color));
                    break;
                  case 4:
                    mTv55.setTextColor(getResources().getColor(R.color.bule_color));
                    break;
                }
              }else {


                switch (m){
                  case 0:
                    mTv11.setTextColor(Color.BLACK);
                    break;
                  case 1:
                    mTv22.setTextColor(Color.BLACK);
                    break;
                  case 2:
                    mTv33.setTextColor(Color.BLACK);
                    break;
                  case 3:
                    mTv44.setTextColor(Color.BLACK);
                    break;
                  case 4:
                    mTv55.setTextColor(Color.BLACK);
                    break;
                }
              }

            }


          }

        }
      }
    }
  }

  /**
   * Null and any text Double.parseDouble rejects, such as "1,234.00" with a grouping comma, count
   * as 0, which gives the black colour.
   */
  private static double parseSigned(String value) {
    if (value == null) {
      return 0;
    }
    try {
      return Double.parseDouble(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private void registerListener() {
    // The cast requires the hosting activity to be a BaseActivity; the button opens
    // TransferMenuNew.
    mBtnYzzz.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((BaseActivity) getActivity()).startActivity(
            TransferMenuNew.class);
      }
    });
  }

  public void sendCapital() {
    // Without a login no request is sent and the value cells keep their layout text.
    if (!TradeHelper.hasLogined()) {
      return;
    }
    // Builds the "12578" template with field 1028 set to "0"; the listener is registered before
    // sending so the reply reaches handleResponse.
    DataHolder dataHolder = TradeHelper.getDataHolder("12578").setString("1028", "0");
    TradePack capitalPack = new TradePack(dataHolder.getData());
    this.request_captial = new TradeNioRequest(new TradePack[] { capitalPack });
    registRequestListener(this.request_captial);
    sendRequest(this.request_captial, true);
  }
}
