/*
 * Carries the body of a payment reply: the inherited base response plus a public data field
 * holding an OrderPaymentData, whose five string fields are plain get and set pairs with no checks
 * or conversion.
 */
package com.lorranex.cloudgame.gamequeue.spcard.mode;

import com.lorranex.cloudgame.common.network.response.ComBaseResponse;

public class GameQueueOrderPaymentResponse extends ComBaseResponse {

    /**
     * Null until something assigns it, so readers must check it before calling the getters.
     */
    public OrderPaymentData data;

    /**
     * A non-static inner class, so each instance needs an enclosing GameQueueOrderPaymentResponse;
     * it cannot be created on its own.
     */
    public class OrderPaymentData {
        private String p_url;
        private String pay_client;
        private String pay_info;
        private String pay_type;
        private String qr_url;

        public String getP_url() {
            return p_url;
        }

        public String getPay_client() {
            return pay_client;
        }

        public String getPay_info() {
            return pay_info;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setP_url(String p_url) {
            this.p_url = p_url;
        }

        public void setPay_client(String pay_client) {
            this.pay_client = pay_client;
        }

        public void setPay_info(String pay_info) {
            this.pay_info = pay_info;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }
    }

}
