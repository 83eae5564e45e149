/* Stand-in for the payment SDK's message texts (plain texts naming what each constant stands for). */
package dxtx.dj.pay.pay_util.enums;

public class LanguageHint {

    public enum CHINA {
        Context_Null("上下文为空"),
        AppKey_Null("appKey为空"),
        AppId_Null("appId为空"),
        OrderId_Null("订单号为空"),
        OrderName_Null("商品名称为空"),
        PayType_Null("支付方式为空"),
        ShoppingPrice_Null("商品价格不能低于0.01元"),
        CallBack_Null("支付回调为空"),
        ReturnParameters("返回参数:"),
        ResultModel_Null("订单结果为空"),
        Al_Apk_Null("暂不支持支付宝支付"),
        Un_Apk_Null("暂不支持银联支付"),
        Cashier_Apk_Null("暂不支持收银台支付"),
        NoWxApk_Null("未安装微信"),
        SDK_Null("暂不支持该支付方式"),
        DialogHint_Title("提示"),
        DialogHint_OrderMsg1("正在查询订单,请稍候"),
        PayRequest("正在请求支付"),
        PayFail("支付失败"),
        PaySuccess("支付成功"),
        PayClose("订单已关闭"),
        NoPay("订单未支付"),
        PayRequestFail("订单查询失败"),
        JSONAExceptop("JSON解析异常"),
        Unknown_Exception("未知异常"),
        Timeout_Exception("请求超时"),
        HttpRequestFail("网络请求失败"),
        Init("初始化"),
        START("开始"),
        WXAPP("微信APP支付"),
        WAP("WAP支付"),
        OFFICIAL("官方"),
        OFFKICALACCOUNTS("微信公众号"),
        WEIFUTONG("微付通"),
        HUIYUAN("汇元"),
        YOULUO("优络"),
        ZHONGXIN("中信"),
        TUBEI("图呗"),
        NANYUE("南粤"),
        XINGYE("兴业");

        private final String errorMsg;

        CHINA(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String toString() {
            return errorMsg;
        }
    }
}
