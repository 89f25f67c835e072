/*
 * Keeps running TCP and HTTP traffic totals as decimal strings in a lazily created singleton,
 * persisted through XmlModel. setFlowListener loads the stored totals before installing the
 * listener, so no addition runs on unloaded totals. Additions happen only while a listener is set,
 * and each one reports the increment and new total; saveFlow writes the totals back.
 */
package com.drateto.core.network;

import com.drateto.core.model.XmlModel;
import com.drateto.core.util.SseSerializable;

import java.math.BigDecimal;

public class FlowUtil implements SseSerializable {
  private static FlowUtil instance;
  // 消耗的流量
  public String tcpFlow;
  public String httpFlow;
  private FlowListener flowListener;

  /**
   * Adds two decimal strings and rounds half up to a whole number, e.g. "1024" and "512.6" give
   * "1537"; non-numeric input throws NumberFormatException.
   */
  private String addFlow(String currentFlow, String addFlow) {
    BigDecimal current = new BigDecimal(currentFlow);
    BigDecimal add = new BigDecimal(addFlow);
    BigDecimal result = current.add(add);
    result = result.setScale(0, BigDecimal.ROUND_HALF_UP);
    return result.toString();
  }

  public static FlowUtil getInstance() {
    if (instance == null) {
      synchronized (FlowUtil.class) {
        if (instance == null) {
          instance = new FlowUtil();
        }
      }
    }
    return instance;
  }

  public void addTcpFlow(String flow) {
    if (flowListener != null) {
      // Updates and clearFlow lock on TCPManager.class, so a total is never updated while it is
      // being cleared and reloaded.
      synchronized (TCPManager.class) {
        tcpFlow = addFlow(tcpFlow, flow);
        flowListener.tcpFlowConsumption(flow, tcpFlow);
      }
    }
  }

  public void addHttpFlow(String flow) {
    if (flowListener != null) {
      synchronized (TCPManager.class) {
        httpFlow = addFlow(httpFlow, flow);
        flowListener.httpFlowConsumption(flow, httpFlow);
      }
    }
  }

  /**
   * Clears the stored values first, then reloads the in-memory totals from them.
   */
  public void clearFlow() {
    synchronized (TCPManager.class) {
      XmlModel.getInstance().clearFlow();
      tcpFlow = XmlModel.getInstance().getTcpFlow();
      httpFlow = XmlModel.getInstance().getHttpFlow();
    }
  }

  public void saveFlow() {
    XmlModel.getInstance().putTcpFlow(tcpFlow);
    XmlModel.getInstance().putHttpFlow(httpFlow);
  }

  public void setFlowListener(FlowListener flowListener) {
    tcpFlow = XmlModel.getInstance().getTcpFlow();
    httpFlow = XmlModel.getInstance().getHttpFlow();
    this.flowListener = flowListener;
  }
}
