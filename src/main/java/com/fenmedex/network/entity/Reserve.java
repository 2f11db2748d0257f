/*
 * Wraps a single Detail holding an order's title, content, image, total price, status and ranking.
 * Both classes are Serializable, so the nested Detail goes along when a Reserve is put in an
 * Intent.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * The order an appeal is made about, passed as the "reserve" extra.
 */
public class Reserve implements Serializable {
    /**
     * Null until setDetail is called; getDetail never creates one.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * 订单详情. ranking 1 means the order can only be exchanged.
     */
    public static class Detail implements Serializable {
        private String title;
        private String content;
        private String image;
        private double totalPrice;
        /**
         * Order status code; it is 0 until set.
         */
        private int status;
        /**
         * Public with no accessor, unlike the other fields, so callers read and write it directly;
         * it is 0 until set.
         */
        public int ranking;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
