/* Stand-in for the payment SDK's order: what the app fills in and the SDK posts. */
package dxtx.dj.pay.pay_util.ui;

import dxtx.dj.pay.pay_util.enums.PayType;

public class OrderBean {

    private String orderId;
    private String notify_url;
    private PayType paymode_id;
    private String goods_name;
    private double price;
    private String body;

    public OrderBean(String orderId, String notify_url, PayType paymode_id, String goods_name, double price, String body) {
        this.orderId = orderId;
        this.notify_url = notify_url;
        this.paymode_id = paymode_id;
        this.goods_name = goods_name;
        this.price = price;
        this.body = body;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public PayType getPaymode_id() {
        return paymode_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public double getPrice() {
        return price;
    }

    public String getBody() {
        return body;
    }
}
