/* Stand-in for the payment SDK's holder of one payment on its way to the pay flow. */
package dxtx.dj.pay.pay_util.bean;

import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.PayBack;

public class PayBean {

    private PayType payType;
    private PayDetailBean payDetailBean;
    private PayBack payBack;

    public PayBean(PayType payType, PayDetailBean payDetailBean, PayBack payBack) {
        this.payType = payType;
        this.payDetailBean = payDetailBean;
        this.payBack = payBack;
    }

    public PayType getPayType() {
        return payType;
    }

    public PayDetailBean getPayDetailBean() {
        return payDetailBean;
    }

    public PayBack getPayBack() {
        return payBack;
    }
}
