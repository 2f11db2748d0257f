/*
 * Holds five text fields describing a shop item and renders them as key-value text through
 * toString.
 */
package cn.jiguang.imui.messages;

public class ShopMsgBean {
    public String doveSaleMode;
    public String doveInfoId;
    public String doveTitle;
    public String doveAmount;
    public String doveHomeImage;

    @Override
    public String toString() {
        // Each quote is written as backslash-quote, so a doveTitle of Pen yields
        // \"doveTitle\":\"Pen\", which is text ready to sit inside another quoted string; a null
        // field prints as null inside the quotes.
        return "{" +
                "\\\"doveSaleMode\\\":\\\"" + doveSaleMode + "\\\"" +
                ", \\\"doveInfoId\\\":\\\"" + doveInfoId + "\\\"" +
                ", \\\"doveTitle\\\":\\\"" + doveTitle + "\\\"" +
                ", \\\"doveAmount\\\":\\\"" + doveAmount + "\\\"" +
                ", \\\"doveHomeImage\\\":\\\"" + doveHomeImage + "\\\"" +
                '}';
    }
}
