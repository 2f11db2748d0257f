/*
 * Carries a user id and a nullable Boolean friend flag in public fields set at construction.
 */
package com.jalribex.dove.events;

public class AddfriendsEvent {

    public String useId;
    public Boolean isFriend;

    public AddfriendsEvent(String useId,Boolean isFriend){
        this.useId=useId;
        this.isFriend=isFriend;
    }

}
