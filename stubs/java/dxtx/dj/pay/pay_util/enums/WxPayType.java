/* Stand-in for the payment SDK's WeChat pay providers. */
package dxtx.dj.pay.pay_util.enums;

public enum WxPayType {
    WxPay_HuiYuan, WxPay_WuiFuTong, WxPay_YouLuo, WxPay_APP
}
