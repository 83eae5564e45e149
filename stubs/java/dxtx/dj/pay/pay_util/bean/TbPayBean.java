/* Stand-in for the payment SDK's order-query answer of the WAP provider (its XML read as JSON). */
package dxtx.dj.pay.pay_util.bean;

public class TbPayBean {

    private Xml xml;

    public Xml getXml() {
        return xml;
    }

    public static class Xml {
        private String return_code;
        private String return_msg;
        private String result_code;
        private String trade_state;
        private String err_code_des;

        public String getReturn_code() {
            return return_code;
        }

        public String getReturn_msg() {
            return return_msg;
        }

        public String getResult_code() {
            return result_code;
        }

        public String getTrade_state() {
            return trade_state;
        }

        public String getErr_code_des() {
            return err_code_des;
        }
    }
}
