package com.jalribex.dove.events;

/**
 * 新的预约事件
 */
public class NewReserveEvent {

    private boolean hasReserve;//是否有新预约
    private int type;//预约类型

    /**
     * Both values are fixed here. HasReserve returns the reservation flag.
     */
    public NewReserveEvent(boolean isNew,int type){
        hasReserve = isNew;
        this.type=type;
    }

    public boolean HasReserve(){
        return hasReserve;
    }

    public int getType(){
        return type;
    }
}
