/*
 * Describes one call that adds a bank card. The request reports its module and method names as
 * fixed strings and packs its three public fields into a parameter map, using each field's name as
 * the key.
 */
package com.fenmedex.network.request.wallet;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddBankRequest extends BasicRequest {


        public String userInfoId;
        public String bankNo;
        public String code;



        @Override
        public String getMethod() {
            return "insert";
        }

        @Override
        public String getModule() {
            return "UserBankCard";
        }

        @Override
        public HashMap<Object, Object> getMap() {
            HashMap<Object, Object> map = new HashMap<>();
            map.put("userInfoId", this.userInfoId);
            map.put("bankNo", this.bankNo);
            map.put("code", this.code);
            return map;
        }
    }
