/*
 * Holds one sale order as delivered in a network response: identifiers, money amounts, status,
 * buyer and seller display data, a nested address and logistics record, and the list of ordered
 * items. Every field is private and is reached only through a plain getter and setter pair that
 * stores or returns the reference as is, with no checks or copying. Nothing in the class computes
 * or cross-checks values, so totals such as totalAmount and realAmount stay exactly as they were
 * set.
 */
package com.fenmedex.network.response.order;

import java.util.List;

public class SaleOrderExpBeanList {
    /**
     * Unset int fields read as 0, double fields as 0.0, and String, bean and list fields as null,
     * so a missing value cannot be told apart from a real zero.
     */
    private int id;
    private int userInfoId;
    private int saleMode;
    private int saleNum;
    private int orderAddressId;
    private String orderNo;
    /**
     * Amounts are yuan with cents, as in the order list.
     */
    private double totalAmount;
    /**
     * These money fields are double, so sums of them carry binary rounding: 0.1 + 0.2 yields
     * 0.30000000000000004, which reads as 0.30 only once rounded to two places.
     */
    private double realAmount;
    private double merchantAmount;
    private double expressAmount;
    private double productOrderTotalAmount;
    /**
     * Status is a bare int with no constants in this class, so the meaning of each code is not
     * fixed here.
     */
    private int status;
    /**
     * The creation time stays a String exactly as received; nothing here parses or validates it.
     */
    private String createTime;
    private String memo;
    private double preferentialAmount;
    private double waitPaymentAmount;
    private OrderAddressExpBean orderAddressExpBean;
    /**
     * The field and accessor pair name this property orderLogisticsExpBean while its type is
     * OrderDetailLogisticsBean, so a rename has to keep the accessor names in step with the field.
     */
    private OrderDetailLogisticsBean orderLogisticsExpBean;
    /**
     * The seller id sits beside userInfoId; nothing here ties the two together or says which party
     * userInfoId refers to.
     */
    private int sellerUserInfoId;
    private String buyerUserNickName;
    private String buyerUserFaceImage;
    private String sellerUserNickName;
    private String sellerUserFaceImage;
    /**
     * The getter hands back this same list object, so a caller that adds or removes entries
     * changes the order held here; the list is null until it is set.
     */
    private List<SaleOrderItemExpBeanList> saleOrderItemExpBeanList;


    public OrderDetailLogisticsBean getOrderLogisticsExpBean() {
        return orderLogisticsExpBean;
    }

    public int getSellerUserInfoId() {
        return sellerUserInfoId;
    }

    public void setSellerUserInfoId(int sellerUserInfoId) {
        this.sellerUserInfoId = sellerUserInfoId;
    }

    public String getBuyerUserNickName() {
        return buyerUserNickName;
    }

    public void setBuyerUserNickName(String buyerUserNickName) {
        this.buyerUserNickName = buyerUserNickName;
    }

    public String getBuyerUserFaceImage() {
        return buyerUserFaceImage;
    }

    public void setBuyerUserFaceImage(String buyerUserFaceImage) {
        this.buyerUserFaceImage = buyerUserFaceImage;
    }

    public String getSellerUserNickName() {
        return sellerUserNickName;
    }

    public void setSellerUserNickName(String sellerUserNickName) {
        this.sellerUserNickName = sellerUserNickName;
    }

    public String getSellerUserFaceImage() {
        return sellerUserFaceImage;
    }

    public void setSellerUserFaceImage(String sellerUserFaceImage) {
        this.sellerUserFaceImage = sellerUserFaceImage;
    }

    public void setOrderLogisticsExpBean(OrderDetailLogisticsBean orderLogisticsExpBean) {
        this.orderLogisticsExpBean = orderLogisticsExpBean;
    }

    public void setId(int id){
         this.id=id;
     }
     public int getId(){
         return this.id;
     }
    public void setUserInfoId(int userInfoId){
         this.userInfoId=userInfoId;
     }
     public int getUserInfoId(){
         return this.userInfoId;
     }
    public void setSaleMode(int saleMode){
         this.saleMode=saleMode;
     }
     public int getSaleMode(){
         return this.saleMode;
     }
    public void setSaleNum(int saleNum){
         this.saleNum=saleNum;
     }
     public int getSaleNum(){
         return this.saleNum;
     }
    public void setOrderAddressId(int orderAddressId){
         this.orderAddressId=orderAddressId;
     }
     public int getOrderAddressId(){
         return this.orderAddressId;
     }
    public void setOrderNo(String orderNo){
         this.orderNo=orderNo;
     }
     public String getOrderNo(){
         return this.orderNo;
     }
    public void setTotalAmount(double totalAmount){
         this.totalAmount=totalAmount;
     }
     public double getTotalAmount(){
         return this.totalAmount;
     }
    public void setRealAmount(double realAmount){
         this.realAmount=realAmount;
     }
     public double getRealAmount(){
         return this.realAmount;
     }
    public void setMerchantAmount(double merchantAmount){
         this.merchantAmount=merchantAmount;
     }
     public double getMerchantAmount(){
         return this.merchantAmount;
     }
    public void setExpressAmount(double expressAmount){
         this.expressAmount=expressAmount;
     }
     public double getExpressAmount(){
         return this.expressAmount;
     }
    public void setProductOrderTotalAmount(double productOrderTotalAmount){
         this.productOrderTotalAmount=productOrderTotalAmount;
     }
     public double getProductOrderTotalAmount(){
         return this.productOrderTotalAmount;
     }
    public void setStatus(int status){
         this.status=status;
     }
     public int getStatus(){
         return this.status;
     }
    public String getCreateTime(){
         return this.createTime;
     }
     public void setCreateTime(String createTime){
         this.createTime=createTime;
     }
    public void setMemo(String memo){
         this.memo=memo;
     }
     public String getMemo(){
         return this.memo;
     }
    public void setPreferentialAmount(double preferentialAmount){
         this.preferentialAmount=preferentialAmount;
     }
     public double getPreferentialAmount(){
         return this.preferentialAmount;
     }
    public void setWaitPaymentAmount(double waitPaymentAmount){
         this.waitPaymentAmount=waitPaymentAmount;
     }
     public double getWaitPaymentAmount(){
         return this.waitPaymentAmount;
     }
    public void setOrderAddressExpBean(OrderAddressExpBean orderAddressExpBean){
         this.orderAddressExpBean=orderAddressExpBean;
     }
     public OrderAddressExpBean getOrderAddressExpBean(){
         return this.orderAddressExpBean;
     }
    public void setSaleOrderItemExpBeanList(List<SaleOrderItemExpBeanList> saleOrderItemExpBeanList){
         this.saleOrderItemExpBeanList=saleOrderItemExpBeanList;
     }
     public List<SaleOrderItemExpBeanList> getSaleOrderItemExpBeanList(){
         return this.saleOrderItemExpBeanList;
     }
}
