/*
 * Orders PhoneModel, UserEntity or LogisticsEntity items by their sort letters so that "@" comes
 * first, "#" comes last, and all other letters follow String order.
 */
package com.jalribex.dove.utils;

import com.fenmedex.network.entity.LogisticsEntity;
import com.fenmedex.network.entity.PhoneModel;
import com.fenmedex.network.entity.UserEntity;

import java.util.Comparator;

public class PinyinComparator<T> implements Comparator<T> {

    @Override
    public int compare(T object1, T object2) {

        // The type is taken from object1 alone, and object2 is cast to the same type. Objects of
        // any other type compare as equal.
        if (object1 instanceof PhoneModel) {
            PhoneModel o1 = (PhoneModel) object1;
            PhoneModel o2 = (PhoneModel) object2;
            // Equal letters return 0 before the special cases are checked. For example, "A"
            // against "#" hits the next branch and gives -1, while "#" against "B" gives 1. For
            // "A" against "C", compareTo gives a negative value.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        } else if (object1 instanceof UserEntity) {
            UserEntity o1 = (UserEntity) object1;
            UserEntity o2 = (UserEntity) object2;
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }else if (object1 instanceof LogisticsEntity) {
            LogisticsEntity o1 = (LogisticsEntity) object1;
            LogisticsEntity o2 = (LogisticsEntity) object2;
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
        return 0;
    }

}
