/*
 * Holds one item of a sale order: its title, image, unit, unit amount, quantity and line total,
 * plus its own order number and a doveInfoId. Its getters and setters store and return fields
 * without checks.
 */
package com.fenmedex.network.response.order;

public class SaleOrderItemExpBeanList {
    private int id;
    /**
     * The item keeps its own order number, separate from the orderNo field of
     * SaleOrderExpBeanList; nothing here checks that the two match.
     */
    private String orderNo;
    private String goodsUnit;
    private int doveInfoId;
    private double productAmount;
    private String title;
    private String homeImage;
    private int saleNum;
    /**
     * Stored as given, not computed from productAmount and saleNum, so the three values can
     * disagree.
     */
    private double productTotalAmount;

    public void setId(int id){
         this.id=id;
     }
     public int getId(){
         return this.id;
     }
    public void setOrderNo(String orderNo){
         this.orderNo=orderNo;
     }
     public String getOrderNo(){
         return this.orderNo;
     }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setDoveInfoId(int doveInfoId){
         this.doveInfoId=doveInfoId;
     }
     public int getDoveInfoId(){
         return this.doveInfoId;
     }
    public void setProductAmount(double productAmount){
         this.productAmount=productAmount;
     }
     public double getProductAmount(){
         return this.productAmount;
     }
    public void setTitle(String title){
         this.title=title;
     }
     public String getTitle(){
         return this.title;
     }
    public void setHomeImage(String homeImage){
         this.homeImage=homeImage;
     }
     public String getHomeImage(){
         return this.homeImage;
     }
    public void setSaleNum(int saleNum){
         this.saleNum=saleNum;
     }
     public int getSaleNum(){
         return this.saleNum;
     }
    public void setProductTotalAmount(double productTotalAmount){
         this.productTotalAmount=productTotalAmount;
     }
     public double getProductTotalAmount(){
         return this.productTotalAmount;
     }
}
