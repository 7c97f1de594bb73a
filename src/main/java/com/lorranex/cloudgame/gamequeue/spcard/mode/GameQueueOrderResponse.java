/*
 * Carries the body of an order reply: the inherited base response plus a public data field holding
 * an OrderData. OrderData holds the order's amounts, product details and ids in plain fields
 * reached only through get and set pairs. Nothing here computes, checks or links the values, so
 * any rule between them, such as amount against product_price times product_num, has to be kept by
 * whoever fills or reads them.
 */
package com.lorranex.cloudgame.gamequeue.spcard.mode;

import com.lorranex.cloudgame.common.network.response.ComBaseResponse;

public class GameQueueOrderResponse extends ComBaseResponse{

    /**
     * Null until something assigns it; every getter call must go through a non-null data.
     */
    public OrderData data;

    /**
     * A non-static inner class, so an instance can only exist inside a GameQueueOrderResponse
     * instance, not on its own.
     */
    public class OrderData {
        /**
         * The money and price fields are doubles while the ids, counts and product_value are ints,
         * so a field never set reads back as 0 or 0.0 rather than null.
         */
        private double amount;
        private String channel_code;
        private String device_id;
        private int id;
        /**
         * Unlike the numeric id above, the order serial is a String and reads back as null when
         * unset.
         */
        private String order_sn;
        private double paid_amount;
        private String product_id;
        private int product_num;
        private double product_price;
        private int product_value;
        private int user_id;

        public double getAmount() {
            return amount;
        }

        public String getChannel_code() {
            return channel_code;
        }

        public String getDevice_id() {
            return device_id;
        }

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public double getPaid_amount() {
            return paid_amount;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getProduct_num() {
            return product_num;
        }

        public double getProduct_price() {
            return product_price;
        }

        public int getProduct_value() {
            return product_value;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setChannel_code(String channel_code) {
            this.channel_code = channel_code;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setPaid_amount(double paid_amount) {
            this.paid_amount = paid_amount;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_num(int product_num) {
            this.product_num = product_num;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public void setProduct_value(int product_value) {
            this.product_value = product_value;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

    }

}
