/* Stand-in for the payment SDK's bean handed to its WeChat transfer screen (as JSON). */
package dxtx.dj.pay.pay_util.bean;

import dxtx.dj.pay.pay_util.enums.WxPayType;

public class WxPaySyntonyBean {

    private PayDetailBean payDetailBean;
    private WxPayType wxPayType;

    public WxPaySyntonyBean(PayDetailBean payDetailBean, WxPayType wxPayType) {
        this.payDetailBean = payDetailBean;
        this.wxPayType = wxPayType;
    }

    public PayDetailBean getPayDetailBean() {
        return payDetailBean;
    }
}
