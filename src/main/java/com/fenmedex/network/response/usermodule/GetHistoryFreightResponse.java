/*
 * Response holder with a code, a description and a list of ExemptionModel entries; it does not
 * extend BaseBean, so it declares its own code and description.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.entity.ExemptionModel;

import java.util.List;

public class GetHistoryFreightResponse {
  public  String procRespCode;
  public  String procRespDesc;
  public List<ExemptionModel> doveInfoTransportationExpBeanList;
}
