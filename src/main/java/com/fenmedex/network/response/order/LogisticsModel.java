package com.fenmedex.network.response.order;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsModel implements Serializable {

    /**
     * expName : 申通快递
     * type : shentong
     * issign : 1
     * list : [{"time":"2010-12-9 12:22:32","status":"gdgf该"},{"time":"2010-12-9 12:22:32","status":"gdgf该"},{"time":"2010-12-9 12:22:32","status":"gdgf该"},{"time":"2010-12-9 12:22:32","status":"gdgf该"}]
     * deliverystatus : 3
     */

    public String expName;
    public String type;
    /**
     * issign and deliverystatus are Strings even though the sample values look numeric. Compare
     * them with equals against "1" or "3", not as numbers.
     */
    public String issign;
    public String number;
    public String deliverystatus;
    public ArrayList<LogisticsListBean> list;

}
