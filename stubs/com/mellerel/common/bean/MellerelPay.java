// Stand-in for the aggregation host's pay bean.
package com.mellerel.common.bean;

public class MellerelPay {
    private final String order_id;
    private final double money;

    public MellerelPay(String order_id, double money) {
        this.order_id = order_id;
        this.money = money;
    }

    public String getOrder_id() { return order_id; }
    public double getMoney() { return money; }
}
