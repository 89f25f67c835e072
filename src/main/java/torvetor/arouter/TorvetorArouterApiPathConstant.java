/*
 * Collects route path strings as interface constants, which are implicitly public static final, so
 * any class can refer to them by name. Each path has two slash-separated segments. Code that
 * resolves a route by one of these strings stops matching if its value changes.
 */
package torvetor.arouter;

public interface TorvetorArouterApiPathConstant {

    String TorvetorFrameworkMvpApi = "/torvetor_framework_mvp/TorvetorFrameworkMvpApi";

    //消息推送
    String TorvetorPushManagerApi = "/app/PushManagerApi";
    String TypeFaceManagerApi = "/app/TypeFaceManagerApi";// 字体样式管理器Api
    String XlSmSupportApi = "/app/XlSmSupportApi";
    String TorvetorNetworkBaseApi = "/app/TorvetorNetworkBaseApi";
    String TorvetorNetworkTradeApi = "/app/TorvetorNetworkTradeApi";
    String TorvetorNetworkTradeXlSslApi = "/app/TorvetorNetworkTradeXlSslApi";
    String TorvetorNetworkTradeSecurityPolicyApi = "/app/TorvetorNetworkTradeSecurityPolicyApi";

    String TorvetorNetwork8627Api = "/8627_Xiangcai/TorvetorNetwork8627Api";
    String TorvetorNetwork8646Api = "/8646_Caida/TorvetorNetwork8646Api";
    String TorvetorNetwork8671Api = "/8671_Haitong/TorvetorNetwork8671Api";
    String TorvetorNetwork8677Api = "/8677_Zhongxinjiantou/TorvetorNetwork8677Api";

}
