package torvetor.util.constant;

/**
 * Business types passed between trade screens in intent extras (enums are Serializable).
 */
public class TradeBussinessTypeEnum {

  /** Which password the password-change screen changes. */
  public enum PSW_CHANGE_TYPE {
    PSW_CHANGE_TYPE_TRADE,
    PSW_CHANGE_TYPE_CAPTIAL,
    PSW_CHANGE_TYPE_COMMUNICATION,
    PSW_CHANGE_TYPE_AUTH
  }
}
