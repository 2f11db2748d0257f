/*
 * Wraps one boolean result in a public field set at construction.
 */
package com.jalribex.dove.events;

/**
 * Describe:微信支付之后返回的状态
 */
public class WXPayEvent {
    public boolean result;

    public WXPayEvent(boolean result){
        this.result = result;
    }
}
