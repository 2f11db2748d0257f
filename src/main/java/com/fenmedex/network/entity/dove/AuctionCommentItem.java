/*
 * A plain comment record held in public fields that callers read and write directly, with no
 * accessors.
 */
package com.fenmedex.network.entity.dove;

import com.fenmedex.network.response.order.ImgModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AuctionCommentItem implements Serializable {

   public int id;
   public String  userInfoId;
   public String  score;
   public String  content;
   /**
    * Serializing an item also serializes each ImgModel in this list, so that type must be
    * serializable for it to work.
    */
   public ArrayList<ImgModel> imageResourceExpBeanList;
   public String  createTime;
   public String  orderNo;
   public String  nickName;
   public String  faceImage;
}
