/*
 * Fetches static data for one stock code over the network and passes the decoded result to a
 * registered callback. A caller sets the callback, then calls request with a code, or with a code
 * and market that are combined first. The manager listens on its own outgoing packet, and
 * handleResponse decodes a matching reply into a CodeStaticData and forwards it.
 */
package com.android.dazhihui.ui.controller;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.CodeStaticData;
import com.android.dazhihui.util.Functions;

public class MarketStaticDataManager implements IRequestListener {
  private GetCodeStaticData getCodeStaticData;
  private NioRequest request;

  public void request(String code, String market) {
    code = Functions.getCodeWithMarketCode(code, market);
    request(code);
  }

  public void setGetCodeStaticData(GetCodeStaticData getCodeStaticData) {
    this.getCodeStaticData = getCodeStaticData;
  }

  public void request(String code) {
    // The protocol number written here is the same one handleResponse checks, so replies of any
    // other type are ignored.
    WrapRequest requestWrap = new WrapRequest(2939);
    requestWrap.writeString(code);
    // Each call replaces the stored request, but earlier requests still report back here because
    // this object is their listener.
    this.request = new NioRequest(requestWrap);
    this.request.setRequestListener(this);
    NetworkManager.getInstance().sendRequest(this.request);
  }

  /**
   * Network errors and timeouts are dropped, so the callback is never called for a failed request.
   */
  public void netException(IRequest request, Exception ex) {
  }

  public void handleTimeout(IRequest request) {
  }

  public void handleResponse(IRequest request, IResponse response) {
    if (response != null) {
      if (response instanceof NioResponse) {
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data != null && data.protocolType == 2939) {
          byte[] url = data.data;
          if (url != null && url.length > 0) {
            ParseResponse pack = new ParseResponse(url);
            CodeStaticData codeStaticData = new CodeStaticData();
            codeStaticData.decode(pack);
            // Decoded data without a name is discarded silently, as is any result when no callback
            // has been set.
            if (codeStaticData.getName() != null && this.getCodeStaticData != null) {
              this.getCodeStaticData.getCodeStaticData(codeStaticData);
            }
          }
        }
      }
    }
  }

  public interface GetCodeStaticData {
    void getCodeStaticData(CodeStaticData codeStaticData);
  }
}
