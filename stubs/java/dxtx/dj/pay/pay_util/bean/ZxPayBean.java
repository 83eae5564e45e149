/* Stand-in for the payment SDK's direct-query answer of the Heepay gateway (its XML read as JSON). */
package dxtx.dj.pay.pay_util.bean;

public class ZxPayBean {

    private Root root;

    public Root getRoot() {
        return root;
    }

    public static class Root {
        private String ret_code;
        private String result;

        public String getRet_code() {
            return ret_code;
        }

        public String getResult() {
            return result;
        }
    }
}
